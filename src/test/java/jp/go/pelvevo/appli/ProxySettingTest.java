/*
 * Checks that proxy settings loaded, validated and saved through JPKIProxySetting end up in the
 * shared properties file, where JPKIProperty reads them. The file is seeded with a CVS_URL and
 * proxy keys so that the test can also show the program keeps a non-proxy key when it saves. A
 * second test runs the validation rules on an unsaved setting.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.go.pelvevo.appli.proxysetting.JPKIProxyConsts;
import jp.go.pelvevo.appli.proxysetting.JPKIProxySetting;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The proxy program and the library share ~/jpki/jpki.properties. */
class ProxySettingTest {

    @BeforeAll
    static void setUp() throws Exception {
        // The port is given as 0080 so that the load step can show it coming back as 80. The
        // CVS_URL is only read back in these tests and is never contacted.
        Cards.home("CVS_URL=http://127.0.0.1:1/ocsp", "PROXY_HOST=old", "PROXY_PORT=0080");
    }

    @Test
    void proxyKeysSavedByTheProgramAreReadByTheLibrary() throws Exception {
        JPKIProxySetting setting = new JPKIProxySetting();
        assertEquals(JPKIProxyConsts.RC_OK, setting.load());
        assertEquals("80", setting.getProperty(JPKIProxySetting.PROXY_PORT));

        setting.setProperty(JPKIProxySetting.PROXY_HOST, "proxy.local");
        // A non-numeric port is reported with the same code as an out-of-range one.
        setting.setProperty(JPKIProxySetting.PROXY_PORT, "80a");
        assertEquals(JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER, setting.validate());
        setting.setProperty(JPKIProxySetting.PROXY_PORT, "8080");
        setting.setProperty(JPKIProxySetting.PROXY_USERID, "user");
        // A user id without a password is refused before anything is saved.
        assertEquals(JPKIProxyConsts.RC_ERR_PASSWORD_IS_EMPTY, setting.validate());
        setting.setProperty(JPKIProxySetting.PROXY_PASSWORD, "secret");
        assertEquals(JPKIProxyConsts.RC_OK, setting.validate());
        assertEquals(JPKIProxyConsts.RC_OK, setting.save());

        // The library's reader must see the values the program has just saved.
        JPKIProperty library = JPKIProperty.getInstance();
        assertEquals("proxy.local", library.getProxyHost());
        assertEquals("8080", library.getProxyPort());
        assertEquals("user", library.getProxyUser());
        assertEquals("secret", library.getProxyPassword());
        // The CVS_URL written in setUp survives the program's save, so the program does not drop
        // keys that are not its own.
        assertEquals("http://127.0.0.1:1/ocsp", library.getCvsUrl());
    }

    /** Without a host every other key is dropped; with one the port is required and in range. */
    @Test
    void settingRules() {
        // This setting is never loaded or saved, so only the in-memory rules are exercised.
        JPKIProxySetting rules = new JPKIProxySetting();
        rules.setProperty(JPKIProxySetting.PROXY_PORT, "8080");
        // A port without a host gets a warning rather than an error.
        assertEquals(JPKIProxyConsts.RC_WARN_IGNORE_ALL_SETTING, rules.validate());
        rules.setProperty(JPKIProxySetting.PROXY_HOST, "proxy.local");
        rules.setProperty(JPKIProxySetting.PROXY_PORT, "");
        assertEquals(JPKIProxyConsts.RC_ERR_PORT_IS_EMPTY, rules.validate());
        // 65536 is one above the largest TCP port, 65535, and is refused; 1 passes, since the next
        // code is about the user id.
        rules.setProperty(JPKIProxySetting.PROXY_PORT, "65536");
        assertEquals(JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER, rules.validate());
        rules.setProperty(JPKIProxySetting.PROXY_PORT, "1");
        rules.setProperty(JPKIProxySetting.PROXY_PASSWORD, "secret");
        // A password without a user id is refused, the mirror of the earlier case.
        assertEquals(JPKIProxyConsts.RC_ERR_USERID_IS_EMPTY, rules.validate());
    }
}
