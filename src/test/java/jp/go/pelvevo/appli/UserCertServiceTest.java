/*
 * Tests JPKIUserCertService and the public crypto adapters on the certificates and cards that
 * Cards provides. The UI tests open the certificate viewer, locate it with Ui and drive its tabs,
 * table and file output. Other tests decode ASN.1, read basic data and the card type, and sign and
 * verify data on the card. showViewer is also used by OcspVerifyTest. Windows are closed after
 * each test so that window lookups never find a viewer left over from an earlier test.
 */
package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import jp.go.pelvevo.stubs.CardDataMaker;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Certificate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The user-certificate library through JPKIUserCertService and its public crypto adapters. */
class UserCertServiceTest {

    @BeforeAll
    static void setUp() throws Exception {
        Cards.home();
        Cards.data();
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Ui.window returns the first matching showing window, so a viewer left open would be
        // found instead of the next one.
        Ui.closeAll();
    }

    /**
     * showCertViewer is called on the test thread; the frame is then found by polling for a
     * showing JPKIParentFrame.
     */
    static JPKIParentFrame showViewer(byte[] der) throws Exception {
        new JPKIUserCertService(der).showCertViewer();
        return (JPKIParentFrame) Ui.window(c -> c instanceof JPKIParentFrame);
    }

    /**
     * The name is a path under the card data folder; for example, ca/root reads ca/root.cer.
     */
    static byte[] file(String name) throws Exception {
        return Files.readAllBytes(Cards.data().resolve(name + ".cer"));
    }

    @Test
    void viewerOpensTheWindowForEachKindOfCertificate() throws Exception {
        // Each certificate file is paired with the window class the viewer is expected to open for
        // it.
        Map<String, Class<?>> windows = Map.of("certs/resident", JPKIUser.class, "certs/sign", JPKIUser.class,
                "certs/auth", JPKIUserAuth.class, "ca/root", JPKICA.class, "ca/auth", JPKICAAuth.class,
                "certs/gov", JPKIGovernment.class);
        for (Map.Entry<String, Class<?>> e : windows.entrySet()) {
            Window w = showViewer(file(e.getKey()));
            assertEquals(e.getValue(), w.getClass(), e.getKey());
            // Closed inside the loop so the next showViewer finds its own frame.
            Ui.closeAll();
        }
        // Four bytes that do not make a certificate; the data getter and the viewer must both
        // refuse them with the same code.
        JPKIUserCertService bad = new JPKIUserCertService(new byte[] {0x30, 0x03, 0x02, 0x01});
        assertEquals(-104, assertThrows(JPKIUserCertException.class, bad::getBasicData).getErrorCode());
        assertEquals(-104, assertThrows(JPKIUserCertException.class, bad::showCertViewer).getErrorCode());
    }

    /** INTEGER values, and a TBSCertificate cut short after its signature algorithm. */
    @Test
    void decoderRules() throws Exception {
        // The two content bytes 0x01 0x80 read big-endian give 1 * 256 + 128 = 384, and the single
        // byte 0xFF read as signed gives -1.
        assertEquals("384", new JPKIASN1(new byte[] {0x02, 0x02, 0x01, (byte) 0x80}).toDataString());
        assertEquals("-1", new JPKIASN1(new byte[] {0x02, 0x01, (byte) 0xFF}).toDataString());

        Certificate cert = Certificate.getInstance(Cards.cert("resident"));
        ASN1Sequence tbs = (ASN1Sequence) cert.getTBSCertificate().toASN1Primitive();
        // Keeps only the first three TBSCertificate elements, ending at its signature algorithm,
        // but leaves the outer signature algorithm and signature intact, so only the inner
        // structure is short.
        byte[] cut = new DERSequence(new ASN1Encodable[] {new DERSequence(new ASN1Encodable[] {tbs.getObjectAt(0),
            tbs.getObjectAt(1), tbs.getObjectAt(2)}), cert.getSignatureAlgorithm(), cert.getSignature()}).getEncoded();
        assertThrows(Exception.class, () -> new JPKICertASN1(new JPKIASN1(cut)));
    }

    static boolean shows(Component root, String text) {
        // Only showing components count, so text on a tab that is not selected is ignored.
        return !Ui.all(root, c -> c instanceof JTextComponent && c.isShowing()
                && ((JTextComponent) c).getText().contains(text)).isEmpty();
    }

    /** The basic tab shows the holder's data; selecting a detail item shows its full text. */
    @Test
    void tabsShowTheCertificate() throws Exception {
        Window w = showViewer(Cards.cert("resident"));
        assertTrue(shows(w, CardDataMaker.NAME));
        assertTrue(shows(w, "平成2年1月15日"));
        assertTrue(shows(w, "東京都千代田区"));

        JTabbedPane tabs = Ui.all(w, JTabbedPane.class).get(0);
        // The tab is changed on the event thread, and invokeAndWait makes sure the change is done
        // before the search.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        assertTrue(shows(w, "V3"));
        JTable table = Ui.all(w, JTable.class).get(0);
        // Stays -1 if no row has that label; if several do, the last one wins.
        int row = -1;
        for (int i = 0; i < table.getRowCount(); i++) {
            if ("発行者代替名".equals(table.getValueAt(i, 0))) {
                row = i;
            }
        }
        Rectangle cell = table.getCellRect(row, 0, true);
        SwingUtilities.invokeAndWait(() -> {
            // A press and release at 2 pixels inside the cell select the row as a click would.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // The issuer's alternative name shows only once its row is selected.
        assertTrue(shows(w, "OU=東京都"));
    }

    /** ファイル出力(F): the certificate's DER as .cer, the selected tab's information as .txt. */
    @Test
    void fileOutput() throws Exception {
        Path dir = Files.createTempDirectory("out");
        Window w = showViewer(Cards.cert("resident"));
        // The file is named without an extension and read back as cert.cer, so the extension comes
        // from the chosen file type.
        save(w, ".cer", dir.resolve("cert"));
        assertArrayEquals(Cards.cert("resident"), Files.readAllBytes(dir.resolve("cert.cer")));

        save(w, ".txt", dir.resolve("basic"));
        // Java's Unicode charset reads UTF-16 with a byte-order mark, which is how the text output
        // is decoded here.
        String basic = new String(Files.readAllBytes(dir.resolve("basic.txt")), Charset.forName("Unicode"));
        assertTrue(basic.startsWith("公的個人認証サービス　利用者の署名用電子証明書　基本情報"), basic);
        assertTrue(basic.contains(CardDataMaker.NAME));

        JTabbedPane tabs = Ui.all(w, JTabbedPane.class).get(0);
        // Switching to the detail tab changes what the .txt output contains.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        save(w, ".txt", dir.resolve("detail"));
        String detail = new String(Files.readAllBytes(dir.resolve("detail.txt")), Charset.forName("Unicode"));
        assertTrue(detail.startsWith("公的個人認証サービス　利用者の署名用電子証明書　詳細情報"), detail);
        assertTrue(detail.contains("シリアル番号"));
    }

    /** Presses ファイル出力(F), picks the file type whose description holds kind, names the file and saves. */
    private static void save(Window w, String kind, Path file) throws Exception {
        // press returns once the modal file chooser is open.
        Ui.press(w, "ファイル出力(F)");
        JFileChooser chooser = Ui.all(Ui.window(c -> c instanceof JFileChooser), JFileChooser.class).get(0);
        // Run later on the event thread because approveSelection closes the modal chooser;
        // meanwhile this thread goes on to wait for the result dialog. If several filters match
        // kind, the last one is selected.
        SwingUtilities.invokeLater(() -> {
            for (FileFilter f : chooser.getChoosableFileFilters()) {
                if (f.getDescription().contains(kind)) {
                    chooser.setFileFilter(f);
                }
            }
            chooser.setCurrentDirectory(file.getParent().toFile());
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        Ui.press(Ui.dialog("ファイル出力"), "OK");
    }

    @Test
    void basicData() throws Exception {
        // The holder fields read from the sign certificate must equal the values CardDataMaker put
        // into it.
        JPKIUserCertBasicData data = new JPKIUserCertService(Cards.cert("sign")).getBasicData();
        assertEquals(CardDataMaker.NAME, data.getName());
        assertEquals(CardDataMaker.ADDRESS, data.getAddress());
        assertEquals(CardDataMaker.BIRTH, data.getDateOfBirth());
        assertEquals(CardDataMaker.GENDER, data.getGender());
    }

    @Test
    void cardType() throws Exception {
        Cards.insert("number");
        JPKICardType type = new JPKIUserCertService().getCardType();
        assertEquals(JPKICardType.JPKI_CARD_ID_BANGO, type.getID());
        assertEquals("JPKI-NUMBER", type.getTokenInfo());
        // With no card inserted, getCardType fails with this code.
        Cards.insert(null);
        assertEquals(-106, assertThrows(JPKIUserCertException.class,
                () -> new JPKIUserCertService().getCardType()).getErrorCode());
    }

    /** Each public adapter signs a SHA-256 digest on the card and verifies it with its key's certificate. */
    @Test
    void cryptAdaptersSignAndVerify() throws Exception {
        Cards.insert("resident");
        // The resident card has a single key behind the CryptJNITest.TITLE prompt, while the
        // number card has separate authentication and signature keys, each with its own prompt and
        // password.
        signAndVerify(new JPKICryptJNICall(), CryptJNITest.TITLE, "abcd1234");
        Cards.insert("number");
        signAndVerify(new JPKICryptAuthJNICall(), CardKeysTest.AUTH_TITLE, "1234");
        signAndVerify(new JPKICryptSignJNICall(), CardKeysTest.SIGN_TITLE, "sign5678");
    }

    private static void signAndVerify(JPKICryptJNIInterface crypt, String title, String password) throws Exception {
        // cryptAcquireContext opens the password prompt, so it runs in the background while this
        // thread answers the prompt.
        Future<Long> acquire = Ui.start(() -> crypt.cryptAcquireContext(0));
        Ui.password(title, password);
        long hProv = Ui.result(acquire);
        byte[] data = "data to sign".getBytes();
        long hKey = crypt.cryptGetUserKey(hProv);
        byte[] cert = crypt.cryptGetCertificateValue(hKey);
        // Signing works on a hash object: create it with SHA-256, feed it the data, then sign it.
        long hHash = crypt.cryptCreateHash(hProv, crypt.getCalgSha256());
        crypt.cryptHashData(hHash, data);
        byte[] signature = crypt.cryptSignHash(hHash);
        crypt.cryptDestroyHash(hHash);
        long hCert = crypt.certCreateCertificateContext(cert);
        // The public key is taken from the certificate stored with the card key, so verification
        // checks the same key that signed.
        long hPubKey = crypt.cryptImportPublicKey(hProv, crypt.certGetPublicKeyInfo(hCert));
        // The real data must verify and the altered data must not; the reference test checked ==
        // data marks the first pass.
        for (byte[] checked : new byte[][] {data, "altered".getBytes()}) {
            hHash = crypt.cryptCreateHash(hProv, crypt.getCalgSha256());
            crypt.cryptHashData(hHash, checked);
            assertEquals(checked == data, crypt.cryptVerifySignature(hHash, signature, hPubKey));
            crypt.cryptDestroyHash(hHash);
        }
        // The handles are released in the reverse order of how they were obtained, with the
        // provider context last.
        crypt.cryptDestroyKey(hPubKey);
        crypt.certFreeCertificateContext(hCert);
        crypt.cryptDestroyKey(hKey);
        crypt.cryptReleaseContext(hProv);
    }
}
