/*
 * Checks an RSA PKCS#1 v1.5 signature against a supplied hash. It raises the signature to the
 * public exponent and compares the result byte for byte with a padded block built from the hash.
 * The algorithm id chooses both the expected hash length and the DigestInfo prefix that
 * byteCombine joins to the hash. toFixedLength then sizes the computed value to the modulus byte
 * length before the comparison. substring and byteCombine are general byte helpers that log every
 * copied byte.
 */
package jp.go.pelvevo.appli;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * ＜概　要＞<br>
 * RSA ベリファイ用ユーティリティーです。
 *
 */
class JPKIRSAVerifyUtil {
	static char[] HEX = {'0','1','2','3','4','5','6','7','8','9',
		'A','B','C','D','E','F'};

	/** 調査用ロガー */
    private static Logger log = JPKILog.getLogger();

	/** DigestInfo 用アルゴリズムID文字列(SHA1) */
	static byte[] algoPatern = { 	0x30,0x21,0x30,0x09,
		0x06,0x05,0x2b,0x0e,
		0x03,0x02,0x1a,0x05,
		0x00,0x04,0x14
	};

	/** DigestInfo 用アルゴリズムID文字列(SHA256) */
	static byte[] algoPaternSha256 = { 	0x30,0x31,0x30,0x0d,
		0x06,0x09,0x60,(byte)0x86,
		0x48,0x01,0x65,0x03,
		0x04,0x02,0x01,0x05,
		0x00,0x04,0x20
	};

	static boolean rsaValidation( byte[] hash, byte[] sig ,RSAPublicKey pubKey,int algid)throws Exception{
		log.info("rsaValidation(byte[] hash, byte[] sig, RSAPublicKey pubKey)_START algid:"+algid);
		byte[] bTmp = {0};
		// 先頭ビットが立っている場合は負数とならないよう 0x00 を付加する
		if (sig[0] < 0){
			sig = JPKIRSAVerifyUtil.byteCombine(bTmp,sig);
		}
		int hashLen;
		byte[] algoId;
		// Only SHA-256 (32-byte hash) and SHA-1 (20-byte hash) are accepted. Any
		// other mode returns false.
		if (algid == JPKICryptJNI.JPKI_CALG_SHA_256) {
			hashLen = 32;
			algoId = algoPaternSha256;
		} else if (algid == JPKICryptJNI.JPKI_CALG_SHA1) {
			hashLen = 20;
			algoId = algoPatern;
		} else  {
			return false;
		}
		// A hash of the wrong length, for example 20 bytes under SHA-256, fails here before any
		// RSA arithmetic.
		if (hash == null || hash.length != hashLen) {
			return false;
		}
		BigInteger sigBi = new BigInteger( sig );
		BigInteger rsanBi = pubKey.getModulus();
		// A signature value that is not below the modulus is rejected before the exponentiation.
		if (sigBi.compareTo(rsanBi) >= 0) {
			return false;
		}
		BigInteger mulBi = sigBi.modPow(pubKey.getPublicExponent(), rsanBi  );
		// PKCS#1 v1.5 形式 (00 01 FF..FF 00 DigestInfo) の期待値を生成して比較する
		byte[] digestInfo = JPKIRSAVerifyUtil.byteCombine(algoId, hash);
		// k is the modulus length in bytes, rounded up; a 2048-bit modulus gives 256.
		int k = (rsanBi.bitLength() + 7) / 8;
		// The block needs 00 01, at least eight FF bytes, a 00 byte and the DigestInfo; with
		// SHA-256 the DigestInfo is 19+32 = 51 bytes, so k must be at least 62.
		if (k < digestInfo.length + 11) {
			return false;
		}
		byte[] expected = new byte[k];
		expected[0] = 0x00;
		expected[1] = 0x01;
		// For k = 256 and SHA-256, psEnd = 256 - 51 - 1 = 204, so bytes 2..203 are FF, byte 204 is
		// 00 and the DigestInfo fills bytes 205..255.
		int psEnd = k - digestInfo.length - 1;
		for (int i = 2; i < psEnd; i++) {
			expected[i] = (byte)0xFF;
		}
		expected[psEnd] = 0x00;
		System.arraycopy(digestInfo, 0, expected, psEnd + 1, digestInfo.length);
		log.info("rsaValidation(byte[] hash, byte[] sig, RSAPublicKey pubKey)_END");
		return Arrays.equals(expected, toFixedLength(mulBi, k));
	}
	/**
	 * Right-aligns value in len bytes, padding with leading zeros or dropping extra high bytes. A
	 * 256-byte result with its top bit set comes from toByteArray as 257 bytes with a leading 0x00
	 * sign byte, and that byte is dropped here.
	 */
	private static byte[] toFixedLength(BigInteger value, int len) {
		byte[] raw = value.toByteArray();
		byte[] out = new byte[len];
		int copyLen = Math.min(raw.length, len);
		System.arraycopy(raw, raw.length - copyLen, out, len - copyLen, copyLen);
		return out;
	}
	static byte[] substring( byte[] der, int offset, int len ) throws Exception{
		log.info("substring(byte[] der, int offset, int len)_START");
		byte[] result = new byte[ len ];
		// The range is checked before copying, so a range running past the end raises an Exception
		// instead of failing partway through the loop.
		if ( offset + len > der.length){
			log.info("substring(byte[] der, int offset, int len)_if(offset + len > der.length)");
			throw new Exception("Error parameter values");
		}
		for (int i=0; i<len; i++ ){
			log.info("substring(byte[] der, int offset, int len)_Repeat");
			result[ i ] = der[ i + offset];
		}
		log.info("substring(byte[] der, int offset, int len)_END");
		return result;
	}
	static byte[] byteCombine(byte[] b1, byte[] b2){
		log.info("byteCombine(byte[] b1, byte[] b2)_START");
		int i= 0;
		// A null argument counts as empty, so byteCombine(null, b) returns a new array with b's
		// contents.
		byte[] result = new byte[ (b1 != null? b1.length:0)
		                          + (b2 != null? b2.length:0) ];
		if (b1 != null){
			for (int j=0; j<b1.length; j++,i++ ){
				log.info("byteCombine(byte[] b1, byte[] b2)_Repeat(b1)");
				result[ i ] = b1[ j ];
			}
		}
		if (b2 != null){
			for (int j=0; j<b2.length; j++,i++ ){
				log.info("byteCombine(byte[] b1, byte[] b2)_Repeat(b2)");
				result[ i ] = b2[ j ];
			}
		}
		log.info("byteCombine(byte[] b1, byte[] b2)_END");
		return result;
	}
}
