package jp.go.pelvevo.appli;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * OCSP のリクエスト生成と署名検証のユーティリティ
 */
class JPKIOCSPUtil {

	/**
	 * DER 形式の証明書ファイル(TA_CERT_PATH)を読み込む
	 * @param path ファイルのパス
	 * @return 証明書の DER
	 * @throws Exception 読み込めない場合
	 */
	static byte[] getCertFromDERFile(String path) throws Exception {
		return Files.readAllBytes(Paths.get(path));
	}

	/**
	 * DER から X509Certificate を生成する
	 * @param der 証明書の DER
	 * @return 証明書オブジェクト
	 * @throws Exception 証明書として解析できない場合
	 */
	static X509Certificate getCertificateObject(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * 符号付きビッグエンディアンのバイト列(INTEGER の内容)を int にする
	 * @param data バイト列
	 * @return 値
	 */
	static int bytesToInt(byte[] data) {
		// Starting from -1 when the first byte is negative extends the sign: {0xFF, 0x7F} gives
		// -129, {0x00, 0x80} gives 128. An empty array gives 0, and only the last four bytes
		// survive the shifts.
		int value = data.length > 0 && data[0] < 0 ? -1 : 0;
		for (int i = 0; i < data.length; i++) {
			value = (value << 8) | (data[i] & 0xFF);
		}
		return value;
	}

	/**
	 * 署名付き OCSP リクエストを生成する
	 * @param userCert 検証対象の証明書
	 * @param caCert トラストアンカー(CertID の発行者)
	 * @param cardCert ICカードの利用者証明書(要求者名と署名証明書)
	 * @param hashAlgorithm JPKIOCSPConst のハッシュアルゴリズム(0:SHA-1, 2:SHA-256)
	 * @param signFlag 1 のとき ICカードで署名する
	 * @param vgov カードの暗号オペレータを持つ検証クラス
	 * @return OCSP リクエスト
	 * @throws Exception 生成に失敗した場合
	 */
	static JPKIOCSPRequest createOCSPRequest(byte[] userCert, byte[] caCert, byte[] cardCert,
			long hashAlgorithm, long signFlag, JPKIGovPostVerify vgov) throws Exception {
		JPKILog.getLogger("XJUZserviceap").info("start");
		JPKICertificateField user = new JPKICertificateField(userCert);
		JPKICertificateField ca = new JPKICertificateField(caCert);
		JPKICertificateField card = new JPKICertificateField(cardCert);
		// Any code other than the SHA-256 one, not just SHA-1's, selects SHA-1 for both hashes and
		// the OID.
		boolean sha256 = hashAlgorithm == JPKIOCSPConst.JPKI_HASH_ALGO_SHA256;

		// CertID: 発行者名と発行者公開鍵(BIT STRING の未使用ビット数を除く)のハッシュ、シリアル番号
		JPKIObjectIdentifier hashOid = new JPKIObjectIdentifier();
		hashOid.setDataString(sha256 ? JPKIOCSPConst.OID_OIWSEC_SHA256 : JPKIOCSPConst.OID_OIWSEC_SHA1);
		JPKIAlgorithmIdentifier hashAlg = new JPKIAlgorithmIdentifier();
		hashAlg.setAlgorithm(hashOid);
		hashAlg.addNullNode();
		byte[] keyBits = ca.findSujectPublicKey().getData();
		byte[] key = JPKIASN1.substring(keyBits, 1, keyBits.length - 1);
		JPKIOctetString nameHash = new JPKIOctetString();
		// Both hashes come from the trust anchor and use the algorithm named in hashAlg.
		nameHash.setData(digest(ca.findSuject().createDer(), sha256));
		JPKIOctetString keyHash = new JPKIOctetString();
		keyHash.setData(digest(key, sha256));
		JPKISerialNumber serial = new JPKISerialNumber();
		// The serial comes from the checked certificate while the hashes describe caCert, so
		// userCert has to be issued by caCert for the CertID to name it.
		serial.setData(user.findSerialNumber().getData());
		JPKICertID certId = new JPKICertID();
		certId.setHashAlgorithm(hashAlg);
		certId.setIssuerNameHash(nameHash);
		certId.setIssuerKeyHash(keyHash);
		certId.setSerialNumber(serial);

		// Request { reqCert, singleRequestExtensions } を requestList に
		JPKISingleRequestExtensions singleExtensions = new JPKISingleRequestExtensions();
		// Takes the CA certificate first, then the user certificate.
		singleExtensions.creatSingleRequestExtensions(caCert, userCert);
		JPKIASN1 request = new JPKIASN1();
		request.setTag((byte) 0x30);
		request.add(certId);
		request.add(singleExtensions);
		JPKIASN1 requestList = new JPKIASN1();
		requestList.setTag((byte) 0x30);
		// The list always holds this single Request.
		requestList.add(request);

		// TBSRequest { requestorName, requestList, requestExtensions(nonce) }
		JPKIRequestorName requestorName = new JPKIRequestorName();
		// The requestor name comes from the card certificate, not from the certificate being
		// checked.
		requestorName.createRequestor(card);
		JPKIRequestExtensions requestExtensions = new JPKIRequestExtensions();
		requestExtensions.creatRequestExtensions();
		JPKITbsRequest tbsRequest = new JPKITbsRequest();
		tbsRequest.setRequestorName(requestorName);
		tbsRequest.setRequestList(requestList);
		tbsRequest.setRequestExtentions(requestExtensions);

		JPKIOCSPRequest ocspRequest = new JPKIOCSPRequest();
		ocspRequest.setTbsRequest(tbsRequest);
		// Must follow creatRequestExtensions, since the nonce is read from the extensions built
		// there.
		ocspRequest.setNonceValue(requestExtensions.getNonceValue());
		// Only exactly 1 signs; any other value sends the request unsigned, and vgov is then never
		// used.
		if (signFlag == 1L) {
			JPKIOptionalSignature signature = new JPKIOptionalSignature();
			// Signs with the card key through vgov, using the same hash code as the CertID.
			signature.createOptionalSignature(tbsRequest, card, vgov, hashAlgorithm);
			ocspRequest.setOptionalSignature(signature);
		}
		JPKILog.getLogger("XJUZserviceap").info("Normal End.");
		return ocspRequest;
	}

	private static byte[] digest(byte[] data, boolean sha256) throws Exception {
		return sha256 ? JPKISha256DigestUtil.getDigestData(data) : JPKISha1DigestUtil.getDigestData(data);
	}

	/**
	 * 証明書の公開鍵で署名を検証する(暗号オペレータの検証用コンテキストを使う)
	 * @param target 署名対象データ
	 * @param signature 署名値
	 * @param certBytes 署名者の証明書
	 * @param oidType ハッシュアルゴリズム(JPKI_CALG_SHA1, JPKI_CALG_SHA_256)
	 * @param jcif 暗号オペレータ
	 * @return 0:検証成功 -1:検証失敗
	 * @throws Exception 暗号オペレータの処理に失敗した場合
	 */
	static int verifySignature(byte[] target, byte[] signature, byte[] certBytes, int oidType,
			JPKICryptJNIInterface jcif) throws Exception {
		// Opened with the operator's verify-context flag, because only the certificate's public
		// key is needed.
		long hProv = jcif.cryptAcquireContext(jcif.getVerifyContext());
		try {
			long hCert = jcif.certCreateCertificateContext(certBytes);
			long hPubKey = jcif.cryptImportPublicKey(hProv, jcif.certGetPublicKeyInfo(hCert));
			// oidType goes straight through as the algorithm id, so it must be one of the
			// operator's JPKI_CALG codes.
			long hHash = jcif.cryptCreateHash(hProv, oidType);
			jcif.cryptHashData(hHash, target);
			// A mismatch is not an error: it comes back as false and maps to -1, while operator
			// failures throw.
			boolean verified = jcif.cryptVerifySignature(hHash, signature, hPubKey);
			// Each handle is freed before the context it was made in, which the finally block
			// releases last.
			jcif.cryptDestroyHash(hHash);
			jcif.cryptDestroyKey(hPubKey);
			jcif.certFreeCertificateContext(hCert);
			return verified ? 0 : -1;
		} finally {
			jcif.cryptReleaseContext(hProv);
		}
	}
}
