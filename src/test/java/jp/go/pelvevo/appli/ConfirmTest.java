/*
 * Runs confirmation end to end against the OnlineServer class, which listens on a port chosen at
 * start and is named in the properties file as ONLINE_URL. Each case inserts a card copy and
 * builds a JPKIUserCertService from one made certificate. It then runs confirm or presses the
 * viewer's button, answers the expected password dialog and checks the returned code or status
 * text. Windows left open by a test are closed after it, and the server is stopped once after all
 * tests.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Future;

import javax.swing.JLabel;

import jp.go.pelvevo.stubs.OnlineServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** confirm() and the 有効性確認(V) button against the online-server stand-in, for types 1, 2 and 3. */
class ConfirmTest {
    /**
     * Shared by all tests; serverStopped replaces it with a new instance on the same port.
     */
    static OnlineServer server;

    @BeforeAll
    static void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports the one chosen, both for
        // the properties file here and for serverStopped.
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

    /**
     * A null title means no password dialog is expected, as for an expired certificate or a
     * different card, and the Future is simply awaited.
     */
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
        // Types 1, 2 and 3 are the resident certificate and the number card's auth and sign
        // certificates; each returns 200 after its own dialog and password.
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

    /**
     * Opens the viewer for the certificate and checks which window class it chose. It presses the
     * button, answers the password and result dialogs, and reads the first JLabel whose text
     * begins with 有効性確認結果. It closes every window before returning, so the next call finds none
     * left open.
     */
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
        // A revoked certificate is answered 607 after the password; the expired one returns 708
        // without showing a dialog.
        assertEquals(607, confirm("resident-revoked", CryptJNITest.TITLE, "abcd1234").getCode());
        assertEquals(708, confirm("expired-resident", null, null).getCode());

        Future<JPKIConfirmResult> cancelled = Ui.start(new JPKIUserCertService(Cards.cert("resident"))::confirm);
        Ui.cancelPassword(CryptJNITest.TITLE);
        assertEquals(700, Ui.result(cancelled).getCode());

        Path card = Cards.insert("resident");
        // Writing 3 into resident.tries before the attempt makes even the right password fail on
        // the card, which shows the failure message and returns 703.
        Files.writeString(card.resolve("resident.tries"), "3\n");
        Future<JPKIConfirmResult> locked = Ui.start(new JPKIUserCertService(Cards.cert("resident"))::confirm);
        Ui.password(CryptJNITest.TITLE, "abcd1234");
        Ui.message("パスワードの確認に失敗しました。");
        assertEquals(703, Ui.result(locked).getCode());

        // A card that fails while signing is released, so the next confirmation can use it.
        card = Cards.insert("resident");
        // Removing resident.key makes the signing step fail with 704; confirming again after
        // putting it back returns 200 only if the failed attempt released the card's context.
        byte[] key = Files.readAllBytes(card.resolve("resident.key"));
        Files.delete(card.resolve("resident.key"));
        assertEquals(704, confirm("resident", CryptJNITest.TITLE, "abcd1234").getCode());
        Files.write(card.resolve("resident.key"), key);
        assertEquals(200, confirm("resident", CryptJNITest.TITLE, "abcd1234").getCode());
    }

    /** A resident card inserted for a certificate of the individual-number card. */
    @Test
    void differentCardInserted() throws Exception {
        Cards.insert("resident");
        for (String cert : new String[] {"auth", "sign"}) {
            // With the resident card in, neither the auth nor the sign certificate asks for a
            // password; each returns 702 with the different-card message.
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
            // With nothing listening, confirmation returns 706 and asks for no password.
            assertEquals(706, confirm("resident", null, null).getCode());
        } finally {
            // Restarts on the same port so the ONLINE_URL written in setUp stays valid for tests
            // that run after this one.
            server = OnlineServer.start(Cards.data(), port);
        }
    }

    /** The prefecture code and name that the confirmation XML writes, read from the made certificates. */
    @Test
    void cardDataRules() throws Exception {
        JPKIConfirmCard card = new JPKIConfirmCard(new JPKIUserCertService(Cards.cert("resident")), Cards.cert("resident"));
        // Prefecture code 13 maps to 東京都, and the auth certificate carries the same code as the
        // resident one.
        assertEquals(13, card.getPerfCode());
        assertEquals("東京都", JPKIConfirmCard.getPerfName(card.getPerfCode()));
        assertEquals(13, new JPKIConfirmCard(new JPKIUserCertService(Cards.cert("auth")), Cards.cert("auth")).getPerfCode());
    }
}
