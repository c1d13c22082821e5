/*
 * Tests certificate status checking over OCSP against a local responder that is started once for
 * the class and whose URL is written as CVS_URL into the home settings. Each test inserts a card
 * and runs verifyCert, either directly on a background thread or through the viewer's button. It
 * then answers the password prompt and checks the status or error code that comes back. Faults are
 * injected into the one shared responder, and they are reset after every test along with all open
 * windows.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.util.concurrent.Future;

import javax.swing.JLabel;

import jp.go.pelvevo.stubs.OcspResponder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** verifyCert and the 証明書検証(V) button: OCSP through the card, against the responder stand-in. */
class OcspVerifyTest {
    /**
     * Static and shared by all tests; responderStopped replaces it with a new instance on the same
     * port, so the CVS_URL written in setUp stays valid.
     */
    static OcspResponder responder;

    @BeforeAll
    static void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url() then carries the port actually bound.
        responder = OcspResponder.start(Cards.data(), 0);
        // The responder must be running before this line, because its URL, port included, is only
        // known once it is started.
        Cards.home("CVS_URL=" + responder.url());
    }

    @AfterAll
    static void tearDown() {
        responder.stop();
    }

    @AfterEach
    void reset() throws Exception {
        // The responder outlives each test, so a fault left set would make the next test fail for
        // the wrong reason.
        responder.fault(OcspResponder.Fault.NONE);
        Ui.closeAll();
    }

    /** The window's button checks the certificate and shows the answer in a dialog and the status line. */
    @Test
    void verifyButtonShowsGoodAndRevoked() throws Exception {
        assertEquals("証明書検証結果：「有効」", pressVerify("gov"));
        assertEquals("証明書検証結果：「無効(100203)」", pressVerify("gov-revoked"));
    }

    /**
     * Opens the viewer on the resident card, presses the verify button and answers the password
     * prompt. It then dismisses the result dialog and returns the status line's text.
     */
    private static String pressVerify(String cert) throws Exception {
        Cards.insert("resident");
        Window w = UserCertServiceTest.showViewer(Cards.cert(cert));
        Ui.press(w, "証明書検証(V)");
        Ui.password(CryptJNITest.TITLE, "abcd1234");
        Ui.press(Ui.dialog("検証結果：官職証明書検証"), "OK");
        // Reads the label once the dialog is gone; get(0) throws if no label starting with 証明書検証結果
        // is present.
        String status = ((JLabel) Ui.all(w, c -> c instanceof JLabel
                && ((JLabel) c).getText().startsWith("証明書検証結果")).get(0)).getText();
        // Ui.window returns the first matching window it finds, so a viewer left open here could
        // be picked up by the next call instead of its own.
        Ui.closeAll();
        return status;
    }

    /** The individual-number card signs the request with its signature key. */
    @Test
    void numberCardSignsWithItsSignatureKey() throws Exception {
        Cards.insert("number");
        JPKIUserCertCertStatus status = verify("auth-revoked", CardKeysTest.SIGN_TITLE, "sign5678");
        assertEquals(JPKIUserCertCertStatus.JPKI_CVS_NG, status.getCertStatus());
        assertEquals(JPKIUserCertCertPathStatus.JPKI_CVS_ONE_OR_MORE_CERTIFICATES_ARE_REVOKED, status.getCertPathStatus());
    }

    /** A certificate signed with SHA-1 is checked with a SHA-1 CertID and request signature. */
    @Test
    void sha1CertificateIsCheckedWithSha1() throws Exception {
        Cards.insert("resident");
        assertEquals(JPKIUserCertCertStatus.JPKI_CVS_OK,
                verify("gov-sha1", CryptJNITest.TITLE, "abcd1234").getCertStatus());
    }

    /**
     * verifyCert blocks on a modal password prompt, so it runs through Ui.start while this thread
     * answers the prompt. Ui.result rethrows the task's own exception, so a JPKIUserCertException
     * reaches the caller unwrapped.
     */
    private static JPKIUserCertCertStatus verify(String cert, String title, String password) throws Exception {
        JPKIUserCertService service = new JPKIUserCertService(Cards.cert(cert));
        Future<JPKIUserCertCertStatus> result = Ui.start(service::verifyCert);
        Ui.password(title, password);
        return Ui.result(result);
    }

    private static int failure(String title, String password) {
        return assertThrows(JPKIUserCertException.class, () -> verify("gov", title, password)).getErrorCode();
    }

    @Test
    void responderStopped() throws Exception {
        Cards.insert("resident");
        int port = Integer.parseInt(responder.url().replaceAll(".*:(\\d+)/", "$1"));
        responder.stop();
        try {
            assertEquals(-6, failure(CryptJNITest.TITLE, "abcd1234"));
        } finally {
            // Restarted in finally on the old port, so the configured CVS_URL still reaches a
            // responder even if the assertion fails.
            responder = OcspResponder.start(Cards.data(), port);
        }
    }

    @Test
    void answersThatDoNotMatchAreRefused() throws Exception {
        Cards.insert("resident");
        // Each fault must yield its own distinct error code from the same verification of the gov
        // certificate.
        responder.fault(OcspResponder.Fault.NONCE);
        assertEquals(-10, failure(CryptJNITest.TITLE, "abcd1234"));
        responder.fault(OcspResponder.Fault.SIGNATURE);
        assertEquals(-9, failure(CryptJNITest.TITLE, "abcd1234"));
        responder.fault(OcspResponder.Fault.BARE_CERT);
        assertEquals(-11, failure(CryptJNITest.TITLE, "abcd1234"));
    }

    @Test
    void cancelledPasswordIsACardFailure() throws Exception {
        Cards.insert("resident");
        JPKIUserCertService service = new JPKIUserCertService(Cards.cert("gov"));
        Future<JPKIUserCertCertStatus> result = Ui.start(service::verifyCert);
        // Cancelling the prompt ends the background call with an exception instead of a status;
        // the error code is read from it.
        Ui.cancelPassword(CryptJNITest.TITLE);
        assertEquals(-14, assertThrows(JPKIUserCertException.class, () -> Ui.result(result)).getErrorCode());
    }
}
