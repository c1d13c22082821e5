package jp.go.pelvevo.appli;

/**
 * Java facade of the individual-number card's authentication key (利用者証明用), in the shape of JPKICryptJNI:
 * each call goes through a JPKICryptJNI over this key's own manager, and its failures come back as
 * JPKICryptAuthJNIException with the same two codes and message.
 */
public class JPKICryptAuthJNI {

    /**
     * One manager per instance, so handles go back through the same object that produced them.
     */
    private final JPKICryptJNI jpkiCryptJNI = new JPKICryptJNI(new JPKICryptJNIManager(new JPKICryptAuthNative()));

    private interface Call<T> {
        T run() throws JPKICryptJNIException;
    }

    private static <T> T call(Call<T> call) throws JPKICryptAuthJNIException {
        try {
            return call.run();
        } catch (JPKICryptJNIException e) {
            throw new JPKICryptAuthJNIException(e.getErrorCode(), e.getWinErrorCode(), e.getMessage());
        }
    }

    public long cryptAcquireContext(int flag) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptAcquireContext(flag));
    }

    public void cryptReleaseContext(long hProv) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.cryptReleaseContext(hProv); return null; });
    }

    public long certCreateCertificateContext(byte[] certValue) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.certCreateCertificateContext(certValue));
    }

    public void certFreeCertificateContext(long hCert) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.certFreeCertificateContext(hCert); return null; });
    }

    public byte[] certGetPublicKeyInfo(long hCert) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.certGetPublicKeyInfo(hCert));
    }

    public long cryptImportPublicKey(long hProv, byte[] publicKeyInfo) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptImportPublicKey(hProv, publicKeyInfo));
    }

    public long cryptGetUserKey(long hProv) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptGetUserKey(hProv));
    }

    public void cryptDestroyKey(long hKey) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.cryptDestroyKey(hKey); return null; });
    }

    public byte[] cryptGetCertificateValue(long hKey) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptGetCertificateValue(hKey));
    }

    public byte[] cryptGetRootCertificateValue(long hProv) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptGetRootCertificateValue(hProv));
    }

    public long cryptCreateHash(long hProv) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptCreateHash(hProv));
    }

    public long cryptCreateHash(long hProv, int algid) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptCreateHash(hProv, algid));
    }

    public void cryptHashData(long hHash, byte[] data) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.cryptHashData(hHash, data); return null; });
    }

    public byte[] cryptGetHashValue(long hHash) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptGetHashValue(hHash));
    }

    public void cryptSetHashValue(long hHash, byte[] data) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.cryptSetHashValue(hHash, data); return null; });
    }

    public byte[] cryptSignHash(long hHash) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptSignHash(hHash));
    }

    public void cryptDestroyHash(long hHash) throws JPKICryptAuthJNIException {
        call(() -> { jpkiCryptJNI.cryptDestroyHash(hHash); return null; });
    }

    /**
     * Takes the hash handle first and the public key handle last, as JPKICryptJNI does.
     */
    public boolean cryptVerifySignature(long hHash, byte[] signature, long hPubKey) throws JPKICryptAuthJNIException {
        return call(() -> jpkiCryptJNI.cryptVerifySignature(hHash, signature, hPubKey));
    }
}
