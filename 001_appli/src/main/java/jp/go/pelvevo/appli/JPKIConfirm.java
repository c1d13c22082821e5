/*
 * Runs a home confirmation in three stages. It builds a JPKIConfirmCard from the service and
 * certificate bytes, generates confirmation XML from that card, and passes the XML to
 * JPKIConfirmOnlineServer. The server is reset before the first stage. Each stage catches its own
 * failures and returns at once, so a later stage runs only after the earlier ones succeed. Every
 * failure becomes a JPKIConfirmResult holding a result code, a user-facing message and the
 * exception. Messages come from the constant table below, and most of them get a diagnostic suffix
 * built from the exception's top stack frame.
 */
package jp.go.pelvevo.appli;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.logging.Logger;

/**
 * 在宅確認ＡＰクラス
 */
class JPKIConfirm {

	/**
	 * Line separator of the platform, used inside the two-line messages. The message constants are
	 * computed once when the class initialises, so reassigning this static later does not change
	 * them.
	 */
	static String separator = System.getProperty("line.separator");

	/**
	 * 各種エラーメッセージ
	 */
	private static final String MSG_USERCERT_CREATE_REQUEST
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	/**
	 * Every user-certificate message except the DER-decode one carries the same generic text. For
	 * those codes the visible difference lies only in the suffix that getUserCertError appends.
	 */
	private static final String MSG_USERCERT_CVSURL
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_GETCERT
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_HTTP
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_ANALYZE
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_CERT_VERYFY
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_DECODE
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_NONCE
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_SIGN_VERIFY_SIGNATURE
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_DECODE_CERT
		= "エラーが発生しました。" + separator + "電子証明書(DER形式)の解析に失敗しました。";
	private static final String MSG_USERCERT_SHOW_VIEWER
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_USERCERT_OTHER
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";

	/**
	 * These messages are chosen by getCryptJNIError from the JNI error code and, for Windows
	 * errors, from the Windows error code.
	 */
	private static final String MSG_JNI_JAVA_NOMEMORY
		= "エラーが発生しました。" + separator + "メモリが不足しています。";
	private static final String MSG_JNI_NOMEMORY
		= "エラーが発生しました。" + separator + "メモリが不足しています。";
	private static final String MSG_JNI_PARAM 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_UNKNOWN 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	/**
	 * The cancel message and the unknown-card message are single lines without the leading error
	 * line that the others carry.
	 */
	private static final String MSG_JNI_WIN_CANCELLED_BY_USER 
		= "利用者がキャンセル行為を行いました。";
	private static final String MSG_JNI_WIN_CHV_BLOCKED 
		= "エラーが発生しました。" + separator + "ICカードがロックされています。";
	private static final String MSG_JNI_WIN_ERR_BAD_HASH 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_WIN_ERR_BAD_HASH_STATE 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_WIN_ERR_BAD_KEY 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_WIN_ERR_BAD_UID 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_WIN_ERR_BAD_VER 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_WIN_ERR_NO_MEMORY 
		= "エラーが発生しました。" + separator + "メモリが不足しています。";
	private static final String MSG_JNI_WIN_NOT_READY 
		= "エラーが発生しました。" + separator + "ICカードに接続できません。";
	private static final String MSG_JNI_WIN_UNKNOWN_CARD 
		= "異なるカードが挿入されています。";
	private static final String MSG_JNI_WIN_OTHER 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";
	private static final String MSG_JNI_OTHER 
		= "エラーが発生しました。" + separator + "予期せぬエラーが発生しました。";

	/**
	 * The three certificate-validity messages and the online-time message are passed directly by
	 * confirm, so they never receive a diagnostic suffix.
	 */
	private static final String MSG_CERTIFICATE_EXPIRED = "電子証明書の有効期限が切れています。";
	private static final String MSG_CERTIFICATE_NOT_YET_VALID = "電子証明書の有効期限開始の日付が未来の日時になっています。";
	private static final String MSG_CERTIFICATE = "エラーが発生しました。" + separator + "予期せぬエラー";
    private static final String MSG_ONLINE_TIME = "サーバ時刻の取得に失敗しました。";

	/**
	 * 各種エラーメッセージ取得
	 * @param e 使用者証明書の例外
	 * @return エラーメッセージ
	 */
	private static String getUserCertError(JPKIUserCertException e) {
		String msg = "";

		// Codes without a case here, including any newly added code, fall through to the generic
		// MSG_USERCERT_OTHER.
		switch(e.getErrorCode()){
		case JPKIUserCertException.JPKI_CVS_FALSE_CL_CREATE_REQUEST:
			msg = MSG_USERCERT_CREATE_REQUEST;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_CL_CVSURL:
			msg = MSG_USERCERT_CVSURL;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_CL_GETCERT:
			msg = MSG_USERCERT_GETCERT;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP:
			msg = MSG_USERCERT_HTTP;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_SV_ANALYZE:
			msg = MSG_USERCERT_ANALYZE;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY:
			msg = MSG_USERCERT_CERT_VERYFY;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_SV_NONCE:
			msg = MSG_USERCERT_NONCE;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_SV_SIGN_VERIFY_SIGNATURE:
			msg = MSG_USERCERT_SIGN_VERIFY_SIGNATURE;
			break;
		case JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT:
			msg = MSG_USERCERT_DECODE_CERT;
			break;
		case JPKIUserCertException.JPKI_USER_FALSE_SHOW_VIEWER:
			msg = MSG_USERCERT_SHOW_VIEWER;
			break;
		case JPKIUserCertException.JPKI_CVS_FALSE_SV_DECODE:
			msg = MSG_USERCERT_DECODE;
			break;
		default:
			msg = MSG_USERCERT_OTHER;
			break;
		}
		// The suffix has the form "(ExceptionClass:[method]errorCode<File(line)>)" and is taken
		// from the top stack frame. The error code follows the closing bracket with no separator.
		// If the stack trace is empty, no suffix is added; if the frame is null, only
		// "(ExceptionClass)" is added.
		if( e.getStackTrace().length > 0 ) {
			StackTraceElement ste = e.getStackTrace()[0];
			msg += "(" + e.getClass().getName();
			if (ste != null) {
				msg += ":[" + ste.getMethodName() + "]" + e.getErrorCode();
				msg += "<" + ste.getFileName()
						+ "(" + ste.getLineNumber() + ")" + ">";
			}
			msg += ")";
		}

		return msg;
	}

	/**
	 * 各種エラーメッセージ取得
	 * @param e JNIの例外
	 * @param errCode エラーコード
	 * @param winErrCode Windowsエラーコード
	 * @return エラーメッセージ
	 */
	private static String getCryptJNIError(Exception e, int errCode, int winErrCode ) {
		String msg = "";

		// The selection has two levels. errCode picks the category, and winErrCode is consulted
		// only when errCode is JPKI_ERR_WINDOWS; for every other errCode the Windows code is
		// ignored.
		switch(errCode) {
		case JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY:
			// Java用メモリ不足
			msg = MSG_JNI_JAVA_NOMEMORY;
			break;
		case JPKICryptJNIException.JPKI_ERR_PARAM:
			msg = MSG_JNI_PARAM;
			break;
		case JPKICryptJNIException.JPKI_ERR_UNKNOWN:
			// 予期せぬエラー
			msg = MSG_JNI_UNKNOWN;
			break;
		case JPKICryptJNIException.JPKI_ERR_NOMEMORY:
			// メモリ不足
			msg = MSG_JNI_NOMEMORY;
			break;
		case JPKICryptJNIException.JPKI_ERR_WINDOWS:
			// Windowsエラーコードに応じたエラーメッセージを選択する。
			switch(winErrCode) {
			case JPKICryptJNIException.JPKI_WIN_NOT_READY:
				msg = MSG_JNI_WIN_NOT_READY;
				break;
			case JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED:
				// PIN ブロック
				msg = MSG_JNI_WIN_CHV_BLOCKED;
				break;
			case JPKICryptJNIException.JPKI_WIN_UNKNOWN_CARD:
				msg = MSG_JNI_WIN_UNKNOWN_CARD;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY:
				msg = MSG_JNI_WIN_ERR_NO_MEMORY;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH:
				msg = MSG_JNI_WIN_ERR_BAD_HASH;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH_STATE:
				msg = MSG_JNI_WIN_ERR_BAD_HASH_STATE;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY:
				msg = MSG_JNI_WIN_ERR_BAD_KEY;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID:
				msg = MSG_JNI_WIN_ERR_BAD_UID;
				break;
			case JPKICryptJNIException.JPKI_WIN_ERR_BAD_VER:
				msg = MSG_JNI_WIN_ERR_BAD_VER;
				break;
			case JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER:
				msg = MSG_JNI_WIN_CANCELLED_BY_USER;
				break;
			default:
				msg = MSG_JNI_WIN_OTHER;
				break;
			}
			break;
		default:
			msg = MSG_JNI_OTHER;
			break;
		}

		// PIN ブロックとカード未接続は詳細を付けずに返す
		if (errCode == JPKICryptJNIException.JPKI_ERR_WINDOWS && 
				(winErrCode == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED
				|| winErrCode == JPKICryptJNIException.JPKI_WIN_NOT_READY)) {
			// Returning here skips the suffix, so the PIN-block and not-ready messages reach the
			// user without diagnostics. Every other code continues on and gets the suffix.
			return msg;
		}

		if (e.getStackTrace().length > 0) {
			StackTraceElement ste = e.getStackTrace()[0];
			msg += "(" + e.getClass().getName();
			if (ste != null) {
				// The exception message is concatenated directly. A null message therefore appears
				// as the text "null" in the result.
				msg += ":[" + ste.getMethodName() + "]" + e.getMessage() + "(";

				String hex = null;
				// ORing in 0x100000000 always gives nine hex digits, so substring(1,9) leaves
				// exactly eight zero-padded digits. The mask treats a negative int as unsigned.
				// For example, 5 becomes "100000005" and then "00000005", while -1 becomes
				// "1FFFFFFFF" and then "FFFFFFFF".
				hex = Long.toHexString(0x100000000L | (0xFFFFFFFFL & (errCode))).toUpperCase();
				msg += "0x" + hex.substring(1,9) + ",";
				hex = Long.toHexString(0x100000000L | (0xFFFFFFFFL & (winErrCode))).toUpperCase();
				msg += "0x" + hex.substring(1,9);

				msg += ")";

				msg += "<" + ste.getFileName()
						+ "(" + ste.getLineNumber() + ")" + ">";
			}
			msg += ")";
		}

		return msg;
	}

	/**
	 * 在宅サービス処理を実行します。
	 * @param service 使用者証明書サービス
	 * @param certData 証明書データ
	 * @return 実行結果（JPKIConfirmResult）
	 */
	public static JPKIConfirmResult confirm(JPKIUserCertService service, byte[] certData) {
		// Logger obtained through JPKILog under a fixed name; it receives the start marker, the
		// stage markers and the certificate exceptions.
		Logger log = JPKILog.getLogger("XJUZserviceap");
		log.info("JPKIConfirm confirm() START");
		// This variable stays null unless genConfirmXML returns. It is read only after both stages
		// have succeeded.
		byte[] confirmXmlBytes = null;
		//オンラインサーバの初期化
		JPKIConfirmOnlineServer.initServer();
		JPKIConfirmCard card = null;
		try {
			// First stage. An IOException here is reported as a failure to get the online time,
			// not as a card error.
			card = new JPKIConfirmCard(service, certData);
		} catch(IOException e) {
			// オンライン時刻の取得
			return new JPKIConfirmResult(
					JPKIConfirmResult.JPKI_CLIENT_ONLINE_TIME
					, MSG_ONLINE_TIME
					, e);
		} catch (JPKIUserCertException e) {
			// Only a DER decode failure gets its own result code. Every other user-certificate
			// error is reported as unexpected, although its message still reflects the specific
			// code.
			if(e.getErrorCode() == JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT) {
				// 電子証明書の解析に失敗しました。
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_FALSE_DECODE_CERT
						, getUserCertError(e)
						, e);
			} else {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
						, getUserCertError(e)
						, e);
			}
		} catch (CertificateExpiredException e) {
			// Expired and not-yet-valid are subclasses of CertificateException, so they must be
			// caught before the general clause, because Java rejects a subclass catch placed after
			// its superclass. Any other certificate problem is reported with the decode-failure
			// code.
			log.info(e.toString());
			return new JPKIConfirmResult(
					JPKIConfirmResult.JPKI_CLIENT_EXPIRED_ERROR
					, MSG_CERTIFICATE_EXPIRED
					, e);
		} catch (CertificateNotYetValidException e) {
			log.info(e.toString());
			return new JPKIConfirmResult(
					JPKIConfirmResult.JPKI_CLIENT_NOT_YET_VALID
					, MSG_CERTIFICATE_NOT_YET_VALID
					, e);
		} catch (CertificateException e) {
			log.info(e.toString());
			return new JPKIConfirmResult(
					JPKIConfirmResult.JPKI_CLIENT_FALSE_DECODE_CERT
					, MSG_CERTIFICATE
					, e);
		}

		// Second stage: generating the confirmation XML from the card. This can fail with I/O, the
		// three JNI exception types or a user-certificate error, and each is mapped separately
		// below.
		try {
			log.info("call JPKIConfirmXML.genConfirmXML(JPKIConfirmCard card)");
			confirmXmlBytes = JPKIConfirmXML.genConfirmXML(card);
		} catch(IOException e) {
			// オンライン時刻の取得
			return new JPKIConfirmResult(
					JPKIConfirmResult.JPKI_CLIENT_ONLINE_TIME
					, MSG_ONLINE_TIME
					, e);
		} catch (JPKICryptJNIException e) {
			// For Windows errors the result code follows the Windows code: PIN block, no memory,
			// user cancel and not-ready each get their own code, and anything else is unexpected.
			// The message text comes from getCryptJNIError using the same codes.
			if(e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_WINDOWS) {
				if(e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
					// PIN ブロック
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_BLOCKED
							, getCryptJNIError( e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY)
				{
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
							, getCryptJNIError( e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);	
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER) {
					return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_LOGIN_CANCEL
						, getCryptJNIError( e
							                   , e.getErrorCode()
							                   , e.getWinErrorCode())
						, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_NOT_READY) {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_NOT_READY
							, getCryptJNIError( e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);
				} else {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
							, getCryptJNIError( e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);
				}
			} else if (e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_NOMEMORY
					|| e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY) {
				// Both the native and the Java out-of-memory codes map to the same NOMEMORY
				// result, matching the no-memory result that Windows reports.
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
						, getCryptJNIError( e
											, e.getErrorCode()
											, e.getWinErrorCode())
						, e);
			} else {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
						, getCryptJNIError( e
											, e.getErrorCode()
											, e.getWinErrorCode())
						, e);
			}
		} catch (JPKICryptAuthJNIException e) {
			// This exception is compared against JPKICryptJNIException's constants and formatted
			// through a wrapper that delegates to getCryptJNIError. The same codes therefore
			// produce the same result code and base message as the JNI branch above; only the
			// class name in the suffix differs.
			if(e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_WINDOWS) {
				if(e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
					// PIN ブロック
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_BLOCKED
							, getCryptAuthJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY)
				{
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
							, getCryptAuthJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);	
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER) {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_LOGIN_CANCEL
							, getCryptAuthJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
							, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_NOT_READY) {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_NOT_READY
							, getCryptAuthJNIError(e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);
				} else {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
							, getCryptAuthJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);
				}
			} else if (e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_NOMEMORY
					|| e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY) {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
					    , getCryptAuthJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
						 , e);
			} else {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
						, getCryptAuthJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
						, e);
			}
		} catch (JPKICryptSignJNIException e) {
			// The signing-key exception follows exactly the same mapping as the authentication-key
			// branch, through getCryptSignJNIError.
			if(e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_WINDOWS) {
				if(e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
					// PIN ブロック
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_BLOCKED
							, getCryptSignJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY)
				{
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
							, getCryptSignJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);	
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER) {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_LOGIN_CANCEL
							, getCryptSignJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
							, e);
				} else if (e.getWinErrorCode() == JPKICryptJNIException.JPKI_WIN_NOT_READY) {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_ICCARD_NOT_READY
							, getCryptSignJNIError(e
												, e.getErrorCode()
												, e.getWinErrorCode())
							, e);
				} else {
					return new JPKIConfirmResult(
							JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
							, getCryptSignJNIError(e
													,e.getErrorCode()
													,e.getWinErrorCode())
							, e);
				}
			} else if (e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_NOMEMORY
					|| e.getErrorCode() == JPKICryptJNIException.JPKI_ERR_JAVA_NOMEMORY) {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_NOMEMORY
					    , getCryptSignJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
						 , e);
			} else {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
						, getCryptSignJNIError(e
												,e.getErrorCode()
												,e.getWinErrorCode())
						, e);
			}
		} catch (JPKIUserCertException e) {
			// A user-certificate error raised during XML generation is mapped the same way as one
			// raised while the card is built.
			if(e.getErrorCode() == JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT) {
				// 電子証明書の解析に失敗しました。
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_FALSE_DECODE_CERT
						, getUserCertError(e)
						, e);
			} else {
				return new JPKIConfirmResult(
						JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR
						, getUserCertError(e)
						, e);
			}
		}
		log.info("call JPKIConfirmOnlineServer.confirm(byte[] xml)");
		// This point is reached only when both stages succeed. The online server's result is
		// returned unchanged, so its own failures are reported by that class rather than here.
		return JPKIConfirmOnlineServer.confirm(confirmXmlBytes);
	}

	/**
	 * 認証鍵JNIエラーの共通処理をします。
	 * @param e JNIの例外
	 * @param errCode エラーコード
	 * @param winErrCode Windowsエラーコード
	 * @return エラーメッセージ
	 */
	private static String getCryptAuthJNIError(Exception e, int errCode, int winErrCode ) {
		// Delegates unchanged to getCryptJNIError. Message handling specific to the authentication
		// key would go here without affecting the other key types.
		return getCryptJNIError(e, errCode, winErrCode);
	}

	/**
	 * 署名鍵JNIエラーの共通処理をします。
	 * @param e JNIの例外
	 * @param errCode エラーコード
	 * @param winErrCode Windowsエラーコード
	 * @return エラーメッセージ
	 */
	private static String getCryptSignJNIError(Exception e, int errCode, int winErrCode ) {
		// Delegates unchanged to getCryptJNIError, keeping signing-key messages identical to the
		// other JNI paths.
		return getCryptJNIError(e, errCode, winErrCode);
	}
}
