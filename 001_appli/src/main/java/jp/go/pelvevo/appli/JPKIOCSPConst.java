/*
 * Constants for the OCSP code: the default validation server URL used when none is configured,
 * small integer codes for hash algorithms and AuthorityKeyIdentifier forms, and OID strings for
 * hashes, RSA signature algorithms and the authority key identifier extension. DEFAULT_URL is
 * public static but not final, so it can be reassigned at run time.
 */
package jp.go.pelvevo.appli;

//******************************************************************************
//  ファイル名	: JPKIOCSPConst.java
//  ファイル機能	: OCSP関連定数定義
//******************************************************************************
class JPKIOCSPConst
{
	/**
	 * 接続先URL
	 */
	public static String DEFAULT_URL = "https://cvs2.pelvevo.go.jp";

	/**	アルゴリズム種別（ハッシュ参照用）     */
	public final static int JPKI_HASH_ALGO_SHA1 = 0;		// ハッシュアルゴリズムSHA-1
	public final static int JPKI_HASH_ALGO_MD5 = 1;			// ハッシュアルゴリズムMD5
	public final static int JPKI_HASH_ALGO_SHA256 = 2;		// ハッシュアルゴリズムSHA-256

	/**	AuthorityKeyIdentifier種別						*/
	public final static int JPKI_KEY_KEYDENTIFIER = 1;		// AuthorityKeyIdentifierのKeyIdentifier型
	public final static int JPKI_KEY_SUBJECT = 2;			// AuthorityKeyIdentifierのSubject型
	
	/**	OID								*/
	// ハッシュOID
	public final static String OID_OIWSEC_SHA1 = "1.3.14.3.2.26";
	public final static String OID_OIWSEC_SHA256 = "2.16.840.1.101.3.4.2.1";
	public final static String OID_RSA_MD5 = "1.2.840.113549.2.5";

	// 署名アルゴリズムOID
	public final static String OID_SHA1_RSA = "1.2.840.113549.1.1.5";
	public final static String OID_SHA256_RSA = "1.2.840.113549.1.1.11";
	// 拡張領域OID
	public final static String OID_AUTHORITY_KEY_IDENTIFIER = "2.5.29.1";
	public final static String OID_AUTHORITY_KEY_IDENTIFIER2 = "2.5.29.35";

}
