/*
 * STAND-IN DATA: makes, at test or run time, what the issuing authorities and the IC cards would
 * hold: CAs, user certificates that the library's decoder reads as real ones, an OCSP responder
 * certificate, the list of revoked serial numbers, and the card folders that stubs/native/card.c
 * plays. Nothing it writes is committed.
 *
 * Usage: CardDataMaker DIR
 */
package jp.go.pelvevo.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class CardDataMaker {

    /** The holder's basic data put in the user certificates of types 1 and 3. */
    public static final String NAME = "公的　太郎";
    public static final String ADDRESS = "東京都千代田区永田町一丁目１番１号";
    public static final String BIRTH = "419900115";
    public static final String GENDER = "1";

    /** Passwords of the card keys (the library upper-cases what is typed). */
    public static final String RESIDENT_PIN = "ABCD1234";
    public static final String AUTH_PIN = "1234";
    public static final String SIGN_PIN = "SIGN5678";

    private static final String OID_NAME = "1.2.392.200149.8.5.5.1";
    private static final String OID_GENDER = "1.2.392.200149.8.5.5.3";
    private static final String OID_BIRTH = "1.2.392.200149.8.5.5.4";
    private static final String OID_ADDRESS = "1.2.392.200149.8.5.5.5";
    private static final long DAY = 24L * 3600 * 1000;
    private static final AtomicLong serials = new AtomicLong(System.currentTimeMillis());

    private final Path dir;
    private final List<String> revoked = new ArrayList<>();

    private CardDataMaker(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        make(Path.of(args[0]));
        System.out.println("made " + Path.of(args[0]).toAbsolutePath());
    }

    /**
     * Writes into dir: ca/*.cer (every CA), ocsp.cer and ocsp.key (the responder's; ocsp-bare.cer
     * is the same key's certificate without extensions), revoked.txt
     * ("serial-hex reason epoch-millis" a line), certs/*.cer (the certificates to check: resident,
     * auth, sign, gov, each also as NAME-revoked.cer, gov-sha1.cer signed with SHA-1, and
     * expired-resident.cer) and the card folders
     * cards/resident (type 1) and cards/number (type 2).
     */
    public static void make(Path dir) throws Exception {
        new CardDataMaker(dir).write();
    }

    private void write() throws Exception {
        Files.createDirectories(dir.resolve("ca"));
        Files.createDirectories(dir.resolve("certs"));
        Date now = new Date();
        Date from = new Date(now.getTime() - DAY);
        Date to = new Date(now.getTime() + 365 * DAY);

        KeyPair rootKey = rsa();
        X509Certificate root = ca("CN=JPKI Root CA,O=JPKI,C=JP", rootKey, null, null, "root");
        X509Certificate residentCa = ca("CN=Tokyo-to CA,OU=Tokyo-to,O=JPKI,C=JP", rsa(), root, rootKey.getPrivate(), "resident");
        KeyPair residentCaKey = lastKey;
        X509Certificate authCa = ca("OU=JPKI for user authentication,O=JPKI,C=JP", rsa(), null, null, "auth");
        KeyPair authCaKey = lastKey;
        X509Certificate signCa = ca("OU=JPKI for digital signature,O=JPKI,C=JP", rsa(), null, null, "sign");
        KeyPair signCaKey = lastKey;
        X509Certificate govCa = ca("CN=Government CA,O=Government,C=JP", rsa(), null, null, "gov");
        KeyPair govCaKey = lastKey;

        KeyPair ocspKey = rsa();
        JcaX509v3CertificateBuilder ocsp = builder(root, "CN=OCSP Responder,O=JPKI,C=JP", ocspKey, from, to);
        ocsp.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_OCSPSigning));
        ocsp.addExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nocheck, false, DERNull.INSTANCE);
        writeCert("ocsp.cer", sign(ocsp, rootKey.getPrivate()));
        writeKey(dir.resolve("ocsp.key"), ocspKey.getPrivate());
        writeCert("ocsp-bare.cer", sign(builder(root, "CN=OCSP Responder,O=JPKI,C=JP", ocspKey, from, to), rootKey.getPrivate()));

        KeyPair resident = rsa();
        KeyPair auth = rsa();
        KeyPair signer = rsa();
        KeyPair gov = rsa();
        for (String suffix : new String[] {"", "-revoked"}) {
            boolean revoke = !suffix.isEmpty();
            user("resident" + suffix, residentCa, residentCaKey, "CN=" + cn(15) + ",C=JP", resident, true, null, from, to, revoke);
            user("auth" + suffix, authCa, authCaKey, "CN=" + cn(23) + ",C=JP", auth, false, "http://localhost/crl/tokyo-to/auth.crl", from, to, revoke);
            user("sign" + suffix, signCa, signCaKey, "CN=" + cn(28) + ",C=JP", signer, true, "http://localhost/crl/tokyo-to/sign.crl", from, to, revoke);
            user("gov" + suffix, govCa, govCaKey, "CN=Official,O=Ministry,C=JP", gov, false, null, from, to, revoke);
        }
        user("gov-sha1", govCa, govCaKey, "CN=Official,O=Ministry,C=JP", gov, false, null, from, to, false);
        user("expired-resident", residentCa, residentCaKey, "CN=" + cn(15) + ",C=JP", resident, true, null,
                new Date(now.getTime() - 30 * DAY), new Date(now.getTime() - 2 * DAY), false);
        Files.write(dir.resolve("revoked.txt"), revoked);

        card("resident", "1", "JPKI-RESIDENT", root, new String[] {"resident"}, new KeyPair[] {resident},
                new String[] {RESIDENT_PIN});
        card("number", "2", "JPKI-NUMBER", root, new String[] {"auth", "sign"}, new KeyPair[] {auth, signer},
                new String[] {AUTH_PIN, SIGN_PIN});
    }

    private KeyPair lastKey;

    /** Reads back every certificate in one of the made folders (ca, certs). */
    static List<X509Certificate> certs(Path folder) throws Exception {
        List<X509Certificate> certs = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        try (Stream<Path> files = Files.list(folder)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                try (InputStream in = Files.newInputStream(f)) {
                    certs.add((X509Certificate) factory.generateCertificate(in));
                }
            }
        }
        return certs;
    }

    /** Reads back revoked.txt: each revoked serial number with its reason and time. */
    static Map<BigInteger, String[]> revoked(Path data) throws IOException {
        Map<BigInteger, String[]> revoked = new HashMap<>();
        for (String line : Files.readAllLines(data.resolve("revoked.txt"))) {
            String[] f = line.trim().split(" ");
            if (f.length == 3) {
                revoked.put(new BigInteger(f[0], 16), f);
            }
        }
        return revoked;
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        return gen.generateKeyPair();
    }

    /** The user certificate's common name: a 14-digit time, then letters up to length. */
    private static String cn(int length) {
        return ("20261212000000" + "00001ABCDEFGHJ").substring(0, length);
    }

    private JcaX509v3CertificateBuilder builder(X509Certificate issuer, String subject, KeyPair key, Date from, Date to) {
        X500Name issuerName = issuer == null ? new X500Name(subject)
                : X500Name.getInstance(issuer.getSubjectX500Principal().getEncoded());
        return new JcaX509v3CertificateBuilder(issuerName, BigInteger.valueOf(serials.incrementAndGet()), from, to,
                new X500Name(subject), key.getPublic());
    }

    private static X509Certificate sign(X509v3CertificateBuilder builder, PrivateKey key) throws Exception {
        return sign(builder, key, "SHA256withRSA");
    }

    private static X509Certificate sign(X509v3CertificateBuilder builder, PrivateKey key, String algorithm)
            throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder(algorithm).build(key)));
    }

    /** A CA certificate, self-signed when issuer is null; written as ca/NAME.cer. */
    private X509Certificate ca(String subject, KeyPair key, X509Certificate issuer, PrivateKey issuerKey, String name)
            throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder b = builder(issuer, subject, key, new Date(now.getTime() - DAY),
                new Date(now.getTime() + 3650 * DAY));
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        X509Certificate cert = sign(b, issuer == null ? key.getPrivate() : issuerKey);
        writeCert("ca/" + name + ".cer", cert);
        lastKey = key;
        return cert;
    }

    private void user(String name, X509Certificate ca, KeyPair caKey, String subject, KeyPair key, boolean basicData,
            String crl, Date from, Date to, boolean revoke) throws Exception {
        JcaX509v3CertificateBuilder b = builder(ca, subject, key, from, to);
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        if (ca.getSubjectX500Principal().getName().contains("O=JPKI")) {
            // the issuer's own name, which the viewer shows as 発行者
            String issuer = crl == null ? "東京都" : "個人番号カード発行局";
            b.addExtension(Extension.issuerAlternativeName, false, new GeneralNames(
                    new GeneralName(new X500Name("C=JP,O=JPKI,OU=" + issuer))));
        }
        if (basicData) {
            b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                otherName(OID_NAME, NAME), otherName(OID_BIRTH, BIRTH), otherName(OID_GENDER, GENDER),
                otherName(OID_ADDRESS, ADDRESS)}));
        }
        if (crl != null) {
            b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                new DistributionPoint(new DistributionPointName(new GeneralNames(
                        new GeneralName(GeneralName.uniformResourceIdentifier, crl))), null, null)}));
        }
        // a name ending in -sha1 is signed with SHA-1, the others with SHA-256
        X509Certificate cert = sign(b, caKey.getPrivate(), name.endsWith("-sha1") ? "SHA1withRSA" : "SHA256withRSA");
        writeCert("certs/" + name + ".cer", cert);
        if (revoke) {
            // reason 1: keyCompromise
            revoked.add(cert.getSerialNumber().toString(16) + " 1 " + (System.currentTimeMillis() - 3600_000));
        }
    }

    private static GeneralName otherName(String oid, String value) {
        return new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
            new ASN1ObjectIdentifier(oid), new DERTaggedObject(true, 0, new DERUTF8String(value))}));
    }

    private void card(String name, String type, String token, X509Certificate root, String[] keys, KeyPair[] pairs,
            String[] pins) throws Exception {
        Path card = Files.createDirectories(dir.resolve("cards").resolve(name));
        Files.writeString(card.resolve("type"), type + "\n");
        Files.writeString(card.resolve("token"), token + "\n");
        Files.write(card.resolve("root.cer"), root.getEncoded());
        for (int i = 0; i < keys.length; i++) {
            writeKey(card.resolve(keys[i] + ".key"), pairs[i].getPrivate());
            Files.copy(dir.resolve("certs").resolve(keys[i] + ".cer"), card.resolve(keys[i] + ".cer"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.writeString(card.resolve(keys[i] + ".pin"), pins[i] + "\n");
            Files.writeString(card.resolve(keys[i] + ".tries"), "0\n");
        }
    }

    private void writeCert(String name, X509Certificate cert) throws Exception {
        Files.write(dir.resolve(name), cert.getEncoded());
    }

    private static void writeKey(Path file, PrivateKey key) throws IOException {
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(key.getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        Files.writeString(file, pem);
    }
}
