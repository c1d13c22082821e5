/*
 * Connects card operations on a JPKICryptNative delegate (context setup and teardown, login check
 * and login, certificate reads, key handling and hash signing) to callers that expect either a
 * plain result or a JPKICryptJNIException. Each wrapper calls one native method and, on a false or
 * null result, reads the delegate's err_type, maps it through cryptErrortype_Code and passes the
 * mapped code to JPKIMacroFuncUtil to build the message before throwing. The delegate and the
 * message helper are fixed in the constructor and shared by every wrapper. Two results are not
 * treated as errors: a logged-out status, and an authentication failure during login or the
 * root-certificate read.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thin wrapper over JPKICryptNative. It turns native false or null results, and any Throwable,
 * into JPKICryptJNIException with its JPKI_ERR_ categories. The instance fields exception_err and
 * errorMessage are overwritten on each failure and keep the last failure's values.
 */
public class JPKICryptJNINative {
    /**
     * These constants are the values the delegate's err_type can be compared against;
     * cryptErrortype_Code switches on them, and two wrappers test err_type against
     * JPKI_E_FAIL_TO_AUTH directly.
     */
    public static final int JPKI_NO_ERR = 0;
    public static final int JPKI_E_SYS_FUNC_ERR = 1;
    public static final int JPKI_E_CARD_NOT_FOUND = 2;
    public static final int JPKI_E_CARD_NOT_JPKI = 3;
    public static final int JPKI_E_CARD_NOT_EXIST = 4;
    public static final int JPKI_E_CARD_IS_LOCK = 5;
    public static final int JPKI_E_MEM_ALLOC = 6;
    public static final int JPKI_E_CERT_NOT_FOUND = 7;
    public static final int JPKI_E_PRIVATE_KEY_NOT_FOUND = 8;
    public static final int JPKI_E_BAD_HANDLE = 9;
    public static final int JPKI_E_BAD_CERT_TYPE = 10;
    public static final int JPKI_E_BAD_PUB_KEY = 11;
    public static final int JPKI_E_BAD_CERT = 12;
    public static final int JPKI_E_NOT_PRIVATE_KEY = 13;
    public static final int JPKI_E_NOT_PUBLIC_KEY = 14;
    public static final int JPKI_E_BAD_MECHANISM = 15;
    public static final int JPKI_E_BAD_DIGEST_H = 16;
    public static final int JPKI_E_BAD_VERIFY_H = 17;
    public static final int JPKI_E_BAD_SIGN_H = 18;
    public static final int JPKI_E_DER_PARSE_FAILED = 19;
    /**
     * Value 20 is the only err_type a wrapper treats as an ordinary outcome: login returns false
     * and the root-certificate read returns null instead of throwing.
     */
    public static final int JPKI_E_FAIL_TO_AUTH = 20;
    public static final int JPKI_E_PASS_IS_NOT_AVAILABLE = 21;
    public static final int JPKI_E_BAD_SIGN_DATA = 22;
    public static final int JPKI_E_BAD_HASH_DATA = 23;
    public static final int JPKI_E_BAD_SIGN = 24;
    public static final int JPKI_E_BAD_HASH = 25;
    public static final int JPKI_E_USER_CANCEL = 26;
    /**
     * JPKI_E_OTHER (99) has its own case in cryptErrortype_Code but maps to the same code as the
     * default branch.
     */
    public static final int JPKI_E_OTHER = 99;
    /**
     * The delegate every wrapper calls; after a false or null result its public err_type is read
     * to classify the failure, so that field must describe the call just made. The finalize
     * wrapper also reads its hCardLib.
     */
    private JPKICryptNative jpkicryptNative;
    /**
     * JNILogger オブジェクト
     */
    private static Logger log = JPKILog.getLogger();
    /**
     * Builds the message text for each failure path; every call passes a freshly created Exception
     * together with either the mapped code or the caught Throwable.
     */
    private JPKIMacroFuncUtil jpkiMacroFuncUtil;
    /**
     * エラー発生時のコード
     */
    public static int err_codename;

    /**
     * エラータイプ
     */
    public static int er_type;

    /**
     * 例外からのエラー発生時のコード
     */
    int exception_err = 0;

    /**
     * エラーメッセージ
     */
    String errorMessage = new String("");

    /**
     * コンストラクタ
     */
    JPKICryptJNINative() {
        // Delegates to the one-argument constructor with a new JPKICryptNative, so logging and the
        // helper setup live in one place.
        this(new JPKICryptNative());
    }

    /**
     * コンストラクタ(鍵ごとのNativeクラスを指定)
     *
     * @param cryptNative 鍵のNativeクラス(JPKICryptNative またはそのサブクラス)
     */
    JPKICryptJNINative(JPKICryptNative cryptNative) {
        /** JNILog */
        log.info("JPKICryptJNINative()_Constructor");

        // The reference is stored, not copied, so err_type and hCardLib are read from the caller's
        // object. No null check is made: a null delegate makes each wrapper fail with a
        // NullPointerException, which its Throwable clause turns into JPKI_ERR_UNKNOWN.
        jpkicryptNative = cryptNative;

        //Macro関数を参照
        jpkiMacroFuncUtil = new JPKIMacroFuncUtil();
    }

    /**
     * Nativeから返却されたerrtypeコードを、WindowsAPIのCodeに変換するMethod
     *
     * @param er_type Nativeから返却されたエラータイプ
     * @return エラータイプに対応したcodeTypeを返却
     */
    public int cryptErrortype_Code(int er_type) {

        /** JNILog */
        log.info("cryptErrortype_Code(int er_type)_START");

        // Any er_type without its own case, including 0, 7, 8, 12, 20 and 22 to 25, ends in
        // default and gets the same code as JPKI_E_OTHER.
        int codeType = 0;
        // Worked grouping of the cases: 1, 2, 4, 5, 10, 15, 19 and 99 give JPKI_WIN_NOT_READY; 9,
        // 16, 17 and 18 give JPKI_WIN_ERR_BAD_UID; 13 and 14 give JPKI_WIN_ERR_BAD_VER; 11 gives
        // BAD_KEY, 6 gives NO_MEMORY, 3 gives UNKNOWN_CARD, 21 gives CHV_BLOCKED and 26 gives
        // CANCELLED_BY_USER. For example, a delegate err_type of 26 reaches the caller as
        // exception_err JPKI_WIN_CANCELLED_BY_USER.
        switch (er_type) {

            case JPKI_E_SYS_FUNC_ERR:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_CARD_NOT_FOUND:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_CARD_NOT_JPKI:
                codeType = JPKICryptJNIException.JPKI_WIN_UNKNOWN_CARD;
                break;
            case JPKI_E_CARD_NOT_EXIST:

                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_CARD_IS_LOCK:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;

            case JPKI_E_MEM_ALLOC:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY;
                break;

            case JPKI_E_BAD_HANDLE:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;
                break;
            case JPKI_E_BAD_CERT_TYPE:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_BAD_PUB_KEY:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY;
                break;
            case JPKI_E_NOT_PRIVATE_KEY:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_VER;
                break;
            case JPKI_E_NOT_PUBLIC_KEY:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_VER;
                break;
            case JPKI_E_BAD_MECHANISM:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_BAD_DIGEST_H:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;
                break;
            case JPKI_E_BAD_VERIFY_H:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;
                break;
            case JPKI_E_BAD_SIGN_H:
                codeType = JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID;
                break;
            case JPKI_E_DER_PARSE_FAILED:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
            case JPKI_E_PASS_IS_NOT_AVAILABLE:
                codeType = JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED;
                break;

            case JPKI_E_USER_CANCEL:
                codeType = JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER;
                break;

            case JPKI_E_OTHER:
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;

            default:    //エラーコードにない場合は、JPKI_E_OTHERと同じcodeを共通で返却
                log.info("cryptErrortype_Code(int er_type)_default");
                codeType = JPKICryptJNIException.JPKI_WIN_NOT_READY;
                break;
        }

        /** JNILog */
        log.info("cryptErrortype_Code(int er_type)_END");

        // Each wrapper stores this value in exception_err and passes it both to windowsError and
        // to the exception constructor, so message and code agree.
        return codeType;

    }

    /**
     * JPKICryptNativeクラスのcryptAcquireContextInitializeNative()をコールします
     *
     * @param none
     * @throws JPKICryptJNIException
     */
    void cryptAcquireContextInitializeJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptAcquireContextInitializeJNINative()_START");

        //返却値
        boolean boolret = false;

        // The catch order matters. JPKICryptJNIException is caught first so the exception thrown
        // inside the try is rethrown unchanged. Without that clause, the Throwable clause would
        // rewrap it as JPKI_ERR_UNKNOWN with code 0.
        try {
            // err_type is read only when this returns false; on success it is not examined at all.
            boolret = jpkicryptNative.cryptAcquireContextInitializeNative();

            if (boolret == false) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                // Every native false result is reported with err_codename JPKI_ERR_WINDOWS,
                // whatever err_type was. The native detail survives only as exception_err.
                // err_codename is static, so the last failure on any instance is visible to all.
                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                // exception_err is assigned before this call so the message is built from the
                // mapped Windows code rather than the raw err_type.
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /** JNILog */
                log.warning("cryptAcquireContextInitializeJNINative()_FALSE");

                // Thrown inside the try, so it lands in the first catch clause below, which logs
                // it a second time at SEVERE after the warning above and rethrows it unchanged.
                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
            }

        } catch (JPKICryptJNIException e) {

            //Windows Error用
            log.log(Level.SEVERE, e.getMessage(), e);

            // The finally block writes the END log on every exit, including each of the three
            // throws.
            throw e;
//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            // An OutOfMemoryError is reported as JPKI_ERR_JAVA_NOMEMORY with Windows code 0.
            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            // Every other Throwable, including runtime exceptions from the native bridge, becomes
            // JPKI_ERR_UNKNOWN with code 0. The original cause is only logged, not attached.
            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptAcquireContextInitializeJNINative()_END");
        }
    }

    /**
     * JPKICryptNativeクラスのcryptAcquireContextGetLoginStatusNative()をコールします
     *
     * @param none
     * @return boolean true：ログインあり false：ログインなし(logout)
     * @throws JPKICryptJNIException
     */
    boolean cryptAcquireContextGetLoginStatusJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptAcquireContextGetLoginStatusJNINative()_START");

        //返却値
        boolean boolret = false;

        // No JPKICryptJNIException clause is needed here because nothing in the try throws one; a
        // false status is not an error and err_type is never consulted.
        try {

            // true means a login is active and false means logged out; neither result touches
            // exception_err or errorMessage.
            boolean b = jpkicryptNative.cryptAcquireContextGetLoginStatusNative();

//ログインあり true：ログインなし false
            if (b == true) {

                boolret = true;

            } else {
                boolret = false;
                /** JNILog */
                log.info("cryptAcquireContextGetLoginStatusJNINative()_FALSE");
            }

//exception catch　9用のerror Message処理        
        } catch (OutOfMemoryError e) {

            // The OutOfMemoryError clause must come before the Throwable clause, since Java
            // rejects a catch that an earlier clause already covers.
            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        }
        /** JNILog */
        log.info("cryptAcquireContextGetLoginStatusJNINative()_END");
        // The END log sits after the try rather than in a finally, so it is written only when the
        // method returns normally.
        return boolret;
    }

    /**
     * JPKICryptNativeクラスのcryptAcquireContextLoginNative()をコールします
     *
     * @param password パスワード文字列(ASCIIコード)
     * @return boolret　boolean true：ログイン成功 false：認証失敗
     * @throws JPKICryptJNIException
     */
    boolean cryptAcquireContextLoginJNINative(String password) throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptAcquireContextLoginJNINative(String password)_START");
        // Defaults to false, but every path either returns explicitly or throws, so this initial
        // value is never the result.
        boolean boolret = false;

        try {
            /** JNILog */
            log.info("Call_cryptAcquireContextLoginNative(password)");

            // The password goes to the delegate unchanged; this wrapper does no length, content or
            // null check of its own.
            boolret = jpkicryptNative.cryptAcquireContextLoginNative(password);

            if (boolret == false) {
                //エラーの内容を確定する。

//内部暗証番号が異なる場合の処理を行う。            
                if (jpkicryptNative.err_type == JPKI_E_FAIL_TO_AUTH) {
                    // A wrong PIN returns false without assigning exception_err, err_codename or
                    // errorMessage, so those keep the values of any earlier failure. Callers must
                    // treat false as a failed authentication and an exception as every other
                    // failure; the finally block still logs END.
                    return boolret;
                } 
                    // エラーメッセージ
                    exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                    // Any other err_type reaches this point; err_type 20 never does, because of
                    // the early return above.
                    err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                    errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                    /** JNILog */
                    log.warning("cryptAcquireContextLoginJNINative(String password)_FALSE");

                    throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
                
            }

            // Reached only when the native login returned true.
            return true;

            //Windows Error用
        } catch (JPKICryptJNIException e) {

            log.log(Level.SEVERE, e.getMessage(), e);

            // Rethrowing here keeps the code and message built above; without this clause the
            // Throwable clause would replace them with JPKI_ERR_UNKNOWN.
            throw e;

//exception catch　9用のerror Message処理   
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptAcquireContextLoginJNINative(String password)_END");
        }

    }

    /**
     * JPKICryptNativeクラスのcryptAcquireContextFinalizeNative()をコールします
     *
     * @param none
     * @throws JPKICryptJNIException
     */
    void cryptAcquireContextFinalizeJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptAcquireContextFinalizeJNINative()_START");

        //返却値
        boolean boolret = false;

        // A hCardLib of 0 is taken to mean there is nothing to finalize: the native call is
        // skipped and the method returns normally, so a repeated call in that state does not
        // throw.
        try {

//すでにFinalizeしている場合は何もしない
            if (jpkicryptNative.hCardLib == 0) {
                boolret = true;
            } else {

                // Called only when hCardLib is non-zero; a false result is mapped and raised like
                // in the other wrappers.
                boolret = jpkicryptNative.cryptAcquireContextFinalizeNative();

                if (boolret == false) {
                    // エラーメッセージ
                    exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                    err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                    errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());
                    /** JNILog */
                    log.warning("cryptAcquireContextFinalizeJNINative()_FALSE");

                    throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);

                }
            }

            //Windows Error用
        } catch (JPKICryptJNIException e) {

            // Logs the exception built in the try at SEVERE and rethrows it unchanged, so its code
            // and message survive the later clauses.
            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptAcquireContextFinalizeJNINative()_END");
        }
    }

    /**
     * JPKICryptNativeクラスのcryptDestroyKeyNative()をコールします
     *
     * @param none
     * @throws JPKICryptJNIException
     */
    void cryptDestroyKeyJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptDestroyKeyJNINative()_START");

        //返却値
        boolean boolret = false;

        // Like the login-status wrapper, the END log follows the try, so a thrown exception skips
        // it.
        try {

            // A false result from key destruction is raised as an exception; no retry or fallback
            // is attempted.
            boolret = jpkicryptNative.cryptDestroyKeyNative();

            if (boolret == false) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /** JNILog */
                log.warning("cryptDestroyKeyJNINative()_FALSE");

                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
            }

        } catch (JPKICryptJNIException e) {

            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);
            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        }
        /** JNILog */
        log.info("cryptDestroyKeyJNINative()_END");
    }

    /**
     * JPKICryptNativeクラスのcryptGetCertificateValueNative()をコールします<br>
     * ユーザー証明書の値をDER形式のByte配列で取得して返す
     *
     * @return byte[] 証明書の値
     * @throws JPKICryptJNIException
     */
    byte[] cryptGetCertificateValueJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptDestroyKeyJNINative()_START");

        //返却値
        byte[] boolget = new byte[0];

        try {
            // The empty array assigned above is always replaced here; a null result throws, so
            // callers never receive null from this method, while a zero-length array from the
            // delegate is returned as it is.
            boolget = jpkicryptNative.cryptGetCertificateValueNative();

            if (boolget == null) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /** JNILog */
                log.warning("cryptGetCertificateValueJNINative()_FALSE");
                // Every null result throws here, whatever err_type was, including an
                // authentication failure, unlike the root-certificate wrapper.
                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);

            }

        } catch (JPKICryptJNIException e) {

            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptGetCertificateValueJNINative()_END");
        }

        // Runs after the finally block has logged END; it is reached only when the native result
        // was non-null.
        return boolget;
    }

    /**
     * JPKICryptNativeクラスのcryptGetRootCertificateValueNative()をコールします<br>
     * ルート証明書の値をDER形式のByte配列で取得して返す
     *
     * @return byte[] (Null:内部暗証番号の認証失敗 Null以外:成功)
     * @throws JPKICryptJNIException
     */
    byte[] cryptGetRootCertificateValueJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptGetRootCertificateValueJNINative()_START");

        //返却値
        byte[] boolget = new byte[0];

        try {
            // Unlike the user-certificate wrapper, a null result here is not always an error: the
            // check below separates an authentication failure from the rest.
            boolget = jpkicryptNative.cryptGetRootCertificateValueNative();

            if (boolget == null) {
//内部暗証番号が認証に失敗した場合の処理を行う
                if (jpkicryptNative.err_type == JPKI_E_FAIL_TO_AUTH) {

                    // Returns null to signal a failed internal PIN check; callers must null-check
                    // the result before using it as a certificate.
                    return boolget;
                } 
                    // エラーメッセージ
                    exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                    err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                    // err_type 20 never reaches this mapping, so exception_err here always comes
                    // from another native failure.
                    errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                    /** JNILog */
                    log.warning("cryptGetRootCertificateValueJNINative()_FALSE");
                    throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
                
            }

            // A non-null array from the delegate is handed back as-is; this wrapper does not parse
            // or check the DER content.
            return boolget;

            //Windows Error用
        } catch (JPKICryptJNIException e) {

            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptGetRootCertificateValueJNINative()_END");
        }
    }

    /**
     * JPKICryptNativeクラスのcryptGetUserKeyNative()をコールします
     *
     * @param none
     * @throws JPKICryptJNIException
     */
    void cryptGetUserKeyJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptGetUserKeyJNINative()_START");

        //返却値
        boolean boolget = false;

        try {
            // A false result means the user key could not be obtained and is raised with the code
            // mapped from err_type.
            boolget = jpkicryptNative.cryptGetUserKeyNative();

            if (boolget == false) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /** JNILog */
                log.warning("cryptGetUserKeyJNINative()_FALSE");

                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
            }

        } catch (JPKICryptJNIException e) {

            // The exception built above is logged and rethrown unchanged so callers keep its
            // mapped code and message.
            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptGetUserKeyJNINative()_END");
        }
    }

    /**
     * JPKICryptNativeクラスのcryptReleaseContextNative()をコールします
     *
     * @param none
     * @throws JPKICryptJNIException
     */
    void cryptReleaseContextJNINative() throws JPKICryptJNIException {

        /** JNILog */
        log.info("cryptReleaseContextJNINative()_START");

        //返却値
        boolean boolget = false;

        try {
            // Release failures are raised with the same JPKI_ERR_WINDOWS code as every other
            // native false result.
            boolget = jpkicryptNative.cryptReleaseContextNative();

            // err_type is read here, immediately after the release call, before anything else can
            // change it on the delegate.
            if (boolget == false) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);

                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /** JNILog */
                log.warning("cryptReleaseContextJNINative()_FALSE");

                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
            }

//Windows Error用
        } catch (JPKICryptJNIException e) {

            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

//exception catch　9用のerror Message処理
        } catch (OutOfMemoryError e) {

            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

//exception catch全般　99用のerror Message処理
        } catch (Throwable e) {

            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), e);

            log.log(Level.SEVERE, errorMessage, e);

            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /** JNILog */
            log.info("cryptReleaseContextJNINative()_END");
        }
    }

    /**
     * JPKICryptNativeクラスのcryptSignHashNative()をコールします
     *
     * <p>
     * 署名を実行してその結果値を返します。
     * </p>
     *
     * @param hashvalue 署名対象のハッシュ値
     * @return byte[] 署名値
     * @throws JPKICryptJNIException
     */
    byte[] cryptSignHashJNINative(byte[] hashvalue) throws JPKICryptJNIException {
        /**
         * JNILog
         */
        log.info("cryptSignHashJNINative(byte[] hashvalue)_START");

        //返却値を設定
        byte[] boolget = new byte[0];

        try {
            // hashvalue is passed to the delegate unchanged; this wrapper checks neither its
            // length nor whether it is null.
            boolget = jpkicryptNative.cryptSignHashNative(hashvalue);

            // A null signature is the only failure signal checked; a non-null result of any length
            // is returned as the signature.
            if (boolget == null) {
                // エラーメッセージ
                exception_err = cryptErrortype_Code(jpkicryptNative.err_type);
                err_codename = JPKICryptJNIException.JPKI_ERR_WINDOWS;
                errorMessage = jpkiMacroFuncUtil.windowsError(exception_err, new Exception());

                /**
                 * JNILog
                 */
                log.warning("cryptSignHashNativeJNINative()_FALSE");

                throw new JPKICryptJNIException(err_codename, exception_err, errorMessage);
            }
            //Windows Error用
        } catch (JPKICryptJNIException e) {
            // Keeps the JPKI_ERR_WINDOWS exception built in the try intact; the later clauses
            // would otherwise replace it with a Java-side category.
            log.log(Level.SEVERE, e.getMessage(), e);

            throw e;

            //exception catch　9用のerror Message処理
        } catch (OutOfMemoryError ex) {
            errorMessage = jpkiMacroFuncUtil.javaMemoryError(new Exception(), ex);

            log.log(Level.SEVERE, errorMessage, ex);
            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY, 0, errorMessage);

            //exception catch全般　99用のerror Message処理
        } catch (Throwable ex) {
            errorMessage = jpkiMacroFuncUtil.unknownError(new Exception(), ex);

            log.log(Level.SEVERE, errorMessage, ex);
            throw new JPKICryptJNIException(JPKICryptJNIException.JPKI_ERR_UNKNOWN, 0, errorMessage);
        } finally {
            /**
             * JNILog
             */
            log.info("cryptSignHashNativeJNINative(byte[] hashvalue)_END");
        }

        // Reached only when the delegate returned a non-null signature, so this method never
        // returns null or the initial empty array.
        return boolget;
    }

}
