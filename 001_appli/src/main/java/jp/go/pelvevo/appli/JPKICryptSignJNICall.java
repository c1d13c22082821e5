/*
 * Wraps one JPKICryptSignJNI instance and forwards every cryptographic call to it with the same
 * arguments, returning its result and letting its JPKICryptSignJNIException propagate. The long
 * values returned by the acquire, create and import calls are handles that the caller passes back
 * into the later calls. The wrapper keeps no handle state of its own, so matching each handle to
 * its call, and releasing it afterwards, is left to the caller. The tool methods at the end return
 * constants from JPKICryptJNI rather than from the delegate.
 */
package jp.go.pelvevo.appli;

public class JPKICryptSignJNICall implements JPKICryptJNIInterface {

	/**
	 * The single delegate, created once per wrapper in the constructor and shared by every
	 * forwarding method.
	 */
	JPKICryptSignJNI jpkiCrypt;

	public JPKICryptSignJNICall()  {
		jpkiCrypt = new JPKICryptSignJNI();
	}

	public long cryptAcquireContext(int flags)  throws JPKICryptSignJNIException  {
		return jpkiCrypt.cryptAcquireContext(flags);
	}

	public long cryptGetUserKey(long handle)  throws JPKICryptSignJNIException   {
		return jpkiCrypt.cryptGetUserKey(handle);
	}

	public byte[] cryptGetCertificateValue(long hKey)  throws JPKICryptSignJNIException    {
		return jpkiCrypt.cryptGetCertificateValue(hKey);
	}

	public void cryptDestroyKey(long hUK)  throws JPKICryptSignJNIException   {
		jpkiCrypt.cryptDestroyKey(hUK);
	}

	public void cryptReleaseContext(long handle)  throws JPKICryptSignJNIException   {
		jpkiCrypt.cryptReleaseContext(handle);
	}

	public byte[] cryptGetRootCertificateValue(long handle)  throws JPKICryptSignJNIException {
		return jpkiCrypt.cryptGetRootCertificateValue(handle);
	}

	/**
	 * Passes no algorithm id, so the choice of hash algorithm is left to the delegate.
	 */
	public long cryptCreateHash(long hCSP)  throws  JPKICryptSignJNIException {
		return jpkiCrypt.cryptCreateHash(hCSP);
	}

	/**
	 * Takes an algorithm id such as the value of getCalgSha1() or getCalgSha256() and hands it to
	 * the delegate unchanged.
	 */
	public long cryptCreateHash(long hCSP,int algid)  throws  JPKICryptSignJNIException {
		return jpkiCrypt.cryptCreateHash(hCSP,algid);
	}

	public void cryptHashData(long hHash, byte[] data)  throws JPKICryptSignJNIException   {
		jpkiCrypt.cryptHashData(hHash, data);
	}

	public byte[] cryptGetHashValue(long hHash)  throws JPKICryptSignJNIException   {
		return jpkiCrypt.cryptGetHashValue(hHash);
	}

	public byte[] cryptSignHash(long hHash)  throws JPKICryptSignJNIException   {
		return jpkiCrypt.cryptSignHash(hHash);
	}

	public void cryptDestroyHash(long hHash)  throws JPKICryptSignJNIException   {
		jpkiCrypt.cryptDestroyHash(hHash);
	}

	public long certCreateCertificateContext(byte[] pbCert)  throws JPKICryptSignJNIException   {
		return jpkiCrypt.certCreateCertificateContext(pbCert);
	}

	public byte[] certGetPublicKeyInfo(long certContextHandle)  throws JPKICryptSignJNIException {
		return jpkiCrypt.certGetPublicKeyInfo(certContextHandle);
	}

	public long cryptImportPublicKey(long cspHandle,byte[] pbPubKey)  throws JPKICryptSignJNIException {
		return jpkiCrypt.cryptImportPublicKey(cspHandle, pbPubKey);
	}

	public void certFreeCertificateContext(long handle)  throws JPKICryptSignJNIException {
			jpkiCrypt.certFreeCertificateContext(handle);
	}

	/**
	 * Returns the delegate's boolean result as is; a failing call surfaces as the exception
	 * instead.
	 */
	public boolean cryptVerifySignature(long hHash, byte[] pbSignature,long hPubKey)  throws JPKICryptSignJNIException {
		return jpkiCrypt.cryptVerifySignature(hHash, pbSignature, hPubKey);
	}

	public void cryptSetHashValue(long hHash, byte[] pbSignature)  throws JPKICryptSignJNIException {
		jpkiCrypt.cryptSetHashValue(hHash, pbSignature);
	}
	//
	//	Tool Methods
	//
	 public int getVerifyContext() {
		 // Flag value passed to cryptAcquireContext.
		 return JPKICryptJNI.JPKI_VERIFYCONTEXT;
	 }

	public int getCalgSha1() {
		// Algorithm id for SHA-1, used with cryptCreateHash(long, int).
		return JPKICryptJNI.JPKI_CALG_SHA1;
	}

	public int getCalgSha256() {
		// Algorithm id for SHA-256; JPKIDetail compares against the same constant.
		return JPKICryptJNI.JPKI_CALG_SHA_256;
	}

}
