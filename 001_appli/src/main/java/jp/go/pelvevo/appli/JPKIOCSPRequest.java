/*
 * Represents an OCSPRequest as an ASN.1 node built on JPKIASN1, where tag 0x30 is the universal
 * constructed SEQUENCE tag. The request body and the optional signature are kept in fields and
 * also inserted as children at indices 0 and 1, matching their order in the OCSP request
 * structure. The nonce is only stored here and is not inserted as a child.
 */
package jp.go.pelvevo.appli;

//******************************************************************************
//  クラス名      : JPKIOCSPRequest
//  説明          : OCSPRequest (ASN.1 SEQUENCE)
//******************************************************************************
class JPKIOCSPRequest extends JPKIASN1
{
	private JPKITbsRequest tbsRequest;
	private JPKIOptionalSignature optionalSignature;
	private byte nonceValue[];

//******************************************************************************
//  関数名      : JPKIOCSPRequest
//  説明        : コンストラクタ
//  一般値      : なし
//  戻り値      : なし
//  注意事項    : なし
//******************************************************************************
	public JPKIOCSPRequest()
	{
		super();
		setTag((byte)0x30);
		tbsRequest = null;
		optionalSignature = null;
		nonceValue = null;
	}

	public JPKITbsRequest getTbsRequest()
	{
		return tbsRequest;
	}

	public void setTbsRequest(JPKITbsRequest tbsrequest)
	{
		this.tbsRequest = tbsrequest;
		insert(this.tbsRequest, 0);
	}

	public JPKIOptionalSignature getOptionalSignature()
	{
		return optionalSignature;
	}

	public void setOptionalSignature(JPKIOptionalSignature optionalsignature)
	{
		this.optionalSignature = optionalsignature;
		insert(this.optionalSignature, 1);
	}

	public byte[] getNonceValue()
	{
		return nonceValue;
	}

	public void setNonceValue(byte[] nonce)
	{
		this.nonceValue = nonce;
	}

}
