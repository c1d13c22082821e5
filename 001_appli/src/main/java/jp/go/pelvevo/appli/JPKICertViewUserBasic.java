/*
 * Holds the basic fields of a user certificate as strings and renders them as a text block for
 * saving to a file. The constructor stores the nine values, the getters return them unchanged, and
 * getFileStr lays them out as labelled sections. getFileStr calls length() on both substitute
 * texts, so those two must be non-null; the other fields are appended as given.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * @brief	利用者証明書の基本情報を保持するクラス
 */
class JPKICertViewUserBasic {
	
	/** 氏名(コモンネーム) */
	private String m_commonName;
	
	/** 氏名の代替文字面のテキスト */
	private String m_substituteCharacterOfName;
	
	/** 生年月日 */
	private String m_dateOfBirth;
	
	/** 性別 */
	private String m_gender;
	
	/** 住所 */
	private String m_address;
	
	/** 住所の代替文字面のテキスト */
	private String m_substituteCharacterOfAddress;
	
	/** 有効期間の始まりの日付 */
	private String m_notBefore;
	
	/** 有効期間の終わりの日付 */
	private String m_notAfter;
	
	/** 発行者 */
	private String m_issuer;
	
	/**
	 * @brief		コンストラクタ
	 * @param[in]	commonName : 氏名(コモンネーム)(null不可)</BR>
	 *				address    : 住所(null不可)</BR>
	 *				dateOfBirth : 生年月日(null不可)</BR>
	 *				gender      : 性別(null不可)</BR>
	 *				subCharOfName : 氏名の代替文字面のテキスト(null不可)</BR>
	 *				subCharOfAddress  : 住所の代替文字面のテキスト(null不可)</BR>
	 *				notBefore : 有効期間の始まりの日付(null不可)</BR>
	 *				notAfter  : 有効期間の終わりの日付(null不可)</BR>
	 *				issuer    : 発行者(null不可)
	 */
	JPKICertViewUserBasic(
		String commonName,
		String address,
		String dateOfBirth,
		String gender,
		String subCharOfName,
		String subCharOfAddress,
		String notBefore,
		String notAfter,
		String issuer )
	{
		// Only the construction start is logged; no field values are written to the log.
		Logger log = JPKILog.getLogger("XJUZserviceap");
		log.info("JPKICertViewUserBasic() START");
		m_commonName                = commonName;
		m_address                   = address;
		m_dateOfBirth               = dateOfBirth;
		m_gender                    = gender;
		m_substituteCharacterOfName = subCharOfName;
		m_substituteCharacterOfAddress = subCharOfAddress;
		m_notBefore                 = notBefore;
		m_notAfter                  = notAfter;
		m_issuer                    = issuer;
	}
	
	/**
	 * @brief	氏名(コモンネーム)を取得します。
	 */
	public String getCommonName() {
		return m_commonName;
	}
	
	/**
	 * @brief	氏名の代替文字面のテキストを取得します。
	 */
	public String getSubstituteCharacterOfName() {
		return m_substituteCharacterOfName;
	}
	
	/**
	 * @brief	生年月日を取得します。
	 */
	public String getDateOfBirth() {
		return m_dateOfBirth;
	}
	
	/**
	 * @brief	性別を取得します。
	 */
	public String getGender() {
		return m_gender;
	}
	
	/**
	 * @brief	住所を取得します。
	 */
	public String getAddress() {
		return m_address;
	}
	
	/**
	 * @brief	住所の代替文字面のテキストを取得します。
	 */
	public String getSubstituteCharacterOfAddress() {
		return m_substituteCharacterOfAddress;
	}
	
	/**
	 * @brief	有効期間の始まりの日付を取得します。
	 */
	public String getNotBefore() {
		return m_notBefore;
	}
	
	/**
	 * @brief	有効期間の終わりの日付を取得します。
	 */
	public String getNotAfter() {
		return m_notAfter;
	}
	
	/**
	 * @brief	発行者を取得します。
	 */
	public String getIssuer() {
		return m_issuer;
	}
	
	/**
	 * @brief	利用者証明書の基本情報をファイル保存用文字列を作成します。
	 */
	public String getFileStr() {
		// Sections are appended in a fixed order: name, birth date, gender, address, issue date,
		// expiry and issuer.
		StringBuffer str = new StringBuffer();
		
		// The platform line separator is used, so the saved text uses the host's line endings.
		String newLine = System.getProperty("line.separator");
		// Two separators before each label leave a blank line between sections, and also before
		// the first one.
		str.append(newLine);
		str.append(newLine);
		str.append("[氏名]");
		str.append(newLine);
		str.append(m_commonName);
		
		// The substitute text goes on its own line under the name only when non-empty; with "" the
		// name is followed straight by the next section.
		if(0<m_substituteCharacterOfName.length()) {
			str.append(newLine);
			str.append(m_substituteCharacterOfName);
		}
		str.append(newLine);
		str.append(newLine);
		str.append("[生年月日]");
		str.append(newLine);
		str.append(m_dateOfBirth);
		str.append(newLine);
		str.append(newLine);
		str.append("[性別]");
		str.append(newLine);
		str.append(m_gender);
		str.append(newLine);
		str.append(newLine);
		str.append("[住所]");
		str.append(newLine);
		str.append(m_address);
		// Same rule as for the name: an empty address substitute adds no extra line.
		if(0<m_substituteCharacterOfAddress.length()) {
			str.append(newLine);
			str.append(m_substituteCharacterOfAddress);
		}
		str.append(newLine);
		str.append(newLine);
		// The issue-date section is filled from m_notBefore, the start of the validity period.
		str.append("[発行年月日]");
		str.append(newLine);
		str.append(m_notBefore);
		str.append(newLine);
		str.append(newLine);
		str.append("[有効期間の満了日]");
		str.append(newLine);
		str.append(m_notAfter);
		str.append(newLine);
		str.append(newLine);
		str.append("[発行者]");
		str.append(newLine);
		str.append(m_issuer);
		// A single trailing separator ends the block, so the last line is the issuer followed by
		// one line break.
		str.append(newLine);
		
		return str.toString();
	}
}
