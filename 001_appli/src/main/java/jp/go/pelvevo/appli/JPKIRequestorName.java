/*
 * Builds the OCSP requestorName as [1] { [4] { GeneralName } }, where the GeneralName is made from
 * the DER that findSuject() returns for the given certificate.
 */
package jp.go.pelvevo.appli;

/** OCSPリクエストのRequestorNameを表すクラスです。　*/
class JPKIRequestorName extends jp.go.pelvevo.appli.JPKIASN1
{

	public JPKIRequestorName() {
		setTag( (byte)0xA1 );
	}

	/**
	 * @param der
	 * @throws Exception
	 */
	public JPKIRequestorName( byte[] der ) throws Exception {
		super( der );
	}

	/** RequestorNameの初期化済のインスタンスを生成します。
	 * @param cert
	 * 対象となる証明書
	 * @throws Exception
	 */
	public void createRequestor( jp.go.pelvevo.appli.JPKICertificateField cert ) throws Exception {

		// [4]
		JPKIASN1 work = new JPKIASN1();
		// 0xA4 is context tag [4], the directoryName choice of a GeneralName.
		work.setTag( (byte) 0xA4 );
		this.add( work );

		// JPKIGeneralNameを生成
		work.add( new JPKIGeneralName( cert.findSuject().createDer() ) );

		return;
	}
}
