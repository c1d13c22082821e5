package jp.go.pelvevo.appli;

/**
 * The individual-number card's authentication key (利用者証明用): the same native calls as JPKICryptNative,
 * answered by the card for this key. The static fields of JPKICryptNative are shared.
 */
class JPKICryptAuthNative extends JPKICryptNative {

	// 各native関数の宣言
	public native boolean cryptAcquireContextInitializeNative();
	/**
	 * Redeclared here so the native library binds them to this class's own symbols rather than
	 * those of JPKICryptNative.
	 */
	public native boolean cryptAcquireContextGetLoginStatusNative();
	public native boolean cryptAcquireContextLoginNative(String szPIN);
	public native boolean cryptAcquireContextFinalizeNative();
	public native boolean cryptDestroyKeyNative();
	public native byte[] cryptGetCertificateValueNative();
	public native byte[] cryptGetRootCertificateValueNative();
	public native boolean cryptGetUserKeyNative();
	public native boolean cryptReleaseContextNative();
	public native byte[] cryptSignHashNative( byte[] pbSrcData );

}
