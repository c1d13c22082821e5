/*
 * Wraps certificate parsing, RSA public-key import, SHA-1/SHA-256 hashing and RSA signature
 * checking, and turns any failure into a JPKICryptJNIException. The certificate and the imported
 * key live inside this instance's jpkiX509CertificateUtil. On one instance, the verification path
 * is: create the certificate, read its public-key info, import that key, verify a hash and
 * signature against the held key, then clear the key and the certificate. Hashing uses no held
 * state. Methods that take arrays reject null and zero-length ones, and they record the argument
 * name, value and message in the shared fields before throwing.
 */
package jp.go.pelvevo.appli;

import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** JPKI JAVA ラッパー 暗号JNIライブラリクラス
 * 
 * 証明書の解析、公開鍵の取り込み、ハッシュ値の計算、署名の検証を行います。<br>
 * 
 */
class JPKICryptJNIUtil {
	//メンバ変数
	/**
	 * 公的個人認証サービスデジタル証明書JAVA実装用ラッパークラス
	 */
	private JPKIX509CertificateUtil jpkiX509CertificateUtil;
	/**
	 * 公的個人認証サービスJava用マクロ関数ラッパークラス
	 */
	private JPKIMacroFuncUtil jpkiMacroFuncUtil;	
	/**
	 * 引数名を格納する
	 */
	String paramName = new String("");
	/**
	 * エラーメッセージを格納する
	 */
	String errorMessage = new String("");
	/**
	 * 引数値(数値)を格納する
	 */
	int paramValue = 0;
	/**
	 * 引数値(byte配列)を格納する
	 */
	byte[] bParamValue = null;
	/**
	 * hash値のアルゴリズム指定格納用
	 */
	int algid;
	/**
	 * Shared by all instances and obtained from JPKILog with the default prefix, so these messages
	 * go to the same logger as the other classes here that call getLogger() with no argument.
	 */
	private static Logger log = JPKILog.getLogger();
	/**
	 * 暗号JNIライブラリクラスのコンストラクタ
	 */
	JPKICryptJNIUtil() {
		log.info("JPKICryptJNIUtil()_Constructor");
		// Each instance builds its own holders, so a certificate or key imported through one
		// JPKICryptJNIUtil is not visible through another.
		jpkiX509CertificateUtil = new JPKIX509CertificateUtil();
		jpkiMacroFuncUtil = new JPKIMacroFuncUtil();
	}
	/** デジタル署名証明書の取込<br>
	 * デジタル署名証明書を引数に設定し、X509証明書を作成する。<br>
	 * パラメータチェックエラー、未知のエラー: 99<br>
	 * 内部エラー(メモリ): 9<br>
	 * 内部エラー(証明書解析): 2<br>
	 * 
	 * @param certValue
	 *            デジタル署名証明書
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	void certCreateCertificateContextUtil(byte[] certValue) throws JPKICryptJNIException{
		log.info("certCreateCertificateContextUtil(byte[] certValue)_START");
		try {
			/* 入力チェック */
			if (certValue == null) {
				// NULLポインタや想定した引数名と長さではない場合にエラー
				paramName = "certValue";
				bParamValue = null;
				bParamValue = certValue;
				// assertError turns the rejected value and argument name into the message. The
				// exception thrown next is caught by the JPKICryptJNIException clause below,
				// logged, and rethrown as is rather than rewrapped by the Throwable clause.
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("certCreateCertificateContextUtil(byte[] certValue)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			} else if (certValue.length == 0) {
				// NULLポインタや想定した引数名と長さではない場合にエラー
				paramName = "certValue";
				bParamValue = null;
				bParamValue = certValue;
				// A zero-length array is rejected the same way as null, with the same exception
				// type and code 0; only the warning tag in the log differs.
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("certCreateCertificateContextUtil(byte[] certValue)_PARAM_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}
				//デジタル署名証明書を引数に設定してX509証明書を作成する。
				jpkiX509CertificateUtil.createX509CertObject(certValue);
		} catch (CertificateException e) {
			//証明書作成で失敗
			int errorCode = JPKIMacroDefine.JPKI_CRYPT_E_ASN1_BADTAG;
			// A CertificateException while building the certificate becomes the Windows error type
			// carrying JPKI_CRYPT_E_ASN1_BADTAG, so callers see that code instead of the Java
			// exception; the cause is still logged.
			errorMessage = jpkiMacroFuncUtil.windowsError(errorCode,
					new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(
					JPKICryptJNIException.JPKI_ERR_WINDOWS,
					errorCode, errorMessage);
		} catch (JPKICryptJNIException e) {
			// This clause must stay ahead of the Throwable clause, so the argument errors built
			// above leave unchanged; otherwise the catch-all would replace them with a new
			// unknown-error message.
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own clause before
			// Throwable to get the memory error type instead of the unknown one.
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			// Anything else, including runtime exceptions from the helper objects, becomes the
			// unknown error type with code 0.
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			// Runs on success and on every throw path, so each START log line is paired with an
			// END line.
			log.info("certCreateCertificateContextUtil(byte[] certValue)_END");
		}
	}
	/** X509証明書の解放<br>
	 * 保持しているX509証明書を解放します。<br>
	 * 内部エラー(メモリ): 9<br>
	 * 未知のエラー: 99<br>
	 * 
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	void certFreeCertificateContextUtil() throws JPKICryptJNIException{
		log.info("certFreeCertificateContextUtil()_START");
		// Takes no argument and runs no checks; a failure while clearing is mapped only to the
		// memory or unknown error type.
		try {
			//X509証明書の解放
			jpkiX509CertificateUtil.clearX509Cert();
			
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("certFreeCertificateContextUtil()_END");
		}
	}
	/** デジタル署名証明書から公開鍵情報の取得<br>
	 * X509証明書から公開鍵情報を取得します。<br>
	 * 内部エラー(メモリ): 9<br>
	 * 未知のエラー: 99<br>
	 * 
	 * @return 公開鍵情報を返却
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	byte[] certGetPublicKeyInfoUtil() throws JPKICryptJNIException{
		log.info("certGetPublicKeyInfoUtil()_START");
		// Reads the certificate that certCreateCertificateContextUtil stored in
		// jpkiX509CertificateUtil; the bytes are handed back to the caller, not kept by this
		// method.
		try {
			//X509証明書からSubjectPublicKeyInfoを取得し返却
			return jpkiX509CertificateUtil.getRSAPulicKeyInfo();
			
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("certGetPublicKeyInfoUtil()_END");
		}
	}
	/** 公開鍵のImport<br>
	 * RSA公開鍵を保持するオブジェクトにデジタル署名証明書から取得した公開鍵情報を保持させる。<br>
	 * パラメータチェックエラー、未知のエラー: 99<br>
	 * 内部エラー(メモリ): 9<br>
	 * 内部エラー(公開鍵解析): 2<br>
	 * 
	 * @param publicKeyInfo
	 *            公開鍵情報
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	void cryptImportPublicKeyUtil(byte[] publicKeyInfo) throws JPKICryptJNIException{
		log.info("cryptImportPublicKeyUtil(byte[] publicKeyInfo)_START");
		try {
			// Same null and zero-length rejection as for the certificate, with PARAM(Byte) tags in
			// the log.
			if(publicKeyInfo == null){
				paramName = "publicKeyInfo";
				bParamValue = null;
				bParamValue = publicKeyInfo;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptImportPublicKeyUtil(byte[] publicKeyInfo)_PARAM(Byte)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}else if(publicKeyInfo.length == 0){
				paramName = "publicKeyInfo";
				bParamValue = null;
				bParamValue = publicKeyInfo;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptImportPublicKeyUtil(byte[] publicKeyInfo)_PARAM(Byte)_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}
				//RSA公開鍵を保持するオブジェクトにcertから取得した公開鍵情報を保持させる。
				jpkiX509CertificateUtil.createRSAPulicKeyObject(publicKeyInfo);
		} catch (InvalidKeySpecException e) {
			//公開鍵作成で失敗
			int errorCode = JPKIMacroDefine.JPKI_CRYPT_E_ASN1_BADTAG;
			// A malformed key encoding reports the same JPKI_CRYPT_E_ASN1_BADTAG code as a bad
			// certificate, so the code alone does not tell which step failed.
			errorMessage = jpkiMacroFuncUtil.windowsError(errorCode,
					new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(
					JPKICryptJNIException.JPKI_ERR_WINDOWS,
					errorCode, errorMessage);
		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("cryptImportPublicKeyUtil(byte[] publicKeyInfo)_END");
		}
	}
	/** 公開鍵のクリア<br>
	 * デジタル署名証明書から取得したRSA公開鍵情報をクリアする<br>
	 * 内部エラー(メモリ): 9<br>
	 * 未知のエラー: 99<br>
	 * 
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	void cryptDestroyKeyUtil() throws JPKICryptJNIException{
		log.info("cryptDestroyKeyUtil()_START");
		// Only the held key is cleared here; the certificate is cleared separately by
		// certFreeCertificateContextUtil.
		try {
			//保持しているRSA公開鍵をクリアする
			jpkiX509CertificateUtil.clearRSAPublicKey();
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("cryptDestroyKeyUtil()_END");
		}
	}
	/** ハッシュ値の計算<br>
	 * 渡されたデータのhash値の計算を行う。<br>
	 * (1)アルゴリズムがCALG_SHA1→(ALG_ID)0x00008004/(ALG_ID)32772の時、SHA-1で計算する。<br>
	 * (2)アルゴリズムがCALG_SHA_256→(ALG_ID)0x0000800C/(ALG_ID)32780の時、SHA-256で計算する。<br>
	 * ※その他のアルゴリズムはエラーとする。<br>
	 * パラメータチェックエラー、未知のエラー: 99<br>
	 * 内部エラー(メモリ): 9<br>
	 * 
	 * @param data
	 *            ハッシュ対象データ
	 * @param algid
	 *            アルゴリズム指定
	 * @return ハッシュ値
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	byte[] cryptHashDataUtil(byte[] data, int algid) throws JPKICryptJNIException {
		// Hashing touches neither the held certificate nor the key, so this method can be called
		// in any order relative to the others.
		log.info("cryptHashDataUtil(byte[] data)_START algid:"+algid);
		try {
			if(data == null){
				paramName = "data";
				bParamValue = null;
				bParamValue = data;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptHashDataUtil(byte[] data)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}else if(data.length == 0){
				paramName = "data";
				bParamValue = null;
				bParamValue = data;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptHashDataUtil(byte[] data)_PARAM_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}
				// Only SHA-256 and SHA-1 are accepted. Any other id raises type
				// 99.
				if(algid == JPKICryptJNI.JPKI_CALG_SHA_256){ // CALG_SHA_256
					// The digest comes straight from the helper, and its length follows the
					// algorithm: 32 bytes for SHA-256, 20 for SHA-1.
					return JPKISha256DigestUtil.getDigestData(data);
				}else if(algid == JPKICryptJNI.JPKI_CALG_SHA1){ // CALG_SHA1
					return JPKISha1DigestUtil.getDigestData(data);
				}else{
					// An unmatched id is reported through the int overload of assertError using
					// paramValue. It is still the unknown error type with code 0, and it passes
					// through the JPKICryptJNIException clause unchanged.
					paramName = "algid";
					paramValue = algid;
					errorMessage = jpkiMacroFuncUtil.assertError(paramValue, paramName, new Exception());
					log.warning("cryptHashDataUtil(byte[] data)_algid_unmatch:"+algid);
					throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
							0, errorMessage);
				}
		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("cryptHashDataUtil(byte[] data)_END");
		}
	}
	/** デジタル署名の検証<br>
	 * 保持しているRSA公開鍵で、hash値と対応する署名値の検証を行う。<br>
	 * パラメータチェックエラー、未知のエラー: 99<br>
	 * 内部エラー(メモリ): 9<br>
	 * 
	 * @param hashVal
	 *            ハッシュ値
	 * @param signature
	 *            署名値
	 * @param algid
	 *            アルゴリズム指定
	 * @return 検証結果
	 * @throws JPKICryptJNIException
	 *            エラー発生時例外
	 */
	boolean cryptVerifySignatureUtil(byte[] hashVal, byte[] signature, int algid) throws JPKICryptJNIException {
		log.info("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_START algid:"+algid);
		// The key handed to rsaValidation is the one cryptImportPublicKeyUtil stored in
		// jpkiX509CertificateUtil, and algid is passed on without the check cryptHashDataUtil
		// applies. hashVal is checked before signature, so when both are bad only the hashVal
		// error is reported.
		try {
			//入力チェック
			if(hashVal == null){
				paramName = "hashVal";
				bParamValue = null;
				bParamValue = hashVal;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_PARAM(hashval)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}else if(hashVal.length == 0){
				paramName = "hashVal";
				bParamValue = null;
				bParamValue = hashVal;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_PARAM(hashVal)_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}
			//入力チェック
			if(signature == null){
				paramName = "signature";
				bParamValue = null;
				bParamValue = signature;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_PARAM(signature)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}else if(signature.length == 0){
				// The empty-signature case logs the same warning tag as the null case above.
				paramName = "signature";
				bParamValue = null;
				bParamValue = signature;
				errorMessage = jpkiMacroFuncUtil.assertError(bParamValue, paramName, new Exception());
				log.warning("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_PARAM(signature)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
						0, errorMessage);
			}
				//保持しているRSA公開鍵で署名値を検証し、hash値と比べる。
				return JPKIRSAVerifyUtil.rsaValidation(hashVal, signature,jpkiX509CertificateUtil.getRSAPulicKeyObject(),algid);
		} catch (JPKICryptJNIException e) {
			// A false result from rsaValidation is returned as is; only thrown failures reach
			// these clauses.
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (OutOfMemoryError e) {
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY,
					0, errorMessage);
		} catch (Throwable e){
			errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, errorMessage);
		} finally {
			log.info("cryptVerifySignatureUtil(byte[] hashVal, byte[] signature)_END");
		}
	}
}
