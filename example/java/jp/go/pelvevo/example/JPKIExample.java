/*
 * Runs one command named by the first argument against the user-certificate library. The view,
 * basic, verify and confirm commands build a JPKIUserCertService from a certificate file and print
 * what it returns. The cardtype command asks a service built with no certificate, and sign drives
 * a card key's crypt calls directly. A JPKIUserCertException from any command is printed with its
 * code instead of ending in a stack trace. Other exceptions, including those from too few
 * arguments or an unreadable file, still leave main.
 */
package jp.go.pelvevo.example;

import java.nio.file.Files;
import java.nio.file.Path;

import jp.go.pelvevo.appli.JPKICardType;
import jp.go.pelvevo.appli.JPKIConfirmResult;
import jp.go.pelvevo.appli.JPKICryptAuthJNICall;
import jp.go.pelvevo.appli.JPKICryptJNICall;
import jp.go.pelvevo.appli.JPKICryptJNIInterface;
import jp.go.pelvevo.appli.JPKICryptSignJNICall;
import jp.go.pelvevo.appli.JPKIUserCertBasicData;
import jp.go.pelvevo.appli.JPKIUserCertCertStatus;
import jp.go.pelvevo.appli.JPKIUserCertException;
import jp.go.pelvevo.appli.JPKIUserCertService;

/**
 * A program that uses the user-certificate library through its public classes only.
 *
 * <pre>
 * view FILE | basic FILE | verify FILE | confirm FILE | cardtype | sign resident|auth|sign FILE
 * </pre>
 */
public class JPKIExample {

    public static void main(String[] args) throws Exception {
        try {
            // args[0], and args[1] or args[2] for the commands that need them, are read without a
            // length check, so missing arguments end in ArrayIndexOutOfBoundsException.
            switch (args[0]) {
            case "view":
                service(args[1]).showCertViewer();
                return; // the viewer window keeps the program running until it is closed
            case "basic":
                JPKIUserCertBasicData data = service(args[1]).getBasicData();
                System.out.println("name: " + data.getName());
                System.out.println("address: " + data.getAddress());
                System.out.println("date of birth: " + data.getDateOfBirth());
                System.out.println("gender: " + data.getGender());
                break;
            case "verify":
                JPKIUserCertCertStatus status = service(args[1]).verifyCert();
                System.out.println("cert status: " + status.getCertStatus() + ", path status: "
                        + status.getCertPathStatus() + ", response status: " + status.getResponseStatus());
                break;
            case "confirm":
                JPKIConfirmResult result = service(args[1]).confirm();
                System.out.println("result: " + result.getCode() + " " + result.getMessage());
                break;
            case "cardtype":
                JPKICardType type = new JPKIUserCertService().getCardType();
                System.out.println("card id: " + type.getID() + ", token info: " + type.getTokenInfo());
                break;
            case "sign":
                sign(args[1], Files.readAllBytes(Path.of(args[2])));
                break;
            default:
                System.out.println("unknown command: " + args[0]);
            }
        } catch (JPKIUserCertException e) {
            System.out.println("error: " + e.getErrorCode() + " " + e.getMessage());
        }
        // Reached after every command except view, and after a caught JPKIUserCertException;
        // exiting here also ends the process while other threads are still running.
        System.exit(0);
    }

    /**
     * Reads the whole certificate file into memory; an IOException from a bad path is not caught
     * by main.
     */
    private static JPKIUserCertService service(String file) throws Exception {
        return new JPKIUserCertService(Files.readAllBytes(Path.of(file)));
    }

    /** Signs the data's SHA-256 digest with the card key and verifies it with the key's certificate. */
    private static void sign(String key, byte[] data) throws Exception {
        // "auth" and "sign" pick the individual-number card's two key classes; any other name,
        // such as resident, falls back to the basic JPKICryptJNICall.
        JPKICryptJNIInterface crypt = key.equals("auth") ? new JPKICryptAuthJNICall()
                : key.equals("sign") ? new JPKICryptSignJNICall() : new JPKICryptJNICall();
        // Flag 0 asks for a full context rather than a verify context, the kind that opens behind
        // the card's password dialog in the tests.
        long hProv = crypt.cryptAcquireContext(0);
        try {
            long hKey = crypt.cryptGetUserKey(hProv);
            byte[] cert = crypt.cryptGetCertificateValue(hKey);
            long hHash = crypt.cryptCreateHash(hProv, crypt.getCalgSha256());
            crypt.cryptHashData(hHash, data);
            byte[] signature = crypt.cryptSignHash(hHash);
            crypt.cryptDestroyHash(hHash);

            long hCert = crypt.certCreateCertificateContext(cert);
            long hPubKey = crypt.cryptImportPublicKey(hProv, crypt.certGetPublicKeyInfo(hCert));
            // A second hash is made for verification because the first was used for signing and
            // destroyed; the same data and algorithm must be hashed again for the check to pass.
            hHash = crypt.cryptCreateHash(hProv, crypt.getCalgSha256());
            crypt.cryptHashData(hHash, data);
            boolean verified = crypt.cryptVerifySignature(hHash, signature, hPubKey);
            crypt.cryptDestroyHash(hHash);
            crypt.cryptDestroyKey(hPubKey);
            crypt.certFreeCertificateContext(hCert);
            crypt.cryptDestroyKey(hKey);
            System.out.println("signature: " + signature.length + " bytes, verified: " + verified);
        } finally {
            // Releases the context even when a step above throws; the key, hash and certificate
            // handles are freed only when every step succeeds.
            crypt.cryptReleaseContext(hProv);
        }
    }
}
