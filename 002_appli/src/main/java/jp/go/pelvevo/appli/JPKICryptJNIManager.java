/*
 * Validates arguments and tracks integer handles for a provider context, a certificate, a hash, a
 * private key and a public key, and hands the real work to a native bridge object or a utility
 * object. Each handle is a random int issued on success and kept in a field, and later calls
 * compare the caller's value with it, rejecting a mismatch with a parameter or Windows-style error
 * code. A caller first acquires the context, which may show a password dialog, then creates
 * hashes, keys or certificates against that handle, and releases everything at the end. The
 * exclusive and card-login flags are static, so they span every manager instance in the JVM. Each
 * method whose name ends in Manager reports failure as JPKICryptJNIException, turning
 * OutOfMemoryError and any other Throwable into memory or unknown error codes.
 */
package jp.go.pelvevo.appli;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

//C言語JNIマネージャクラス
//引数チェックとハンドル管理を行い、C言語JNIユーティリティ、C言語JNIネイティブを呼び出す


class JPKICryptJNIManager {

	//各ハンドルの乱数の種に加える定数
	private static final long JPKI_CODE_CRYPT_ACQUIRE_CONTEXT = 0x00000FFF;		//CSPハンドル
	/**
	 * Each of these constants is added to the current time in getRandomNumber, so handles issued
	 * by different methods in the same millisecond still come from different seeds.
	 */
	private static final long JPKI_CODE_CERT_CREATE_CERTIFICATE_CONTEXT = 0x000000FF;	//証明書ハンドル(CSP)
	private static final long JPKI_CODE_CRYPT_CREATE_HASH = 0x0000FFFF;		//ハッシュハンドル
	private static final long JPKI_CODE_CRYPT_GET_USER_KEY = 0x000FFFFF;		//秘密鍵ハンドル
	private static final long JPKI_CODE_CRYPT_IMPORT_PUBLICKEY = 0x00FFFFFF;	//公開鍵ハンドル

	/**
	 * The utility handles certificate, public key import, hashing and verification calls, while
	 * the native object handles context setup, login, release, the private key, signing and the
	 * root certificate.
	 */
	private JPKICryptJNIUtil			jpkiCryptJNIUtil;					//C言語JNIユーティリティ
	private JPKICryptJNINative			jpkiCryptJNINative;					//C言語JNIネイティブ
	/**
	 * Each handle field holds the value last issued by its create method, and 0 means none is
	 * issued or it was released. Every later check compares the caller's argument with it by plain
	 * equality.
	 */
	private int							hProvManage;						//CSPハンドル
	private int							hCertManage;						//証明書ハンドル(CSP)
	private int							hHashManage;						//ハッシュハンドル
	private int							hPrivateKeyManage;					//秘密鍵ハンドル
	private int							hPublicKeyManage;					//公開鍵ハンドル
	/**
	 * This holds the digest that get, sign and verify read. Create allocates it, hashing data or
	 * setting a value replaces it, and destroying the hash sets it to null.
	 */
	private byte[]						hashVal;							//ハッシュ値
	/**
	 * JPKI_CALG_SHA_256 selects the 32-byte path and JPKI_CALG_SHA1 the 20-byte path. The value stays
	 * 0 until the first cryptCreateHashManager, so setting a hash value before that is always
	 * rejected.
	 */
	private int							algid;								//ハッシュアルゴリズム

	/**
	 * One generator per instance. getRandomNumber reseeds it before every draw, so its earlier
	 * state never affects a handle.
	 */
	private Random						randomHandle = new Random();			//乱数
	private JPKIMacroFuncUtil			jpkiMacroFuncUtil;

	/**
	 * The logger is static and shared by all instances. Every Manager method logs START on entry
	 * and END in its finally block, whether it returns or throws.
	 */
	private static Logger log = JPKILog.getLogger();

	//pramChecker変数定義
	String paramName = new String("");									//不正な引数を格納
	/**
	 * These three scratch fields and bParamValue are overwritten by each failing check just before
	 * its message is built. They are package-visible instance fields, so the values from the last
	 * failure stay readable after the throw.
	 */
	String errorMessage = new String("");								//エラーメッセージを格納
	int paramValue = 0;													//引数の値
	byte[] bParamValue = null;											//byteの引数の値


	/**
	 * This flag is static and shared by every instance in the JVM. 0 means no context is held and
	 * 1 means one was acquired and not yet released. It is set to 1 before password authentication
	 * and cleared on release, or on an acquire failure of its own that issued no handle.
	 */
	static int exclusiveFlag;											//排他制御フラグ
	/**
	 * The value 1 means the digest is final. Get, set, sign and verify set it, after which
	 * cryptHashDataManager refuses more data, and only cryptDestroyHashManager or a new instance
	 * puts it back to 0.
	 */
	private int hashFinish;												//Digest完了フラグ
	static int cardloginFlag;											//カードログインフラグ
																		//1:パスワード認証成功時、
																		//2:券面入力補助用PIN認証開始時、
																		//3:券面入力補助用PIN認証完了時
	private final boolean				authKey;							//利用者証明用の鍵
	/**
	 * Both limits are fixed once by the key type in the constructor and are checked against the
	 * typed password length before any native login.
	 */
	private final int					passwordMin;						//パスワードの最小桁数
	private final int					passwordMax;						//パスワードの最大桁数



	/**
	 * The default uses a plain JPKICryptNative, so authKey is false and the general password
	 * limits apply.
	 */
	JPKICryptJNIManager() {
		this(new JPKICryptNative());
	}

	//鍵ごとのNativeクラスを指定するコンストラクタ
	//利用者証明用(JPKICryptAuthNative)は JPKIAuthPasswordDialog で4桁、それ以外は JPKIPasswordDialog で4~16桁
	JPKICryptJNIManager(JPKICryptNative cryptNative) {
		// The instanceof test also matches any subclass of JPKICryptAuthNative, and it chooses
		// both the dialog class and the length limits.
		authKey = cryptNative instanceof JPKICryptAuthNative;
		passwordMin = authKey ? JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MINI
				: JPKIMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MINI;
		passwordMax = authKey ? JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MAX
				: JPKIMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MAX;
		jpkiCryptJNIUtil = new JPKICryptJNIUtil();							//C言語JNIユーティリティ
		// The given native object is wrapped here, and every native call in this class goes
		// through this wrapper.
		jpkiCryptJNINative = new JPKICryptJNINative(cryptNative);			//C言語JNIネイティブ
		jpkiMacroFuncUtil = new JPKIMacroFuncUtil();
		// The value starts at 0 so a newly created hash can take data at once.
		hashFinish = 0;														//Digest完了フラグ
		// cardloginFlag is static, so constructing any manager also clears the login state that
		// other live instances see.
		cardloginFlag = 0;													//カードログインフラグ
	}

	//CryptAcquireContext関数のJava言語版
	//引数:0または-268435456
	//画面:パスワード入力画面を表示
	//戻り値:CSPハンドル
	int cryptAcquireContextManager(int flag) throws JPKICryptJNIException {
		// Checks the flag, then the exclusive lock, initializes the native side, logs in with a
		// dialog when flag is 0, and issues a provider handle. When cardloginFlag ends at 2 or 3
		// (the root-certificate path) no new handle is drawn and the existing hProvManage is
		// returned unchanged.
		log.info("cryptAcquireContextManager(int flag)_START");
		// This is set only when the exclusive check below refuses the call. The
		// JPKICryptJNIException catch reads it so that a context another caller holds is not
		// finalized.
		boolean haita = false;												//排他制御で拒否した

		try {

			//引数が上記以外の場合はエラー
			if (flag == 0 || flag == JPKICryptJNI.JPKI_VERIFYCONTEXT) {
				//flag正常、次の処理へ続行
			} else {
				// Only 0 and JPKI_VERIFYCONTEXT are accepted, and any other value, for example 1,
				// ends here with a parameter error before any native call.
				this.paramName = "flag";
				this.paramValue = flag;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptAcquireContextManager(int flag)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			/****************************
			排他制御(ハンドルチェック)
			***************************/
			if (cardloginFlag == 2) {
			} else {
				// When cardloginFlag is 2 this whole check is skipped, because the
				// root-certificate path re-enters with a context already open. Otherwise
				// exclusiveFlag 0 means no context is held and the native side is initialized.
				if(exclusiveFlag == 0) {
					try {
						log.info("CALL_cryptAcquireContextInitializeJNINative()");
						//C言語JNIネイティブの初期化呼出し
						jpkiCryptJNINative.cryptAcquireContextInitializeJNINative();
					} catch (JPKICryptJNIException e) {
						// The failure goes to the outer catch, which runs the native finalize step
						// when hProvManage is still 0.
						throw e;
					}
				} else {
					// A context is already held (exclusiveFlag is 1), so the call is refused with
					// a not-ready Windows code and nothing native is touched.
					int winErrorCode = JPKICryptJNIException.JPKI_WIN_NOT_READY;
					this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
					log.warning("cryptAcquireContextManager(int flag)_HAITA");
					haita = true;
					throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode,
							this.errorMessage);
				}
			}

			// The flag is raised before the dialog opens, so a second acquire made while the user
			// is typing is refused by the check above.
			exclusiveFlag  = 1;

			/****************************
			パスワード認証
			***************************/
			int winErrorCode;
			// Only flag 0 authenticates, and JPKI_VERIFYCONTEXT goes straight to handle issue with
			// cardloginFlag left as it was.
			if (flag == 0) {

				//ログイン済でない場合、パスワード認証実施
				log.info("CALL_cryptAcquireContextGetLoginStatusJNINative()");

				// When the native side reports an existing login, the dialog is skipped and
				// cardloginFlag is not incremented.
				if (!jpkiCryptJNINative.cryptAcquireContextGetLoginStatusJNINative()) {
					//パスワード認証実施
					JPKIPasswordDialog jpkiPasswordDialog;
					String strPassword = null;
					// This stores the dialog's return value, where 0 means the user confirmed and
					// anything else is treated as cancel.
					int passwordRetry = 0;

						// The loop repeats until the user cancels, the native login succeeds or
						// the native side throws. Passwords shorter or longer than the key allows
						// (4 to 16 characters, exactly 4 for the authentication key) show the same
						// message as a failed login and ask again without calling the native login.
						while (true) {

							//ウィンドウの見た目をシステム標準に合わせる
							try {
								// The look and feel is set again on each pass before the dialog is
								// built. A failure is only logged, and the dialog still appears
								// with the current look and feel.
								UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
							} catch (Exception e) {
								log.log(Level.SEVERE, e.getMessage(), e);
								e.printStackTrace();
							}

							if (authKey) {
								JPKIAuthPasswordDialog jpkiAuthPasswordDialog = new JPKIAuthPasswordDialog();
								passwordRetry = jpkiAuthPasswordDialog.showPWDialog();
								// The password is read before clearPassword is called on the
								// dialog, and only this local string reaches the native login.
								strPassword = jpkiAuthPasswordDialog.getPassword();
								jpkiAuthPasswordDialog.clearPassword();
							} else {
								jpkiPasswordDialog = new JPKIPasswordDialog();
								passwordRetry = jpkiPasswordDialog.showPWDialog();
								strPassword = jpkiPasswordDialog.getPassword();
								jpkiPasswordDialog.clearPassword();
							}
							//パスワード取消
							if (passwordRetry != 0) {
								// Cancel becomes a CANCELLED_BY_USER Windows error. The outer
								// catch then finalizes the native context and clears
								// exclusiveFlag, because no handle has been issued yet.
								winErrorCode = JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER;
								this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
								//取消ボタンでの取消は、パスワード取消とみなす
								log.warning("cryptAcquireContextManager(int flag)_PASSWORDCANCEL");
								throw new JPKICryptJNIException(
										JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode,
										this.errorMessage);
							}

							//パスワードが最小桁数に満たない場合再入力
							if (strPassword.length() < passwordMin) {
								// Each warning uses a throwaway JFrame as owner of the modal
								// dialog and disposes it after OK is pressed. Control then returns
								// to the top of the loop for another try.
								JFrame dialogFrame = new JFrame();
								Object[] options = {"OK"};
								log.warning("cryptAcquireContextManager(int flag)_Under4Byte");
								JOptionPane optionPane = new JOptionPane("パスワードが違います。", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, null);
								JDialog dialog = optionPane.createDialog(dialogFrame, "公的個人認証サービス");
								dialog.setVisible(true);
								dialogFrame.dispose();
								continue;

							}

							//パスワードが最大桁数を超える場合再入力
							if (strPassword.length() > passwordMax) {
								// The check is symmetric with the one above: with the general key
								// a 17-character entry is rejected here, and with the
								// authentication key any length other than 4 is caught by one of
								// the two checks.
								JFrame dialogFrame = new JFrame();
								Object[] options = {"OK"};
								log.warning("cryptAcquireContextManager(int flag)_16Byte");
								JOptionPane optionPane = new JOptionPane("パスワードが違います。", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, null);
								JDialog dialog = optionPane.createDialog(dialogFrame, "公的個人認証サービス");
								dialog.setVisible(true);
								dialogFrame.dispose();
								continue;
							}

							//4~16文字のパスワードが渡された場合
							try {
								// The password is uppercased before the native login, so for
								// example "abc1" and "ABC1" reach the card as the same string.
								String strPasswordConv = strPassword.toUpperCase();
								log.info("Call_cryptAcquireContextLoginJNINative(strPasswordConv)");

								//C言語JNIネイティブのログイン呼出し
								if(!jpkiCryptJNINative.cryptAcquireContextLoginJNINative(strPasswordConv)) {
									//パスワードが違う場合
									log.warning("cryptAcquireContextManager(int flag)_DifficultPass");
									// A false return means the card rejected the password. The
									// same warning as the length checks is shown and the loop asks
									// again.
									JFrame dialogFrame = new JFrame();
									Object[] options = {"OK"};
									JOptionPane optionPane = new JOptionPane("パスワードが違います。", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, null);
									JDialog dialog = optionPane.createDialog(dialogFrame, "公的個人認証サービス");
									dialog.setVisible(true);
									dialogFrame.dispose();
									continue;
								}

							} catch (JPKICryptJNIException e) {
								// Any exception from the native login ends the loop. Only the
								// CHV_BLOCKED Windows code gets its own error dialog before the
								// rethrow, and every other code is just logged.
								log.log(Level.SEVERE, e.getMessage(), e);
								//pin認証失敗の場合の個別処理
								if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
									log.warning("cryptAcquireContextManager(int flag)_PASSFEILED");
									JFrame dialogFrame = new JFrame();
									Object[] options = {"OK"};
									JOptionPane optionPane =new JOptionPane("パスワードの確認に失敗しました。", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, null);
									JDialog dialog = optionPane.createDialog(dialogFrame, "公的個人認証サービス");
									dialog.setVisible(true);
									dialogFrame.dispose();
								} else {
									log.warning("cryptAcquireContextManager(int flag)_Unknown");
								}
								throw e;
							}

							//パスワードフラグを上げる
							cardloginFlag++;
							// The increment just above moves cardloginFlag from 0 to 1 on a normal
							// login, or from 2 to 3 when entered from the root-certificate path.
							break;
						}
					}
				}


			//券面入力補助用PIN認証中でない場合、ハンドルを発行
			if(cardloginFlag < 2) {
				// The field is zeroed before the draw, so if getRandomNumber throws, the catch
				// sees 0 and undoes the native setup. Below 2 a fresh handle is issued, and at 2
				// or 3 the current one is kept.
				hProvManage = 0;
				hProvManage = getRandomNumber(JPKI_CODE_CRYPT_ACQUIRE_CONTEXT);
			}

			return hProvManage;

		} //パスワード認証過程での例外処理
		catch (JPKICryptJNIException e) {
			// hProvManage is still 0 only when no provider handle had been issued, so the native
			// context set up above is finalized and the exclusive flag freed. On the
			// root-certificate path the handle is already set, and on an exclusive refusal the
			// context belongs to another instance, so neither is undone.
			if (hProvManage == 0 && !haita) {
				//終了処理呼出し
				log.info("Call_cryptAcquireContextFinalizeJNINative()_Exception");
				// The flag is cleared before the finalize call, so it is free even if finalize
				// itself throws.
				exclusiveFlag  = 0;
				jpkiCryptJNINative.cryptAcquireContextFinalizeJNINative();
			}

			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			// Cleanup runs when no provider handle is set, and the error is then reported with the
			// Java memory error code.
			if (hProvManage == 0) {
				//終了処理呼出し
				log.info("Call_cryptAcquireContextFinalizeJNINative()_memError");
				exclusiveFlag  = 0;
				jpkiCryptJNINative.cryptAcquireContextFinalizeJNINative();
			}

			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0,
					this.errorMessage);

		} catch (Throwable e) {
			// Any other Throwable gets the same cleanup test and is reported with the unknown
			// error code, with the cause passed to the message builder.
			if (hProvManage == 0) {
				//終了処理呼出し
				log.info("Call_cryptAcquireContextFinalizeJNINative()_Unknown");
				exclusiveFlag  = 0;
				jpkiCryptJNINative.cryptAcquireContextFinalizeJNINative();
			}

			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN,
					0, this.errorMessage);


		} finally {
			log.info("cryptAcquireContextManager(int flag)_END");
		}

	}


	//CryptReleaseContext関数のJava言語版
	void cryptReleaseContextManager(int hProv) throws JPKICryptJNIException {
		// Checks that the handle is nonzero and matches, calls the native release, and only then
		// clears the handle and both static flags. If the native release throws, all three keep
		// their values, so the same handle can be released again.
		log.info("cryptReleaseContextManager(int hProv))_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if (hProv == 0) {
				this.paramName = "hProv";
				this.paramValue = hProv;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptReleaseContextManager(int hProv)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//ハンドルのチェック
			if (hProv != hProvManage) {
				// A nonzero handle that was not issued by this instance, or was already released
				// and so reset to 0, gets the BAD_UID Windows code.
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;
				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptReleaseContextManager(int hProv)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			/****************************
			C言語JNIネイティブの呼出し
			***************************/
			try {
				log.info("Call_cryptReleaseContextJNINative()");
				jpkiCryptJNINative.cryptReleaseContextJNINative();
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

			//hProvManageと排他制御フラグとカードログインフラグをリセット
			hProvManage = 0;
			// Clearing exclusiveFlag lets the next acquire in any instance pass the exclusive
			// check, and clearing cardloginFlag makes the next root-certificate request
			// authenticate again.
			exclusiveFlag  = 0;
			cardloginFlag = 0;
			return;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptReleaseContextManager(int hProv)_END");
		}

	}

	//CertCreateCertificateContext関数のJava言語版
	int certCreateCertificateContextManager(byte[] certValue) throws JPKICryptJNIException {
		// Rejects a null or empty certificate, hands the bytes to the utility, and then issues a
		// certificate handle. A second call replaces hCertManage, so an earlier certificate handle
		// stops matching.
		log.info("certCreateCertificateContextManager(byte[] certValue)_START");

		try {

			//引数がnullの場合はエラー
			if (certValue == null) {
				this.paramName = "certValue";
				this.bParamValue = null;
				this.bParamValue = certValue;
				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptAcquireContextManager(byte[] certValue)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//長さ0の証明書を渡されたらエラー
			if (certValue.length == 0) {
				// An empty array is caught separately from null, and both give the same parameter
				// error naming certValue.
				this.paramName = "certValue";
				this.bParamValue = null;
				this.bParamValue = certValue;
				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptAcquireContextManager(byte[] certValue)_PARAM.LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}


			try {
				//certValueが問題ないのを確認してcertValueのまま渡す
				log.info("Call_certCreateCertificateContextUtil(certValue)");
				// The utility gets the caller's array itself, and a handle is drawn only after it
				// returns without an exception.
				jpkiCryptJNIUtil.certCreateCertificateContextUtil(certValue);
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}

			// The field is zeroed first, so if the draw throws, no earlier certificate handle
			// stays valid.
			hCertManage = 0;
			hCertManage = getRandomNumber(JPKI_CODE_CERT_CREATE_CERTIFICATE_CONTEXT);
			return hCertManage;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("certCreateCertificateContextManager(byte[] certValue)_END");
		}
	}
	//CertFreeCertificateContext関数のJava言語版
	void certFreeCertificateContextManager(int hCert) throws JPKICryptJNIException {
		// Frees the certificate context set up by certCreateCertificateContextManager. The handle
		// is cleared only after the utility call succeeds.
		log.info("certFreeCertificateContextManager(int hCert)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if (hCert == 0) {
				this.paramName = "hCert";
				this.paramValue = hCert;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("certFreeCertificateContextManager(int hCert)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//ハンドルのチェック
			if (hCert != hCertManage) {
				// Unlike the provider and key checks, a mismatched certificate handle is reported
				// as a parameter error, not as a Windows code.
				this.paramName = "hCert";
				this.paramValue = hCert;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("certFreeCertificateContextManager(int hCert)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			/****************************
			C言語(utilクラス)を呼び出し
			***************************/
			try {
				log.info("Call_certFreeCertificateContextUtil()");
				// The utility call takes no argument, so the handle check above is the only link
				// between hCert and what gets freed.
				jpkiCryptJNIUtil.certFreeCertificateContextUtil();
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

			//hCertManageを0にリセット
			hCertManage = 0;

			return;
		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("certFreeCertificateContextManager(int hCert)_END");
		}
	}

	//CertGetPublicKeyInfo関数のJava言語版
	byte[] certGetPublicKeyInfoManager(int hCert) throws JPKICryptJNIException {
		// Returns the utility's public key info bytes for the current certificate, and they are
		// the input cryptImportPublicKeyManager expects. Both a zero handle and a mismatched
		// handle give parameter errors.
		log.info("certGetPublicKeyInfoManager(int hCert)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if (hCert == 0) {
				this.paramName = "hCert";
				this.paramValue = hCert;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("certGetPublicKeyInfoManager(int hCert)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//ハンドルのチェック
			if (hCert != hCertManage) {
				this.paramName = "hCert";
				this.paramValue = hCert;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("certGetPublicKeyInfoManager(int hCert)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}


			/****************************
			C言語(utilクラス)を呼び出し
			***************************/
			try {
				log.info("Call_certGetPublicKeyInfoUtil()");
				// The array comes straight from the utility, with no copying or length check on
				// this side.
				return jpkiCryptJNIUtil.certGetPublicKeyInfoUtil();
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("certGetPublicKeyInfoManager(int hCert)_END");
		}
	}

	//CryptImportPublicKeyInfo関数のJava言語版
	int cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo) throws JPKICryptJNIException {
		// Checks run in order: zero provider handle, null key info, empty key info, then provider
		// mismatch. So a stale provider handle with empty key info reports the empty-array error
		// first.
		log.info("cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo)_START");

		try {
			//引数チェック
			//引数hProvが0の場合はエラー
			if (hProv == 0) {
				this.paramName = "hProv";
				this.paramValue = hProv;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				// This parameter failure is logged at info level, while the other checks in this
				// method log at warning level.
				log.info("cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数publicKeyInfoがnullの場合はエラー
			if (publicKeyInfo == null) {
				this.paramName = "publicKeyInfo";
				this.bParamValue = null;
				this.bParamValue = publicKeyInfo;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.info("Err_cryptImportPublicKeyManager()_parambyte");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数publicKeyInfoの長さが0の場合はエラー
			if (publicKeyInfo.length == 0) {
				this.paramName = "publicKeyInfo";
				this.bParamValue = null;
				this.bParamValue = publicKeyInfo;

				//異常引数のエラーメッセージ取得
				errorMessage = jpkiMacroFuncUtil.paramError(bParamValue, paramName, new Exception());
				log.warning("cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo)_PARAM_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hProvのハンドルチェック
			if (hProv != hProvManage) {
				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;

				// A nonzero provider handle that does not match gives BAD_UID, the same code the
				// other provider-bound methods use.
				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}


			//nullでない場合
			try {
				log.info("Call_cryptImportPublicKeyUtil(publicKeyInfo)");
				// The key info goes to the utility unchanged, and a public key handle is issued
				// only if the utility does not throw.
				jpkiCryptJNIUtil.cryptImportPublicKeyUtil(publicKeyInfo);
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}


			//公開鍵ハンドルの発行
			hPublicKeyManage = 0;
			// This handle is what cryptVerifySignatureManager and cryptDestroyKeyManager compare
			// against. Importing again replaces it.
			hPublicKeyManage = getRandomNumber(JPKI_CODE_CRYPT_IMPORT_PUBLICKEY);
			return hPublicKeyManage;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptImportPublicKeyManager(int hProv, byte[] publicKeyInfo)_END");
		}
	}


	//CryptGetUserKey関数のJava言語版
	int cryptGetUserKeyManager(int hProv) throws JPKICryptJNIException {
		// Needs a valid provider handle, asks the native side for the user's key, and issues a
		// private key handle only if that call returns normally.
		log.info("cryptGetUserKeyManager(int hProv)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if(hProv == 0){
				this.paramName = "hProv";
				this.paramValue = hProv;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptGetUserKeyManager(int hProv)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hProvのハンドルチェック
			if(hProv != hProvManage){

				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptGetUserKeyManager(int hProv)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//C言語JNI ネイティブをcall
			try {
				log.info("Call_cryptGetUserKeyJNINative()");
				jpkiCryptJNINative.cryptGetUserKeyJNINative();
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}

			//秘密鍵ハンドルの発行
			hPrivateKeyManage = 0;
			// The private key handle is what cryptGetCertificateValueManager and
			// cryptDestroyKeyManager accept.
			hPrivateKeyManage = getRandomNumber(JPKI_CODE_CRYPT_GET_USER_KEY);

			return hPrivateKeyManage;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptGetUserKeyManager(int hProv)_END");
		}
	}

	//CryptDestroyKey関数のJava言語版
	//hkeyがhPublicKeyManage、hPrivateKeyManageのどちらかで処理を切り分け
	void cryptDestroyKeyManager(int hKey) throws JPKICryptJNIException {
		// Takes either key handle. The public key is checked first and destroyed through the
		// utility, and the private key through the native side. A value matching neither gives
		// BAD_KEY.
		log.info("cryptDestroyKeyManager(int hKey)_START");

		try {
			//引数チェック
				//引数が0の場合はエラー
			if(hKey == 0){
				this.paramName = "hKey";
				this.paramValue = hKey;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptDestroyKeyManager(int hKey)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hkeyのハンドルチェック
				//Key発行時のハンドルが有効か無効か確認するようにする。
			if(hKey != hPrivateKeyManage && hKey !=  hPublicKeyManage){

				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY;

				// Zero was rejected above, so reaching here means the value matches neither issued
				// key.
				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptDestroyKeyManager(int hKey)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			try {
				//hPublicKeyManageがhkeyの場合
				if(hKey == hPublicKeyManage) {
					//C言語JNI ユーティリティをcall
					log.info("Call_cryptDestroyKeyUtil()");
					// The public handle is cleared only after the utility call returns, so if that
					// call throws the handle stays valid.
					jpkiCryptJNIUtil.cryptDestroyKeyUtil();
					hPublicKeyManage = 0;

				//hPrivateKeyManageがhkeyの場合
				} else {
					//hPrivateKeyManageを0にリセット
					hPrivateKeyManage = 0;
					//C言語JNI ネイティブをcall
					log.info("Call_cryptDestroyKeyJNINative()");
					// The private handle was already cleared just before this call, so it is gone
					// even if the native destroy throws.
					jpkiCryptJNINative.cryptDestroyKeyJNINative();
				}

			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

			return;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptDestroyKeyManager(int hKey)_END");
		}
	}

	//CryptGetCertificateValue関数のJava言語版
	byte[] cryptGetCertificateValueManager(int hKey) throws JPKICryptJNIException {
		// Accepts only the private key handle. Passing the public key handle fails with BAD_KEY
		// even though cryptDestroyKeyManager would accept it. The certificate bytes come straight
		// from the native side.
		log.info("cryptGetCertificateValueManager(int hKey)_START");

		try {

			//引数hKeyが0の場合はエラー
			if(hKey == 0){
				this.paramName = "hKey";
				this.paramValue = hKey;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.info("cryptGetCertificateValueManager(int hKey)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hPrivateKeyManageのハンドルチェック
			//Key発行時のハンドルが有効か無効か確認するようにする。
			if(hKey != hPrivateKeyManage){

				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.info("cryptGetCertificateValueManager(int hKey)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//C言語JNI ネイティブをcall
			try {
				log.info("Call_cryptGetCertificateValueJNINative()");
				// The native result is returned as is, and nothing about it is checked on this
				// side.
				return jpkiCryptJNINative.cryptGetCertificateValueJNINative();
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptGetCertificateValueManager(int hKey)_END");
		}
	}




	//DPIMgrCryptGetRootCertValue関数のJava言語版
	byte[] cryptGetRootCertificateValueManager(int hProv) throws JPKICryptJNIException {
		// Needs the provider handle and makes sure a login has happened (cardloginFlag 1 or 3). If
		// not, it sets the flag to 2 and re-enters cryptAcquireContextManager with 0 to show the
		// password dialog, then fetches the root certificate data.
		log.info("cryptGetRootCertificateValueManager(int hProv)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if (hProv == 0) {
				this.paramName = "hProv";
				this.paramValue = hProv;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptGetRootCertificateValueManager(int hProv)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hProvのハンドルチェック
			if (hProv != hProvManage) {

				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptGetRootCertificateValueManager(int hProv)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//カードログインフラグが1または3ではない場合、パスワード認証を行う
			if (cardloginFlag == 1 || cardloginFlag == 3) {
				//認証済なので何もしない
			} else {
				//券面入力補助用PIN認証開始
				cardloginFlag = 2;
				// The returned handle is ignored. With the flag at 2, acquire skips the exclusive
				// check and keeps hProvManage, and a successful login moves the flag to 3 so the
				// next call skips this branch. If the native side already reports a login, the
				// flag stays at 2 and the next call re-enters here.
				cryptAcquireContextManager(0);
			}


			/****************************
			C言語JNIネイティブの呼出し
			***************************/
			try {
				log.info("Call_cryptGetRootCertificateValueJNINative");
				// A null result is taken as a wrong password. The user sees a warning and the
				// caller gets null instead of an exception.
				byte[] berPKCS7 =  jpkiCryptJNINative.cryptGetRootCertificateValueJNINative();

				//nullを返された場合はパスワード誤りを表示
				if(berPKCS7 == null){

					log.warning("cryptGetRootCertificateValueManager(int hProv)_DifficultPass");
					JFrame dialogFrame = new JFrame();
					Object[] options = {"OK"};
					JOptionPane optionPane = new JOptionPane("パスワードが違います。", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, null);
					JDialog dialog = optionPane.createDialog(dialogFrame, "公的個人認証サービス");
					dialog.setVisible(true);
					dialogFrame.dispose();
				}

				return berPKCS7;

			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptGetRootCertificateValueManager(int hProv)_END");
		}
	}

	//CryptCreateHash関数のJava言語版
	int cryptCreateHashManager(int hProv, int algorithm) throws JPKICryptJNIException {
		// Accepts only SHA-256 or SHA-1. It allocates a zero-filled digest buffer, records algid,
		// and issues a new hash handle. hashFinish is not touched here, so only
		// cryptDestroyHashManager lets data be hashed again after the digest was finalized.
		log.info("cryptCreateHashManager(int hProv,algid)_START algid:" + algorithm);

		try {
			//引数チェック
			//引数hProvが0の場合はエラー
			if(hProv == 0){
				this.paramName = "hProv";
				this.paramValue = hProv;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptCreateHashManager(int hProv)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hProvのハンドルチェック
			if(hProv != hProvManage){

				//取得したHandleが有効か無効か確認するようにする。
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptCreateHashManager(int hProv)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//アルゴリズムの有効性チェック
			if(algorithm == JPKICryptJNI.JPKI_CALG_SHA_256){
				//SHA-256アルゴリズムに関する処理
				hashVal = null;

				// This is a zero-filled buffer of the digest length: 32 bytes for SHA-256 and 20
				// for SHA-1. cryptSetHashValueManager checks the same pairs.
				hashVal = new byte[32];
				// algid stays set until the next successful create. The hash-data, set, sign and
				// verify methods all read it.
				this.algid = JPKICryptJNI.JPKI_CALG_SHA_256;

			}else if(algorithm == JPKICryptJNI.JPKI_CALG_SHA1){
				//SHA-1アルゴリズムに関する処理
				hashVal = null;

				hashVal = new byte[20];
				this.algid = JPKICryptJNI.JPKI_CALG_SHA1;

			}else{
				//あってはいけないアルゴリズム
				this.paramName = "algid";
				// For an unsupported algorithm, for example 0, hashVal and algid are already left
				// as they were, because the assignments above sit only in the accepted branches.
				this.paramValue = algorithm;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptCreateHashManager(int algid)_PARAM:" + algorithm);
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//ハッシュハンドルの発行
			hHashManage = 0;
			// The hash handle is zeroed first, so a failed draw leaves no earlier hash handle
			// valid.
			hHashManage = getRandomNumber(JPKI_CODE_CRYPT_CREATE_HASH);

			return hHashManage;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptCreateHashManager(int hProv)_END");
		}
	}

	//CryptHashData関数のJava言語版
	void cryptHashDataManager(int hHash, byte[] data) throws JPKICryptJNIException {
		// Checks the handle and the data, refuses data once the digest is final, and then lets the
		// utility compute the digest with the stored algid.
		log.info("cryptHashDataManager(int hHash, byte[] data)_START algid:" + algid);

		try {
			//引数チェック
			//引数hHashが0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptHashDataManager(int hHash, byte[] data)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数がnullの場合はエラー
			if(data == null){
				this.paramName = "data";
				this.bParamValue = null;
				this.bParamValue = data;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptHashDataManager(int hHash, byte[] data)_PARAM(Byte)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			// Empty data is rejected the same way as null, so at least one byte must be hashed on
			// each call.
			if(data.length == 0){
				this.paramName = "data";
				this.bParamValue = null;
				this.bParamValue = data;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptHashDataManager(int hHash, byte[] data)_PARAM(Byte)_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptHashDataManager(int hHash, byte[] data)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//hashFinishを見てハッシュ値が完成しているかのをチェック
			if(hashFinish == 1){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH_STATE;

				// Once get, set, sign or verify has run, more data is refused with BAD_HASH_STATE
				// until the hash is destroyed.
				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptHashDataManager(int hHash, byte[] data)_HASHFINISHFLAG");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//C言語JNI ユーティリティをcall
			try {
					log.info("Call_cryptHashDataUtil(data)");
					// The utility's return replaces hashVal on every call, so its length follows
					// algid: 32 bytes for SHA-256 and 20 for SHA-1.
					hashVal = jpkiCryptJNIUtil.cryptHashDataUtil(data, algid);
			} catch (JPKICryptJNIException e) {
				throw e;
			}

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {

			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptHashDataManager(int hHash, byte[] data)_END");
		}
	}


	//CryptGetHashValue関数のJava言語版
	byte[] cryptGetHashValueManager(int hHash) throws JPKICryptJNIException {
		// Returns the digest array held in hashVal and marks the hash final. Before any data or
		// value was supplied, that array is the zero-filled buffer from creation.
		log.info("cryptGetHashValueManager(int hHash)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptGetHashValueManager(int hHash)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptGetHashValueManager(int hHash)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//取得する際にFinishフラグを立てる。
			hashFinish = 1;

				// The field's array is returned as a reference, so the caller and this manager see
				// the same array.
				return hashVal;


		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptGetHashValueManager(int hHash)_END");
		}
	}

	//既にハッシュ値が計算済のとき用のSetHashValue処理
	void cryptSetHashValueManager(int hHash, byte[] data) throws JPKICryptJNIException {
		// Stores a digest computed elsewhere instead of hashing data here. Checks run in order:
		// zero handle, null, length not 20 or 32, handle mismatch, then the algid and length
		// pairing.
		log.info("cryptSetHashValueManager(int hHash, byte[] data)_START algid" + algid);

		try {
			//引数チェック
			//引数が0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptSetHashValueManager(int hHash, byte[] data)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//dataがnullの場合はエラー
			if(data == null){
				this.paramName = "data";
				this.bParamValue = null;
				this.bParamValue = data;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptSetHashValueManager(int hHash, byte[] data)_PARAM(20Byte)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//dataの長さが20と32のどちらでもない場合はエラー
			if(data.length != 20 && data.length != 32){
				// Lengths other than 20 and 32 fail here, before the handle is even compared. For
				// example, a 64-byte array with a stale handle reports the length error.
				this.paramName = "data length";
				this.bParamValue = null;
				this.bParamValue = data;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptSetHashValueManager(int hHash, byte[] data)_PARAM(Not20Byte or 32Byte)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptSetHashValueManager(int hHash, byte[] data)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//algが0x800C かつ 配列が32の場合
			if(algid == JPKICryptJNI.JPKI_CALG_SHA_256 && data.length == 32){
				hashVal = new byte[32];
			//algが0x8004 かつ 配列が20の場合
			} else if(algid == JPKICryptJNI.JPKI_CALG_SHA1 && data.length == 20){
				hashVal = new byte[20];
			//何れの条件にも当てはまらない場合は予期しない引数として処理
			} else {
				// This branch is reached when algid is still 0 or when the length does not fit
				// algid, for example 32 bytes on a SHA-1 hash. The message names algid even in the
				// length case.
				this.paramName = "algid";
				this.paramValue = algid;
				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptSetHashValueManager(int hHash, byte[] data)_PARAM(algid and datlength is unmatch):" + algid + ":" + data.length);
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			// The caller's array is kept by reference. Its length must match the algid chosen at
			// creation: 32 bytes with SHA-256 and 20 with SHA-1. For example, a 20-byte value on a
			// hash created for SHA-256 is rejected.
			hashVal = data;

			//ハッシュ値の格納が完了
			hashFinish = 1;

			// After this, hashFinish is 1, so cryptHashDataManager refuses data and sign and
			// verify use the caller's array.
			return;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptSetHashValueManager(int hHash, byte[] data)_END");
		}
	}


	//CryptSignHash関数のJava言語版
	byte[] cryptSignHashManager(int hHash) throws JPKICryptJNIException {
		// Signs whatever hashVal holds at the time: the last utility digest, an array set by the
		// caller, or the zero-filled creation buffer. It then marks the hash final.
		log.info("cryptSignHashManager(int hHash)_START algid:" + algid);

		// The value is declared outside the try block and assigned only from the native call.
		byte[] strSignature = null;

		try {
			//引数チェック
			//引数が0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptSignHashManager(int hHash)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptSignHashManager(int hHash)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//algidがSHA-1, SHA-256じゃない場合はエラー
			if(algid != JPKICryptJNI.JPKI_CALG_SHA1 && algid != JPKICryptJNI.JPKI_CALG_SHA_256){
				// algid is 0 only when no hash was ever created on this instance, which makes the
				// signature request a parameter error.
				this.paramName = "algid";
				this.paramValue = algid;
				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptSignHashManager(algid)_PARAM:" + algid);
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//C言語JNI ネイティブをcall
			try {
				log.info("Call_cryptSignHashJNINative(this.hashVal)");
				// The digest array itself is passed to the native signer, along with no key handle
				// and no algid.
				strSignature = jpkiCryptJNINative.cryptSignHashJNINative(this.hashVal);
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}

			// The flag is set only after a successful signature, so a failed sign still lets data
			// be added.
			hashFinish = 1;

				return strSignature;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptSignHashManager(int hHash)_END");
		}
	}


	//CryptDestroyHash関数のJava言語版
	void cryptDestroyHashManager(int hHash) throws JPKICryptJNIException {
		// Only Java state changes here: the digest, the handle and the final flag are cleared, and
		// neither the native object nor the utility is called.
		log.info("cryptDestroyHashManager(int hHash)_START");

		try {
			//引数チェック
			//引数が0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptDestroyHashManager(int hHash)_PARAM");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptDestroyHashManager(int hHash)_HUNDLE");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//ハッシュ値とハンドル、完了フラグをリセット
			hashVal = null;
			hHashManage = 0;
			// Resetting the flag lets the next created hash take data again.
			hashFinish = 0;

			return;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptDestroyHashManager(int hHash)_END");
		}
	}

	//CryptVerifySignature関数のJava言語版
	boolean cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey) throws JPKICryptJNIException {
		// Checks both handles and the signature, then asks the utility to verify the signature
		// against hashVal using algid. A false result is returned as a value, not thrown, and the
		// hash is then marked final.
		log.info("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_START algid:" + algid);

		try {
			//引数チェック
			//引数hHashが0の場合はエラー
			if(hHash == 0){
				this.paramName = "hHash";
				this.paramValue = hHash;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_PARAM(hHash)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数hPubKeyが0の場合はエラー
			if(hPubKey == 0){
				this.paramName = "hPubKey";
				this.paramValue = hPubKey;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.paramValue, this.paramName, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_PARAM(hPubKey)");
				// Zero checks for both handles and the signature come before either handle is
				// compared, so a zero public key handle reports a parameter error rather than
				// BAD_KEY.
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数がnullの場合はエラー
			if(signature == null){
				this.paramName = "signature";
				this.bParamValue = null;
				this.bParamValue = signature;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_PARAM(signature)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//引数の長さが0の場合はエラー
			if(signature.length == 0){
				this.paramName = "signature";
				this.bParamValue = null;
				this.bParamValue = signature;

				//異常引数のエラーメッセージ取得
				this.errorMessage = jpkiMacroFuncUtil.paramError(this.bParamValue, this.paramName, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_PARAM(signature)_LENGTH");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_PARAM, 0, this.errorMessage);
			}

			//hHashのハンドルチェック
			if(hHash != hHashManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_HUNDLE(hHash)");
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//hPubKeyのハンドルチェック
			if(hPubKey != hPublicKeyManage){

				//固定
				int winErrorCode = JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY;

				this.errorMessage = jpkiMacroFuncUtil.windowsError(winErrorCode, new Exception());
				log.warning("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_HUNDLE(hPubKey)");
				// Only the public key handle from cryptImportPublicKeyManager is accepted, and the
				// private key handle gives BAD_KEY.
				throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_WINDOWS, winErrorCode, this.errorMessage);
			}

			//C言語JNI ユーティリティをcall
			boolean execResult;
			try {
				log.info("Call_cryptVerifySignatureUtil(hashVal, signature)");
				// The utility receives the digest, the signature and algid. The imported key is
				// not passed here, only checked by handle above.
				execResult = jpkiCryptJNIUtil.cryptVerifySignatureUtil(this.hashVal, signature, algid);
			} catch (JPKICryptJNIException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				throw e;

			}

			// The flag is set after the utility returns, whether the result is true or false.
			hashFinish = 1;
			return execResult;

		} catch (JPKICryptJNIException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			throw e;

		} catch (OutOfMemoryError e) {
			//JavaVMのメモリエラー
			this.errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, this.errorMessage);

		} catch (Throwable e) {
			this.errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);
			log.log(Level.SEVERE, this.errorMessage, e);
			throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, this.errorMessage);

		} finally {
			log.info("cryptVerifySignatureManager(int hHash, byte[] signature, int hPubKey)_END");
		}
	}

	//乱数生成処理
	int getRandomNumber(long seedValue){
		// Reseeds the shared generator with the code plus the current time in milliseconds and
		// returns the next int, so the result depends only on that seed. For example, with code
		// 65535 at time t the seed is t + 65535. The value can be any int, including negatives.
		log.info("getRandomNumber(long seedValue)_START");
		// This is a long addition, so adding one of the small codes to the millisecond clock
		// cannot overflow.
		long seed = seedValue + System.currentTimeMillis();

		//乱数の種の設定
		randomHandle.setSeed(seed);

		//int範囲の乱数を出力
		return randomHandle.nextInt();
	}

}
