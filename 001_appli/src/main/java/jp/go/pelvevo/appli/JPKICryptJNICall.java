/*
 * Adapts the JPKICryptJNI native class to JPKICryptJNIInterface, mirroring JPKICryptAuthJNICall
 * method for method. Each call forwards its arguments to a single JPKICryptJNI instance and
 * returns that call's result. The long values passed between methods are handles that earlier
 * calls produced.
 */
package jp.go.pelvevo.appli;

public class JPKICryptJNICall implements JPKICryptJNIInterface {
	
	JPKICryptJNI jpkiCrypt;
	
	public  JPKICryptJNICall() {
		
		// A single native object serves every call made through this wrapper.
		jpkiCrypt = new JPKICryptJNI();
	}

	/**
	 * Narrows the interface's throws Exception to JPKICryptJNIException, and every forwarding
	 * method below declares the same type.
	 */
	public long cryptAcquireContext(int dwFlag ) throws JPKICryptJNIException{
		return jpkiCrypt.cryptAcquireContext(dwFlag);
	}

	public  long cryptGetUserKey(long hProv) throws JPKICryptJNIException{
		return  jpkiCrypt.cryptGetUserKey(hProv);
	}

	public  byte[] cryptGetCertificateValue(long hKey) throws JPKICryptJNIException{
		return jpkiCrypt.cryptGetCertificateValue(hKey);
	}

	public void cryptDestroyKey(long hKey) throws JPKICryptJNIException{
		jpkiCrypt.cryptDestroyKey(hKey);
	}

	public  void cryptReleaseContext(long hProv) throws JPKICryptJNIException {
		jpkiCrypt.cryptReleaseContext(hProv);
	}

	public byte[] cryptGetRootCertificateValue(long dwPubKeyAlg) throws JPKICryptJNIException{
		return jpkiCrypt.cryptGetRootCertificateValue(dwPubKeyAlg);
	}

	public long cryptCreateHash(long hProv) throws JPKICryptJNIException{
		return jpkiCrypt.cryptCreateHash(hProv);
	}

	/**
	 * Unlike the one-argument overload, this one passes an explicit algorithm id, such as the
	 * value returned by getCalgSha256.
	 */
	public  long cryptCreateHash(long hProv,int algId) throws JPKICryptJNIException{
		return jpkiCrypt.cryptCreateHash(hProv,algId);
	}

	public  void cryptHashData(long hHash,byte[] data)throws JPKICryptJNIException {
		jpkiCrypt.cryptHashData(hHash, data);
		
	}

	public  byte[] cryptGetHashValue(long hHash) throws JPKICryptJNIException{
		return jpkiCrypt.cryptGetHashValue(hHash);
	}

	public  byte[] cryptSignHash(long hHash)  throws JPKICryptJNIException{
		return jpkiCrypt.cryptSignHash(hHash);
	}

	public  void cryptDestroyHash(long hHash)  throws JPKICryptJNIException{
		jpkiCrypt.cryptDestroyHash(hHash);
	}

	public long certCreateCertificateContext(byte [] signature)  throws JPKICryptJNIException{
		return jpkiCrypt.certCreateCertificateContext(signature);
	}

	public  byte[] certGetPublicKeyInfo(long pCert)  throws JPKICryptJNIException{
		return jpkiCrypt.certGetPublicKeyInfo(pCert);
	}

	public  long cryptImportPublicKey(long hProv, byte [] publicKeyInfo)  throws JPKICryptJNIException{
		return jpkiCrypt.cryptImportPublicKey(hProv,publicKeyInfo);
	}
	

	public  void certFreeCertificateContext(long pCert)  throws JPKICryptJNIException{
		jpkiCrypt.certFreeCertificateContext(pCert);
	}

	public  boolean cryptVerifySignature(long pubKey, byte[] signature,long hash)  throws JPKICryptJNIException{
		
		return jpkiCrypt.cryptVerifySignature(pubKey, signature, hash);
	}

	/**
	 * The first argument is passed in the position where the authentication wrapper passes its
	 * hash handle, and the second carries the bytes.
	 */
	public void cryptSetHashValue(long digest, byte[] digest2) throws JPKICryptJNIException {
		jpkiCrypt.cryptSetHashValue(digest,digest2);
	}

	/**
	 * These getters return the JPKICryptJNI constants themselves, so they give the same values as
	 * the authentication wrapper.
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
