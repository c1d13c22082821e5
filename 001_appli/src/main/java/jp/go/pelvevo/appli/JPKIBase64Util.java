package jp.go.pelvevo.appli;

import java.util.Base64;

/**
 * Base64 for the XML signature (DigestValue, SignatureValue, X509Certificate).
 */
class JPKIBase64Util {

	/**
	 * Base64 文字列に変換する(改行なし)
	 * @param data 変換対象のバイト列
	 * @return Base64 文字列
	 */
	static String base64Enc(byte[] data) {
		// The basic encoder writes no line breaks, so long values such as certificates stay on one
		// line.
		return Base64.getEncoder().encodeToString(data);
	}
}
