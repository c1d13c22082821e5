/*
 * Turns a certificate's bytes into an ASN.1 tree and a certificate view of it, and computes
 * fingerprints for it. It also fills one shared list of detail rows, first through the basic-info
 * decoder and then through the extension decoder. The view getters read that list, the two
 * decoders and the fingerprint fields that decodeCertFile sets, so they give full results only
 * after decodeCertFile has returned 0. getCertType checks for a CA first, then for a user
 * certificate, and otherwise reports "other". Several getters call it again rather than caching
 * the result.
 */
package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

class JPKICertDecode {

	/**
	 *コンストラクタ
	 */
	public JPKICertDecode() {
		
		// デバッグログ書き出し
		logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("JPKICertDecode() START"); // debug

		// Both decoders and the row list exist from construction on. A getter called before
		// decodeCertFile therefore finds an empty list rather than null, and getDetailViewInfo
		// then fails on its first get and returns null. The list must stay an ArrayList because
		// decodeCertFile casts it to that type.
		m_basicInfo = new JPKICertDecodeBasic();
		m_extensionInfo = new JPKICertDecodeExtension();
		m_DetailItemList = new ArrayList();
	}

	/**
	 * 証明書からのJPKIｵﾌﾞｼﾞｪｸﾄ生成。
	 * @param byteCert 入力した証明書ファイルのbyte配列
	 * @return 0…正常終了  -1…失敗
	 */
	public int decodeCertFile(byte[] byteCert) {
		logObj.info("decodeCertFile(byte[]) START"); // debug
		
		// Each stage returns -1 on its first failure, so a later stage only sees a tree and a list
		// that the earlier stages accepted. This method never clears m_DetailItemList, so any rows
		// the decoders added before a failure stay in it.
		try {

			logObj.info("★証明書解析 開始★");
			try {
				// ASN.1ツリーを作成
				logObj.info("★ASN1ツリー作成 開始★");
				m_asn1 = new JPKIASN1(byteCert);
				logObj.info("★ASN1ツリー作成 終了★");
			} catch (Exception e) {
				logObj.severe("ASN1ツリー生成失敗：" + e.toString());
				return -1;
			}

			try {
				// 各項目種別の解析
				logObj.info("★証明書検証 開始★");
				// Both decoders below read only this certificate view, never the raw bytes; only
				// the fingerprints use byteCert directly.
				m_certAsn1 = new JPKICertASN1(m_asn1);
				logObj.info("★証明書検証 終了★");
			} catch (Exception e) {
				logObj.severe("証明書検証でエラー：" + e.toString());
				return -1;
			}

			// 証明書データを一覧表に展開
			// (バージョン、シリアル番号、署名アルゴリズム、発行者、有効期限(NotBefore,NotAfter)、主体者
			// の６項目)
			logObj.info("★基本情報解析 開始★");
			// Only a negative return counts as failure, and 0 or any positive value goes on.
			if (0 > m_basicInfo.decodeBasicInfo(m_certAsn1,
					(ArrayList) m_DetailItemList)) {
				logObj.severe("基本情報の解析でエラー");
				return -1;
			}
			logObj.info("★基本情報解析 終了★");

			// 拡張領域の情報を解析
			logObj.info("★拡張情報解析 開始★");
			// Extension rows are appended after the basic rows in the same list, so the row order
			// is basic rows first, then extension rows.
			if (0 > m_extensionInfo.decodeExtensionInfo(m_certAsn1,
					(ArrayList) m_DetailItemList)) {
				logObj.severe("拡張情報の解析でエラー");
				return -1;
			}
			logObj.info("★拡張情報解析 終了★");

			// detail用　アルゴリズムによってフィンガープリント作成方法のロジック
			// アルゴリズムを取得し、SHA-256の場合だけ対応
			// Index 2 is taken to be the signature-algorithm row, which assumes decodeBasicInfo
			// put the version, serial number and signature rows first. If that order changes, the
			// fingerprint choice reads the wrong row. A list with fewer than three rows throws
			// here, and the outer catch then returns -1.
			String AlgLevel1 = ((JPKICertDetailItems)m_DetailItemList.get(2)).getSimple();
			logObj.info("decodeCertFile:" + AlgLevel1);

			// 署名アルゴリズムが「SHA-256」の場合、SHA-256からフィンガープリント作成
			if (AlgLevel1.equals("Sha-256WithRSAEncryption") == true) {
				// These are the values getAlgIDflg reports for SHA-256 and SHA-1. The field
				// defaults to SHA-1 until this method succeeds.
				m_ialgid = JPKICryptJNI.JPKI_CALG_SHA_256; // SHA-256
				m_strFingerPrintSHA1or256 = JPKICertDecodeCommon
						.makeFingerPrint(byteCert, JPKICertDecodeCommon.JPKI_CERT_FINGERPRINT_SHA_256);
				// logalgid is used only as a log prefix by the getters. It stays null until this
				// point, so a getter called earlier logs the text "null" in front of the
				// fingerprint.
				logalgid = "SHA256：";
			} else {
				m_ialgid = JPKICryptJNI.JPKI_CALG_SHA1; // SHA-1
				m_strFingerPrintSHA1or256 = JPKICertDecodeCommon
						.makeFingerPrint(byteCert, JPKICertDecodeCommon.JPKI_CERT_FINGERPRINT_SHA1);
				logalgid = "SHA1：";
			}
			
			// detailとother用はﾌｨﾝｶﾞｰﾌﾟﾘﾝﾄｱﾙｺﾞﾘｽﾞﾑはMD5で作成
			m_strFingerPrintMD5 = JPKICertDecodeCommon.makeFingerPrint(
					byteCert, JPKICertDecodeCommon.JPKI_CERT_FINGERPRINT_MD5);

			logObj.info("★証明書解析 終了★");
			return 0;

		} catch (Exception e) {
			// Exceptions from get(2), the decoders or the fingerprinting end up here as -1. If the
			// MD5 step is what failed, m_ialgid and the SHA fingerprint have already been changed.
			logObj.severe(e.toString());
			return -1;
		}
	}

	/**
	 * 証明書種別(利用者証明書、CA証明書、その他の証明書) 0…利用者証明書   1…CA証明書   2…その他の証明書
	 */
	public int getCertType() {
		// Nothing is cached: each call asks both decoders again.
		logObj.info("getCertType() START"); // debug

		// CA証明書か？
		if (m_extensionInfo.isCA() == true) {
			logObj.info("証明書種別：CA証明書");
			return JPKI_CERTFILETYPE_CA;
		}

		// 利用者証明書か？
		if (m_basicInfo.isUserCert() == true) {
			logObj.info("証明書種別：利用者証明書");
			return JPKI_CERTFILETYPE_USER;
		}

		// 上記どれでもなかった場合
		logObj.info("証明書種別：官職証明書、職責証明書、その他証明書");
		return JPKI_CERTFILETYPE_OTHER;

	}

	/**
	 * 利用者証明書の基本表示用のﾃﾞｰﾀを取得する
	 *
	 * @return JPKICertViewUserBasic 利用者証明書の基本表示用のﾃﾞｰﾀｵﾌﾞｼﾞｪｸﾄ。
	 */
	public JPKICertViewUserBasic getUserBasicViewInfo() {
		logObj.info("getUserBasicViewInfo() START"); // debug
		
		JPKICertViewUserBasic pRet = null;
		try {

			// 証明書から必要な情報を取得
			if (getCertType() != JPKI_CERTFILETYPE_USER) {
				logObj.severe("利用者証明書でない");
				return null;
			}

			// The name is passed to cutString with start 0 and limit 100; the address gets the
			// same start with limit 200.
			String strName = JPKICertDecodeCommon.cutString(m_extensionInfo
					.getBasicUserName(), 0, m_nNameMaxCount);
			String strAddress = JPKICertDecodeCommon.cutString(m_extensionInfo
					.getBasicAddress(), 0, m_nAddressMaxCount);
			String strIssuer = m_extensionInfo.getBasicIssuerAltName();
			String strDate = JPKICertDecodeCommon
					.getStrDateOfBirth(m_extensionInfo.getBasicDateOfBirth());
			String strSex = JPKICertDecodeCommon.getStrGender(m_extensionInfo
					.getBasicGender());

			// Each alternative value is passed together with its main value and the same limit
			// that the main field uses.
			String strName2 = JPKICertDecodeCommon.getAlternativeName(
					m_extensionInfo.getBasicSubUserName(),
					m_extensionInfo.getBasicUserName(), m_nNameMaxCount);
			String strAddress2 = JPKICertDecodeCommon.getAlternativeName(
					m_extensionInfo.getBasicSubAddress(), m_extensionInfo
							.getBasicAddress(), m_nAddressMaxCount);

			logObj.info("氏名：" + strName); // debug
			logObj.info("住所：" + strAddress); // debug
			logObj.info("生年月日：" + strDate); // debug
			logObj.info("性別：" + strSex); // debug
			logObj.info("氏名代替文字：" + strName2); // debug
			logObj.info("住所代替文字：" + strAddress2); // debug
			logObj.info("発行年月日：" + m_basicInfo.getNotBeforeBasic()); // debug
			logObj.info("有効期限の満了日：" + m_basicInfo.getNotAfterBasic()); // debug
			logObj.info("発行者：" + strIssuer); // debug

			// 利用者証明書基本表示用のデータを設定
			pRet = new JPKICertViewUserBasic(strName, // 0
					strAddress, // 1
					strDate, // 2
					strSex, // 3
					strName2, // 4
					strAddress2, // 5
					m_basicInfo.getNotBeforeBasic(), // 6
					m_basicInfo.getNotAfterBasic(), // 7
					strIssuer // 8
					);

		} catch (Exception e) {
			logObj.severe(e.toString()); // debug
		}
		return pRet;
	}


	/**
	 * CA証明書,その他の証明書の基本表示用のﾃﾞｰﾀを取得する
	 *
	 * @return JPKICertViewOtherBasic CA,その他の証明書の基本表示用のﾃﾞｰﾀを設定したｵﾌﾞｼﾞｪｸﾄ。
	 */
	public JPKICertViewOtherBasic getOtherBasicViewInfo() {
		logObj.info("getOtherBasicViewInfo() START"); // debug
		
		JPKICertViewOtherBasic pRet = null;
		String strSubjectAltName;
		String strIssuerAltName;

		try {
			// 証明書から必要な情報を取得
			strSubjectAltName = m_extensionInfo.getSubjectAltNameBasic();
			// An empty SubjectAltName falls back to the subject. A null one throws, the catch
			// swallows the exception, and the method returns null.
			if (strSubjectAltName.length() < 1) {

				// もし、SubjectAltNameが存在しない場合は、Subjectから取得
				logObj.info("SubjectAltNameが存在しないのでSubjectを使用する"); // debug
				strSubjectAltName = m_basicInfo.getSubjectBasic();
			}

			strIssuerAltName = m_extensionInfo.getIssuerAltNameBasic();
			// The issuer uses the same fallback: an empty IssuerAltName gives the issuer, and a
			// null one ends in a null result.
			if (strIssuerAltName.length() < 1) {

				// もし、IssuerAltNameが存在しない場合は、Issuerから取得
				logObj.info("IssuerAltNameが存在しないのでIssuerを使用する"); // debug
				strIssuerAltName = m_basicInfo.getIssuerBasic();
			}

			logObj.info("主体者：" + strSubjectAltName); // debug
			logObj.info("発行年月日：" + m_basicInfo.getNotBeforeBasic()); // debug
			logObj.info("有効期限の満了日：" + m_basicInfo.getNotAfterBasic()); // debug
			logObj.info("発行者：" + strIssuerAltName); // debug
			logObj.info(logalgid + m_strFingerPrintSHA1or256); // debug

			// CA,その他の証明書基本表示用のデータを設定
			pRet = new JPKICertViewOtherBasic(strSubjectAltName, // 0
					m_basicInfo.getNotBeforeBasic(), // 1
					m_basicInfo.getNotAfterBasic(), // 2
					strIssuerAltName, // 3
					m_strFingerPrintSHA1or256, // 4
					m_strFingerPrintMD5 // 5
					);

		} catch (Exception e) {
			logObj.severe(e.toString()); // debug
		}
		return pRet;
	}


	/**
	 * 詳細表示用のﾃﾞｰﾀを取得する
	 *
	 * @return JPKICertViewDetail 詳細表示用のﾃﾞｰﾀを設定したｵﾌﾞｼﾞｪｸﾄ。
	 */
	public JPKICertViewDetail getDetailViewInfo() {
		logObj.info("getDetailViewInfo() START"); // debug
		
		JPKICertViewDetail pRet = null;

		try {
			ArrayList itemList = new ArrayList();

			int nItemListPos = 0;
			// Rows 0 to 5 are always copied. A list with fewer than six rows throws here, and the
			// method returns null through the catch.
			while (nItemListPos < 6) {

				itemList.add(m_DetailItemList.get(nItemListPos));
				nItemListPos += 1;
			}


			// カード種別ごとの追加項目を表示
			if (getCertType() == JPKI_CERTFILETYPE_USER) {
				// 利用者証明書のときだけ
				String level = JPKIProperty.getInstance().getSubjectType();
				// A null or "0" subject-type property turns on the card rows and drops original
				// row 6. For example, with ten rows and level "0", rows 0-5 are copied, row 6 is
				// dropped, the card rows are inserted, and rows 7-9 follow. With level "1", rows
				// 0-9 are copied in order.
				if (level == null || level.equals("0")) {

					// 元の一覧の7番目の項目は表示しない
					nItemListPos += 1;

					JPKICertDetailItems wTempItem;

					String strValue1;
					String strValue2;
					String strValue3;

					// 証明書からカード種別を取得
					switch (getCardCertType()) {
						case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI: {
							// 発行者申請送信時刻
							strValue1 = m_basicInfo.getIssuerApplyTransTime();
							// Each inserted row passes the same string as both of its value
							// arguments.
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_ISSUER_APPLI_TRANS_TIME,
									strValue1, strValue1);
							itemList.add(wTempItem);

							// 受付端末識別記号
							strValue2 = m_basicInfo
									.getAcceptTerminalSign();
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_ACCEPT_TERMINAL_SIGN,
									strValue2, strValue2);
							itemList.add(wTempItem);

							break;
						}
						case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH: {
							// ランダム文字列
							strValue1 = m_basicInfo.getRandomWord();
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_RANDOM_STR, strValue1,
									strValue1);
							itemList.add(wTempItem);

							// 受付端末識別記号
							strValue2 = m_basicInfo
									.getAcceptTerminalSign();
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_ACCEPT_TERMINAL_SIGN,
									strValue2, strValue2);
							itemList.add(wTempItem);
							break;
						}
						case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN: {
							// 発行者申請送信時刻
							strValue1 = m_basicInfo.getIssuerApplyTransTime();
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_ISSUER_APPLI_TRANS_TIME,
									strValue1, strValue1);
							itemList.add(wTempItem);

							// シーケンス番号
							strValue2 = m_basicInfo.getSequenceNo();
							wTempItem = new JPKICertDetailItems(
									JPKI_ITEMNAME_SEQUENCE_NO, strValue2,
									strValue2);
							itemList.add(wTempItem);

							// 受付端末識別記号
							strValue3 = m_basicInfo
									.getAcceptTerminalSign();
							wTempItem = new JPKICertDetailItems(
											JPKI_ITEMNAME_ACCEPT_TERMINAL_SIGN,
											strValue3, strValue3);
							itemList.add(wTempItem);

							break;
						}
						// Other card types add no rows, but row 6 is still dropped, because the
						// position moved past it before the switch.
						default: {
							break;
						}
					}
				}
			}

			// 残りの項目を格納
			while (nItemListPos < m_DetailItemList.size()) {

				// Copying resumes from wherever nItemListPos stopped, which is 6 or 7, and runs to
				// the end of the list.
				itemList.add(m_DetailItemList.get(nItemListPos));
				nItemListPos += 1;
			}

			// ########## View用のデータを作成 ##########
			// 詳細表示用ﾃﾞｰﾀを設定
			logObj.info(logalgid + m_strFingerPrintSHA1or256); // debug
			// The view gets its own list, so adding or removing rows there leaves m_DetailItemList
			// alone, though both lists share the same row objects.
			pRet = new JPKICertViewDetail(itemList, // 0
					m_strFingerPrintSHA1or256, m_strFingerPrintMD5);

		} catch (Exception e) {
			logObj.severe(e.toString()); // debug
		}
		return pRet;
	}

	/**
	 * 利用者証明書の場合の基本情報を取得する
	 *
	 * @return JPKIUserCertBasicData 利用者証明書の基本情報を設定したｵﾌﾞｼﾞｪｸﾄ
	 */
	public JPKIUserCertBasicData getUserBasicData() {
		logObj.info("getUserBasicData() START"); // debug
		
		JPKIUserCertBasicData pBasicData = null;

		// Unlike getUserBasicViewInfo, the values go through raw: no length limit, no date or
		// gender conversion, and no try/catch. The constructor order is name, date of birth,
		// gender, address, alternative name, alternative address.
		if (getCertType() == JPKI_CERTFILETYPE_USER) {

			logObj.info("氏名：" + m_extensionInfo.getBasicUserName()); // debug
			logObj.info("住所：" + m_extensionInfo.getBasicAddress()); // debug
			logObj.info("生年月日：" + m_extensionInfo.getBasicDateOfBirth()); // debug
			logObj.info("性別：" + m_extensionInfo.getBasicGender()); // debug
			logObj.info("氏名代替文字：" + m_extensionInfo.getBasicSubUserName()); // debug
			logObj.info("住所代替文字：" + m_extensionInfo.getBasicSubAddress()); // debug

			// 利用者証明書の基本情報を設定
			pBasicData = new JPKIUserCertBasicData(m_extensionInfo.getBasicUserName(), m_extensionInfo.getBasicDateOfBirth(), m_extensionInfo.getBasicGender(), m_extensionInfo.getBasicAddress(), m_extensionInfo.getBasicSubUserName(), m_extensionInfo.getBasicSubAddress());

		} else {
			logObj.severe("利用者証明書でない"); // debug
		}
		return pBasicData;
	}

	/**
	 * 証明書のSHA種別を取得する
	 *
	 * @return SHA種類　JPKI_CALG_SHA_256 か JPKI_CALG_SHA1
	 */
	public int getAlgIDflg() {
		// m_ialgid is set before the MD5 fingerprint is made, so it can change even when
		// decodeCertFile later returns -1.
		return m_ialgid;
	}
	
	/**
	 * 証明書からカード種別を取得する
	 *
	 * @return カード種別
	 */
	public int getCardCertType() {
		logObj.info("getCardCertType() START");
		// getDetailViewInfo compares this result with the IS_CERT_TYPE_ constants of
		// JPKICertDecodeBasic.
		return m_basicInfo.getCardCertType();
	}


	// ***** 利用者情報ログ書き出し用 *****
	private Logger logObj;

	/**
	 * Set only in decodeCertFile's algorithm branch.
	 */
	private String logalgid = null;


	//***** コンポーネントクラスのﾒﾝﾊﾞ *****
	//証明書のｱﾙｺﾞﾘｽﾞﾑ
	private int m_ialgid = JPKICryptJNI.JPKI_CALG_SHA1;

	// 基本情報部分の処理
	private JPKICertDecodeBasic m_basicInfo = null;

	// 拡張領域の処理
	private JPKICertDecodeExtension m_extensionInfo = null;

	// detailﾚﾍﾞﾙの情報を格納
	private List m_DetailItemList = null;

	// ***** 証明書からのJPKIｵﾌﾞｼﾞｪｸﾄ用 *****
	// ASN1ﾂﾘｰ
	private JPKIASN1 m_asn1 = null;

	// 証明書ﾂﾘｰ
	private JPKICertASN1 m_certAsn1 = null;

	// ﾌｨﾝｶﾞｰﾌﾟﾘﾝﾄ
	private String m_strFingerPrintSHA1or256 = null;
	/**
	 * Both fingerprints stay null until decodeCertFile reaches them, and the view getters pass
	 * them along even when null.
	 */
	private String m_strFingerPrintMD5 = null;

	// 氏名の最大文字数
	private final int m_nNameMaxCount = 100;

	// 住所の最大文字数
	private final int m_nAddressMaxCount = 200;

	// ***** 証明書種別用定数 *****
	public static final String JPKI_ITEMNAME_VERSION = "バージョン";
	public static final String JPKI_ITEMNAME_SERIALNUMBER = "シリアル番号";
	public static final String JPKI_ITEMNAME_SIGNATURE = "署名アルゴリズム";
	public static final String JPKI_ITEMNAME_ISSUER = "発行者";
	public static final String JPKI_ITEMNAME_NOTBEFORE = "発行年月日";
	public static final String JPKI_ITEMNAME_NOTAFTER = "有効期間の満了日";
	public static final String JPKI_ITEMNAME_SUBJECT = "主体者";

	/**
	 * These are the labels of the rows that getDetailViewInfo inserts for user certificates, and
	 * the only item labels this class itself uses.
	 */
	public static final String JPKI_ITEMNAME_ISSUER_APPLI_TRANS_TIME = "発行申請送信時刻";
	public static final String JPKI_ITEMNAME_ACCEPT_TERMINAL_SIGN = "受付端末識別記号";
	public static final String JPKI_ITEMNAME_SEQUENCE_NO = "シーケンス番号";
	public static final String JPKI_ITEMNAME_RANDOM_STR = "ランダム文字列";

	public static final String JPKI_ITEMNAME_SUBJECTPUBLICKEYINFO = "主体者の公開鍵情報";
	public static final String JPKI_ITEMNAME_ISSUERUNIQUEID = "発行者ユニーク識別子";
	public static final String JPKI_ITEMNAME_SUBJECTUNIQUEID = "主体者ユニーク識別子";
	public static final String JPKI_ITEMNAME_AUTHORITYKEYIDENTIFIER = "認証局鍵識別子";
	public static final String JPKI_ITEMNAME_KEYUSAGE = "鍵用途";
	public static final String JPKI_ITEMNAME_SUBJECTALTNAME = "主体者代替名";
	public static final String JPKI_ITEMNAME_ISSUERALTNAME = "発行者代替名";
	public static final String JPKI_ITEMNAME_BASICCONSTRAINTS = "基本制約";
	public static final String JPKI_ITEMNAME_CRLDISTRIBUTIONPOINTS = "CRL分配点";
	public static final String JPKI_ITEMNAME_CERTIFICATEPOLICIES = "証明書ポリシー";
	public static final String JPKI_ITEMNAME_SUBJECTKEYIDENTIFIER = "主体者鍵識別子";
	public static final String JPKI_ITEMNAME_EXTENDEDKEYUSAGE = "拡張鍵用途";
	public static final String JPKI_ITEMNAME_AUTHORITYINFOACCESS = "機関アクセス情報";

	// 証明書種別
	public static final int JPKI_CERTFILETYPE_USER = 0;
	/**
	 * These are the values getCertType returns; the user getters and getDetailViewInfo act only on
	 * USER.
	 */
	public static final int JPKI_CERTFILETYPE_CA = 1;
	public static final int JPKI_CERTFILETYPE_OTHER = 2;

}
