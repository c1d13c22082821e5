/*
 * Wraps a DER OCSP response, parsed into a JPKIASN1 tree, and checks it against a root certificate
 * and the nonce that was sent. chkOCSPResponse runs its checks in a fixed order: the response
 * status, the response signature made with the embedded CVS certificate, the nonce, the CVS issuer
 * name against the root subject, the CVS signature against the root, the CVS validity and
 * extensions, the root's basic constraints, and last the status code from getValidResult. Each
 * helper finds its node by a fixed path of first, last, next and previous children. Each call to
 * getBasicOCSPResponce re-parses the responseBytes contents into a new tree.
 */
package jp.go.pelvevo.appli;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

/**
 * OCSP レスポンス
 */
class JPKIOCSPResponse extends JPKIASN1 {

    /**
     * コンストラクタ
     * @param data DER エンコードされたデータ
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIOCSPResponse(byte[] data)
            throws Exception {
        //親クラスの初期化
        super(data);
    }

    /**
     * responseStatusノードを取得する。
     * @return responseStatusノード
     */
    private JPKIASN1 getResponceStatus() {
        // The first child of the outer OCSPResponse SEQUENCE is the ENUMERATED responseStatus.
        return (JPKIASN1) getFirstChild();
    }

    /**
     * responseBytesノードを取得する。
     * @return responseBytesノード
     */
    private JPKIASN1 getResponceBytes() {
        // This takes the last child, so when responseBytes is absent it returns the status node
        // instead; chkOCSPResponse returns before reaching that case, because it stops on any
        // non-zero status.
        return (JPKIASN1) getLastChild();
    }

    /**
     * OCSPレスポンスの検証を行う
     * @param certBytes ルート証明書
     * @param nonceBytes Nonceバイトデータ
     * @param jcif インターフェース
     * @return 証明書状態構造体
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIUserCertCertStatus chkOCSPResponse(
            byte[] certBytes,
            byte[] nonceBytes,
            JPKICryptJNIInterface jcif)
            throws Exception {
        // Stays null until one of three results is built: RESSTATUS_NG, NG or OK. Every failing
        // check throws JPKIUserCertException with the code of its stage instead of returning.
        JPKIUserCertCertStatus ret = null;

        // Counts matches for the extension OID currently being searched for; it is reset to 0
        // before the second search.
        int countCheckOID = 0;
        // Result of the response signature check: 0 means the signature verified, and any other
        // value is treated as a failure.
        int flag = 0;
        byte[] isSignAfterEncoded = null;
        byte[] revDataBinary = null;
        byte[] signature = null;

        JPKILog.getLogger("XJUZserviceap").info("Start.");

        //プロパティ情報の取得
        JPKIProperty property = JPKIProperty.getInstance();

        //responseStatusを取得する
        byte[] responceStatus = getResponceStatus().getData();
        JPKILog.getLogger("XJUZserviceap").info("OCSP ResponseStatus DATA="
                + responceStatus[0]);
        // 0x00 is the OCSP "successful" status. Any other value is returned as the third argument
        // of a RESSTATUS_NG result, and none of the later checks run.
        if (responceStatus[0] != (byte) 0x00) {
            ret = new JPKIUserCertCertStatus(
                    JPKIUserCertCertStatus.JPKI_CVS_RESSTATUS_NG,
                    0, responceStatus[0]);
            return ret;
        }

        //OCSP署名対象データをDERにして取得
        byte[] signatureTarget =
                this.getSignatureTarget().createDer();
        //署名データを取得する
        byte[] signatureData = getSignatureData().getData();
        //CVS証明書を取得する
        byte[] cvsBinary =
                getCVSCert().createDer();
        //署名アルゴリズム種別を取得
        int oidType = getOIDType();
        //チェック用
        JPKILog.getLogger("XJUZserviceap").info(
                "chkOCSPResponse getOIDType=" + oidType);
        //BIT STRING先頭の未使用ビット数(1バイト)を除く
        byte[] realSignature = new byte[signatureData.length - 1];
        // Example: for a 257-byte BIT STRING body, byte 0 is the unused-bit count and bytes 1 to
        // 256 become the 256-byte signature.
        System.arraycopy(signatureData, 1,
                realSignature, 0, signatureData.length -1);
        // The signature covers the DER of the node from getSignatureTarget. It is checked with the
        // first certificate in the response's certs field, using the hash that getOIDType chose.
        try {
            //署名検証
            flag = JPKIOCSPUtil.verifySignature(
                    signatureTarget,
                    realSignature,
                    cvsBinary,
                    oidType, jcif);

            if (flag != 0) {
                JPKILog.getLogger("XJUZserviceap").info(
                        "verify ocsp response signature failed.");
                throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_SIGN_VERIFY_SIGNATURE);
            }
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe(
                    "Error:" + exc);
            // The catch also receives the exception thrown just above, so a parse error and a
            // failed verification both end with the same signature-verification code.
            throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_SV_SIGN_VERIFY_SIGNATURE);
        }
        //nonceを取得し、比較する
        try {
            JPKILog.getLogger("XJUZserviceap").info("Dump Nonce Comparison---");
            // Returns null when the last response extension is not the nonce OID or its value is
            // empty; a null here fails the comparison below whenever nonceBytes is non-null.
            byte[] nonceRecieved = getNonceValueOfResponce();
            if (nonceRecieved != null) {
                // Both nonces are logged as comma-separated signed byte values, so {1, -128}
                // becomes "1,-128,". This happens only when a nonce was found.
                StringBuffer nonceRecStr = new StringBuffer();
                JPKILog.getLogger("XJUZserviceap").info("recieved:");
                for (int i = 0; i < nonceRecieved.length; i++) {
                    nonceRecStr.append(nonceRecieved[i] + ",");
                }
                JPKILog.getLogger("XJUZserviceap").info(new String(nonceRecStr));
                StringBuffer nonceSendStr = new StringBuffer();
                JPKILog.getLogger("XJUZserviceap").info("send:");
                for (int i = 0; i < nonceBytes.length; i++) {
                    nonceSendStr.append(nonceBytes[i] + ",");
                }
                JPKILog.getLogger("XJUZserviceap").info(new String(nonceSendStr));
            }

            // Arrays.equals needs the same length and the same bytes in the same order.
            if (Arrays.equals(nonceBytes, nonceRecieved) == false) {
                JPKILog.getLogger("XJUZserviceap").info(
                        "nonce different between send and recieve");
                throw new JPKIUserCertException(
                            JPKIUserCertException.JPKI_CVS_FALSE_SV_NONCE);
            }
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe(
                    "nonce verify error.");
            // Any exception in this block, including the mismatch thrown above, ends as the NONCE
            // code.
            throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_SV_NONCE);
        }

        //ルートCA証明書をオブジェクトにする
        X509Certificate caCertificate = null;
        try {
            // Only names are compared: the root's subject DN and the CVS certificate's issuer DN,
            // both in the RFC 2253 string form from getName(). The two strings must match exactly.
            caCertificate =
                    JPKIOCSPUtil.getCertificateObject(certBytes);
            //X.500 distinguised nameを取得
            String subject =
                    caCertificate.getSubjectX500Principal().getName();
            //CVS証明書のIssuer Nameを取得
            String cvsIssuerDN =
                    JPKIOCSPUtil.getCertificateObject(
                            getCVSCert().createDer())
                    .getIssuerX500Principal().getName();
            //IssuerDNとSUBJECT名が一致しなければエラー
            if (! subject.equals(cvsIssuerDN)) {
                JPKILog.getLogger("XJUZserviceap").info(
                        "name chain unvalid");
                throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
            }

        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe("Error:" + exc);
            throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
        }

        //CVS証明書の署名をルートCA証明書で検証する
        X509Certificate cert = null;
        try {
            // The CVS certificate's TBSCertificate bytes are verified against the root certificate
            // passed in as certBytes. The hash comes from the CVS certificate's own
            // signatureAlgorithm.
            JPKIASN1 cvsCert = getCVSCert();
            cert =
                    JPKIOCSPUtil.getCertificateObject(cvsCert.createDer());
            signature = cert.getSignature();
            int certOIDType = getCertOIDType(cvsCert);
            JPKILog.getLogger("XJUZserviceap").info(
                    "chkOCSPResponse getCertOIDType=" + certOIDType);
            if (JPKIOCSPUtil.verifySignature(
                    cert.getTBSCertificate(),
                    signature,
                    certBytes,
                    certOIDType, jcif) != 0) {
                JPKILog.getLogger("XJUZserviceap").info(
                        "cvs cert signature not by CA");
                throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
            }
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").warning(
                    "veriry cvs cert signature error.");
            throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
        }

        //CVS証明書の有効期間と拡張領域をチェック
        try {
            // Throws when the current time is outside the CVS certificate's notBefore to notAfter
            // range; the catch turns that into CERT_VERYFY.
            cert.checkValidity();

            // Both OIDs are searched for only among the non-critical extensions, so a match among
            // the critical ones does not count.
            Set tmpset = cert.getNonCriticalExtensionOIDs();
            // id-pkix-ocsp-nocheck; the CVS certificate must carry this extension.
            String countSearchOid = "1.3.6.1.5.5.7.48.1.5";
            // When getNonCriticalExtensionOIDs returns null, the certificate has none of the
            // required extensions and is refused below.
            if (tmpset != null) {
                Iterator iterm = tmpset.iterator();
                boolean endf = true;
                // The loop stops at the first match, so countCheckOID is 0 or 1 when it ends.
                while (iterm.hasNext() == true && endf == true) {
                    if (((String)iterm.next()).equals(countSearchOid) == true) {
                        endf = false;
                        countCheckOID++;
                    }
                }
                switch (countCheckOID) {
                case 0:
                    JPKILog.getLogger("XJUZserviceap").info(
                            "not found 1.3.6.1.5.5.7.48.1.5 in cvs extends");
                    throw new JPKIUserCertException(
                            JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
                default:
                    break;
                }
                // The second search uses the OID in JPKI_CERT_OID_EXTENDEDUSAGE and reuses the
                // same set, with a fresh iterator.
                countSearchOid = JPKICertASN1.JPKI_CERT_OID_EXTENDEDUSAGE;
                countCheckOID = 0;
                iterm = tmpset.iterator();
                endf = true;
                while (iterm.hasNext() == true && endf == true) {
                    if (((String)iterm.next()).equals(countSearchOid) == true) {
                        endf = false;
                        countCheckOID++;
                    }
                }
                switch (countCheckOID) {
                case 0:
                    JPKILog.getLogger("XJUZserviceap").info(
                            "not found 2.5.29.37 in cvs extends");
                    throw new JPKIUserCertException(
                            JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
                default:
                    break;
                }
                // getExtensionValue returns the value wrapped in a DER OCTET STRING. It is parsed
                // once for that wrapper, and then again from the wrapper's contents to reach the
                // SEQUENCE of key purposes.
                byte[] tmpData =
                        cert.getExtensionValue(countSearchOid);
                JPKIASN1 val =
                        new JPKIASN1(tmpData);
                JPKILog.getLogger("XJUZserviceap").info("value1=" + val.toDataString());
                JPKIASN1 tmpnode1 =
                        new JPKIASN1(val.createDataDer());
                // Only the first key purpose is compared, so it must be id-kp-OCSPSigning; the
                // same purpose in a later position is refused.
                countSearchOid = "1.3.6.1.5.5.7.3.9";
                if (((JPKIASN1)tmpnode1.getFirstChild())
                    .toDataString().equals(countSearchOid) == false) {
                    JPKILog.getLogger("XJUZserviceap").info(
                        "not found " + countSearchOid + " in cvs extends");
                    throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
                }
            } else {
                JPKILog.getLogger("XJUZserviceap").info(
                        "not found extends in cvs cert");
                throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
            }
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe(
                    "cvs cert period or extend valid error. ");
                throw new JPKIUserCertException(
                        JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
        }
        try {
            // getBasicConstraints returns Integer.MAX_VALUE for a CA with no path length limit and
            // -1 for a non-CA. Only a CA certificate without a pathLenConstraint passes.
            int checkBasConst =
                caCertificate.getBasicConstraints();
            if (checkBasConst != Integer.MAX_VALUE) {
                JPKILog.getLogger("XJUZserviceap").info(
                    "CA BasicConstraints=" + caCertificate.getBasicConstraints());
                throw new JPKIUserCertException(
                    JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
            }
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe("CA BasicConstraints Error." + exc);
            throw new JPKIUserCertException(
                JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY);
        }

        int res = 0;

        //OCSPレスポンス内の証明書状態を取得
        try {
            // A parse failure on the way to the status node is reported as ANALYZE. Otherwise, 0
            // gives a JPKI_CVS_OK result and any other code gives JPKI_CVS_NG carrying that code.
            res = getValidResult();
        } catch (Exception exc) {
            JPKILog.getLogger("XJUZserviceap").severe("getValidResult Error." + exc);
            throw new JPKIUserCertException(
                JPKIUserCertException.JPKI_CVS_FALSE_SV_ANALYZE);
        }

        //取得したコードをチェック
        if (res != 0) {
            //無効な証明書の場合Bad
            ret = new JPKIUserCertCertStatus(
                JPKIUserCertCertStatus.JPKI_CVS_NG,
                res, 0);
        } else {
            //取得したコードが0の場合、正常
            ret = new JPKIUserCertCertStatus(
                JPKIUserCertCertStatus.JPKI_CVS_OK,
                res, 0);
        }
        JPKILog.getLogger("XJUZserviceap").info("Normal End.");

        return ret;

    }

    /**
     * OCSPレスポンスの本体を取得する
     * @return 本体(BasicOCSPResponse)
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIASN1 getBasicOCSPResponce() throws Exception {
        //responseBytes内のresponseノードを取得する
        JPKIASN1 bits = ((JPKIASN1)
                ((JPKIASN1) ((JPKIASN1) getResponceBytes().getFirstChild())
                        .getFirstChild())
                        .getNextSibling());

        //OCTET STRINGの中身をノードにして返す
        return new JPKIASN1(bits.createDataDer());
    }

    /**
     * verify()の検証結果コードを取得する
     * @return 検証結果コード
     * @throws Exception その他の例外が発生した場合
     */
    public int getValidResult() throws Exception {
        // Walks a fixed path down from the first child of BasicOCSPResponse: last child, previous
        // sibling, first child, last child, first child, first child, last child. The path assumes
        // the node layout of the responses this code receives; a response with other optional
        // fields present or absent reaches a different node or throws.
        int res = 0;

        JPKILog.getLogger("XJUZserviceap").info(
                "search Valid Result from OCSPResponse");
        //ResponseDataから検証結果の格納されたノードまで階層を下る
        JPKIASN1 node = (JPKIASN1)
                getBasicOCSPResponce().getFirstChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getLastChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getPreviousSibling();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getFirstChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getLastChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getFirstChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getFirstChild();
        JPKILog.getLogger("XJUZserviceap").info(node.getTagString());
        node = (JPKIASN1) node.getLastChild();
        // The contents of the last node are parsed again as a DER element of their own, and
        // bytesToInt turns that element's data into the returned code.
        JPKIASN1 retnode = new JPKIASN1(node.createDataDer());

        res = JPKIOCSPUtil.bytesToInt(retnode.getData());

        JPKILog.getLogger("XJUZserviceap").info("Normal End.");
        return res;
    }

    /**
     * レスポンス中のnonceを取得する
     * @return nonceバイト配列
     * @throws Exception その他の例外が発生した場合
     */
    private byte[] getNonceValueOfResponce()
        throws Exception {
        JPKIASN1 retnode = null;

        JPKILog.getLogger("XJUZserviceap").info("Start.");
        JPKIASN1 node = null;
        // The path goes from tbsResponseData to its last child, then that node's last child, then
        // the last element there. Only the last extension is examined as the nonce.
        try {
            //nonce拡張のノードを取得
            node = (JPKIASN1) ((JPKIASN1) ((JPKIASN1) ((JPKIASN1) getBasicOCSPResponce()
                .getFirstChild()).getLastChild()).getLastChild()).getLastChild();
            //nodeの中身は以下の構成
            // OID     1.3.6.1.5.5.7.48.1.2
            // Nonce
            //oidのチェックをする
            JPKIASN1 nodeoid = (JPKIASN1) node.getFirstChild();
            //レスポンス値を確保
            JPKIASN1 valnode = (JPKIASN1) node.getLastChild();
            // The extension value's contents are parsed again as DER; the data of that inner
            // element is the nonce that is returned.
            retnode = new JPKIASN1(valnode.getData());
            // 1.3.6.1.5.5.7.48.1.2 is the OCSP nonce extension OID; any other OID in this position
            // yields null.
            if (nodeoid.toDataString() != null
                        && nodeoid.toDataString().equals("1.3.6.1.5.5.7.48.1.2")
                    ) {
                //do nothing
            } else {
                //失敗
                JPKILog.getLogger("XJUZserviceap").info("oid error");
                return null;
            }
            //値のチェック
            if (retnode.getDataLength() == 0 || retnode.getData() == null) {
                //失敗
                JPKILog.getLogger("XJUZserviceap").info("value error");
                return null;
            }
        } catch (Exception exc) {
            // Exceptions from the tree walk are passed on unchanged, and chkOCSPResponse maps them
            // to the NONCE code.
            throw exc;
        }
        JPKILog.getLogger("XJUZserviceap").info("Normal End.");
        return retnode.getData();
    }

    /**
     * BasicOCSPResponseからCVS証明書ノードを取得する
     * @return CVS証明書ノード
     * @throws Exception その他の例外が発生した場合
     */
    private JPKIASN1 getCVSCert() throws Exception {
        // The last child of BasicOCSPResponse is taken as the certs field, its first child as the
        // certificate list, and the first certificate in that list is returned. This assumes certs
        // is present and that the CVS certificate comes first.
        return (JPKIASN1)
                ((JPKIASN1) ((JPKIASN1) getBasicOCSPResponce().getLastChild())
                        .getFirstChild()).getFirstChild();
    }

    /**
     * 署名対象のデータを取得する
     * @return 署名対象のデータ
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIASN1 getSignatureTarget() throws Exception {
        // The first child is tbsResponseData, whose DER form is the byte range the responder
        // signed.
        return (JPKIASN1) getBasicOCSPResponce().getFirstChild();
    }

    /**
     * 署名データを取得する
     * @return 署名データ
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIASN1 getSignatureData() throws Exception {
        // The node just before the last child is taken as the signature BIT STRING, which relies
        // on certs being present as the last child.
        JPKIASN1 sigNode = (JPKIASN1)
                ((JPKIASN1) getBasicOCSPResponce().getLastChild())
                        .getPreviousSibling();
        JPKILog.getLogger("XJUZserviceap").info(
                "SIGNATURE TAG=" + sigNode.getTagString());
        return sigNode;
    }

    /**
     * 署名に用いられるアルゴリズムを推定する
     * @return 署名アルゴリズム種別
     * @throws Exception その他の例外が発生した場合
     */
    public int getOIDType() throws Exception {
        JPKILog.getLogger("XJUZserviceap").info("getOIDType START");
        // Only the sha256WithRSAEncryption OID maps to SHA-256; every other algorithm,
        // unrecognised ones included, falls back to SHA-1.
        int oidType = JPKICryptJNI.JPKI_CALG_SHA1;
        //BasicOCSPResponse->signatureAlgorithm
        JPKIASN1 wkNode = this.getBasicOCSPResponce();
        // The path is tbsResponseData, then its next sibling signatureAlgorithm, then the OID
        // inside it.
        wkNode = (JPKIASN1) wkNode.getFirstChild();
        wkNode = (JPKIASN1) wkNode.getNextSibling();
        wkNode = (JPKIASN1) wkNode.getFirstChild();
        String oidVal = JPKIObjectID.derToOidString(wkNode.getData());

        JPKILog.getLogger("XJUZserviceap").info("getOIDType=" + oidVal);
        if (oidVal.equals(JPKIOCSPConst.OID_SHA256_RSA)) {
            oidType = JPKICryptJNI.JPKI_CALG_SHA_256;
        } else {
            oidType = JPKICryptJNI.JPKI_CALG_SHA1;
        }
        JPKILog.getLogger("XJUZserviceap").info("getOIDType=" + oidType);
        return oidType;
    }

    /*
     * certのSignatureAlgoの種別を取得する
     */
    public int getCertOIDType(JPKIASN1 certDerBinary) throws Exception {
        JPKILog.getLogger("XJUZserviceap").info("getCertOIDType START");
        int oidType = JPKICryptJNI.JPKI_CALG_SHA1;

        //証明書->signatureAlgorithm
        JPKICertASN1 cvsDer = new JPKICertASN1(
                certDerBinary);
        // Child 0 of the signature algorithm node is read as the OID. It is mapped as in
        // getOIDType: SHA-256 only for OID_SHA256_RSA, and SHA-1 for everything else.
        JPKIASN1 wkNode = cvsDer.getCertSignAlgoNode();
        wkNode = (JPKIASN1) wkNode.getChildAt(0);
        String oidVal = JPKIObjectID.derToOidString(wkNode.getData());

        JPKILog.getLogger("XJUZserviceap").info("getCertOIDType=" + oidVal);
        if (oidVal.equals(JPKIOCSPConst.OID_SHA256_RSA)) {
            oidType = JPKICryptJNI.JPKI_CALG_SHA_256;
        } else {
            oidType = JPKICryptJNI.JPKI_CALG_SHA1;
        }
        JPKILog.getLogger("XJUZserviceap").info("getCertOIDType=" + oidType);
        return oidType;
    }

}
