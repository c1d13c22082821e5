package jp.go.pelvevo.appli;

/**
 * Builds a SEQUENCE of hash algorithm, issuer name hash, issuer key hash and serial number.
 */
class JPKICertID extends JPKIASN1 {

	/**
	 * SEQUENCEタグを付加する
	 */
	JPKICertID() {
		// 0x30 is the DER tag for SEQUENCE.
		setTag((byte) 0x30);
	}

	/**
	 * 識別名のハッシュアルゴリズムをセットする
	 *
	 * @param alg_id
	 *            AlgorithmIdentifierオブジェクト
	 * @throws Exception
	 */
	public void setHashAlgorithm(JPKIAlgorithmIdentifier alg_id)
			throws Exception {
		// The insert indexes set field order 0..3, and this order is fixed in the encoding.
		insert(alg_id, 0);
	}

	/**
	 * 識別名のハッシュ値（可変長）をセットする
	 *
	 * @param issuer_name_hash
	 *            OCTET STRING
	 * @throws Exception
	 */
	public void setIssuerNameHash(JPKIOctetString issuer_name_hash)
			throws Exception {
		insert(issuer_name_hash, 1);
	}

	/**
	 * 公開鍵のハッシュ値（可変長）をセットする
	 *
	 * @param issuer_key_hash
	 *            OCTET STRING
	 * @throws Exception
	 */
	public void setIssuerKeyHash(JPKIOctetString issuer_key_hash)
			throws Exception {
		insert(issuer_key_hash, 2);
	}

	/**
	 * シリアル番号をセットする。
	 *
	 * @param seial_num
	 *            SerialNumberオブジェクト
	 * @throws Exception
	 */
	public void setSerialNumber(JPKISerialNumber seial_num) throws Exception {
		insert(seial_num, 3);
	}

}
