/*
 * Holds a card kind code and its token info string. Nothing in the class changes them after
 * construction, and the constructor accepts any int, not only the listed codes.
 */
package jp.go.pelvevo.appli;

/**
 * <p>Title: ICカード種別</p>
 * <p>Description: ICカードの種別を格納するクラス</p>
 */
public class JPKICardType{

	private int id;
	private String tokenInfo;

	public static final int JPKI_CARD_ID_UNKNOWN = 0;
	public static final int JPKI_CARD_ID_JYUKI = 1;
	public static final int JPKI_CARD_ID_BANGO = 2;

	public JPKICardType(int id,String tokenInfo){
		this.id = id;
		this.tokenInfo = tokenInfo;
	}
	public int getID(){
		return this.id;
	}
	public String getTokenInfo(){
		return this.tokenInfo;
	}

}
