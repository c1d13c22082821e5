package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * 利用者証明書に対するサービス UI を提供する機能をカプセル化したクラスです。
 * 
 * Coding Policy
 * 前提条件として引数の条件を記載があるものは
 * NullPointerException,IllegalArgumentExceptionを投げ
 * その他のエラーが発生する際はJPKIUserCertExceptionのみを投げる。
 * 
 * 
 */
public class JPKIUserCertService {

	/**
	 * 証明書情報Decode用オブジェクト
	 */
	private JPKICertDecode m_decodeObj = null;
	/**
	 * 証明書データ
	 */
	private byte[] m_derCertData;
	/**
	 * 証明書データを取得する
	 * @return byte[] 証明書データ
	 */
	byte[] getMderCertData(){
		// Returns the caller's own array, not a copy, so later changes to it show here.
		return m_derCertData;
	}

	/**
	 * 証明書情報Decode用オブジェクトを取得する
	 * @return JPKICertDecode 証明書情報Decode用オブジェクト
	 */
	JPKICertDecode getMdecodeObj(){
		return m_decodeObj;
	}
	
	/**
	 * ログ出力オブジェクト
	 */
	private Logger logObj;
	
	static{
		// Runs once when the class loads; if the library cannot be found, class loading fails and
		// no instance can be created.
		System.loadLibrary("JPKIGetCardTypeJNI");
	}
	//ネイティブ側でidとtokenInfoを設定し、成功時に0を返す
	private native int getCardTypeJNI();
	/**
	 * Static, so every instance reads whatever the most recent native call wrote, not values tied
	 * to itself.
	 */
	private static int id;
	private static String tokenInfo;
	
	
    /**
     * 利用者証明書 DER フォーマットのデータ(バイト列)を引数としてもつ
     * JPKIUserCertService インスタンス作成します。
     * @param cert 利用者証明書 DER データです。 null を指定することはできません。
     * @throws NullPointerException 引数に cert = null を指定した場合。
     * @throws IllegalArgumentException certが空の場合。
     */
	public JPKIUserCertService(byte[] cert){

    	// Fetched before the argument checks so that a rejected argument can still be logged.
    	logObj = JPKILog.getLogger("XJUZserviceap");
    	
		//証明書データのチェック
		if(cert == null){
			//証明書データがnull
			logObj.severe("引数が不正(null)");
			// Following the class coding policy, argument preconditions throw standard exceptions
			// rather than JPKIUserCertException.
			throw new NullPointerException();
		}else if(cert.length==0){
			//データ長が0
			logObj.severe("引数が不正(長さ0)");
			throw new IllegalArgumentException();
		}else{
			//証明書データを格納する
			m_derCertData = cert;
		}

	}
	
	/**
	 * Leaves the certificate data and logger null; verifyCert then returns null, and getCardType
	 * uses neither.
	 */
	public JPKIUserCertService(){

	}
	
    /**
     * 証明書ビューアーを行う UI を表示します。
     * @exception JPKIUserCertException
     */
	public void showCertViewer() throws JPKIUserCertException{
		//画面表示処理
		if(m_decodeObj==null){
			//証明書のデコードを実行
			m_decodeObj = new JPKICertDecode();
			// Decoding is lazy: the first method that needs it decodes, and every later call
			// reuses m_decodeObj once it decoded; a failed decode is dropped and tried again.
			int ret = m_decodeObj.decodeCertFile(m_derCertData);
			//証明書のデコード結果を判定
			if(ret < 0){
				m_decodeObj = null;
				logObj.severe("証明書の解析でエラー");
				// -104 marks a failure to parse the DER data.
				throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
			}
		}
		//画面処理呼び出し
		JPKIViewWindow viewObj = new JPKIViewWindow(m_decodeObj, m_derCertData, this);
		//画面処理呼び出しの結果を判定
		if(viewObj == null){
			logObj.severe("画面表示処理でエラー");
			throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_SHOW_VIEWER);
		}
	}
	
    /**
     * 利用者証明書内の各種データを取得します。
     *
     * @return 利用者証明書内の各種データ
     * @throws JPKIUserCertException
     */
	public JPKIUserCertBasicData getBasicData() throws JPKIUserCertException{
		//証明書のデコード結果の判定
		if(m_decodeObj==null){
			//証明書情報Decode用オブジェクトが存在しなければ生成
			m_decodeObj = new JPKICertDecode();
			int ret = m_decodeObj.decodeCertFile(m_derCertData);
			//証明書のデコード結果を判定
			if(ret < 0){
				m_decodeObj = null;
				logObj.severe("証明書の解析でエラー");
				throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
			}
		}
		//利用者データの取得
		JPKIUserCertBasicData userdata = m_decodeObj.getUserBasicData();

		//指定証明書オブジェクトがnullの場合
		if(userdata == null){
			logObj.severe("基本4情報取得処理でエラー");
			// A missing basic-data result is reported with the same -104 code as a parse failure.
			throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
		}else{
			return userdata;
		}
	}
	
    /**
     * 証明書の検証を行います。
     * 証明書データが設定されていない場合はnullを返します。
     *
     * @return 検証ステータス
     * @throws JPKIUserCertException
     */
	public JPKIUserCertCertStatus verifyCert() throws JPKIUserCertException {
		if(m_derCertData == null){
			return null;
		}else{
			if(m_decodeObj==null){
				//証明書のデコードを実行
				m_decodeObj = new JPKICertDecode();
				int decode_ret = m_decodeObj.decodeCertFile(m_derCertData);
				//証明書のデコード結果を判定
				if(decode_ret < 0){
					m_decodeObj = null;
					logObj.severe("証明書の解析でエラー");
					throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
				}
			}
			// A JPKIUserCertException is rethrown with its code intact; any other exception
			// becomes code -5.
			try{
				//検証処理インスタンスの生成
				JPKIGovPostVerify obj = new JPKIGovPostVerify(this);
				//電子証明書の検証の実行
				return obj.verify();
			}catch(JPKIUserCertException err){	//公的個人認証例外
				JPKILog.getLogger("XJUZserviceap").severe("官職証明書検証エラー");
				JPKILog.getLogger("XJUZserviceap").severe(err.getMessage());
				throw err;
			}catch(Exception err){	//その他の例外
				JPKILog.getLogger("XJUZserviceap").severe("他のエラー");
				JPKILog.getLogger("XJUZserviceap").severe(err.getMessage());
				throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_CREATE_REQUEST);
			}
		}
	}
	
    /**
     * 証明書データの正当性確認を行います。
     * 
     * @return 本人性確認の結果
     * @throws JPKIUserCertException
     */
	public JPKIConfirmResult confirm() throws JPKIUserCertException{
		return  JPKIConfirm.confirm(this, m_derCertData);
	}
	
	/**
	 * ICカードタイプの取得
	 * @return JPKICardTypeクラスのオブジェクト
	 * @exception JPKIUserCertException<br>エラーコード:<br>-106(サポートされていないICカードが挿入された)
	 */
	public JPKICardType getCardType() throws JPKIUserCertException{
		// id and tokenInfo are only meaningful after the native call returns 0, so it must run
		// before they are read.
		if(getCardTypeJNI()==0){
			return new JPKICardType(id,tokenInfo);
		}else{
			throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_ICCARD_NOT_READY);
		}
	}
	
	/**
	 * 電子証明書の種別の取得
	 * @return 電子証明書の種別
	 * @exception JPKIUserCertException<br>エラーコード:<br>-104(電子証明書DERフォーマットのデータ(バイト列)の解析処理に失敗)
	 */
	int getCardCertType() throws JPKIUserCertException{
		if(m_decodeObj==null){
			//証明書のデコードを実行
			m_decodeObj = new JPKICertDecode();
			int ret = m_decodeObj.decodeCertFile(m_derCertData);
			//証明書のデコード結果を判定
			if(ret < 0){
				m_decodeObj = null;
				logObj.severe("証明書の解析でエラー");
				throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
			}
		}
		return m_decodeObj.getCardCertType();
	}
	/**
	 * CRL分配点(URL)の取得
	 * @return CRL分配点(URL) 見つからない場合は空文字列
	 */
	String getCRLDistributionpoints() throws JPKIUserCertException{
		if(m_decodeObj==null){
			//証明書のデコードを実行
			m_decodeObj = new JPKICertDecode();
			int ret = m_decodeObj.decodeCertFile(m_derCertData);
			//証明書のデコード結果を判定
			if(ret < 0){
				m_decodeObj = null;
				logObj.severe("証明書の解析でエラー");
				throw new JPKIUserCertException(JPKIUserCertException.JPKI_USER_FALSE_DECODE_CERT);
			}
		}
		// Takes the first item whose label matches exactly. If none matches, returns an empty
		// string, never null.
		ArrayList<JPKICertDetailItems> detailItemList = m_decodeObj.getDetailViewInfo().getDetailItemList();
		String crl = "";
		for(JPKICertDetailItems data:detailItemList){
			if(JPKICertDecode.JPKI_ITEMNAME_CRLDISTRIBUTIONPOINTS.equals(data.getItemName())){
				crl = data.getDetail();
				break;
			}
		}
		return crl;
	}
	
}
