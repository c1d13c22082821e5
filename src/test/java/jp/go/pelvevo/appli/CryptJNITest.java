/*
 * Exercises JPKICryptJNI directly on a copy of the resident card. It covers acquiring a context
 * through the password dialog, signing and verifying with both hash algorithms, and the retry and
 * lock rules for passwords. It also covers holding and releasing the context, cancelling the
 * dialog, the hash handle rules and an empty reader. Tests that need a password start
 * cryptAcquireContext through Ui, answer the dialog while the call waits, and then read the handle
 * from the Future. A verify context is taken directly, with no dialog.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** JPKICryptJNI over the card stand-in: the basic resident card's key. */
class CryptJNITest {
    /**
     * The resident card's dialog title and the message after a wrong password; CardKeysTest and
     * ConfirmTest reuse both.
     */
    static final String TITLE = "住基カード　ログイン";
    static final String WRONG = "パスワードが違います。";

    @BeforeAll
    static void setUp() throws Exception {
        Cards.home();
        Cards.data();
    }

    /** Signs with the card's key and verifies with its certificate, both hash algorithms. */
    @Test
    void signsAndVerifiesThroughTheCard() throws Exception {
        Cards.insert("resident");
        JPKICryptJNI jni = new JPKICryptJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        Ui.password(TITLE, "abcd1234");
        long hProv = Ui.result(acquire);

        // The user key's certificate must equal the made resident certificate, and the context's
        // root certificate the made ca/root.cer.
        long hKey = jni.cryptGetUserKey(hProv);
        byte[] cert = jni.cryptGetCertificateValue(hKey);
        assertArrayEquals(Cards.cert("resident"), cert);
        assertArrayEquals(Files.readAllBytes(Cards.data().resolve("ca/root.cer")),
                jni.cryptGetRootCertificateValue(hProv));

        byte[] data = "data to sign".getBytes("UTF-8");
        // Each algorithm's signature is made on the card and checked back through the card calls
        // with a public key imported from the certificate; altered data must not verify.
        for (int alg : new int[] {JPKICryptJNI.JPKI_CALG_SHA1, JPKICryptJNI.JPKI_CALG_SHA_256}) {
            long hHash = jni.cryptCreateHash(hProv, alg);
            jni.cryptHashData(hHash, data);
            byte[] signature = jni.cryptSignHash(hHash);
            jni.cryptDestroyHash(hHash);

            // The certificate context and imported public key are made fresh for each algorithm
            // and freed at the end of the loop body.
            long hCert = jni.certCreateCertificateContext(cert);
            long hPub = jni.cryptImportPublicKey(hProv, jni.certGetPublicKeyInfo(hCert));
            assertTrue(verify(jni, hProv, alg, data, signature, hPub));
            assertFalse(verify(jni, hProv, alg, "altered data".getBytes("UTF-8"), signature, hPub));
            jni.cryptDestroyKey(hPub);
            jni.certFreeCertificateContext(hCert);
        }
        jni.cryptDestroyKey(hKey);
        jni.cryptReleaseContext(hProv);
    }

    /**
     * Takes a new hash handle per check, because a finished hash takes no more data, as hashRules
     * shows.
     */
    private static boolean verify(JPKICryptJNI jni, long hProv, int alg, byte[] data, byte[] signature, long hPub)
            throws Exception {
        long hHash = jni.cryptCreateHash(hProv, alg);
        jni.cryptHashData(hHash, data);
        boolean ok = jni.cryptVerifySignature(hHash, signature, hPub);
        jni.cryptDestroyHash(hHash);
        return ok;
    }

    /**
     * A wrong password shows the message and the dialog again; the right one then opens. One
     * shorter than 4 is refused before the card, which counts only the one of the right length.
     */
    @Test
    void wrongPasswordAsksAgain() throws Exception {
        Path card = Cards.insert("resident");
        JPKICryptJNI jni = new JPKICryptJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        // "wrong1" is long enough to reach the card and counts once; "abc" is refused before the
        // card, so the count stays 1.
        Ui.password(TITLE, "wrong1");
        Ui.message(WRONG);
        assertEquals(1, Cards.tries(card, "resident"));
        Ui.password(TITLE, "abc");
        Ui.message(WRONG);
        assertEquals(1, Cards.tries(card, "resident"));
        Ui.password(TITLE, "ABCD1234");
        jni.cryptReleaseContext(Ui.result(acquire));
    }

    /** The third wrong password locks the key; from then on even the right one is refused. */
    @Test
    void threeWrongPasswordsLockTheCard() throws Exception {
        Cards.insert("resident");
        JPKICryptJNI jni = new JPKICryptJNI();
        Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
        // Two wrong passwords bring the retry message; the third brings the failure message, and
        // the acquire throws error code 2 with the lock code.
        for (int i = 0; i < 2; i++) {
            Ui.password(TITLE, "wrong" + i);
            Ui.message(WRONG);
        }
        Ui.password(TITLE, "wrong2");
        Ui.message("パスワードの確認に失敗しました。");
        JPKICryptJNIException e = assertThrows(JPKICryptJNIException.class, () -> Ui.result(acquire));
        assertEquals(2, e.getErrorCode());
        assertEquals(0x8010006C, e.getWinErrorCode());

        // A new instance given the right password meets the same failure and code, so the lock is
        // kept on the card, not in the instance.
        Future<Long> again = Ui.start(() -> new JPKICryptJNI().cryptAcquireContext(0));
        Ui.password(TITLE, "abcd1234");
        Ui.message("パスワードの確認に失敗しました。");
        assertEquals(0x8010006C, assertThrows(JPKICryptJNIException.class, () -> Ui.result(again)).getWinErrorCode());
    }

    /**
     * A context is held until released: another instance is refused and leaves it open, and once
     * released the same instance asks for the password again and gets a new handle.
     */
    @Test
    void contextIsHeldUntilReleased() throws Exception {
        Cards.insert("resident");
        JPKICryptJNI jni = new JPKICryptJNI();
        JPKICryptJNI other = new JPKICryptJNI();
        // Two rounds: the second shows that after release the same instance asks for the password
        // again and gets a nonzero handle.
        for (int i = 0; i < 2; i++) {
            Future<Long> acquire = Ui.start(() -> jni.cryptAcquireContext(0));
            Ui.password(TITLE, "abcd1234");
            long hProv = Ui.result(acquire);
            assertTrue(hProv != 0);
            for (int j = 0; j < 2; j++) {
                // The other instance is refused with NOT_READY twice, even for a verify context,
                // and its refusals leave the first instance's context open.
                assertEquals(JPKICryptJNIException.JPKI_WIN_NOT_READY, assertThrows(JPKICryptJNIException.class,
                        () -> other.cryptAcquireContext(JPKICryptJNI.JPKI_VERIFYCONTEXT)).getWinErrorCode());
            }
            // Taking and destroying the user key before release shows the context still works
            // after the other instance's refusals.
            jni.cryptDestroyKey(jni.cryptGetUserKey(hProv));
            jni.cryptReleaseContext(hProv);
        }
    }

    @Test
    void cancelledPasswordDialog() throws Exception {
        Cards.insert("resident");
        Future<Long> acquire = Ui.start(() -> new JPKICryptJNI().cryptAcquireContext(0));
        // Cancelling gives error code 2 with the cancelled-by-user code, the same general code as
        // the lock.
        Ui.cancelPassword(TITLE);
        JPKICryptJNIException e = assertThrows(JPKICryptJNIException.class, () -> Ui.result(acquire));
        assertEquals(2, e.getErrorCode());
        assertEquals(JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER, e.getWinErrorCode());
    }

    /** The hash handle's rules: the digest length must match the algorithm, a finished hash takes no more data. */
    @Test
    void hashRules() throws Exception {
        Cards.insert("resident");
        JPKICryptJNI jni = new JPKICryptJNI();
        // A verify context needs no password, so it is taken on the test thread without Ui.
        long hProv = jni.cryptAcquireContext(JPKICryptJNI.JPKI_VERIFYCONTEXT);
        long hHash = jni.cryptCreateHash(hProv, JPKICryptJNI.JPKI_CALG_SHA_256);
        // 20 bytes is the SHA-1 length, while SHA-256 needs 32, so setting it fails with error
        // code 1.
        assertEquals(1, assertThrows(JPKICryptJNIException.class,
                () -> jni.cryptSetHashValue(hHash, new byte[20])).getErrorCode());
        jni.cryptHashData(hHash, "data".getBytes());
        // Reading the 32-byte value finishes the hash, so more data fails with BAD_HASH_STATE, and
        // hHash + 1, a handle this test was not given, fails with BAD_HASH.
        assertEquals(32, jni.cryptGetHashValue(hHash).length);
        assertEquals(JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH_STATE, assertThrows(JPKICryptJNIException.class,
                () -> jni.cryptHashData(hHash, "more".getBytes())).getWinErrorCode());
        assertEquals(JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH, assertThrows(JPKICryptJNIException.class,
                () -> jni.cryptHashData(hHash + 1, "data".getBytes())).getWinErrorCode());
        jni.cryptDestroyHash(hHash);
        jni.cryptReleaseContext(hProv);
    }

    @Test
    void noCardInserted() throws Exception {
        // Clearing jpki.card leaves no card, and acquiring fails with NOT_READY, the same code a
        // held context gives.
        Cards.insert(null);
        JPKICryptJNIException e = assertThrows(JPKICryptJNIException.class,
                () -> new JPKICryptJNI().cryptAcquireContext(0));
        assertEquals(JPKICryptJNIException.JPKI_WIN_NOT_READY, e.getWinErrorCode());
    }
}
