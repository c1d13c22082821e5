/*
 * Holds a certificate's detail items with its fingerprints and renders them as the detailed file
 * text. The constructor decides from the first digest's length whether it is SHA-256 or SHA-1.
 * getFileStr prints each item and then only that one fingerprint.
 */
package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.List;

class JPKICertViewDetail {
	private List m_detailItemsList = null;//詳細表示
	private String m_sha1;//SHA1
	private String m_sha256;//SHA256
	private String m_md5;//MD5
	private int m_algid;//アルゴリズムID(詳細表示文字列表示に利用する)

	public JPKICertViewDetail(ArrayList detail_items_list,String digest1, String digest2) {
		JPKILog.getLogger("XJUZserviceap").info("JPKICertViewDetail() START");
		m_detailItemsList = detail_items_list;//詳細情報リスト(証明書項目表示文字列含む)

		JPKILog.getLogger("XJUZserviceap").info(
				"JPKICertViewDetail() digestlen:" + digest1.length());
		// A 64-character digest1 is stored as SHA-256 and any other length as SHA-1; the other
		// field stays null.
		if (digest1.length() == JPKICertDecodeCommon.JPKI_CERT_FINGERPRINT_STRINGLEN_SHA_256) {
			m_sha256 = digest1;//SHA256フィンガープリント
			m_algid = JPKICryptJNI.JPKI_CALG_SHA_256;//フィンガープリントのアルゴリズムid
		} else {
			m_sha1 = digest1;//SHA1フィンガープリント
			m_algid = JPKICryptJNI.JPKI_CALG_SHA1;//フィンガープリントのアルゴリズムid
		}
		JPKILog.getLogger("XJUZserviceap").info(
				"JPKICertViewDetail() algidflg:" + m_algid);

		m_md5 = digest2;//MD5フィンガープリント
	}

	/**
	 * 詳細情報文字列リスト取得
	 *
	 * @return
	 */
	public ArrayList getDetailItemList() {
		return (ArrayList) m_detailItemsList;
	}

	/**
	 * SHA1フィンガープリント文字列取得
	 *
	 * @return
	 */
	public String getSHA1() {
		return m_sha1;
	}

	/**
	 * SHA256フィンガープリント文字列取得
	 *
	 * @return
	 */
	public String getSHA256() {
		return m_sha256;
	}


	/**
	 * MD5フィンガープリント文字列取得
	 *
	 * @return
	 */
	public String getMD5() {
		return m_md5;
	}

	/**
	 * ファイル内容取得する
	 *
	 * @return
	 */
	public String getFileStr() {
		StringBuffer sb = new StringBuffer();
		String readline = System.getProperty("line.separator");

		sb.append(readline);

		//詳細情報を出力する
		for (int i = 0; i < m_detailItemsList.size(); i++) {
			// The list must not be null, and each element must be a JPKICertDetailItems or the
			// cast fails.
			JPKICertDetailItems dtl_item = (JPKICertDetailItems) m_detailItemsList
					.get(i);
			sb.append(readline);
			sb.append("[" + dtl_item.getItemName() + "]");
			sb.append(readline);
			sb.append(dtl_item.getDetail());
			sb.append(readline);
		}
		sb.append(readline);

		//フィンガープリント
		if( m_algid == JPKICryptJNI.JPKI_CALG_SHA_256 ) {
			sb.append("[sha256フィンガープリント]");
			sb.append(readline);
			sb.append(m_sha256);
		}else {
			sb.append("[sha1フィンガープリント]");
			sb.append(readline);
			sb.append(m_sha1);
		}

		sb.append(readline);

		return sb.toString();
	}
}
