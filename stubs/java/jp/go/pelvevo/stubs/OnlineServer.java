/*
 * STAND-IN for the online validity-confirmation server (the one ONLINE_URL names), which no machine
 * here can reach. A small HTTP server on 127.0.0.1 with the two paths the library calls under
 * ONLINE_URL + "reception":
 *   .../getTime      answers the current time as "yyyy/MM/dd HH:mm:ss"
 *   .../AcceptApply  reads the Java-serialised byte array holding the confirmation XML, parses it,
 *                    checks the DigestValue over the content (the document without its Signature
 *                    element), the SignatureValue over the canonical SignedInfo with the
 *                    certificate in the KeyInfo (the JDK's XML signature API), that a CA of
 *                    the data maker issued that certificate and that it is within its validity,
 *                    and looks its serial number up in the same revocation list as the OCSP
 *                    stand-in.
 * The outcome is the HTTP status: 200 valid, 600 signature error, 603 data error, 604 issuer error,
 * 602 expired, 607 revoked, 613 on hold (revocation reason certificateHold).
 *
 * Usage: OnlineServer DATA-DIR [PORT]   (prints the URL to put in ONLINE_URL)
 */
package jp.go.pelvevo.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OnlineServer {

    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
    private static final Map<String, String> DIGESTS = Map.of(
            DSIG + "sha1", "SHA-1",
            "http://www.w3.org/2001/04/xmlenc#sha256", "SHA-256");
    /** CRLReason certificateHold */
    private static final int HOLD = 6;

    private final HttpServer server;
    private final List<X509Certificate> cas;
    private final Map<BigInteger, String[]> revoked;

    public static void main(String[] args) throws Exception {
        OnlineServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("ONLINE_URL=" + server.url());
    }

    /** Starts the server on 127.0.0.1 (port 0: one the system chooses) over the data maker's folder. */
    public static OnlineServer start(Path data, int port) throws Exception {
        return new OnlineServer(data, port);
    }

    private OnlineServer(Path data, int port) throws Exception {
        cas = CardDataMaker.certs(data.resolve("ca"));
        revoked = CardDataMaker.revoked(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        byte[] answer = new byte[0];
        int status;
        if (path.endsWith("getTime")) {
            answer = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else if (path.endsWith("AcceptApply")) {
            status = confirm(body);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The status for one confirmation request. */
    int confirm(byte[] body) {
        String xml;
        Document doc;
        X509Certificate cert;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body))) {
            xml = new String((byte[]) in.readObject(), StandardCharsets.UTF_8);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getMimeDecoder().decode(text(doc, "X509Certificate"))));
        } catch (Exception e) {
            return 603;
        }
        try {
            String content = xml.substring(xml.indexOf("?>") + 2).trim();
            content = content.substring(0, content.indexOf("<Signature ")) + content.substring(
                    content.indexOf("</Signature>") + "</Signature>".length());
            MessageDigest md = MessageDigest.getInstance(DIGESTS.get(algorithm(doc, "DigestMethod")));
            if (!MessageDigest.isEqual(md.digest(content.getBytes(StandardCharsets.UTF_8)),
                    Base64.getMimeDecoder().decode(text(doc, "DigestValue")))) {
                return 600;
            }
            DOMValidateContext context = new DOMValidateContext(cert.getPublicKey(),
                    doc.getElementsByTagNameNS(DSIG, "Signature").item(0));
            // The type 1 card signs with rsa-sha1, which secure validation refuses.
            context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
            if (!signature.getSignatureValue().validate(context)) {
                return 600;
            }
        } catch (Exception e) {
            return 600;
        }
        if (cas.stream().noneMatch(ca -> issued(ca, cert))) {
            return 604;
        }
        try {
            cert.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            return 602;
        }
        String[] revocation = revoked.get(cert.getSerialNumber());
        if (revocation != null) {
            return Integer.parseInt(revocation[1]) == HOLD ? 613 : 607;
        }
        return 200;
    }

    private static boolean issued(X509Certificate ca, X509Certificate cert) {
        try {
            if (!ca.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                return false;
            }
            cert.verify(ca.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String text(Document doc, String name) {
        return doc.getElementsByTagNameNS(DSIG, name).item(0).getTextContent();
    }

    private static String algorithm(Document doc, String name) {
        return ((Element) doc.getElementsByTagNameNS(DSIG, name).item(0)).getAttribute("Algorithm");
    }
}
