/*
 * Builds the [0] singleRequestExtensions element of an OCSP single request. It holds two critical
 * extensions in one SEQUENCE: OID 1.2.392.200010.10.1 carrying e_signer and OID
 * 1.2.392.200010.10.3 carrying x_CAList, each as the content of an OCTET STRING. The two Extension
 * objects and their SEQUENCE are kept in fields; they stay null until creatSingleRequestExtensions
 * has run.
 */
package jp.go.pelvevo.appli;

/** OCSPリクエストのsingleRequestExtensionsを表すクラスです。 */
class JPKISingleRequestExtensions extends jp.go.pelvevo.appli.JPKIASN1  {

	/** 内部でjp.go.jpki.appli.JPKIExtensionを継続使用するための保存場所です。 */
	private jp.go.pelvevo.appli.JPKIASN1 extensions;

	/** 内部でjp.go.jpki.appli.JPKIExtensionを継続使用するための保存場所です。 */
	private jp.go.pelvevo.appli.JPKIExtension subscriberCert;

	/** 内部でjp.go.jpki.appli.JPKIExtensionを継続使用するための保存場所です。 */
	private jp.go.pelvevo.appli.JPKIExtension trustAnchorCert;

	public JPKISingleRequestExtensions() {
		// 0xA0 is the constructed context tag [0], so the result reads [0] { SEQUENCE { Extension,
		// Extension } }.
		setTag( (byte)0xA0 );
	}


	public JPKISingleRequestExtensions( byte[] der ) throws Exception {
		super(der);
	}

	/** 発行局証明書と署名者の証明書を引数に、初期化済のSingleRequestExtensionsを生成します。
	 */
	public void creatSingleRequestExtensions(byte[] x_CAList, byte[] e_signer) {

		int i = 0;
		byte[] critical = new byte[1];
		// A single 0xFF byte, DER BOOLEAN TRUE; the same array is passed as the critical flag of
		// both extensions.
		critical[i++] = (byte)0xFF;

		/* 成分ASN1 Octetstring */
		JPKIASN1 os1 = new JPKIASN1();
		os1.setTag((byte)0x04);
		// e_signer goes in unchanged as the OCTET STRING content. It is not wrapped a second time
		// the way the nonce is in JPKIRequestExtensions.
		os1.setData( e_signer );

		/* Critical設定 */
		JPKIASN1 dCri = new JPKIASN1();
		dCri.setTag( (byte)0x01 );
		dCri.setData(critical);

		/* OIDを設定 : 1.2.392.200010.10.1 */
		jp.go.pelvevo.appli.JPKIObjectIdentifier id = new jp.go.pelvevo.appli.JPKIObjectIdentifier();
		id.setDataString("1.2.392.200010.10.1");

		/*
		 * Wrapperの組み立て
		 */
		this.subscriberCert = new jp.go.pelvevo.appli.JPKIExtension();
		this.subscriberCert.setExtnId( id );
		this.subscriberCert.setCritical( dCri );
		this.subscriberCert.setExtnValue( os1 );

		/*
		 * 局情報で2つ目も同様に行う。
		 */

		/* 成分ASN1 Octetstring */
		JPKIASN1 os2 = new JPKIASN1();
		os2.setTag((byte)0x04);
		// x_CAList is likewise placed directly as the OCTET STRING content.
		os2.setData( x_CAList );

		/* Critical設定 */
		JPKIASN1 caCri = new JPKIASN1();
		caCri.setTag( (byte)0x01 );
		caCri.setData(critical);


		/* OIDを設定 : 1.2.392.200010.10.3 */
		jp.go.pelvevo.appli.JPKIObjectIdentifier caId = new jp.go.pelvevo.appli.JPKIObjectIdentifier();
		caId.setDataString("1.2.392.200010.10.3");


		/*
		 * Wrapperの組み立て
		 */
		this.trustAnchorCert = new jp.go.pelvevo.appli.JPKIExtension();
		this.trustAnchorCert.setExtnId( caId );
		this.trustAnchorCert.setCritical( caCri );
		this.trustAnchorCert.setExtnValue( os2 );

		/*
		 * 2つを含む自身のASN1を設定
		 */

		this.extensions = new jp.go.pelvevo.appli.JPKIASN1();
		this.extensions.setTag( (byte)0x30 );
		// The signer extension is added before the CA list extension, so it comes first in the
		// encoded SEQUENCE.
		this.extensions.add( this.subscriberCert );
		this.extensions.add( this.trustAnchorCert );
		this.add(this.extensions); //[0]


		return;
	}

}
