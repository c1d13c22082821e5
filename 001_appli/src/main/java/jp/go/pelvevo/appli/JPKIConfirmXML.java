/*
 * Builds a signed XML confirmation document for a card and returns it as UTF-8 bytes.
 * genConfirmXML asks JPKIConfirmXMLTemplate for a subclass chosen by the card's certificate type,
 * and that subclass supplies the per-type text, the digest and signature algorithms, and the card
 * signing call. The body is digested first. That digest goes into a SignedInfo block, which is
 * digested again and signed, and the Signature element is then placed between the body and its
 * closing tags. The digested text and the emitted text must match character for character, or the
 * signature will not verify.
 */
package jp.go.pelvevo.appli;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

class JPKIConfirmXML 
{
	/**
	 * The card must report one of the three certificate types the template factory handles,
	 * because every later step calls into the returned template.
	 */
	static byte[] genConfirmXML(JPKIConfirmCard jpkiCard)
	throws JPKICryptJNIException, JPKICryptAuthJNIException, JPKICryptSignJNIException, JPKIUserCertException, IOException
	{

		Logger l = JPKILog.getLogger( "XJUZserviceap" );
		// The template decides every type-specific value below, so adding a card type means adding
		// a subclass there, not editing this method.
		JPKIConfirmXMLTemplate template = JPKIConfirmXMLTemplate.createInsctance( jpkiCard );

		String configurationVersion	= template.configNo();
		String performName			= template.performNo();

		l.info("call JPKIConfirmCard.getPerfCode()");
		String prefCodeStr 	= "";
		int perf = template.perfCode();
		// Pads the prefecture code to two digits. For example, 7 becomes "07", while 13 is left as
		// "13".
		if(perf <= 9) {
			prefCodeStr = "0";
		}
		prefCodeStr += perf;
	
		l.info("call JPKIConfirmCard.getPerfName(int perf)");
		String prefName = JPKIConfirmCard.getPerfName(perf);
	
		l.info("call JPKIConfirmOnlineServer.getDate()");
		// Date and time are both formatted from this one Date, so the two elements always describe
		// the same instant.
		Date date	= JPKIConfirmOnlineServer.getDate();
		SimpleDateFormat	sdfDate	= new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat	sdfTime	= new SimpleDateFormat("HH:mm:ss");
		String applyDateStr	= sdfDate.format(date);
		String applyTimeStr	= sdfTime.format(date);
	
		// The XML declaration is not part of the digested content
		String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n";

		// strConfirmXML holds everything up to the opening of 署名値, and strAfterSign holds
		// everything after the Signature element. Joined together, they are the document as it
		// looks once the enveloped signature is removed.
		String strConfirmXML = new String();
	
		strConfirmXML +=	"<構成管理情報>" + "\n";
		strConfirmXML +=	"  <構成管理 Id=\"構成管理\">" + "\n";
		strConfirmXML +=	"    <管理情報>" + "\n";
		strConfirmXML +=	"      <構成管理情報版番号>" + configurationVersion + "</構成管理情報版番号>" + "\n";
		strConfirmXML +=	"      <手続名称>" + performName + "</手続名称>" + "\n";
		strConfirmXML +=	"    </管理情報>" + "\n";
		strConfirmXML +=	"    <申請書 Id=\"申請書\">" + "\n";
		strConfirmXML +=	"      <申請日>" + applyDateStr + "</申請日>" + "\n";
		strConfirmXML +=	"      <申請時間>" + applyTimeStr + "</申請時間>" + "\n";
		strConfirmXML +=	"      <都道府県CD>" + prefCodeStr + "</都道府県CD>" + "\n";
		strConfirmXML +=	"      <都道府県名称>" + prefName + "</都道府県名称>" + "\n";
		strConfirmXML +=	"      <申請者の氏名>" + template.name() + "</申請者の氏名>" + "\n";
		strConfirmXML +=	"      <申請者の住所>" + template.address() + "</申請者の住所>" + "\n";
		strConfirmXML +=	"      <申請者の性別>" + template.gender() + "</申請者の性別>" + "\n";
		strConfirmXML +=	"      <申請者の生年月日>" + template.birthData() + "</申請者の生年月日>" + "\n";
		// Inserted verbatim, so the template must return either an empty string or a complete
		// indented line ending in a newline.
		strConfirmXML +=	template.tergetCert();
	
		strConfirmXML +=	"    </申請書>" + "\n";
		strConfirmXML +=	"  </構成管理>" + "\n";
		strConfirmXML +=	"  <署名情報>" + "\n";
		strConfirmXML +=	"    <署名方式>XML署名</署名方式>" + "\n";
		strConfirmXML +=	"    <署名値>" + "\n";
		// This indentation is part of both the digested text and the final output, so it must stay
		// in strConfirmXML and not move into the Signature text.
		strConfirmXML +=	"    ";
		String strAfterSign = new String();
		strAfterSign +=		"</署名値>" + "\n";
		strAfterSign +=		"  </署名情報>" + "\n";
		strAfterSign +=		"</構成管理情報>";

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(template.messageDigestStr());
		} catch (NoSuchAlgorithmException e) {
			l.info(e.toString());
		}

		try {
			// Digests the body without the Signature element, which is what the
			// enveloped-signature transform declared below tells a verifier to do.
			md.update((strConfirmXML + strAfterSign).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			l.info(e.toString());
		}
		byte[]	digest = md.digest();
	
	//	sign	
		String strSignInfo	= new String();
		{
			strSignInfo +=	"<SignedInfo>\n";
			// This text is embedded into the Signature element below. It is hashed in its
			// canonical form, which carries the namespace it inherits from that element.
			strSignInfo +=	"<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"></CanonicalizationMethod>\n";
			strSignInfo +=	"<SignatureMethod Algorithm=\"" + template.signatureMethodAlgorithmStr() + "\"></SignatureMethod>\n";
	
			strSignInfo +=	"<Reference Id=\"構成管理の署名\" URI=\"\">\n";
			strSignInfo +=	"<Transforms>\n";
			strSignInfo +=	"<Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"></Transform>\n";
			strSignInfo +=	"<Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\"></Transform>\n";
			strSignInfo +=	"</Transforms>\n";
			strSignInfo +=	"<DigestMethod Algorithm=\"" + template.digestMethodAlgorithmStr() + "\"></DigestMethod>\n";
			// The reference digest must use the algorithm named in DigestMethod, so
			// messageDigestStr and digestMethodAlgorithmStr have to agree within each template.
			strSignInfo +=	"<DigestValue>" + JPKIBase64Util.base64Enc(digest) + "</DigestValue>\n";
			strSignInfo +=	"</Reference>\n";
		
			strSignInfo +=	"</SignedInfo>";
	
			// The same MessageDigest instance is reused, so the SignedInfo hash uses the
			// template's algorithm and must match the hash in SignatureMethod.
			md.reset();
			try {
				// Only the hashed copy gets the namespace declaration; the stored strSignInfo
				// keeps the bare tag. The Signature element below must declare this exact
				// namespace for the two forms to agree.
				md.update(strSignInfo.replaceFirst("<SignedInfo>",
						"<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\">").getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				l.info(e.toString());
			}
			digest	= md.digest();

		}	
	
		// The card signs the SignedInfo hash, not the body digest.
		byte[] signature = template.sign(digest);
		
		String strSignDetail = new String();
		strSignDetail +=	"<Signature Id=\"Signature\" xmlns=\"http://www.w3.org/2000/09/xmldsig#\">\n";
		strSignDetail +=	strSignInfo;
		strSignDetail +=	"\n";
		strSignDetail +=	"<SignatureValue>" + JPKIBase64Util.base64Enc(signature) + "</SignatureValue>\n";
		strSignDetail +=	"<KeyInfo>\n";
		strSignDetail +=	"<X509Data>\n";
		// The signer's certificate is attached so a verifier can check SignatureValue without any
		// other input.
		strSignDetail +=	"<X509Certificate>" + JPKIBase64Util.base64Enc( jpkiCard.getCert() ) + "</X509Certificate>\n";
		strSignDetail +=	"</X509Data>\n";
		strSignDetail +=	"</KeyInfo>\n";
		strSignDetail +=	"</Signature>";

		// Assembly order is header, body, Signature, then closing tags. This fills 署名値 with the
		// Signature element and leaves the digested body text unchanged around it.
		String confirmStr = xmlHeader + strConfirmXML + strSignDetail + strAfterSign + "\n";

		byte[] data = null;
		try {
			data = confirmStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			l.info(e.toString());
		}
	
		return data;
	}

}
