/*
 * Writes a certificate either as its raw bytes to a .cer file or as a text report to a .txt file.
 * The constructor stores the decoded certificate and its bytes in static fields, and the static
 * doCertOutput_cer and doCertOutput_txt read those fields. An instance must therefore be created
 * first, and the most recent construction decides what is written. doCertOutput_txt builds its
 * text in doCreateOutputData, which picks a heading and a view object from the certificate type
 * and card type.
 */
package jp.go.pelvevo.appli;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Logger;

class JPKICertFileOutput {

	private static Logger log = JPKILog.getLogger("XJUZserviceap");

	/**
	 * Shared by every call and replaced on each construction. The starting values are non-null, so
	 * the null checks below catch only a null passed to the constructor.
	 */
	private static JPKICertDecode cert = new JPKICertDecode();
	private static byte[] cert_byte = new byte[1];

	/**
	 * ファイル出力(基本情報のみ)
	 */
	public static final int JPKI_FILEOUTPUT_BASIC = 0;

	/**
	 * ファイル出力(詳細情報含む)
	 */
	public static final int JPKI_FILEOUTPUT_DETAIL = 1;

	/**
	 * 出力対象の証明書情報と証明書データを設定する。
	 */
	JPKICertFileOutput(JPKICertDecode cert, byte[] cert_byte) {
		log.info("JPKICertFileOutput(JPKICertDecode, byte[]) Start");

		// These assign the static fields, so creating another object changes the data that every
		// later output call uses.
		JPKICertFileOutput.cert = cert;
		JPKICertFileOutput.cert_byte = cert_byte;
	}

	/**
	 * DERファイル出力
	 * @param strFileName
	 * @return
	 */
	static int doCertOutput_cer(String strFileName) {
		log.info("doCertOutput_cer(Component, String) Start");

		// 0 means success and -1 any failure.
		int ret_flg = 0;//関数返却値

		//ASN1データ存在チェック
		if(cert_byte == null) {
			return -1;
		}
		//ファイル名のnullチェック
		if(strFileName == null) {
			return -1;
		}

		//拡張子指定チェック
		if(!strFileName.toUpperCase().endsWith(".CER")) {
			strFileName = strFileName+".cer";
		}

		//ファイルを作成する
		File file = new File(strFileName);

		FileOutputStream fos = null;//ファイル出力

		ret_flg = 0;

		//FileOutputStreamインスタンス作成
		try {
			// An existing file of that name is overwritten.
			fos = new FileOutputStream(file);
		} catch(Exception e) {
			e.printStackTrace();
			log.severe(e.getLocalizedMessage());
			return -1;
		}

		try {
			//ASN.1書き出し。
			fos.write(cert_byte);
		} catch(Exception e1) {
			e1.printStackTrace();
			log.severe(e1.getLocalizedMessage());
			return -1;
		} finally {
			if(fos!=null) {
				try {
					fos.close();
				} catch(Exception e2) {
					e2.printStackTrace();
					log.severe(e2.getLocalizedMessage());
					// A failed close returns -1 even after a successful write.
					return -1;
				}
			}
		}

		return ret_flg;
	}

	/**
	 * テキストファイル出力
	 * @param strFileName
	 * @param intOutputKind
	 * @return
	 */
	static int doCertOutput_txt(String strFileName,int intOutputKind) {
		log.info("doCertOutput_txt(Component, String) Start");

		int ret_flg = 0;//戻り値

		FileOutputStream fos = null;//ファイル出力
		OutputStreamWriter osw = null;

		//証明書情報存在チェック
		if(cert == null) {
			return -1;
		}

		//ファイル名のnullチェック
		if(strFileName == null) {
			return -1;
		}

		//拡張子指定チェック
		if(!strFileName.toUpperCase().endsWith(".TXT")) {
			strFileName = strFileName+".txt";
		}

		//ファイルを作成する
		File file = new File(strFileName);

		//FileOutputStreamインスタンス作成
		try {
			fos = new FileOutputStream(file);
			// The text is encoded with the charset named "Unicode"; if the stream or writer cannot
			// be opened, -1 is returned.
			osw = new OutputStreamWriter(fos,"Unicode");
		} catch(Exception e) {
			e.printStackTrace();
			log.severe(e.getLocalizedMessage());
			return -1;
		}

		try {
			//テキスト書き出し
			String str = doCreateOutputData(intOutputKind);
			osw.write(str,0,str.length());
		} catch(Exception e1) {
			e1.printStackTrace();
			log.severe(e1.getLocalizedMessage());
			return -1;
		} finally {
			try {
				// Closing the writer first flushes its buffered characters into fos.
				if(osw!=null) {
					osw.close();
				}
				if(fos!=null) {
					fos.close();
				}
			} catch(Exception e2) {
				e2.printStackTrace();
				return -1;
			}
		}

		return ret_flg;
	}

	/**
	 * 出力文字列を作成
	 * 出力種別に応じた出力データを作成する。
	 * @param intOutputKind(int) 出力種別
	 * @return
	 */
	private static String doCreateOutputData(int intOutputKind) {

		StringBuffer out_sb = new StringBuffer();

		// Any kind other than JPKI_FILEOUTPUT_BASIC produces the detailed report.
		if(intOutputKind == JPKI_FILEOUTPUT_BASIC) {
			// For a user certificate, the signing types use the user basic view. The
			// user-certification type uses the other-basic view with JPKI_VIEW_FILE_USER. An
			// unmatched card type appends nothing at all.
			if(cert.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_USER) {//利用者の電子証明書
				switch(cert.getCardCertType()) {
				case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI://署名用
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
						out_sb.append("公的個人認証サービス　利用者の署名用電子証明書　基本情報");
						out_sb.append(cert.getUserBasicViewInfo().getFileStr());
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH://利用者証明用
						out_sb.append("公的個人認証サービス　利用者の利用者証明用電子証明書　基本情報");
						out_sb.append(cert.getOtherBasicViewInfo().getFileStr(JPKICertViewOtherBasic.JPKI_VIEW_FILE_USER));
						break;
				}
			}else if(cert.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_CA) {//認証局の電子証明書
				switch(cert.getCardCertType()) {
				case JPKICertDecodeBasic.IS_CERT_TYPE_OTHER:
						out_sb.append("認証局の電子証明書　基本情報");
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI://署名用
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
						out_sb.append("公的個人認証サービス　署名用認証局の電子証明書　基本情報");
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH://利用者証明用
						out_sb.append("公的個人認証サービス　利用者証明用認証局の電子証明書　基本情報");
						break;
				}
				// CA output appends the other-basic view with JPKI_VIEW_FILE_CA, which includes a
				// fingerprint, even when no heading matched.
				out_sb.append(cert.getOtherBasicViewInfo().getFileStr(JPKICertViewOtherBasic.JPKI_VIEW_FILE_CA));
			}else {
				out_sb.append("電子証明書　基本情報");
				out_sb.append(cert.getOtherBasicViewInfo().getFileStr(JPKICertViewOtherBasic.JPKI_VIEW_FILE_OTHER));
			}

		}else{
			if(cert.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_USER) {//利用者の電子証明書
				switch(cert.getCardCertType()) {
				case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI://署名用
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
						out_sb.append("公的個人認証サービス　利用者の署名用電子証明書　詳細情報");
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH://利用者証明用
						out_sb.append("公的個人認証サービス　利用者の利用者証明用電子証明書　詳細情報");
						break;
				}
			}else if(cert.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_CA) {//認証局の電子証明書
				switch(cert.getCardCertType()) {
				case JPKICertDecodeBasic.IS_CERT_TYPE_OTHER:
						out_sb.append("認証局の電子証明書　詳細情報");
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI://署名用
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
						out_sb.append("公的個人認証サービス　署名用認証局の電子証明書　詳細情報");
						break;
				case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH://利用者証明用
						out_sb.append("公的個人認証サービス　利用者証明用認証局の電子証明書　詳細情報");
						break;
				}
			}else {
				out_sb.append("電子証明書　詳細情報");
			}
			// Every detailed report, whatever heading was chosen, ends with the detail view text.
			out_sb.append(cert.getDetailViewInfo().getFileStr());
		}

		return out_sb.toString();
	}
}
