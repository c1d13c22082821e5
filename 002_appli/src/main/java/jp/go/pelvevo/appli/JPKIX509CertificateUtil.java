/*
 * Parses a DER certificate into an X509Certificate and derives an RSAPublicKey from it, keeping
 * each result in an instance field. Callers must run createX509CertObject before
 * getRSAPulicKeyInfo, because the latter reads the stored certificate. They must pass its encoded
 * key bytes to createRSAPulicKeyObject before getRSAPulicKeyObject returns a non-null key. Each
 * clear method nulls one field and leaves the others as they were.
 */
package jp.go.pelvevo.appli;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.logging.Logger;

/**
 * X509証明書生成クラス.
 *
 */
class JPKIX509CertificateUtil{

	/** 調査用ロガー */
    private static Logger log = JPKILog.getLogger();

    /** X509証明書オブジェクト */
	private X509Certificate x509 = null;
	/** RSA公開鍵(byte) */
	private byte[] bRSAPublicKey = null;
	/** ＲＳＡ公開鍵 */
	private RSAPublicKey rsaPubKey = null;

	/**
	 * コンストラクタ.
	 */
	JPKIX509CertificateUtil () {
		log.info("JPKIX509CertificateUtil()_Constructor");
	}

	/**
	 * 証明書オブジェクトをクリアします.
	 * @throws Exception
	 */
	void clearX509Cert() throws Exception {
		log.info("clearX509Cert()");
		x509 = null;
	}

	/**
	 * ＲＳＡ公開鍵オブジェクトをクリアします.
	 * @throws Exception
	 */
	void clearRSAPublicKey() throws Exception {
		log.info("clearRSAPublicKey()");
		rsaPubKey = null;
	}

	/**
	 * 証明書DERよりX509証明書生成.
	 * @param certByte 証明書DER
	 * @throws Exception
	 */
	void createX509CertObject(byte[] certByte) throws Exception {
		log.info("createX509CertObject(byte[] certByte )");
		ByteArrayInputStream bais = new ByteArrayInputStream(certByte);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// The factory reads one certificate from the bytes; malformed input throws a
		// CertificateException and leaves x509 unchanged.
		x509 = (X509Certificate)cf.generateCertificate(bais);

	}

	/**
	 * RSA公開鍵DER取得.
	 * @return RSA公開鍵DER.
	 * @throws Exception
	 */
	byte[] getRSAPulicKeyInfo() throws Exception {
		log.info("getRSAPulicKeyInfo()_START");
		PublicKey pbKey = x509.getPublicKey();
		// getEncoded yields the SubjectPublicKeyInfo DER, which is the form that
		// X509EncodedKeySpec expects in createRSAPulicKeyObject.
		bRSAPublicKey = pbKey.getEncoded();
		if(bRSAPublicKey == null){
			log.severe("getRSAPulicKeyInfo()_bRSAPublicKey");
			throw new Exception("RSAPublicKey Decode ASN1 error");
		}

		log.info("getRSAPulicKeyInfo()_END");
		return bRSAPublicKey;
	}

	 /** RSA公開鍵オブジェクト生成.
    *
    * @param bPublicKey RSA公開鍵.
    * @throws Exception
    */
	void createRSAPulicKeyObject(byte[] bPublicKey) throws Exception {
		log.info("createRSAPulicKeyObject(byte[] bPublicKey)");

		KeyFactory rsakf = null;

		X509EncodedKeySpec ks = new X509EncodedKeySpec(bPublicKey);
		rsakf = KeyFactory.getInstance("RSA");
		// A key that is not RSA is rejected by the RSA KeyFactory with an exception, leaving
		// rsaPubKey as it was.
		rsaPubKey = (RSAPublicKey) rsakf.generatePublic(ks);
	}

	/** RSA公開鍵オブジェクト取得.
	   * @return RsaPublicKey RSA公開鍵.
	   * @throws Exception
	   */
	RSAPublicKey getRSAPulicKeyObject()throws Exception {
		log.info("getRSAPulicKeyObject()");
		// Returns null until createRSAPulicKeyObject succeeds, and again after clearRSAPublicKey.
		return rsaPubKey;
	}

}
