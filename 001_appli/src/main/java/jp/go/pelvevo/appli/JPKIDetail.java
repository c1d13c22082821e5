/*
 * Shows a certificate's detail items in a two-column table, the selected item's full text in a
 * text area, and the certificate's fingerprint below them. The constructor lays out a 14-row grid:
 * table in rows 0–6, detail area in rows 7–10, the fingerprint label in row 11 and the hash label
 * and value from row 12. The algorithm id read once from the window manager decides whether a
 * SHA-256 text area or a SHA-1 text field is created; the other stays null, so every later branch
 * tests the same constant. setInfo fills rowData, which JPKIDetailTableModel reads through the
 * getters here, then selects row 0. Selection changes, key releases and focus gains all refresh
 * the detail area from listData.
 */
package jp.go.pelvevo.appli;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 証明書の詳細情報をJTableに表示する。
 */
class JPKIDetail extends JPKITabPanel implements JPKITabPanelInterface, ListSelectionListener, JPKIcomponentInterface, KeyListener, FocusListener {
	private Logger log = JPKILog.getLogger("XJUZserviceap");
	/** ヘッダー項目  */
	private String[] headers = { "項目名", "値" };
	/** 表の行データ */
	private String[][] rowData = null;
	/** listData */
	private ArrayList listData = new ArrayList();


	private JTable table;
	private JPKITextArea areaSimpleItemList;
	private JScrollPane SimpleItemList;
	private JPKITextField txtSha1;
	private JPKITextArea areaSha256;

	private JPKIAccessibility jpkiaccess;
	private JLabel accessGroup1 = new JLabel();
	/**
	 * Fixed at construction; decides which of areaSha256 and txtSha1 exists for the life of the
	 * panel.
	 */
	private int algidflg;

	/**
	 * コンストラクタ。
	 * @param tabMan タブマネージャ
	 */
	JPKIDetail(JPKITabManager tabMan) {
		super();

		log.info("JPKIDetail(JPKITabManager) Start");

		jpkiaccess = new JPKIAccessibility();

		algidflg = tabMan.windowManager.getAlgid();
		log.info("JPKIDetail algid:"+algidflg);

		GridBagConstraints gbcTable = new GridBagConstraints();
		GridBagConstraints gbcHash = new GridBagConstraints();
		GridBagConstraints gbcTable2 = new GridBagConstraints();
		GridBagConstraints gbcHash2 = new GridBagConstraints();
		GridBagConstraints gbcSha1 = new GridBagConstraints();
		GridBagConstraints gbcSha256 = new GridBagConstraints();


		JPKILabel lblHash = new JPKILabel("フィンガープリント");

		JPKILabel lblLocalhash;
		// Only the SHA-256 algorithm id gets its layout; every other value falls back to SHA-1.
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256) {
		  lblLocalhash = new JPKILabel("sha256");
		} else {
		  lblLocalhash = new JPKILabel("sha1");
		}
		JPKILabel lblLocalhash2 = new JPKILabel("md5");


		Insets labelInsets = new Insets(5, 10, 5, 5);
		Insets textLfInsets = new Insets(5, 5, 5, 10);

		// Every grid row gets the label's preferred height plus 10 pixels.
		int tableHeight = lblHash.getPreferredSize().height + 10;
		int tblWidth = tabMan.getPanelWidth();
		int labelWidth = Math.max(lblLocalhash.getPreferredSize().width, lblLocalhash2
                .getPreferredSize().width) + 10;

		GridBagLayout tblLayout = new GridBagLayout();
		// Fourteen rows match the gridy values 0 through 13 used by the components added below.
		int rowsHeight[] = new int[14];
		double rowsWeight[] = new double[rowsHeight.length];
		for (int i = 0; i < rowsHeight.length; i++) {
			rowsHeight[i] = tableHeight;
			// Every row gets the same weight, so extra vertical space is split evenly across the
			// rows.
			rowsWeight[i] = tableHeight;
		}
		int columnsWidth[] = new int[2];
		columnsWidth[0] = labelWidth;
		// Subtracts the first column and 10 pixels for each of the three gaps. For example, a
		// panel width of 600 with labelWidth 50 leaves 600 - 50 - 30 = 520.
		columnsWidth[1] = tblWidth - columnsWidth[0] - 10 * (columnsWidth.length + 1);

		tblLayout.rowHeights = rowsHeight;
		tblLayout.rowWeights = rowsWeight;
		tblLayout.columnWidths = columnsWidth;
		setLayout(tblLayout);

		gbcHash.gridx = 0;
		gbcHash.gridy = 11;
		gbcHash.weightx = 1;
		gbcHash.weighty = 1;
		gbcHash.gridwidth = 2;
		gbcHash.fill = GridBagConstraints.BOTH;
		gbcHash.anchor = GridBagConstraints.WEST;
		gbcHash.insets = labelInsets;
		this.add(lblHash, gbcHash);


		gbcHash2.gridx = 0;
		gbcHash2.gridy = 12;
		gbcHash2.weightx = 1;
		gbcHash2.weighty = 1;
		gbcHash2.gridwidth = 1;
		gbcHash2.fill = GridBagConstraints.BOTH;
		gbcHash2.anchor = GridBagConstraints.WEST;
		gbcHash2.insets = labelInsets;
		this.add(lblLocalhash, gbcHash2);


		// The model holds no data; it reads headers and rowData from this panel, so replacing
		// rowData changes what the table shows.
		table = new JTable(new JPKIDetailTableModel(this));


		table.setOpaque(true);
		table.setBackground(Color.white);
		table.setFont(COMPONENT_FONT_DEFAULT);
		table.addKeyListener(this);
		table.addKeyListener(new JPKIKeyLockKeyListener());
		table.addFocusListener(this);
		// 列のリサイズ機能をOFFにする
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 選択制御のリスナーを設定
		table.getSelectionModel().addListSelectionListener(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		JTableHeader header = table.getTableHeader();
		// カラムの並び替えを禁止する。
		header.setReorderingAllowed(false);
		header.setFont(COMPONENT_FONT_DEFAULT);

		JScrollPane scrollTable = new JScrollPane();
		// テーブルを配置
		// 行の高さを設定
		table.setRowHeight((int)(COMPONENT_FONT_DEFAULT.getSize() * 1.5));
		scrollTable.setViewportView(table);
		gbcTable.gridx = 0;
		gbcTable.gridy = 0;
		gbcTable.gridwidth = 2;
		// Spans rows 0–6, above the detail area that starts at row 7.
		gbcTable.gridheight = 7;
		gbcTable.weightx = 1;
		gbcTable.weighty = 1;
		gbcTable.fill = GridBagConstraints.BOTH;
		gbcTable.insets = new Insets(10, 10, 5, 10);
		this.add(scrollTable, gbcTable);


		areaSimpleItemList = new JPKITextArea();
		// setAreaInit returns the scroll pane around the area, and that pane is what gets added to
		// the layout.
		SimpleItemList = areaSimpleItemList.setAreaInit();

		gbcTable2.gridx = 0;
		gbcTable2.gridy = 7;
		gbcTable2.gridwidth = 2;
		gbcTable2.gridheight = 4;
		gbcTable2.weightx = 1;
		gbcTable2.weighty = 1;
		gbcTable2.fill = GridBagConstraints.BOTH;
		gbcTable2.insets = new Insets(5, 10, 5, 10);
		this.add(SimpleItemList, gbcTable2);
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256){
			areaSha256 = new JPKITextArea();
			JScrollPane SimpleItemList2 = areaSha256.setAreaInit();
			gbcSha256.gridx = 1;
			gbcSha256.gridy = 12;
			gbcSha256.gridwidth = 1;
			// Spans rows 12 and 13, so the last grid row is only used in SHA-256 mode.
			gbcSha256.gridheight = 2;
			gbcSha256.weightx = 1;
			gbcSha256.weighty = 1;
			gbcSha256.fill = GridBagConstraints.BOTH;
			gbcSha256.anchor = GridBagConstraints.WEST;
			gbcSha256.insets = textLfInsets;
			this.add(SimpleItemList2, gbcSha256);
		} else{
			txtSha1 = new JPKITextField();
			gbcSha1.gridx = 1;
			gbcSha1.gridy = 12;
			gbcSha1.gridwidth = 1;
			gbcSha1.weightx = 1;
			gbcSha1.weighty = 1;
			gbcSha1.fill = GridBagConstraints.HORIZONTAL;
			gbcSha1.anchor = GridBagConstraints.WEST;
			gbcSha1.insets = textLfInsets;
			this.add(txtSha1, gbcSha1);
		}
		// The height is 14 rows of tableHeight plus 20; for example, a tableHeight of 25 gives 14
		// × 25 + 20 = 370.
		setSize(tblWidth, tableHeight * rowsHeight.length + 20);
		this.setPreferredSize(new Dimension(tblWidth, tableHeight * rowsHeight.length + 20));

		//sha1またはsha256の表示欄とラベルの関連付け
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256) {
			jpkiaccess.setAccessibilityRelation(areaSha256, lblLocalhash);
		}else {
		jpkiaccess.setAccessibilityRelation(txtSha1, lblLocalhash);
		}
		// 証明書情報とテーブルを関連付ける
		jpkiaccess.setAccessibilityRelation(table, accessGroup1);

		// Must run after the SHA component was created above, because initAccessibility uses the
		// same algorithm branch.
		initAccessibility();

		jpkiaccess.setMnemonic(lblLocalhash, KeyEvent.VK_H);
	}

	/**
	 * 詳細情報をセットする。
	 */
	private void setDetail(ArrayList detailList) {

		log.info("setDetail(ArrayList) Start");

		// A null or empty list returns early and leaves the previous rows, listData and selection
		// as they were.
		if (detailList == null || detailList.size() < 1) {
			return;
		}
		// One row per detail item, with as many columns as there are headers.
		String[][] temp = new String[detailList.size()][getHeaders().length];
		setRowData(temp);
		for (int i = 0; i < detailList.size(); i++) {
			JPKICertDetailItems items = (JPKICertDetailItems) detailList.get(i);
			// Only the table's short text goes through the superclass length check with limit 259;
			// the detail area later shows the item's full getDetail text.
			String str = super.doStringLengthCheck(items.getSimple(), 259);
			// Writes into the array just installed by setRowData, which the table model reads
			// directly.
			getRowData()[i][0] = items.getItemName();
			getRowData()[i][1] = str;
		}
		// １列目と２列目の幅を設定する
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		column.setPreferredWidth(170);
		column.setMinWidth(170);
		column = columnModel.getColumn(1);
		column.setPreferredWidth(329);
		column.setMinWidth(329);
		column.setMaxWidth(3900);
		// 再描画
		table.revalidate();

		// listData must be set before the row is selected, because selecting fires valueChanged,
		// which reads listData by row index.
		listData = detailList;
		// Selecting row 0 makes the detail area show the first item at once.
		table.setRowSelectionInterval(0, 0);
	}


	public Component[] getFocusTraversalComponent() {
		log.info("getFocusTraversalComponent() Start");
		// Entries are in traversal order; txtSha1 is only created when the algorithm id is not
		// SHA-256.
		return new Component[] { table, areaSimpleItemList,txtSha1 };
	}

	/**
	 *
	 * コンポーネントにアクセシビリティを設定する。
	 *
	 */
	public void initAccessibility() {
		log.info("initAccessibility() Start");
		// 一覧表
		jpkiaccess.setAccessibility(table, "設定値の簡易表記",
				"電子証明書内の記載事項が表示されます。", -1);

		// 詳細表記
		jpkiaccess.setAccessibility(areaSimpleItemList, "設定値の詳細表記", "設定値の簡易表記テーブルで選択したフィールドの設定値が表示されます。",
				-1);
		// Must take the same branch as the constructor, since only one of the two hash components
		// exists.
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256) {
			// sha256表示欄
			jpkiaccess.setAccessibility(areaSha256, "sha256", "電子証明書のsha256ハッシュ値が表示されます。",
					-1);
		}else {
		// sha1表示欄
		jpkiaccess.setAccessibility(txtSha1, "sha1", "電子証明書のsha1ハッシュ値が表示されます。",
		 -1);
		}

		// 関連付けるコンポーネント
		JComponent[] arrAccessGroup1 = { table, areaSimpleItemList };
		// 証明書情報ラベル
		jpkiaccess.setRelationshipGroup(accessGroup1,
				Arrays.asList(arrAccessGroup1), "証明書情報", "");
	}

	/**
	 * 詳細情報をセットする。
	 */
	public void setInfo(Object o) {

		log.info("setInfo(Object) Start");
		// A null argument also fails the instanceof test, so it is ignored like any other type.
		if (!(o instanceof JPKICertViewDetail)) {
			return;
		}

		JPKICertViewDetail col = (JPKICertViewDetail) o;


		// setDetail returns early on an empty list, but the hash below is still set.
		setDetail(col.getDetailItemList());
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256) {
			areaSha256.setText(col.getSHA256());
		}else {
		txtSha1.setText(col.getSHA1());
		}
	}

	/** 選択行の詳細表記を表示する */
	private void doSimpleItemList() {
		log.info("doSimpleItemList() Start");
		// With no items, the detail area keeps whatever text it had.
		if (listData == null || listData.size() < 1) {
			return;
		}

		int selectedNum = table.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, and that case clears the detail
		// area.
		if (selectedNum > -1) {

			// The row index can be used on listData because rowData was built from the same list
			// in the same order.
			JPKICertDetailItems items = (JPKICertDetailItems) listData.get(selectedNum);
			areaSimpleItemList.setText(items.getDetail());
			// Setting start and end to 0 collapses any selection to the first character.
			areaSimpleItemList.setSelectionStart(0);
			areaSimpleItemList.setSelectionEnd(0);
		} else {
			areaSimpleItemList.setText("");
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		log.info("valueChanged(ListSelectionEvent) Start");
		// Only the final event of a change refreshes the detail area; keyReleased and
		// focusGained cover the other ways of changing the selection.
		if (!e.getValueIsAdjusting()) {
			doSimpleItemList();
		}
	}

	public void keyPressed(KeyEvent e) {
		log.info("keyPressed(KeyEvent) Start");
	}

	/**
	 * Refreshes after keyboard navigation in the table; this listener is registered on the table.
	 */
	public void keyReleased(KeyEvent e) {
		log.info("keyReleased(KeyEvent) Start");
		doSimpleItemList();
	}

	public void keyTyped(KeyEvent e) {
		log.info("keyTyped(KeyEvent) Start");
	}

	/**
	 * Refreshes when the table gains focus, so the detail area matches the current row.
	 */
	public void focusGained(FocusEvent e) {
		log.info("focusGained(FocusEvent) Start");
		doSimpleItemList();
	}

	public void focusLost(FocusEvent e) {
		log.info("focusLost(FocusEvent) Start");

	}

	protected void setHeaders(String[] headers) {
		this.headers = headers;
	}

	protected String[] getHeaders() {
		return headers;
	}

	protected void setRowData(String[][] rowData) {
		this.rowData = rowData;
	}

	/**
	 * Read by JPKIDetailTableModel on each call; it is null until the first non-empty setDetail.
	 */
	protected String[][] getRowData() {
		return rowData;
	}
}
