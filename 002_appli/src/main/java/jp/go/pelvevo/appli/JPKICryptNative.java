/*
 * Loads the JPKIjni native library and declares the native card and signing calls. The public
 * static fields hCardLib, err_code and err_type are exchanged with the native side, and each
 * constructor call resets them to 0.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

class JPKICryptNative {
	private static Logger log = JPKILog.getLogger();
	// Crypt Card Layerのポインタを保持(long型で扱う)(Native側とやりとりする変数なので、java側からは触らない)
	public static long hCardLib;

	// エラーコード格納
	public static int err_code;
	// エラー種別格納
	public static int err_type;

	public JPKICryptNative() {
		log.info("JPKICryptNative()_Constructor");
		// Native側と同じライブラリファイル名を使う(.dllの変換等は自動で行われる)
		System.loadLibrary("JPKIjni");
		
		// These fields are static, so creating another instance also resets values left behind by
		// earlier native calls.
		hCardLib = 0;
		err_code = 0;
		err_type = 0;
		
	}
	
	// 各native関数の宣言
	public native boolean cryptAcquireContextInitializeNative();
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
