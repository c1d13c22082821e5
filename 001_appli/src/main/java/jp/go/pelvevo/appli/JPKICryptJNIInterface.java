/*
 * Declares the common set of native crypto calls that both JNI wrappers implement, so callers can
 * swap one for the other. Every method throws Exception, which lets each implementation narrow the
 * type to its own exception class.
 */
package jp.go.pelvevo.appli;

public interface JPKICryptJNIInterface 
{

    long cryptAcquireContext( int flags ) throws Exception;

    long cryptGetUserKey( long hProv ) throws Exception;

    byte[] cryptGetCertificateValue( long hKey ) throws Exception;

    void cryptDestroyKey( long hKey ) throws Exception; 

    void cryptReleaseContext( long hProv ) throws Exception;

    byte[] cryptGetRootCertificateValue( long cryptACQVERCF ) throws Exception; 

    long cryptCreateHash( long hProv ) throws Exception;

    /**
     * This overload takes an algorithm id, which the one-argument form above does not.
     */
    long cryptCreateHash( long hProv, int algId ) throws Exception;

    void cryptHashData( long hHash, byte[] data ) throws Exception; 

    byte[] cryptGetHashValue( long hHash ) throws Exception; 

    byte[] cryptSignHash( long hHash ) throws Exception; 

    void cryptDestroyHash( long hHash ) throws Exception; 

    long certCreateCertificateContext( byte[] signature ) throws Exception;  

    byte[] certGetPublicKeyInfo( long pCert ) throws Exception;

    long cryptImportPublicKey( long hProv, byte[] publicKeyInfo ) throws Exception; 

    void certFreeCertificateContext( long pCert ) throws Exception; 

    /**
     * Takes a key handle, the signature bytes and a hash handle, and reports the outcome as a
     * boolean.
     */
    boolean cryptVerifySignature( long hkey, byte[] signature, long digest ) throws Exception;

    void cryptSetHashValue( long digest, byte[] digest2 ) throws Exception;

    /**
     * These three getters expose the flag and algorithm constants through the interface, so
     * callers need not name the JNI class directly.
     */
    int getVerifyContext();

    int getCalgSha1();

    int getCalgSha256();
}
