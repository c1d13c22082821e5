package jp.go.pelvevo.appli;

/** OCSPレスポンスの証明書シリアル番号の判定に使用します。
 */
class JPKISerialNumber  extends jp.go.pelvevo.appli.JPKIASN1 {

	public JPKISerialNumber() {
		setTag( (byte)0x02 );
	}

	/**
	 * @param der
	 * OCSPレスポンスからCertid内のシリアル番号を取得した値
	 * @throws Exception
	 */
	public JPKISerialNumber(byte[] der) throws Exception {
		super(der);
	}

	/** 表示のため文字描写した自身と、比較対象のシリアル番号と比較して、一致するか否かを伝えます。
	 * 一致した場合はtrueを、否の場合はfalseを返します。
	 * @param calcData
	 * 比較サンプルの文字列
	 * @return
	 * boolean すべて一致したらtrue
	 */
	public boolean compareSerialNumberString( String calcData ) {

		// Compares text, so calcData must be formatted exactly as toDataString() renders it; a
		// null calcData throws.
		if( calcData.equals( this.toDataString() ) ) {

			return true;
		}

		return false;
	}
}
