/*
 * An ASN.1 node for a certificate extension. It is either parsed from bytes by the superclass,
 * which leaves all three fields null, or built empty with tag 0x30 and filled by setters that keep
 * each field and insert the node at child index 0, 1 or 2.
 */
package jp.go.pelvevo.appli;

class JPKIExtension extends JPKIASN1 {
	private JPKIASN1 extnId;
	private JPKIASN1 critical;
	private JPKIASN1 extnValue;

	JPKIExtension(byte b[]) throws Exception {
		super(b);
	}

	JPKIExtension() {
		extnId = null;
		critical = null;
		extnValue = null;

		this.setTag((byte) 0x30);
	}

	public JPKIASN1 getCritical() {
		return critical;
	}

	public void setCritical(JPKIASN1 a) {
		critical = a;
		this.insert(a, 1);
	}

	public JPKIASN1 getExtnValue() {
		return extnValue;
	}

	public void setExtnValue(JPKIASN1 a) {
		extnValue = a;
		this.insert(a, 2);
	}

	public JPKIASN1 getExtnId() {
		return extnId;
	}

	public void setExtnId(JPKIASN1 a) {
		extnId = a;
		this.insert(a, 0);
	}
}
