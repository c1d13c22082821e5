/*
 * Checks that the two keys of the individual-number card each open behind their own password
 * dialog, sign with their own private key and report a card of the wrong kind as their own
 * exception type. Each test inserts a fresh copy of the number card and answers the dialog through
 * Ui while the acquire call waits in a Future. It then verifies the signature with the JDK against
 * the made certificates, so a signature from one key must fail under the other key's certificate.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The individual-number card's two keys through JPKICryptAuthJNI and JPKICryptSignJNI. */
class CardKeysTest {
    static final String AUTH_TITLE = "個人番号カード　ログイン";
    /**
     * Holds the same text as CryptJNITest.TITLE, the resident card's dialog title.
     */
    static final String SIGN_TITLE = "住基カード　ログイン";
    static final byte[] DATA = "data to sign".getBytes();

    /**
     * Points user.home at an empty properties file and makes the card data once, before any test
     * inserts a card.
     */
    @BeforeAll
    static void setUp() throws Exception {
        Cards.home();
        Cards.data();
    }

    /**
     * Uses SHA256withRSA over DATA, so it accepts only a signature made over DATA's SHA-256 digest
     * with the private key of the named certificate under certs/.
     */
    static boolean verifies(byte[] signature, String cert) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Cards.cert(cert))));
        verifier.update(DATA);
        return verifier.verify(signature);
    }

    @Test
    void authenticationKeySignsWithItsOwnDialogAndKey() throws Exception {
        Cards.insert("number");
        JPKICryptAuthJNI jni = new JPKICryptAuthJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        Ui.password(AUTH_TITLE, "1234");
        long hProv = Ui.result(acquire);
        long hKey = jni.cryptGetUserKey(hProv);
        assertArrayEquals(Cards.cert("auth"), jni.cryptGetCertificateValue(hKey));
        long hHash = jni.cryptCreateHash(hProv, JPKICryptJNI.JPKI_CALG_SHA_256);
        // Sets a digest computed in Java instead of hashing through the card, yet the signature
        // must still pass a JDK verification over DATA itself.
        jni.cryptSetHashValue(hHash, MessageDigest.getInstance("SHA-256").digest(DATA));
        byte[] signature = jni.cryptSignHash(hHash);
        jni.cryptDestroyHash(hHash);
        jni.cryptDestroyKey(hKey);
        jni.cryptReleaseContext(hProv);
        assertTrue(verifies(signature, "auth"));
        assertFalse(verifies(signature, "sign"));
    }

    @Test
    void signatureKeySignsWithTheOtherDialogAndKey() throws Exception {
        Cards.insert("number");
        JPKICryptSignJNI jni = new JPKICryptSignJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        Ui.password(SIGN_TITLE, "sign5678");
        long hProv = Ui.result(acquire);
        long hHash = jni.cryptCreateHash(hProv, JPKICryptJNI.JPKI_CALG_SHA_256);
        // Here DATA is hashed through the card call, the other way of filling the hash that the
        // first test does not use.
        jni.cryptHashData(hHash, DATA);
        byte[] signature = jni.cryptSignHash(hHash);
        jni.cryptDestroyHash(hHash);
        jni.cryptReleaseContext(hProv);
        assertTrue(verifies(signature, "sign"));
        assertFalse(verifies(signature, "auth"));
    }

    /**
     * The authentication key's dialog takes exactly 4 characters; a wrong one asks again. Only a
     * wrong one of that length reaches the card and is counted.
     */
    @Test
    void authenticationPasswordRules() throws Exception {
        Path card = Cards.insert("number");
        JPKICryptAuthJNI jni = new JPKICryptAuthJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        // "123" is too short and never reaches the card, so the count stays 0; "9999" has the
        // right length but is wrong, and raises it to 1.
        Ui.password(AUTH_TITLE, "123");
        Ui.message(CryptJNITest.WRONG);
        assertEquals(0, Cards.tries(card, "auth"));
        Ui.password(AUTH_TITLE, "9999");
        Ui.message(CryptJNITest.WRONG);
        assertEquals(1, Cards.tries(card, "auth"));
        Ui.password(AUTH_TITLE, "123456");
        jni.cryptReleaseContext(Ui.result(acquire));
    }

    /** Each path refuses the other card, as the facade's own exception with the codes kept. */
    @Test
    void differentCardInserted() throws Exception {
        // With the resident card in, both number-card keys refuse with the unknown-card code,
        // error code 2 for the authentication key. With the number card in, the basic JPKICryptJNI
        // refuses in turn and keeps throwing its own JPKICryptJNIException.
        Cards.insert("resident");
        JPKICryptAuthJNIException auth = assertThrows(JPKICryptAuthJNIException.class,
                () -> new JPKICryptAuthJNI().cryptAcquireContext(0));
        assertEquals(2, auth.getErrorCode());
        assertEquals(JPKICryptJNIException.JPKI_WIN_UNKNOWN_CARD, auth.getWinErrorCode());
        assertEquals(JPKICryptJNIException.JPKI_WIN_UNKNOWN_CARD, assertThrows(JPKICryptSignJNIException.class,
                () -> new JPKICryptSignJNI().cryptAcquireContext(0)).getWinErrorCode());

        Cards.insert("number");
        assertEquals(JPKICryptJNIException.JPKI_WIN_UNKNOWN_CARD, assertThrows(JPKICryptJNIException.class,
                () -> new JPKICryptJNI().cryptAcquireContext(0)).getWinErrorCode());
    }
}
