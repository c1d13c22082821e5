/*
 * Represents a request body as an ASN.1 SEQUENCE whose children are, by position, a requestor
 * name, a request list and request extensions. The setters insert each part at its fixed index, 0,
 * 1 or 2. The getters read the first child, that child's next sibling and the last child, and
 * rebuild the name and extensions from their DER encodings.
 */
package jp.go.pelvevo.appli;

/**********************************************************
* ファイル名:<id>JPKITbsRequest.java</id>
* 概要:TBSRequest treeを作成するクラス
**********************************************************/
class JPKITbsRequest extends JPKIASN1 {
	/* private変数 */
	private JPKIASN1 requestorName, requestList, requestExtentions;

	/**
	 * 0x30 is the DER tag byte for SEQUENCE.
	 */
	public JPKITbsRequest() {
		JPKILog.getLogger("XJUZserviceap").info("constructor");
		// SEQUENCEタグを設定
		setTag((byte) 0x30);
		requestorName = null;
		requestList = null;
		requestExtentions = null;
	}

	/**
	 * Builds the tree from an existing DER encoding through the parent constructor, and exceptions
	 * from that constructor propagate.
	 */
	public JPKITbsRequest(byte[] bDer) throws Exception {
		super(bDer);
		JPKILog.getLogger("XJUZserviceap").info("constructor");
	}

	/**
	 * The first child is re-encoded to DER and parsed into a new JPKIRequestorName.
	 */
	public JPKIRequestorName getRequestorName () throws Exception{
		JPKIASN1 requestorNamePart = (JPKIASN1)getFirstChild();
		return new JPKIRequestorName(requestorNamePart.createDer());
	}
	public void setRequestorName(JPKIRequestorName obj) {
		JPKILog.getLogger("XJUZserviceap").info("start");
		insert(obj, 0);
		JPKILog.getLogger("XJUZserviceap").info("end");
	}

	public JPKIASN1 getRequestList() {
		return (JPKIASN1)((JPKIASN1)getFirstChild()).getNextSibling();
	}

	public void setRequestList(JPKIASN1 obj) {
		JPKILog.getLogger("XJUZserviceap").info("start");
		insert(obj, 1);
		JPKILog.getLogger("XJUZserviceap").info("End");
	}

	/**
	 * Reads the last child rather than index 2, so it returns whichever part comes last in child
	 * order.
	 */
	public JPKIRequestExtensions getRequestExtentions() throws Exception {
		JPKIASN1 extensionsPart = (JPKIASN1) getLastChild();
		return new JPKIRequestExtensions(extensionsPart.createDer());
	}

	public void setRequestExtentions(JPKIRequestExtensions obj) {
		JPKILog.getLogger("XJUZserviceap").info("start");
		insert(obj, 2);
		JPKILog.getLogger("XJUZserviceap").info("End");
	}

}
