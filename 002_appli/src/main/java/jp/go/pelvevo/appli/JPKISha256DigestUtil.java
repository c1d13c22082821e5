/*
 * Computes the SHA-256 digest of a byte array in one pass with the standard MessageDigest and
 * returns a new 32-byte array. A fresh MessageDigest is created on each call, so calls share no
 * digest state.
 */
package jp.go.pelvevo.appli;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

/*
 * Sha256ダイジェスト計算用ユーティリティクラス.
 */
class JPKISha256DigestUtil {

	/** 調査用ロガー */
    private static Logger log = JPKILog.getLogger();

	/**
	 * Sha256ダイジェスト値を生成します.
	 * @param	datas 対象データ
	 *
	 * @return SHA256 DIGEST
	 * @throws NoSuchAlgorithmException ダイジェストアルゴリズム例外
	 */
	static byte[] getDigestData(byte[] datas)throws NoSuchAlgorithmException {
		log.info("getDigestData(byte[] input)_START SHA256");
		byte[] result = null;
		//MessageDigestオブジェクトの生成
		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");

		//ダイジェスト値の計算
		sha256.update(datas);
		result=sha256.digest();
		log.info("getDigestData(byte[] input)_END");
		return result;
	}
}
