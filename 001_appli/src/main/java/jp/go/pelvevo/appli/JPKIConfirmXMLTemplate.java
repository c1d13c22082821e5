/*
 * Supplies the per-certificate-type content and algorithms that JPKIConfirmXML needs.
 * createInsctance picks one of three subclasses from the card's certificate type, and each
 * subclass reads personal fields from the card it was given. The Juki variant uses SHA-1 and
 * embeds no target certificate. The Bango signing variant uses SHA-256 and embeds the card
 * certificate. The Bango authentication variant inherits all of that but blanks the personal
 * fields and signs with the authentication key.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

abstract class JPKIConfirmXMLTemplate {

	static Logger log = JPKILog.getLogger( "XJUZserviceap" );

	/**
	 * The default branch leaves ret as null, so a certificate type outside the three cases yields
	 * null.
	 */
	public static JPKIConfirmXMLTemplate createInsctance(JPKIConfirmCard jpkiCard) {
		JPKIConfirmXMLTemplate ret = null;

		log.info(" *** JPKIConfirmXMLTemplate createInsctance(JPKIConfirmCard card)  START *** ");

		switch (jpkiCard.getCardCertType()) {
		case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI:
			log.info(" *** create JukiCardXML *** ");
			ret = new JukiCardXML(jpkiCard);
			break;

		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH:
			log.info(" *** create BangoCardAuthXML *** ");
			ret = new BangoCardAuthXML(jpkiCard);
			break;

		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
			log.info(" *** create BangoCardSignXML *** ");
			ret = new BangoCardSignXML(jpkiCard);
			break;

		default:
			break;
		}
		log.info(" *** JPKIConfirmXMLTemplate createInsctance(JPKIConfirmCard card)  END *** ");
		return ret;
	}

	/**
	 * Set once by the constructor and read by the subclasses' accessor methods.
	 */
	protected JPKIConfirmCard card;

	protected JPKIConfirmXMLTemplate(JPKIConfirmCard jpkiCard) {
		this.card = jpkiCard;
	}

	public abstract String configNo();
	public abstract int perfCode() throws JPKIUserCertException;
	public abstract String performNo();
	public abstract String name();
	public abstract String address();
	public abstract String gender();
	public abstract String birthData();
	/**
	 * The result is placed directly inside the 申請書 element, indentation and newline included.
	 */
	public abstract String tergetCert();
	/**
	 * Returns a MessageDigest algorithm name, which must be the same hash named by
	 * digestMethodAlgorithmStr and signatureMethodAlgorithmStr.
	 */
	public abstract String messageDigestStr();
	public abstract byte[] sign(byte hash[]) throws JPKICryptJNIException, JPKICryptAuthJNIException, JPKICryptSignJNIException, JPKIUserCertException;
	public abstract String digestMethodAlgorithmStr();
	public abstract String signatureMethodAlgorithmStr();

	static class JukiCardXML extends JPKIConfirmXMLTemplate {
		public JukiCardXML(JPKIConfirmCard jpkiCard) {
			super(jpkiCard);
		}

		public String configNo() {
			return "0001"; 
		}

		public int perfCode() throws JPKIUserCertException {
			return card.getPerfCode();
		}

		public String performNo() {
			return "自己の電子証明書の有効性確認";
		}

		public String name() {
			return card.getName();
		}

		public String address() {
			return card.getAddress();
		}

		public String gender() {
			return card.getGender();
		}

		public String birthData() {
			return card.getBirthData();
		}

		public String tergetCert() {
			// An empty string means the Juki document has no target-certificate element at all.
			return "";
		}

		public String messageDigestStr() {
			// Uses the JCA name for SHA-1, which pairs with the rsa-sha1 and sha1 URIs below.
			return "SHA1";
		}
		public byte[] sign(byte digest[])
			throws JPKICryptJNIException, JPKICryptAuthJNIException, JPKICryptSignJNIException, JPKIUserCertException {
			// The second argument selects the card key by its certificate type.
			return JPKIConfirmCard.sign(digest, JPKICertDecodeBasic.IS_CERT_TYPE_JUKI);
		}

		public String signatureMethodAlgorithmStr() {
			return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
		}

		public String digestMethodAlgorithmStr() {
			return "http://www.w3.org/2000/09/xmldsig#sha1";
		}
	}

	static class BangoCardSignXML extends JPKIConfirmXMLTemplate {
		BangoCardSignXML(JPKIConfirmCard jpkiCard) {
			super(jpkiCard);
		}

		public String configNo() {
			return "0002";
		}

		public int perfCode() throws JPKIUserCertException {
			return card.getPerfCode();
		}

		public String performNo() {
			return "自己の署名用電子証明書の有効性確認";
		}

		public String name() {
			return card.getName();
		}

		public String address() {
			return card.getAddress();
		}

		public String gender() {
			return card.getGender();
		}

		public String birthData() {
			return card.getBirthData();
		}

		/**
		 * Six spaces of indentation line this element up with the other children of 申請書.
		 */
		public String tergetCert() {
			return "      <対象とする証明書>"
			+ JPKIBase64Util.base64Enc(card.getCert()) 
			+ "</対象とする証明書>\n";
		}

		public String messageDigestStr() {
			// Uses the JCA name for SHA-256, which pairs with the rsa-sha256 and sha256 URIs
			// below.
			return "SHA-256";
		}

		public byte[] sign(byte digest[])
			throws JPKICryptJNIException, JPKICryptAuthJNIException, JPKICryptSignJNIException, JPKIUserCertException {

			return JPKIConfirmCard.sign(digest, JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN);
		}

		public String signatureMethodAlgorithmStr() {
			return "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
		}

		public String digestMethodAlgorithmStr() {
			return "http://www.w3.org/2001/04/xmlenc#sha256";
		}
	}

	/**
	 * Inherits from the signing variant, so it keeps configuration number "0002", the prefecture
	 * code, the embedded certificate and all the SHA-256 settings.
	 */
	static class BangoCardAuthXML extends BangoCardSignXML {
		BangoCardAuthXML(JPKIConfirmCard jpkiCard) {
			super(jpkiCard);
		}

		public String performNo() {
			return "自己の利用者証明用電子証明書の有効性確認";
		}

		/**
		 * This and the three overrides that follow return empty strings, so their elements are
		 * still written but with no content, for example <申請者の氏名></申請者の氏名>.
		 */
		public String name() {
			return "";
		}

		public String address() {
			return "";
		}

		public String gender() {
			return "";
		}

		public String birthData() {
			return "";
		}


		/**
		 * Signs with the authentication key rather than the signing key, because it passes
		 * IS_CERT_TYPE_BANGO_AUTH.
		 */
		public byte[] sign(byte digest[])
			throws JPKICryptJNIException, JPKICryptAuthJNIException, JPKICryptSignJNIException, JPKIUserCertException {
			return JPKIConfirmCard.sign(digest, JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH);
		}
	}

}
