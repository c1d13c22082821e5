/*
 * Checks the holder's certificate status through OCSP over HTTPS. The constructor gathers three
 * inputs: the user certificate from the service, the trust-anchor certificate from a configured
 * DER file or else from the IC card, and the card's certificate read through the user key handle.
 * It leaves the provider and key handles open. verify builds a request signed according to the
 * certificate's hash algorithm, passing this object along, then sends its DER form, parses the
 * reply and checks it against the trust anchor and the request nonce. freeIChandle releases both
 * handles and clears the crypto operator. For this reason verify copies the operator into a local
 * before building the request.
 */
package jp.go.pelvevo.appli;

/**
 * JPKIGovPostVerify<BR><BR>
 * OCSPにより証明書の検証を行い、取得したOCSP応答電文の各種チェックを行います。<BR>
 * <LI>取得したOCSP応答電文をASN分解、各データの切出し</LI>
 * <LI>ハッシュの生成、インターネットへのパケットの送信、OCSP応答電文の取得</LI>
 * <LI>OCSP応答解析の際、ASN分解と各データの切出し</LI>
 * <LI>各種チェック</LI>
 */
class JPKIGovPostVerify {
    
    /**
     * 署名証明書
     */
    private byte[] postCert = null;

    /**
     * 認証局証明書
     */
    private byte[] caCert = null;

    /**
     * 解析対象の証明書情報
     */
    private byte[] pCert = null;

    /**
     * 暗号オペレータ
     */
    protected JPKICryptJNIInterface jpkiCrypt = null;

    /**
     * ICカードハンドル
     */
    protected long hProv;

    /**
     * 鍵ハンドル
     */
    protected long hKey;

    /**
     * EnviromentINIの値
     */
    protected JPKIProperty iniInfo;

    /**
     * ユーザ証明書サービス
     */
    protected JPKIUserCertService ucs = null;

    /**
     * Nonce値
     */
    private byte[] nonceValue = null;

    /**
     * JPKIGovPostVerifyのコンストラクタです。<BR>
     * 検証に必要な情報の取得を行います。<BR>
     * <LI>ユーザ証明書デ－タ</LI>
     * <LI>認証局証明書</LI>
     * <LI>利用者証明書</LI>
     */
    public JPKIGovPostVerify( JPKIUserCertService ucs ) 
                            throws Exception
    {
        JPKILog.getLogger( "XJUZserviceap" ).info( "Start." );
        this.ucs = ucs;

        //ユーザ証明書のByte列を退避
        postCert = ucs.getMderCertData();

        //Environment iniファイルの取得
        JPKIProperty ini = JPKIProperty.getInstance();

        // CryptJNIインタフェース（親クラス）
        try {

            // 暗号オペレータの生成
            if (ucs.getCardType().getID() == JPKICardType.JPKI_CARD_ID_BANGO) {
                jpkiCrypt = new JPKICryptSignJNICall();
            }
            else {
                jpkiCrypt     = new JPKICryptJNICall();
            }

            // 暗号プロバイダの取得
            hProv = jpkiCrypt.cryptAcquireContext( 0 );

            // 認証局のByte列を取得
            // Environment iniファイルに指定がある場合は認証局情報ファイルから
            // 取得する。
            if(ini.getTaCertPath()==null || ini.getTaCertPath().length()==0) {
                // iniファイルに記載がない場合は、ICカードより取得します。
            	caCert  = jpkiCrypt.cryptGetRootCertificateValue( hProv );
            	JPKILog.getLogger( "XJUZserviceap" ).info("get TA from IC");
            }else{
                // Reached only when the configured trust-anchor path is neither null nor empty;
                // the file is read as DER.
                caCert = JPKIOCSPUtil.getCertFromDERFile( ini.getTaCertPath() );
                JPKILog.getLogger( "XJUZserviceap" ).info("get TA from file");
            }

            // 鍵ハンドルの取得
            hKey = jpkiCrypt.cryptGetUserKey( hProv );

            //利用者証明書のByte列取得
            pCert = jpkiCrypt.cryptGetCertificateValue( hKey );

        } catch (Exception jpkie) {
            // Any failure in the block is logged and replaced by a JPKIUserCertException with the
            // get-certificate code, so the caller never sees the original exception.
            JPKILog.getLogger( "XJUZserviceap" ).
                severe("Could Not Get UserCertificate, Error:" + jpkie );
            //取得済みの暗号プロバイダを開放する
            if (hProv != 0) {
                // hProv is still 0 when acquiring the provider itself failed, so the release is
                // then skipped.
                try {
                    jpkiCrypt.cryptReleaseContext( hProv );
                } catch (Exception e) {
                    // A failed release is only logged, so the certificate error below is still
                    // thrown.
                    JPKILog.getLogger( "XJUZserviceap" ).severe("Could Not Release Context, Error:" + e );
                }
            }
            //ICカード処理の例外発行
            throw new JPKIUserCertException( JPKIUserCertException.JPKI_CVS_FALSE_CL_GETCERT );
        }

        // On success both handles stay open until freeIChandle is called.
        JPKILog.getLogger( "XJUZserviceap" ).info( "Normal End." );
    }

    /**
     * verifyメソッドです。<BR>
     * クライアント証明書の検証を行ます。
     * 
     * @return JPKIUserCertCertStatus
     * @throws Exception
     */
    public JPKIUserCertCertStatus verify() throws Exception {

        // Runs in three guarded stages, each with its own error code. A failure in request
        // creation becomes CREATE_REQUEST, send errors of type JPKIUserCertException pass through
        // unchanged, and a parsing failure becomes SV_DECODE. The final status check is not
        // wrapped.
        JPKIUserCertCertStatus CertStatus = null;
        JPKIOCSPResponse ocspres = null;
        JPKIOCSPRequest ocspreq = null;
        JPKIOCSPOverHttps ocsphttps = null;
        byte[] ocspbyte = null;
        // The nonce is taken from the same request object that is encoded, so chkOCSPResponse can
        // match the reply to this request.
        byte[] reqbyte = null;

        System.getProperty("user.home");

        //Environment iniファイルの取得
        iniInfo = JPKIProperty.getInstance();

        // 署名後に freeIChandle が jpkiCrypt を null にするので、レスポンス検証用に保持する
        JPKICryptJNIInterface crypt = jpkiCrypt;
        // OCSPリクエストの作成
        try {
            // The hash algorithm follows the user certificate's: SHA-1 for SHA-1, SHA-256 for
            // anything else.
            if (ucs.getMdecodeObj().getAlgIDflg() == jpkiCrypt.getCalgSha1()) {
                // 署名アルゴリズム SHA-1、署名あり
                ocspreq = JPKIOCSPUtil.createOCSPRequest(
                                          postCert,
                                          caCert,
                                          pCert,
                                          JPKIOCSPConst.JPKI_HASH_ALGO_SHA1,
                                          1L,
                                          this);
            } else {
                // 署名アルゴリズム SHA-256、署名あり
                ocspreq = JPKIOCSPUtil.createOCSPRequest(
                                          postCert,
                                          caCert,
                                          pCert,
                                          JPKIOCSPConst.JPKI_HASH_ALGO_SHA256,
                                          1L,
                                          this);
            }

            // Nonce値の取得
            nonceValue = ocspreq.getNonceValue();

            // OCSPリクエストのDER生成
            reqbyte = ocspreq.createDer();
        } catch (Exception jpkie) {
            //OCSPリクエスト送信処理の例外発行
            throw new JPKIUserCertException( JPKIUserCertException.JPKI_CVS_FALSE_CL_CREATE_REQUEST );

        }

        // OCSPリクエストの送信と結果受信
        try {
            // OCSP over HTTPS の生成
            ocsphttps = new JPKIOCSPOverHttps( iniInfo );

            // OCSP over HTTPS
            ocspbyte = ocsphttps.connectServer( reqbyte );

        } catch (JPKIUserCertException userException) {
            // Caught only to be rethrown as is; other exception types from this block also reach
            // the caller, since verify declares Exception.
            throw userException;

        }

        // OCSPレスポンスの解析
        try {
            // Any exception while parsing the raw reply is mapped to the server-decode error code.
            ocspres = new JPKIOCSPResponse( ocspbyte );
        } catch (Exception e) {
            //OCSPレスポンス解析処理の例外発行
            throw new JPKIUserCertException( JPKIUserCertException.JPKI_CVS_FALSE_SV_DECODE );
        }

        // OCSPレスポンスのチェック
        CertStatus = ocspres.chkOCSPResponse( caCert, nonceValue, crypt);

        // The result is whatever chkOCSPResponse returns; exceptions from that check reach the
        // caller unwrapped.
        return CertStatus;
    }

    /**
     * freeIChandle<BR><BR>
     * 外部アクセスオブジェクトを開放します。
     *
     * @throws Exception
     */
    protected void freeIChandle() throws Exception {
        // The null check makes a second call do nothing. The key is destroyed before its provider
        // context is released. If destroying the key throws, the context is not released and the
        // field stays set.
        if (jpkiCrypt != null) {
            jpkiCrypt.cryptDestroyKey(hKey);
            jpkiCrypt.cryptReleaseContext(hProv);
            jpkiCrypt = null;
        }
    }
}
