/*
 * STAND-IN for the OCSP responder (the certificate validation server that CVS_URL names), which no
 * machine here can reach. A small HTTP server on 127.0.0.1; BouncyCastle's OCSP classes do the
 * work. A request must be signed: one without a signature gets sigRequired, and one whose
 * signature does not verify with the certificate it carries gets unauthorized. It answers each
 * CertID good, revoked (with time and reason, from revoked.txt beside the data maker's
 * certificates) or unknown (a serial number the data maker never issued, or an issuer name and key
 * hash that match none of the made CA certificates), copies the request's nonce, signs with the
 * OCSP responder certificate that the data maker's root CA issued and includes it. Each single
 * response also carries the path validation result as an INTEGER extension (0 good, 203 revoked,
 * 206 unknown), which the library reads. A request that does not parse gets malformedRequest.
 *
 * Usage: OcspResponder DATA-DIR [PORT]   (prints the URL to put in CVS_URL)
 */
package jp.go.pelvevo.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class OcspResponder {

    /** The single response extension that carries the path validation result. */
    public static final ASN1ObjectIdentifier RESULT = new ASN1ObjectIdentifier("1.3.6.1.4.1.32473.1");

    /** Faults a test may ask for, to see the library refuse the answer. */
    public enum Fault { NONE, NONCE, SIGNATURE, BARE_CERT }

    private final HttpServer server;
    private final X509CertificateHolder responderCert;
    private final X509CertificateHolder bareCert;
    private final PrivateKey responderKey;
    private final Set<BigInteger> issued = new HashSet<>();
    private final List<X509CertificateHolder> cas = new ArrayList<>();
    private final DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
    private final Map<BigInteger, String[]> revoked;
    private volatile Fault fault = Fault.NONE;

    public static void main(String[] args) throws Exception {
        OcspResponder responder = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("CVS_URL=" + responder.url());
    }

    /** Starts the responder on 127.0.0.1 (port 0: one the system chooses) over the data maker's folder. */
    public static OcspResponder start(Path data, int port) throws Exception {
        return new OcspResponder(data, port);
    }

    private OcspResponder(Path data, int port) throws Exception {
        responderCert = new X509CertificateHolder(Files.readAllBytes(data.resolve("ocsp.cer")));
        responderKey = readKey(data.resolve("ocsp.key"));
        bareCert = new X509CertificateHolder(Files.readAllBytes(data.resolve("ocsp-bare.cer")));
        for (String folder : new String[] {"certs", "ca"}) {
            for (X509Certificate cert : CardDataMaker.certs(data.resolve(folder))) {
                issued.add(cert.getSerialNumber());
                if (folder.equals("ca")) {
                    cas.add(new X509CertificateHolder(cert.getEncoded()));
                }
            }
        }
        revoked = CardDataMaker.revoked(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    static PrivateKey readKey(Path pem) throws Exception {
        String base64 = Files.readString(pem).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void fault(Fault fault) {
        this.fault = fault;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        byte[] answer;
        try {
            answer = respond(body).getEncoded();
        } catch (Exception e) {
            answer = new byte[] {0x30, 0x03, 0x0A, 0x01, OCSPRespBuilder.INTERNAL_ERROR};
        }
        exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private boolean knownIssuer(CertificateID id) throws Exception {
        for (X509CertificateHolder ca : cas) {
            if (id.matchesIssuer(ca, digests)) {
                return true;
            }
        }
        return false;
    }

    private OCSPResp respond(byte[] body) throws Exception {
        OCSPReq request;
        try {
            request = new OCSPReq(body);
        } catch (Exception e) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null);
        }
        if (!request.isSigned()) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.SIG_REQUIRED, null);
        }
        X509CertificateHolder[] signers = request.getCerts();
        if (signers.length == 0 || !request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(signers[0]))) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.UNAUTHORIZED, null);
        }
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(responderCert.getSubject()));
        for (Req req : request.getRequestList()) {
            BigInteger serial = req.getCertID().getSerialNumber();
            String[] revocation = revoked.get(serial);
            CertificateStatus status;
            int result;
            if (!issued.contains(serial) || !knownIssuer(req.getCertID())) {
                status = new UnknownStatus();
                result = 206;
            } else if (revocation != null) {
                status = new RevokedStatus(new Date(Long.parseLong(revocation[2])), Integer.parseInt(revocation[1]));
                result = 203;
            } else {
                status = CertificateStatus.GOOD;
                result = 0;
            }
            builder.addResponse(req.getCertID(), status, new Date(), null, new Extensions(
                    new Extension(RESULT, false, new DEROctetString(new ASN1Integer(result)))));
        }
        Extension nonce = request.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        if (nonce != null) {
            if (fault == Fault.NONCE) {
                nonce = new Extension(nonce.getExtnId(), nonce.isCritical(), new DEROctetString(
                        new DEROctetString(new byte[] {1, 2, 3, 4})));
            }
            builder.setResponseExtensions(new Extensions(nonce));
        }
        PrivateKey key = responderKey;
        if (fault == Fault.SIGNATURE) {
            KeyPairGenerator other = KeyPairGenerator.getInstance("RSA");
            other.initialize(2048);
            key = other.generateKeyPair().getPrivate();
        }
        return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, builder.build(
                new JcaContentSignerBuilder("SHA256withRSA").build(key),
                new X509CertificateHolder[] {fault == Fault.BARE_CERT ? bareCert : responderCert}, new Date()));
    }
}
