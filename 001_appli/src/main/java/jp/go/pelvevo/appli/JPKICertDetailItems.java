package jp.go.pelvevo.appli;

/**
 * Holds one item of the detail view: its name, short display text and full detail text.
 */
class JPKICertDetailItems {

	//項目名
	private String m_itemName;

	//表示文字列
	private String m_simple;

	//詳細
	private String m_detail;

	/**
	 * 証明書詳細情報オブジェクトを作成する。
	 *
	 * @param item_name
	 * @param simple
	 * @param detail
	 */
	JPKICertDetailItems(String item_name, String simple, String detail) {
		JPKILog.getLogger("XJUZserviceap").info("JPKICertDetailItems() START");
		m_itemName = item_name;
		m_simple = simple;
		m_detail = detail;
	}

	/**
	 * 項目名を取得する
	 */
	public String getItemName() {
		return m_itemName;
	}

	/**
	 * 表示文字列を取得する
	 */
	public String getSimple() {
		return m_simple;
	}

	/**
	 * 詳細を取得する
	 */
	public String getDetail() {
		return m_detail;
	}
}
