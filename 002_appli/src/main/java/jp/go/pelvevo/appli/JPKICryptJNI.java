/*
 * Exposes crypto calls that each log a start line at info level and pass straight through to the
 * JPKICryptJNIManager in the one field, returning what it returns. Context, certificate, key and
 * hash handles come back as long values, are handed back in later calls, and are narrowed to int
 * before reaching the manager.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

public class JPKICryptJNI  {

    private static Logger log = JPKILog.getLogger();

    //******* dwFlags 定数
    public static final int JPKI_VERYFYCONTEXT = 0xf0000000;    //JAVAで unsigned I/U が無いので int 表示にしている
    /**
     * Both names hold the same value; 0xf0000000 exceeds Integer.MAX_VALUE, so as an int it reads
     * -268435456 but keeps the 32-bit pattern an unsigned flag needs.
     */
    public static final int JPKI_VERIFYCONTEXT = 0xf0000000;    //JAVAで unsigned I/U が無いので int 表示にしている

    //******** HashAlgorithm ***********
    public static final int JPKI_CALG_SHA1 = 0x00008004;
    /**
     * Algorithm ids that cryptCreateHash forwards to the manager as algid.
     */
    public static final int JPKI_CALG_SHA_256 = 0x0000800c;



    /**
     * Set once by a constructor and used by every API method, so a null manager given to the
     * package-private constructor makes each call throw NullPointerException.
     */
    JPKICryptJNIManager jpkiCryptJNIManager;

    public JPKICryptJNI() {
        this(new JPKICryptJNIManager());
    }

    /**
     * Over the manager of another key (JPKICryptAuthJNI, JPKICryptSignJNI).
     */
    JPKICryptJNI(JPKICryptJNIManager manager) {
        jpkiCryptJNIManager = manager;
    }
/* START CRYPT API */
    public long cryptAcquireContext(int flag) throws JPKICryptJNIException {
        log.info("cryptAcquireContext(int flag)_START");
        // The returned context handle is the hProv that later calls take; it is returned here
        // without a cast.
        return jpkiCryptJNIManager.cryptAcquireContextManager(flag);
    }

    public void cryptReleaseContext(long hProv) throws JPKICryptJNIException {
        log.info("cryptReleaseContext(long hProv)_START");
        // The (int) cast keeps only the low 32 bits, so a handle must fit in an int: 0x100000001L
        // would reach the manager as 1. Every handle-taking method below casts the same way.
        jpkiCryptJNIManager.cryptReleaseContextManager((int)hProv);
    }

    public long certCreateCertificateContext(byte[] certValue) throws JPKICryptJNIException {
        log.info("certCreateCertificateContext(byte[] certValue)_START");
        // The returned handle is the hCert taken by certGetPublicKeyInfo and
        // certFreeCertificateContext.
        return jpkiCryptJNIManager.certCreateCertificateContextManager( certValue );
    }

    public void certFreeCertificateContext(long hCert) throws JPKICryptJNIException {
        log.info("certFreeCertificateContext(long hCert)_START");
        jpkiCryptJNIManager.certFreeCertificateContextManager((int)hCert);
    }

    public byte[] certGetPublicKeyInfo(long hCert) throws JPKICryptJNIException {
        log.info("certGetPublicKeyInfo(long hCert)_START");
        // These bytes fit the publicKeyInfo parameter of cryptImportPublicKey, whose key handle
        // fits hPubKey in cryptVerifySignature.
        return jpkiCryptJNIManager.certGetPublicKeyInfoManager((int) hCert);
    }

    public long cryptImportPublicKey(long hProv, byte[] publicKeyInfo) throws JPKICryptJNIException {
        log.info("cryptImportPublicKey(long hProv, byte[] publicKeyInfo)_START");
        return jpkiCryptJNIManager.cryptImportPublicKeyManager((int)hProv, publicKeyInfo);
    }

    public long cryptGetUserKey(long hProv) throws JPKICryptJNIException {
        log.info("cryptGetUserKey(long hProv)_START");
        return jpkiCryptJNIManager.cryptGetUserKeyManager((int)hProv);
    }

    public void cryptDestroyKey(long hKey) throws JPKICryptJNIException {
        log.info("cryptDestroyKey(long hKey)_START");
        jpkiCryptJNIManager.cryptDestroyKeyManager((int)hKey);
    }

    public byte[] cryptGetCertificateValue(long hKey) throws JPKICryptJNIException{
        log.info("cryptGetCertificateValue(long hKey)_START");
        return jpkiCryptJNIManager.cryptGetCertificateValueManager((int)hKey);
    }

    public byte[] cryptGetRootCertificateValue(long hProv) throws JPKICryptJNIException {
        log.info("cryptGetRootCertificateValue(long hProv)_START");
        return jpkiCryptJNIManager.cryptGetRootCertificateValueManager((int)hProv);
    }

    public long cryptCreateHash(long hProv) throws JPKICryptJNIException {
        log.info("cryptCreateHash(long hProv)_START");
        // Always uses JPKI_CALG_SHA1; call the two-argument overload to pick JPKI_CALG_SHA_256.
        return jpkiCryptJNIManager.cryptCreateHashManager((int)hProv, JPKI_CALG_SHA1);
    }
    public long cryptCreateHash(long hProv, int algid) throws JPKICryptJNIException {
        log.info("cryptCreateHash(int hProv,int algid)_START");
        return jpkiCryptJNIManager.cryptCreateHashManager((int)hProv, algid);
    }

    public void cryptHashData(long hHash, byte[] data) throws JPKICryptJNIException{
        log.info("cryptHashData(long hHash, byte[] data)_START");
        jpkiCryptJNIManager.cryptHashDataManager((int)hHash, data);
    }

    public byte[] cryptGetHashValue(long hHash) throws JPKICryptJNIException {
        log.info("cryptGetHashValue(long hHash)_START");
        return jpkiCryptJNIManager.cryptGetHashValueManager((int)hHash);
    }

    public void cryptSetHashValue(long hHash, byte[] data) throws JPKICryptJNIException {
        log.info("cryptSetHashValue(long hHash, byte[] data)_START");
        jpkiCryptJNIManager.cryptSetHashValueManager((int) hHash, data);
    }

    public byte[] cryptSignHash(long hHash) throws JPKICryptJNIException{
        log.info("cryptSignHash(long hHash)_START");
        // Only the hash handle is passed, so no key is chosen in this class.
        return jpkiCryptJNIManager.cryptSignHashManager((int)hHash);
    }

    public void cryptDestroyHash(long hHash) throws JPKICryptJNIException{
        log.info("do_cryptDestroyHash()_Start");
        jpkiCryptJNIManager.cryptDestroyHashManager((int)hHash);
    }

    public boolean cryptVerifySignature( long hHash, byte[] signature, long hPubKey ) throws JPKICryptJNIException{
        log.info("cryptVerifySignature( long hHash, byte[] signature, long hPubKey )_Start");
        // Both the hash and public-key handles are narrowed to int; the manager's boolean is
        // returned unchanged.
        return jpkiCryptJNIManager.cryptVerifySignatureManager((int)hHash,signature,(int)hPubKey);
    }




 /* END CRYPT API */

}
