package jp.go.pelvevo.appli;

/**
 * The public calls of JPKICryptJNI for one key of the individual-number card (JPKICryptAuthJNI,
 * JPKICryptSignJNI): each goes through a JPKICryptJNI over this key's own manager, and its failures
 * come back as the key's own exception type E with the same two codes and message.
 */
abstract class JPKICryptKeyJNI<E extends Exception> {

    /**
     * One manager per instance, so handles go back through the same object that produced them.
     */
    private final JPKICryptJNI jpkiCryptJNI;

    JPKICryptKeyJNI(JPKICryptNative cryptNative) {
        // The subclass passes in the native object, which decides which card key answers these
        // calls.
        jpkiCryptJNI = new JPKICryptJNI(new JPKICryptJNIManager(cryptNative));
    }

    /**
     * The key's own exception with the codes and message of the manager's failure.
     */
    abstract E exception(JPKICryptJNIException e);

    /**
     * Lets each lambda throw the checked manager exception, which a plain Supplier could not.
     */
    private interface Call<T> {
        T run() throws JPKICryptJNIException;
    }

    /**
     * Only JPKICryptJNIException is converted; runtime exceptions pass through unchanged.
     */
    private <T> T call(Call<T> call) throws E {
        try {
            return call.run();
        } catch (JPKICryptJNIException e) {
            // exception() must return the new exception, not null: throwing null raises
            // NullPointerException instead.
            throw exception(e);
        }
    }

    public long cryptAcquireContext(int flag) throws E {
        return call(() -> jpkiCryptJNI.cryptAcquireContext(flag));
    }

    public void cryptReleaseContext(long hProv) throws E {
        // The null exists only to satisfy Call<T> and is discarded.
        call(() -> { jpkiCryptJNI.cryptReleaseContext(hProv); return null; });
    }

    public long certCreateCertificateContext(byte[] certValue) throws E {
        return call(() -> jpkiCryptJNI.certCreateCertificateContext(certValue));
    }

    public void certFreeCertificateContext(long hCert) throws E {
        call(() -> { jpkiCryptJNI.certFreeCertificateContext(hCert); return null; });
    }

    public byte[] certGetPublicKeyInfo(long hCert) throws E {
        return call(() -> jpkiCryptJNI.certGetPublicKeyInfo(hCert));
    }

    public long cryptImportPublicKey(long hProv, byte[] publicKeyInfo) throws E {
        return call(() -> jpkiCryptJNI.cryptImportPublicKey(hProv, publicKeyInfo));
    }

    public long cryptGetUserKey(long hProv) throws E {
        return call(() -> jpkiCryptJNI.cryptGetUserKey(hProv));
    }

    public void cryptDestroyKey(long hKey) throws E {
        call(() -> { jpkiCryptJNI.cryptDestroyKey(hKey); return null; });
    }

    public byte[] cryptGetCertificateValue(long hKey) throws E {
        return call(() -> jpkiCryptJNI.cryptGetCertificateValue(hKey));
    }

    public byte[] cryptGetRootCertificateValue(long hProv) throws E {
        return call(() -> jpkiCryptJNI.cryptGetRootCertificateValue(hProv));
    }

    public long cryptCreateHash(long hProv) throws E {
        return call(() -> jpkiCryptJNI.cryptCreateHash(hProv));
    }

    /**
     * The one-argument overload above leaves the algorithm choice to JPKICryptJNI.
     */
    public long cryptCreateHash(long hProv, int algid) throws E {
        return call(() -> jpkiCryptJNI.cryptCreateHash(hProv, algid));
    }

    public void cryptHashData(long hHash, byte[] data) throws E {
        call(() -> { jpkiCryptJNI.cryptHashData(hHash, data); return null; });
    }

    public byte[] cryptGetHashValue(long hHash) throws E {
        return call(() -> jpkiCryptJNI.cryptGetHashValue(hHash));
    }

    public void cryptSetHashValue(long hHash, byte[] data) throws E {
        call(() -> { jpkiCryptJNI.cryptSetHashValue(hHash, data); return null; });
    }

    public byte[] cryptSignHash(long hHash) throws E {
        return call(() -> jpkiCryptJNI.cryptSignHash(hHash));
    }

    public void cryptDestroyHash(long hHash) throws E {
        call(() -> { jpkiCryptJNI.cryptDestroyHash(hHash); return null; });
    }

    /**
     * Takes the hash handle first and the public key handle last, as JPKICryptJNI does.
     */
    public boolean cryptVerifySignature(long hHash, byte[] signature, long hPubKey) throws E {
        return call(() -> jpkiCryptJNI.cryptVerifySignature(hHash, signature, hPubKey));
    }
}
