package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.JLabel;

import jp.go.pelvevo.stubs.OnlineServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** confirm() and the 有効性確認(V) button against the online-server stand-in, for types 1, 2 and 3. */
class ConfirmTest {
    static OnlineServer server;

    @BeforeAll
    static void setUp() throws Exception {
        server = OnlineServer.start(Cards.data(), 0);
        Cards.home("ONLINE_URL=" + server.url());
    }

    @AfterAll
    static void tearDown() {
        server.stop();
    }

    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    static JPKIConfirmResult confirm(String cert, String title, String password) throws Exception {
        JPKIUserCertService service = new JPKIUserCertService(Cards.cert(cert));
        Future<JPKIConfirmResult> result = Ui.start(service::confirm);
        if (title != null) {
            Ui.password(title, password);
        }
        return Ui.result(result);
    }

    /** Each type is signed with its own key, after that key's password dialog. */
    @Test
    void validCertificateOfEachType() throws Exception {
        Cards.insert("resident");
        assertEquals(200, confirm("resident", CryptJNITest.TITLE, "abcd1234").getCode());
        Cards.insert("number");
        assertEquals(200, confirm("auth", CardKeysTest.AUTH_TITLE, "1234").getCode());
        assertEquals(200, confirm("sign", CardKeysTest.SIGN_TITLE, "sign5678").getCode());
    }

    /** The button of the JPKIUser and JPKIUserAuth windows shows the answer in a dialog and the status line. */
    @Test
    void confirmButtonShowsTheResult() throws Exception {
        Cards.insert("resident");
        assertEquals("有効性確認結果：「有効」", pressConfirm("resident", JPKIUser.class, CryptJNITest.TITLE, "abcd1234"));
        Cards.insert("number");
        assertEquals("有効性確認結果：「失効済み」",
                pressConfirm("auth-revoked", JPKIUserAuth.class, CardKeysTest.AUTH_TITLE, "1234"));
    }

    private static String pressConfirm(String cert, Class<?> window, String title, String password) throws Exception {
        Window w = UserCertServiceTest.showViewer(Cards.cert(cert));
        assertEquals(window, w.getClass());
        Ui.press(w, "有効性確認(V)");
        Ui.password(title, password);
        Ui.press(Ui.dialog("確認結果：有効性確認"), "OK");
        String status = ((JLabel) Ui.all(w, c -> c instanceof JLabel
                && ((JLabel) c).getText().startsWith("有効性確認結果")).get(0)).getText();
        Ui.closeAll();
        return status;
    }

    @Test
    void failures() throws Exception {
        Cards.insert("resident");
        assertEquals(607, confirm("resident-revoked", CryptJNITest.TITLE, "abcd1234").getCode());
        assertEquals(708, confirm("expired-resident", null, null).getCode());

        Future<JPKIConfirmResult> cancelled = Ui.start(new JPKIUserCertService(Cards.cert("resident"))::confirm);
        Ui.cancelPassword(CryptJNITest.TITLE);
        assertEquals(700, Ui.result(cancelled).getCode());

        Path card = Cards.insert("resident");
        Files.writeString(card.resolve("resident.tries"), "3\n");
        Future<JPKIConfirmResult> locked = Ui.start(new JPKIUserCertService(Cards.cert("resident"))::confirm);
        Ui.password(CryptJNITest.TITLE, "abcd1234");
        Ui.message("パスワードの確認に失敗しました。");
        assertEquals(703, Ui.result(locked).getCode());
    }

    /** A resident card inserted for a certificate of the individual-number card. */
    @Test
    void differentCardInserted() throws Exception {
        Cards.insert("resident");
        for (String cert : new String[] {"auth", "sign"}) {
            JPKIConfirmResult result = confirm(cert, null, null);
            assertEquals(702, result.getCode());
            assertTrue(result.getMessage().contains("異なるカードが挿入されています。"), result.getMessage());
        }
    }

    @Test
    void serverStopped() throws Exception {
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        server.stop();
        try {
            Cards.insert("resident");
            assertEquals(706, confirm("resident", null, null).getCode());
        } finally {
            server = OnlineServer.start(Cards.data(), port);
        }
    }

    /** The holder's data as the confirmation XML writes it: birth dates, gender and prefecture. */
    @Test
    void cardDataRules() throws Exception {
        JPKIConfirmCard card = new JPKIConfirmCard(new JPKIUserCertService(Cards.cert("resident")), Cards.cert("resident"));
        assertEquals(13, card.getPerfCode());
        assertEquals("東京都", JPKIConfirmCard.getPerfName(13));
        assertEquals("不明", JPKIConfirmCard.getPerfName(0));
        assertEquals(13, new JPKIConfirmCard(new JPKIUserCertService(Cards.cert("auth")), Cards.cert("auth")).getPerfCode());

        Map<String, String> births = Map.of("118681205", "明治元年12月5日", "219120000", "大正元年",
                "31926A1A2", "昭和元年春中旬", "419900115", "平成2年1月15日", "41990A2A1", "平成2年夏上旬",
                "41990A3A3", "平成2年秋下旬", "41990A400", "平成2年冬", "000000000", "");
        for (Map.Entry<String, String> e : births.entrySet()) {
            set(card, "birth", e.getKey());
            assertEquals(e.getValue(), card.getBirth(), e.getKey());
        }
        Map<String, String> genders = Map.of("1", "男", "2", "女", "3", "不明");
        for (Map.Entry<String, String> e : genders.entrySet()) {
            set(card, "gender", e.getKey());
            assertEquals(e.getValue(), card.getGender());
        }
    }

    private static void set(Object target, String field, String value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
