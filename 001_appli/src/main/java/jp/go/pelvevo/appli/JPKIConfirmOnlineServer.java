/*
 * Talks to the online reception server over HTTP POST. initServer reads the base URL and proxy
 * settings from JPKIProperty, getDate fetches the server's clock, and confirm uploads an
 * application. Both requests build their URL from the static urlBase, so initServer must run
 * before them for configured values to apply; otherwise the built-in default is used. Proxy
 * settings and credentials are set JVM-wide through system properties and
 * Authenticator.setDefault, so they affect every HTTP connection in the process.
 */
package jp.go.pelvevo.appli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

class JPKIConfirmOnlineServer {
	/**
	 * initServer overwrites this value, and every request URL is urlBase followed by a fixed
	 * servlet path.
	 */
	private static String urlBase = "https://online2.pelvevo.go.jp/reception";
	private static final String JPKI_TIME_URL =
		"/servlet/jp.go.pelvevo.AccRvRq.servlet.getTime";
	private static final String JPKI_CONFIRM_URL =
		"/servlet/jp.go.pelvevo.AccRvRq.servlet.AcceptApply?Request=PostConfirmApply";

	private static String HTTP_ERROR_MESSAGE = "オンライン窓口サーバへのアクセスに失敗しました。";

	// プロパティファイルの情報から接続先URLとプロキシを設定する
	static void initServer() {
		Logger log = JPKILog.getLogger("XJUZserviceap");

		JPKIProperty prop = JPKIProperty.getInstance();
		String baseUrl = prop.getOnlineUrl();
		if (baseUrl != null && !baseUrl.equals("")) {
			// A slash is added only when missing, so a base with or without a trailing slash
			// yields the same base followed by reception.
			char lastChar = baseUrl.charAt(baseUrl.length() - 1);
			if (lastChar != '/') baseUrl += "/";
			urlBase = baseUrl + "reception";
			log.fine("urlBase=" + urlBase);
		}

		String proxyHost = prop.getProxyHost();
		String proxyPort = prop.getProxyPort();
		// The proxy is set only when both host and port are non-empty, and credentials are
		// installed only when both user and password are non-empty too.
		if (proxyHost != null && !proxyHost.equals("") &&
		proxyPort != null && !proxyPort.equals("") ) {
			try {
				System.setProperty("https.proxyHost", proxyHost);
				System.setProperty("https.proxyPort", proxyPort);
				System.setProperty("http.proxyHost", proxyHost);
				System.setProperty("http.proxyPort", proxyPort);
				log.info("proxy=" + proxyHost + ":" + proxyPort);

				String proxyUser = prop.getProxyUser();
				String proxyPassword = prop.getProxyPassword();
				if (proxyUser != null && !proxyUser.equals("") &&
				proxyPassword != null && !proxyPassword.equals("") ) {
					Authenticator.setDefault(new JPKIHttpAuthenticator(proxyUser, proxyPassword));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * オンライン窓口サーバから時刻を取得する。
	 */
	static Date getDate()
		throws IOException
	{
		Logger log = JPKILog.getLogger("XJUZserviceap");
		log.info("JPKIConfirmOnlineServer getDate() START");
		Date date = null;
		HttpURLConnection connection = null;
		BufferedReader in = null;
		// This is the expected format of the server's time line, parsed in the JVM's default time
		// zone.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		URL url = new URL(urlBase + JPKI_TIME_URL);
		int retValue = 0;

		try {
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			// Opening and closing the output stream sends the POST with an empty body.
			connection.getOutputStream().close();

			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			// getInputStream above already throws IOException for error statuses of 400 and above,
			// so this check covers other non-200 codes.
			retValue = connection.getResponseCode();
			if (retValue == HttpURLConnection.HTTP_OK) {
				String str;
				// Lines that fail to parse are logged and skipped, and the first line that parses
				// wins.
				while ((str = in.readLine()) != null) {
					try {
						date = timeFormat.parse(str);
						break;
					} catch (ParseException e) {
						log.info(e.toString());
					}
				}
			}
		} catch (IOException e) {
			log.info(e.toString());
			throw e;
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) { log.info(e.toString());}
			if (connection != null) connection.disconnect();
		}

		// This covers both a non-200 status and a 200 reply with no parseable line; the message
		// carries the status code read above.
		if (date == null)
			throw new IOException("Server returned HTTP response code: " +
				retValue + " for URL: " + url);

		return date;
	}

	/**
	 * 申請情報をサーバに送信する。
	 */
	static JPKIConfirmResult confirm(byte[] xml) {
		Logger log = JPKILog.getLogger("XJUZserviceap");
		log.info("JPKIConfirmOnlineServer confirm(byte xml[]) START");
		HttpURLConnection connection = null;
		BufferedReader in = null;
		int retValue = -1;
		JPKIConfirmResult res;
		String result = null;
		String applno = null;
		ObjectOutputStream oos = null;
		URL url;

		try {
			url = new URL(urlBase + JPKI_CONFIRM_URL);
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			// Java serialization writes the bytes, so the server receives a serialized byte[]
			// object rather than raw XML.
			oos = new ObjectOutputStream(connection.getOutputStream());
			oos.writeObject(xml);
			oos.reset();
			oos.close();  //close()を明示的に実行
			oos = null;   // nullの実行はerrorのとき、close()をしないようにするために行う。
			// A failure to read the status is reported the same way as a failed connection, with
			// JPKI_CLIENT_HTTP_NOT_ACCESS.
			try {
				retValue = connection.getResponseCode();
				String responsemsg = connection.getResponseMessage();	
				log.info("HTTP return=" + retValue + " " + responsemsg);
			} catch (IOException e) {
				log.info(e.toString());
				return new JPKIConfirmResult(JPKIConfirmResult.JPKI_CLIENT_HTTP_NOT_ACCESS, HTTP_ERROR_MESSAGE, e);
			}
			// The body is read to the end and discarded, so only the status code reaches the
			// result.
			if (retValue == HttpURLConnection.HTTP_OK) {
				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 応答本文は読み捨てる
					while ((result = in.readLine()) != null) { }
				}
			}
		} catch (IOException e) {
			log.info(e.toString());
			return new JPKIConfirmResult(JPKIConfirmResult.JPKI_CLIENT_HTTP_NOT_ACCESS, HTTP_ERROR_MESSAGE, e);
		} finally {
			if (oos != null) {
				try { 
					oos.reset();
					oos.close();
				} catch (IOException e) { 
					log.info(e.toString());
				}
			}
			if (in != null) try { 
				in.close(); 
			} catch (Exception e) { 
				log.info(e.toString());
			}
			if (connection != null) connection.disconnect();
		} //	finallyの終わり

		// getResponseCode returns -1 when the reply is not valid HTTP, and that case maps to
		// JPKI_SERVER_OTHER_ERROR; every other status, 200 included, passes to JPKIConfirmResult
		// unchanged.
		if (retValue == -1) retValue = JPKIConfirmResult.JPKI_SERVER_OTHER_ERROR;
		res = new JPKIConfirmResult(retValue);
		return res;
	} //	confirmの終わり

} //	JPKIConfirmOnlineServerの終わり
