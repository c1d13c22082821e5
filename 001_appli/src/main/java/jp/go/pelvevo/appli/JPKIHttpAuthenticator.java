/*
 * Answers every authentication request, proxy or server, with the user name and password given at
 * construction; a null password fails in toCharArray.
 */
package jp.go.pelvevo.appli;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * プロキシのBasic認証(PROXY_USER, PROXY_PASSWORD)
 */
class JPKIHttpAuthenticator extends Authenticator {

	private String user;
	private String password;

	JPKIHttpAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password.toCharArray());
	}
}
