package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import jp.go.pelvevo.appli.proxysetting.JPKIProxyConsts;
import jp.go.pelvevo.appli.proxysetting.JPKIProxySetting;

import org.junit.jupiter.api.Test;

/** The proxy program and the library share ~/jpki/jpki.properties. */
class ProxySettingTest {

    @Test
    void proxyKeysSavedByTheProgramAreReadByTheLibrary() throws Exception {
        Path home = Files.createTempDirectory("home");
        System.setProperty("user.home", home.toString());
        Files.createDirectories(home.resolve("jpki"));
        Files.writeString(home.resolve("jpki/jpki.properties"),
                "CVS_URL=http://127.0.0.1:1/ocsp\nPROXY_HOST=old\nPROXY_PORT=0080\n");

        JPKIProxySetting setting = new JPKIProxySetting();
        assertEquals(JPKIProxyConsts.RC_OK, setting.load());
        assertEquals("80", setting.getProperty(JPKIProxySetting.PROXY_PORT));

        setting.setProperty(JPKIProxySetting.PROXY_HOST, "proxy.local");
        setting.setProperty(JPKIProxySetting.PROXY_PORT, "80a");
        assertEquals(JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER, setting.validate());
        setting.setProperty(JPKIProxySetting.PROXY_PORT, "8080");
        setting.setProperty(JPKIProxySetting.PROXY_USERID, "user");
        assertEquals(JPKIProxyConsts.RC_ERR_PASSWORD_IS_EMPTY, setting.validate());
        setting.setProperty(JPKIProxySetting.PROXY_PASSWORD, "secret");
        assertEquals(JPKIProxyConsts.RC_OK, setting.validate());
        assertEquals(JPKIProxyConsts.RC_OK, setting.save());

        JPKIProperty library = JPKIProperty.getInstance();
        assertEquals("proxy.local", library.getProxyHost());
        assertEquals("8080", library.getProxyPort());
        assertEquals("user", library.getProxyUser());
        assertEquals("secret", library.getProxyPassword());
        assertEquals("http://127.0.0.1:1/ocsp", library.getCvsUrl());
    }
}
