/*
 * Holds a certificate's subject, validity dates, issuer and fingerprints, and renders them as the
 * basic-information section of the text file. The constructor picks SHA-256 or SHA-1 from the
 * length of the first digest. getFileStr always prints the four fields in a fixed order and adds a
 * fingerprint only for the CA output kind.
 */
package jp.go.pelvevo.appli;

class JPKICertViewOtherBasic {

	/**
	 * CA電子証明書出力種別
	 */
	public static final int JPKI_VIEW_FILE_CA = 0;
	/**
	 * その他（対象外）電子証明書出力種別
	 */
	public static final int JPKI_VIEW_FILE_OTHER = 1;
	/**
	 * ユーザー用電子証明書出力種別
	 */
	public static final int JPKI_VIEW_FILE_USER = 2;



	private String m_subject;
	private String m_notBefore;
	private String m_notAfter;
	private String m_issuer;
	private String m_sha1;//SHA1
	private String m_sha256;//SHA256
	private String m_md5;//MD5
	/**
	 * Set by the constructor to JPKI_CALG_SHA_256 or JPKI_CALG_SHA1; getFileStr uses it to choose
	 * which fingerprint to print.
	 */
	private int m_algid;//アルゴリズムID(詳細表示文字列表示に利用する)

	/**
	 * 基本情報オブジェクトを作成する。
	 *
	 * @param subject
	 * @param notBefore
	 * @param notAfter
	 * @param issuer
	 * @param digest1
	 * @param digest2
	 */
	public JPKICertViewOtherBasic(String subject, String notBefore,
			String notAfter, String issuer, String digest1, String digest2) {
		JPKILog.getLogger("XJUZserviceap").info("JPKICertViewOtherBasic() START");
		this.m_subject = subject;
		this.m_notBefore = notBefore;
		this.m_notAfter = notAfter;
		this.m_issuer = issuer;

		JPKILog.getLogger("XJUZserviceap").info("JPKICertViewOtherBasic digestlen:"+digest1.length());
		// Exactly 64 characters selects SHA-256 and leaves m_sha1 null; otherwise digest1 is
		// treated as SHA-1 and m_sha256 stays null.
		if( digest1.length() == JPKICertDecodeCommon.JPKI_CERT_FINGERPRINT_STRINGLEN_SHA_256 ) {
			this.m_sha256 = digest1;//SHA256フィンガープリント
			m_algid = JPKICryptJNI.JPKI_CALG_SHA_256;//フィンガープリントのアルゴリズムid
		}else {
			this.m_sha1 = digest1;//SHA1フィンガープリント
			m_algid = JPKICryptJNI.JPKI_CALG_SHA1;//フィンガープリントのアルゴリズムid
		}

		JPKILog.getLogger("XJUZserviceap").info("JPKICertViewOtherBasic algidflg:"+m_algid);

		this.m_md5 = digest2;//MD5フィンガープリント
	}

	/**
	 * 主体者取得
	 * @return
	 */
	public String getSubject() {
		return m_subject;
	}

	/**
	 * 有効期間開始年月日取得
	 * @return
	 */
	public String getNotBefore() {
		return m_notBefore;
	}

	/**
	 * 有効期間満了年月日取得
	 * @return
	 */
	public String getNotAfter() {
		return m_notAfter;
	}

	/**
	 * 発行者取得
	 * @return
	 */
	public String getIssuer() {
		return m_issuer;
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
	 * ファイル内容取得処理
	 *
	 * @return
	 */
	public String getFileStr(int intKind) {
		StringBuffer sb = new StringBuffer();

		String readline = System.getProperty("line.separator");

		// The two leading line separators leave a blank line after the heading that
		// JPKICertFileOutput writes before this text.
		sb.append(readline);
		sb.append(readline);

		sb.append("[主体者]");
		sb.append(readline);
		sb.append(m_subject);
		sb.append(readline);

		sb.append(readline);
		sb.append("[発行年月日]");
		sb.append(readline);
		sb.append(m_notBefore);
		sb.append(readline);

		sb.append(readline);
		sb.append("[有効期間の満了日]");
		sb.append(readline);
		sb.append(m_notAfter);
		sb.append(readline);

		sb.append(readline);
		sb.append("[発行者]");
		sb.append(readline);
		sb.append(m_issuer);
		sb.append(readline);
		// JPKI_VIEW_FILE_USER and JPKI_VIEW_FILE_OTHER give identical text. Only the CA kind gets
		// a fingerprint section, and MD5 is never printed.
		if(intKind == JPKI_VIEW_FILE_CA){
			sb.append(readline);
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
		}

		return sb.toString();
	}
}
