/*
 * Adapts the user-authentication JNI class to JPKICryptJNIInterface so callers can hold it in the
 * same way as JPKICryptJNICall. Each method forwards its arguments unchanged to one
 * JPKICryptAuthJNI instance and returns that call's result. The long values returned by the
 * acquire, get-key, create and import calls are handles that callers pass back into the later
 * calls. The constant getters read JPKICryptJNI, not the authentication class.
 */
package jp.go.pelvevo.appli;

/**
 * 利用者認証用のコードを処理するＪＮＩメソッドインターフェース<br>
 *
 */
public class JPKICryptAuthJNICall implements JPKICryptJNIInterface {
	
	/**
	 * 利用者認証用のクラス
	 */
	JPKICryptAuthJNI jpkiCrypt;
	
	/**
	 * コンストラクタ
	 */
	public  JPKICryptAuthJNICall() {
		
		// Each wrapper owns one native object, and every call on this wrapper goes through it.
		jpkiCrypt = new JPKICryptAuthJNI();
	}
	
	/**
	 * Narrows the interface's throws Exception to JPKICryptAuthJNIException. Code typed to this
	 * class therefore catches only that exception, and every forwarding method below does the
	 * same.
	 */
	public long cryptAcquireContext(int dwFlag ) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptAcquireContext(dwFlag);
	}
	
	public  long cryptGetUserKey(long hProv) throws JPKICryptAuthJNIException{
		return  jpkiCrypt.cryptGetUserKey(hProv);
	}
	
	public  byte[] cryptGetCertificateValue(long hKey) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptGetCertificateValue(hKey);
	}
	
	public void cryptDestroyKey(long hKey) throws JPKICryptAuthJNIException{
		jpkiCrypt.cryptDestroyKey(hKey);
	}
	
	public  void cryptReleaseContext(long hProv) throws JPKICryptAuthJNIException {
		jpkiCrypt.cryptReleaseContext(hProv);
	}
	
	public byte[] cryptGetRootCertificateValue(long dwPubKeyAlg) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptGetRootCertificateValue(dwPubKeyAlg);
	}
	
	public long cryptCreateHash(long hProv) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptCreateHash(hProv);
	}
	
	public  long cryptCreateHash(long hProv,int algId) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptCreateHash(hProv,algId);
	}
	
	public  void cryptHashData(long hHash,byte[] data)throws JPKICryptAuthJNIException {
		jpkiCrypt.cryptHashData(hHash, data);
	}
	
	public  byte[] cryptGetHashValue(long hHash) throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptGetHashValue(hHash);
	}
	
	public  byte[] cryptSignHash(long hHash)  throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptSignHash(hHash);
	}
	
	public  void cryptDestroyHash(long hHash)  throws JPKICryptAuthJNIException{
		jpkiCrypt.cryptDestroyHash(hHash);
	}

	
	public long certCreateCertificateContext(byte [] signature)  throws JPKICryptAuthJNIException{
		return jpkiCrypt.certCreateCertificateContext(signature);
	}
	
	public  byte[] certGetPublicKeyInfo(long pCert)  throws JPKICryptAuthJNIException{
		return jpkiCrypt.certGetPublicKeyInfo(pCert);
	}
	
	public  long cryptImportPublicKey(long hProv, byte [] publicKeyInfo)  throws JPKICryptAuthJNIException{
		return jpkiCrypt.cryptImportPublicKey(hProv,publicKeyInfo);
	}
	
	public  void certFreeCertificateContext(long pCert)  throws JPKICryptAuthJNIException{
		jpkiCrypt.certFreeCertificateContext(pCert);
	}
	
	/**
	 * Returns the native result directly; this wrapper adds no check of its own.
	 */
	public  boolean cryptVerifySignature(long pubKey, byte[] signature,long hash)  throws JPKICryptAuthJNIException{
		
		return jpkiCrypt.cryptVerifySignature(pubKey, signature, hash);
	}
	
	public void cryptSetHashValue(long hash, byte [] hashdata) throws JPKICryptAuthJNIException {
		jpkiCrypt.cryptSetHashValue(hash,hashdata);
	}
	
	/**
	 * This and the two getters below return constants defined on JPKICryptJNI, so both wrappers
	 * report the same values.
	 */
	public int getVerifyContext() {
		return JPKICryptJNI.JPKI_VERIFYCONTEXT;
	}
	
	public int getCalgSha1(){
		return JPKICryptJNI.JPKI_CALG_SHA1;
	}
	
	public int getCalgSha256(){
		return JPKICryptJNI.JPKI_CALG_SHA_256;
	}
	
}
