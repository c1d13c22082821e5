package jp.go.pelvevo.appli;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

/**
 * SHA1 DIGEST 用ユーティリティクラス.
 *
 */
class JPKISha1DigestUtil {

	/** 調査用ロガー */
	private static Logger log = JPKILog.getLogger();

	/**
	 * Sha1ダイジェスト値を生成します.
	 * @param	datas 対象データ
	 *
	 * @return SHA1 DIGEST
	 * @throws NoSuchAlgorithmException ダイジェストアルゴリズム例外
	 */
	static byte[] getDigestData(byte[] datas)throws NoSuchAlgorithmException {
		log.info("getDigestData(byte[] input)_START");
		byte[] result = null;
		//MessageDigestオブジェクトの生成
		MessageDigest sha1 = MessageDigest.getInstance("SHA");

		//ダイジェスト値の計算
		sha1.update(datas);
		result=sha1.digest();
		log.info("getDigestData(byte[] input)_END");
		return result;
	}
}
