/*
 * Parses DER-encoded certificate bytes through the JPKIASN1 base and caches the main
 * tbsCertificate nodes by position at construction time. The find methods return those cached
 * nodes, or search the extensions subtree for an authority key identifier OID. Construction fails
 * and rethrows if the expected node chain is missing.
 */
package jp.go.pelvevo.appli;

import java.util.Enumeration;

/**
 * @brief	証明書のフィールドを解析するクラス
 */
class JPKICertificateField extends JPKIASN1 {
	/**
	 * The tbsCertificate node is the first child of the top-level node; it is the only public node
	 * field.
	 */
	public JPKIASN1 tbs;
	
	private JPKIASN1 ver;
	private JPKIASN1 serialN;
	private JPKIASN1 signat;
	private JPKIASN1 issuerDN;
	private JPKIASN1 validate;
	private JPKIASN1 subject;
	private JPKIASN1 subjectPublicKeyInfo;
	private JPKIASN1 extentions;
	
	/**
	 * @brief	トップノードを生成する
	 * @param[in] encode 証明書のエンコードデータ
	 * @throw Exception	Error
	 * */
	JPKICertificateField(byte[] encode) throws Exception{
		super(encode);
		JPKILog.getLogger("XJUZserviceap").info("constructor");
		createMajorField();
		JPKILog.getLogger("XJUZserviceap").info("constructor end");
	}
	
	/**
	 * Fields are taken strictly by sibling position from the version node, so the first child of
	 * tbs must be the version; extensions are taken as the last child instead.
	 */
	private void createMajorField() throws Exception {
		JPKILog.getLogger("XJUZserviceap").info("start");
		try {
			tbs = (JPKIASN1)this.getFirstChild();
			ver = (JPKIASN1)tbs.getFirstChild();
			serialN = (JPKIASN1)ver.getNextSibling();
			signat = (JPKIASN1)serialN.getNextSibling();
			issuerDN = (JPKIASN1)signat.getNextSibling();
			validate = (JPKIASN1)issuerDN.getNextSibling();
			subject = (JPKIASN1)validate.getNextSibling();
			subjectPublicKeyInfo = (JPKIASN1)subject.getNextSibling();
			extentions = (JPKIASN1)tbs.getLastChild();			
		}
		catch(Exception e) {
			JPKILog.getLogger("XJUZserviceap").severe("Can not Create Certificate Structure. Error:"+e);
			throw e;
		}
		JPKILog.getLogger("XJUZserviceap").info("end");
	}
	
	/**
	 * @brief	sujectノードを取得する
	 * @return	JPKIASN1 sujectノード
	 * */
	public JPKIASN1 findSuject() {
		JPKILog.getLogger("XJUZserviceap").info("start:");
		return this.subject;
	}
	
	/* IssuerNameノードを取得する */
	public JPKIASN1 findIssuerName() {
		JPKILog.getLogger("XJUZserviceap").info("start:");
		return this.issuerDN;
	}
	
	/**
	 * @brief	AuthorityKeyIDノードを取得する
	 * @return	JPKIASN1 AuthorityKeyIDノード
	 * @throws	Exception エラー
	 * */
	public JPKIASN1 findAuthKey() throws Exception {
		JPKILog.getLogger("XJUZserviceap").info("start:");
		
		JPKIASN1 temp = null;	//AuthorityKeyIdentifierのデータ自身でなく、一旦OIDを保持
		
		boolean isKeyID = false;
		// Two enumerations are needed because the first one is used up by the first search and
		// cannot be reset.
		Enumeration extEnum = this.extentions.breadthFirstEnumeration();		//AuthorityKeyIDreturnのため
		Enumeration extEnum2 = this.extentions.breadthFirstEnumeration();		//AuthorityKeyIDreturnのため
		while(extEnum.hasMoreElements()) {
			temp = (JPKIASN1)extEnum.nextElement();
			// Nodes with no data string, such as constructed ones, are skipped before any OID
			// comparison.
			if(temp.toDataString()==null) continue;
			if( temp.toDataString().equals(JPKIOCSPConst.OID_AUTHORITY_KEY_IDENTIFIER) ) {
				isKeyID = true;
				break;
			}
		}
		
		// The second OID is tried only when the first is not found anywhere, so the first OID
		// takes priority.
		if(isKeyID!=true) {
			while(extEnum2.hasMoreElements()) {
				temp = (JPKIASN1)extEnum2.nextElement();
				if(temp.toDataString()==null) continue;
				if( temp.toDataString().equals(JPKIOCSPConst.OID_AUTHORITY_KEY_IDENTIFIER2) ) {
					isKeyID = true;
					break;
				}
			}
		}
		
		if(isKeyID==true) {
			// The value node follows its OID node as the next sibling, so the sibling is returned
			// rather than the OID itself.
			return (JPKIASN1)temp.getNextSibling();
		}
		else {
			return null;
		}
	}
	
	/**
	 * @brief	sujectPublicKeyInfoノードを取得する
	 * @return	JPKIASN1 sujectPublicKeyInfoノード
	 * @throws	Exception エラー
	 * */
	public JPKIASN1 findSujectPublicKey() throws Exception {
		JPKILog.getLogger("XJUZserviceap").info("start:");
		// SubjectPublicKeyInfo holds the algorithm first and the key second, so the second child
		// is the public key node.
		return (JPKIASN1)((JPKIASN1)this.subjectPublicKeyInfo.getFirstChild()).getNextSibling();
	}
	
	/**
	 * @brief	SerialNumberノードを取得する
	 * @return	JPKIASN1 SerialNumberノード
	 * */
	public JPKIASN1 findSerialNumber() {
		JPKILog.getLogger("XJUZserviceap").info("start:");
		return this.serialN;
	}
}
