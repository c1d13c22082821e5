/*
 * Shows a user certificate in a tabbed window with a basic tab and a detail tab. The detail tab is
 * created in the constructor, but the basic tab is supplied later. For this reason, createTabPanel
 * must run before setInfo.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * @brief	利用者証明書画面
 */
class JPKICertificateFrame extends JPKITabManager {

	/** ログ */
	private static Logger log = JPKILog.getLogger("XJUZserviceap");
	
	/** 利用者証明書の基本情報を表示するタブ */
	private JPKITabPanelInterface basicPanel = null;
	
	/** 利用者証明書の詳細情報を表示するタブ */
	private JPKITabPanelInterface detailPanel = null;

	/**
	 * @brief		コンストラクタ
	 * @param[in,out]	manager : 固有情報保持クラス(null不可)</BR>
	 *				name : 画面の表題(null不可)
	 */
	JPKICertificateFrame(JPKIWindowManager manager, String name, JPKIUserCertService utl) {
		super(manager, name, utl);
		log.info("JPKICertificateFrame(JPKIWindowManager, String) Start");
		// The detail panel is fixed here, so setDetail works right after construction.
		detailPanel = new JPKIDetail(this);
	}
	
	/**
	 * @brief		画面を生成シマス
	 * @param[in]	basicPanel 基本パネル
	 * */
	final void createTabPanel(JPKITabPanelInterface basicPanel) {
		log.info("createTabPanel(JPKITabPanelInterface) Start");
		// basicPanel is null until this call, so setInfo fails if it is called earlier.
		this.basicPanel = basicPanel;				// オブジェクトの設定
		super.createTabPanel(this.basicPanel, detailPanel);	// タブパネルの生成
	}
	
	final void setInfo(Object info) {
		log.info("setInfo(Object) Start");
		basicPanel.setInfo(info);
	}
	
	final void setDetail(JPKICertViewDetail certDetail) {
		log.info("setDetail(JPKICertViewDetail) Start");
		detailPanel.setInfo(certDetail);
	}
	
}
