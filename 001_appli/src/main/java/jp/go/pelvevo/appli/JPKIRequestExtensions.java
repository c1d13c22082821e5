/*
 * Builds the OCSP request's [2] requestExtensions element with one critical nonce extension, laid
 * out as [2] { SEQUENCE { Extension { OID, BOOLEAN, OCTET STRING { OCTET STRING nonce } } } }. The
 * nonce is 32 SecureRandom bytes, also kept in nonceValue. getNonceValue returns null until
 * creatRequestExtensions has run.
 */
package jp.go.pelvevo.appli;

import java.security.SecureRandom;
import java.util.Random;
import java.util.logging.Logger;

/** OCSPリクエストのnonce拡張(requestExtensions)用クラスです。 */
class JPKIRequestExtensions extends jp.go.pelvevo.appli.JPKIASN1 {

	/* OCSPに送信したnonceをレスポンスと比較するために保持します。 */
	private byte[] nonceValue = null;

	public JPKIRequestExtensions() {
		// 0xA2 is the constructed context tag [2].
		setTag( (byte)0xA2 );
	}

	public JPKIRequestExtensions(byte[] der ) throws Exception {

		super(der);
	}

	/** 初期化済のRequestExtensionsを生成します。 */
	public void creatRequestExtensions() throws Exception {

		Logger log = JPKILog.getLogger("XJUZserviceap");
		log.info("start");

		int i = 0;
		byte[] critical = new byte[1];
		// 0xFF is the DER encoding of BOOLEAN TRUE, which marks the extension critical.
		critical[i++] = (byte)0xFF;

		//nonceを生成
		byte[] nonce = new byte[ 32 ];
		Random random = new SecureRandom();
		random.nextBytes(nonce);
		this.nonceValue = nonce;

		/* 成分ASN1 Octetstring・Octetstring … */
		JPKIOctetString os1 = new JPKIOctetString();
		os1.setData(nonce);

		JPKIOctetString os2 = new JPKIOctetString();
		// extnValue must be an OCTET STRING holding the DER of the extension value, so the nonce's
		// own OCTET STRING encoding is wrapped a second time.
		os2.setData( os1.createDer() );

		/* Nonceに設定するOIDを設定 : 1.3.6.1.5.5.7.48.1.2 = id-pkix-ocsp-nonce */
		JPKIObjectIdentifier id = new JPKIObjectIdentifier();
		id.setDataString("1.3.6.1.5.5.7.48.1.2");

		/* Criticalを設定 */
		JPKIASN1 dCri = new JPKIASN1();
		dCri.setTag( (byte)0x01 );
		dCri.setData(critical);

		/*
		 * Wrapperの組み立て
		 */
		JPKIExtension extensionPart = new JPKIExtension();
		extensionPart.setExtnId( id );
		extensionPart.setCritical( dCri );
		extensionPart.setExtnValue( os2 );

		JPKIASN1 sequenceOfPart = new JPKIASN1();
		// 0x30 is the SEQUENCE tag for the list of extensions.
		sequenceOfPart.setTag( (byte)0x30 );
		sequenceOfPart.add( extensionPart );

		//生成
		this.add(sequenceOfPart); //[2]

		log.info("Normal End.");

		return;
	}

	public byte[] getNonceValue() {

		return this.nonceValue;
	}

}
