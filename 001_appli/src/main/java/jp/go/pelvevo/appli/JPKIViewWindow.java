/*
 * Builds and shows the certificate viewer window for a decoded certificate. The constructor sets
 * the look and feel, passes the data to JPKICertFileOutput, picks a frame class from the
 * certificate type and the card certificate type, fills the frame's basic and detail areas, and
 * shows it. The window then acts as the frame's JPKIWindowManager: a frame closes itself through
 * closeWindow and reads the signature algorithm id through getAlgid.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * 証明書表示フレーム　作成ウィンドウ
 *
 */
class JPKIViewWindow implements JPKIWindowManager {

    private static Logger log = JPKILog.getLogger("XJUZserviceap");
	/**
	 * 証明書表示フレーム（親オブジェクト）
	 */
    private JPKICertificateFrame frame = null;
	
	private JPKIAccessibility jpkiaccess;
	
	//アルゴリズム情報の初期化
	private static int algidflg = JPKICryptJNI.JPKI_CALG_SHA1;
    
	/**
	 * コンストラクタ
	 * 証明書表示フレームを作成する
	 * @param decodeObj 証明書情報Decode用オブジェクト
	 * @param derCertData 証明書データ
	 * @param jpkiapp アプリケーションオブジェクト
	 */
    public JPKIViewWindow(JPKICertDecode decodeObj, byte[] derCertData, JPKIUserCertService jpkiapp){
        log.info("JPKIViewWindow(JPKICertDecode, byte[]) Start");
        //Look&Feelの設定
        setDefaultLookAndFeel();
        //ファイル出力処理
        new JPKICertFileOutput(decodeObj, derCertData);
        jpkiaccess = new JPKIAccessibility();
        
        // A null decode object goes to the else branch, which still opens a frame.
        if(decodeObj!=null){
        
        	// algidflg is static, so every instance's getAlgid returns the value from the window
        	// constructed most recently; before any window is constructed it returns
        	// JPKICryptJNI.JPKI_CALG_SHA1.
        	algidflg = decodeObj.getAlgIDflg();
        	log.info("JPKIViewWindow algidflg:"+algidflg);
        	
        	//デコード済データから証明書の種類を取得
        	if(decodeObj.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_USER){
        		//利用者用電子証明書
        		//カードように場合分けする
        		if(decodeObj.getCardCertType()==JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH){
        			//カード種別2用表示
        			frame = new JPKIUserAuth(this, jpkiapp);
        			// For a user certificate, IS_CERT_TYPE_BANGO_AUTH gets the other-basic view
        			// info and every other card type gets the user-basic view info; both CA
        			// branches use the other-basic view info.
        			frame.setInfo(decodeObj.getOtherBasicViewInfo());
        			jpkiaccess.setAccessibilityDescription(frame,"利用者の電子証明書の基本情報および詳細情報を表示する画面です。");
        		}else{
        			//その他のカード用表示
        			frame = new JPKIUser(this, jpkiapp);
        			frame.setInfo(decodeObj.getUserBasicViewInfo());
        			jpkiaccess.setAccessibilityDescription(frame,"利用者の電子証明書の基本情報および詳細情報を表示する画面です。");
        		}
        	}else if(decodeObj.getCertType()==JPKICertDecode.JPKI_CERTFILETYPE_CA){
                //CA用電子証明書
        		//カードように場合分けする
        		
        		if(decodeObj.getCardCertType()==JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH){
        			//カード種別2用表示
        			frame = new JPKICAAuth(this, jpkiapp);
        			//画面の基本情報エリアの情報を設定する
        			frame.setInfo(decodeObj.getOtherBasicViewInfo());
        			jpkiaccess.setAccessibilityDescription(frame,"認証局の電子証明書の基本情報および詳細情報を表示する画面です。");
        		}else{
        			//その他のカード用表示
        			frame = new JPKICA(this, jpkiapp,decodeObj.getCardCertType());
        			//画面の基本情報エリアの情報を設定する
        			frame.setInfo(decodeObj.getOtherBasicViewInfo());
        			jpkiaccess.setAccessibilityDescription(frame,"認証局の電子証明書の基本情報および詳細情報を表示する画面です。");
        		}
        		
        	}else{
        		//官職用電子証明書
        		frame = new JPKIGovernment(this, jpkiapp);
    			//画面の基本情報エリアの情報を設定する
    			frame.setInfo(decodeObj.getOtherBasicViewInfo());
                // Any certificate type other than user or CA is shown in this frame.
                jpkiaccess.setAccessibilityDescription(frame,"官職証明書および職責証明書の電子証明書の基本情報および詳細情報を表示する画面です。");
        	}
        	//画面の詳細エリアの情報を設定する
        	frame.setDetail(decodeObj.getDetailViewInfo());
        	//フレームの表示
        	frame.setVisible(true);
        }else{
            //証明書解析エラー処理
        	frame = new JPKIGovernment(this, jpkiapp);
        	// Neither setInfo nor setDetail is called here, so the frame opens with no certificate
        	// content.
        	frame.setVisible(true);
            log.warning("Cert Decode Date is NULL");
        }
    }

    /**
     * 証明書ビューア画面を取得します。
     * @return JFrame 証明書ビューア画面
     */
    public JFrame getCertFrame(){
        log.info("getCertFrame() Start");
        // Every constructor branch assigns frame, so this is not null once construction finishes.
        return frame;
    }

    /**
	 * 画面を閉じる
	 * @param frameObject フレームオブジェクト
	 */
	public void closeWindow(JPKIParentFrame frameObject){
	    log.info("closeWindow(JPKIParentFrame) Start");
	    frameObject.setVisible(false);
	    frameObject.dispose();
	}

	/**
	 * 処理結果の返却<br>
	 * （常に0を返す）
	 */
	public int result(){
		log.info("result() Start");
		return 0;
	}

	
	/**
	 * Look&Feelの設定
	 * @return 設定に成功した場合true
	 */
    private boolean setDefaultLookAndFeel(){
        boolean flg = true;
        try{
	        // The look and feel changes to the system one only while the cross-platform one is
	        // active, so a look and feel chosen elsewhere is kept. On failure the error is logged
	        // and false is returned, but the constructor ignores that result.
	        if(UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getCrossPlatformLookAndFeelClassName())){
	            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	            flg = true;
	        }
        }catch(Exception ex){
            log.severe(ex.getMessage());
            flg = false;
        }
        return flg;
    }

	@Override
	public int getAlgid() {
		return algidflg;
	}

}
