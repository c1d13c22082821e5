/*
 * Builds the optionalSignature of an OCSP request: a [0] node holding a SEQUENCE of the signature
 * algorithm, the signature BIT STRING, and a [0] list with the signer's certificate. The signature
 * comes from the IC card through JPKIGovPostVerify, which hashes the DER of the tbsRequest with
 * SHA-256 or SHA-1 according to signedtype and then signs that hash. createOptionalSignature adds
 * the SEQUENCE to this node, which the no-argument constructor tags 0xA0.
 */
package jp.go.pelvevo.appli;

/**
 * オプショナル署名
 */
class JPKIOptionalSignature extends JPKIASN1 {

    /**
     * コンストラクタ
     */
    public JPKIOptionalSignature() {
        JPKILog.getLogger("XJUZserviceap").info("constructor");
        setTag((byte) 0xA0);
    }

    /**
     * コンストラクタ
     * @param data DER エンコードされたデータ
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIOptionalSignature(byte[] data)
            throws Exception {
        super(data);
    }

    /**
     * 署名用証明書をセットしオプショナル署名を生成する
     * @param tbsrequest リクエスト情報
     * @param jpkicertificatefield 署名用証明書のEncoded
     * @param vgov 公的個人認証のVeridyクラス
     * @param signedtype 署名処理の種類
     * @throws Exception その他の例外が発生した場合
     */
    public void createOptionalSignature(
            JPKITbsRequest tbsrequest,
            JPKICertificateField jpkicertificatefield,
            jp.go.pelvevo.appli.JPKIGovPostVerify vgov,
            long signedtype)
    throws Exception {
        JPKILog.getLogger("XJUZserviceap").info("start");

        try {
            // c is the [0] certs wrapper and ds the SEQUENCE of certificates inside it; exactly
            // one certificate is placed there.
            JPKIASN1 c = new JPKIASN1();
            c.setTag((byte) 0xA0);

            JPKIASN1 ds = new JPKIASN1();
            ds.setTag((byte) 0x30);

            ds.add(jpkicertificatefield);
            c.add(ds);
            JPKILog.getLogger("XJUZserviceap").info("make certs of optionalSignature completed.");

            // The card signs before the SEQUENCE is assembled, so a signing failure leaves this
            // node without the SEQUENCE.
            byte[] realsignature = creatSignatureByICData(
                    tbsrequest, vgov, signedtype);

            //先頭に未使用ビット数(0)を付加する
            byte[] bsignature = new byte[realsignature.length + 1];
            // Example: a 256-byte signature becomes a 257-byte BIT STRING body whose first byte is
            // 0.
            bsignature[0] = (byte) 0x00;
            for (int i = 0; i < realsignature.length; i++) {
                bsignature[i + 1] = realsignature[i];
            }
            JPKILog.getLogger("XJUZserviceap").info("SIGNATURE LENGTH=" + realsignature.length);
            JPKILog.getLogger("XJUZserviceap").info("REAL SIGNATURE BIT STRING LENGTH=" + bsignature.length);

            // 署名値をBIT STRINGにする
            JPKIASN1 bres = new JPKIASN1();
            bres.setTag((byte) 0x03);
            bres.setData(bsignature);

            JPKIASN1 signs = new JPKIASN1();
            //アルゴタグ
            JPKIObjectIdentifier oidsig = new JPKIObjectIdentifier();
            // JPKI_HASH_ALGO_SHA256 selects SHA-256 with RSA here, and must agree with the hash chosen in
            // creatSignatureByICData.
            if (signedtype == JPKIOCSPConst.JPKI_HASH_ALGO_SHA256) {
                oidsig.setDataString(JPKIOCSPConst.OID_SHA256_RSA);
            } else {
                oidsig.setDataString(JPKIOCSPConst.OID_SHA1_RSA);
            }
            // Tag 0x05 with no data is the ASN.1 NULL used for the algorithm parameters.
            JPKIASN1 nullInfo = new JPKIASN1();
            nullInfo.setTag((byte) 0x05);

            JPKIAlgorithmIdentifier aid =
                    new JPKIAlgorithmIdentifier();
            aid.add(oidsig);
            aid.add(nullInfo);
            //SEQUENCE{アルゴリズム, 署名値, 証明書}
            JPKIASN1 si = new JPKIASN1();
            // The order of the add calls below sets the field order: algorithm, signature value,
            // certs.
            si.setTag((byte) 0x30);
            si.add(aid);

            si.add(bres);
            si.add(c);
            this.add(si);
         } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe("Error." + exc);
            throw exc;
        }

        JPKILog.getLogger("XJUZserviceap").info("Normal End.");
    }


    /** カードから署名値を得る
     *
     * @param tbsrequest TbsRequest
     * @param vgov 公的個人認証のVeridyクラス
     * @param signedtype 署名処理の種類
     * @return 署名値
     * @throws Exception その他の例外が発生した場合
     */
   private byte[] creatSignatureByICData(
           JPKIASN1 tbsrequest,
           JPKIGovPostVerify vgov,
           long signedtype)
    throws Exception {
        long hash = 0;
        byte[] hashvalue = null;
        long count = 0;
        byte[] resdata = null;
        JPKILog.getLogger("XJUZserviceap").info("start");

        try {

            // The hash covers the DER of the whole tbsRequest.
            byte[] requestderData = tbsrequest.createDer();
            if (signedtype == JPKIOCSPConst.JPKI_HASH_ALGO_SHA256) {
                // SHA-256 is requested explicitly; every other signedtype uses the one-argument
                // cryptCreateHash.
                hash = vgov.jpkiCrypt.cryptCreateHash(
                        vgov.hProv,
                        vgov.jpkiCrypt.getCalgSha256());
            } else {
                hash = vgov.jpkiCrypt.cryptCreateHash(vgov.hProv);
            }
            vgov.jpkiCrypt.cryptHashData(hash, requestderData);
            hashvalue = vgov.jpkiCrypt.cryptGetHashValue(hash);
            // cryptSignHash signs the hash held by the handle, so it must follow cryptHashData.
            // The handle is destroyed only after signing.
            resdata = vgov.jpkiCrypt.cryptSignHash(hash);
            vgov.jpkiCrypt.cryptDestroyHash(hash);
            // The IC handle is freed on both success and failure; any failure becomes -5.
            vgov.freeIChandle();

        } catch (Exception exc) {
            //ハッシュハンドルを破棄する
            if (hash != 0) {
                // Destroying is attempted only for a handle that was created (non-zero). A failure
                // here is only logged, so the card handle is still freed and the signing error is
                // still reported.
                try {
                    vgov.jpkiCrypt.cryptDestroyHash(hash);
                } catch (Exception e) {
                    JPKILog.getLogger("XJUZserviceap").severe("Error." + e);
                }
            }
            //ICカードハンドルを開放する
            vgov.freeIChandle();
            //署名処理エラー
            throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_CL_CREATE_REQUEST);
        }
        JPKILog.getLogger("XJUZserviceap").info("Normal End.");
        return resdata;
    }
}
