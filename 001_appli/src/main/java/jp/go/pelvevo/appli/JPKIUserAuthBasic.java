/*
 * Builds the certificate tab that shows subject, issue date, expiry date and issuer. The
 * constructor reads the algorithm ID and panel width from the tab manager and measures the label
 * widths. It then places three inner panels (subject, dates, issuer) in an outer GridBagLayout,
 * each with labels in column 0 and values in column 1. setInfo later copies the four values from a
 * JPKICertViewOtherBasic into the fields, and getFocusTraversalComponent gives their tab order.
 * initAccessibility, run from the constructor, sets names, descriptions and a group for the issue
 * fields.
 */
package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class JPKIUserAuthBasic extends JPKITabPanel implements JPKITabPanelInterface,
		JPKIcomponentInterface {

	/**
	 * ロガー生成 Logger
	 */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/** 主体者編集 */
	private JPKITextArea areaSubject;

	/** 発行年月日編集 */
	private JPKITextField txtNotBefore;

	/** 有効期間の満了日編集 */
	private JPKITextField txtNotAfter;

	/** 発行者編集 */
	private JPKITextArea areaIssuer;

	/** アクセシビリティ設定処理クラス */
	private JPKIAccessibility jpkiaccess;

	/** アクセス用グループ */
	private JLabel accessGroup1 = new JLabel();

	/** アルゴリズムＩＤ */
	private int algidflg;

	/**
	 * JPKIUserAuthBasic のコンストラクタ
	 *
	 * @param JPKITabManager tabman
	 * @return なし
	 */
	JPKIUserAuthBasic(JPKITabManager tabman) {
		super();
		this.log.info("JPKIUserAuthBasic(JPKITabManager) Start");
		// アルゴリズムＩＤ取得
		this.algidflg = tabman.windowManager.getAlgid();
		this.log.info("JPKIUserAuthBasic algidflg:" + this.algidflg);

		this.jpkiaccess = new JPKIAccessibility();

		// Each component gets its own constraints object and none is reused, so a setting on one
		// cannot carry over to another.
		GridBagConstraints gridBagConstraints_subjectLabel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_dateLabel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_notAfterLabel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_issuerLabel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_subjectArea = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_notBefore = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_notAfter = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_issuerArea = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_subjectPanel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_datePanel = new GridBagConstraints();
		GridBagConstraints gridBagConstraints_issuerPanel = new GridBagConstraints();

		// Base spacing in pixels, used once or doubled in the insets: insetLabel is top 2, left 4,
		// bottom 2, right 2, and insetItem is top 2, left 2, bottom 2, right 4.
		int intSpace = 2;

		// 定数定義
		Insets insetLabel = new Insets(intSpace, intSpace * 2, intSpace,
				intSpace);
		Insets insetItem = new Insets(intSpace, intSpace, intSpace,
				intSpace * 2);
		// Total width the tab manager gives this panel; every column 1 width below is derived from
		// it.
		int intWidth = tabman.getPanelWidth();

		// コントロールの作成
		JPKILabel labelSubject = new JPKILabel("主体者(S)");
		JPKILabel labelDate = new JPKILabel("発行年月日(Y)");
		JPKILabel labelNotAfter = new JPKILabel("有効期間の満了日(E)");
		JPKILabel labelIssuer = new JPKILabel("発行者(I)");
		JPKILabel labelSHA = null;
		// Only the SHA-256 algid gives the "sha256" label; every other value, 0 included, gives "sha1".
		if (this.algidflg == JPKICryptJNI.JPKI_CALG_SHA_256) {
			labelSHA = new JPKILabel("sha256");
		} else {
			labelSHA = new JPKILabel("sha1");
		}
		JPKILabel labelMD5 = new JPKILabel("md5");

		// 列、行サイズの計算
		int intRowHeight = labelSubject.getPreferredSize().height + 10;
		int intRowLabel1 = labelSubject.getPreferredSize().width;
		int intRowLabel3 = labelIssuer.getPreferredSize().width;
		// Column 0 of the subject and issuer grids takes the wider of their two labels plus 10, so
		// both labels fit: widths 60 and 50 give 70.
		if (intRowLabel1 > intRowLabel3) {
			intRowLabel1 = intRowLabel1 + 10;
		} else {
			intRowLabel1 = intRowLabel3 + 10;
		}
		int intRowLabel2 = labelDate.getPreferredSize().width;
		int intRowLabel4 = labelNotAfter.getPreferredSize().width;
		// The same rule applied to the date grid's two labels.
		if (intRowLabel2 > intRowLabel4) {
			intRowLabel2 = intRowLabel2 + 10;
		} else {
			intRowLabel2 = intRowLabel4 + 10;
		}
		// The wider of the two hash labels, plus 10, sets column 0 of the outer grid; on a tie the
		// SHA label's width is used.
		int intRowSHALabel = labelSHA.getPreferredSize().width;
		int intRowMD5Label = labelMD5.getPreferredSize().width;
		if (intRowSHALabel >= intRowMD5Label) {
			intRowSHALabel = intRowSHALabel + 10;
		} else {
			intRowSHALabel = intRowMD5Label + 10;
		}

		// パネル本体
		GridBagLayout gridBagLayout_01 = new GridBagLayout();
		GridBagLayout gridBagLayout_02 = new GridBagLayout();
		GridBagLayout gridBagLayout_03 = new GridBagLayout();
		// The outer grid declares 13 rows of intRowHeight. The inner panels fill rows 0 to 9, and
		// rows 10 to 12 hold no component but still take their minimum height.
		int[] gridBagLayout_rowHeight1 = new int[13];
		double[] gridBagLayout_rowWeight1 = new double[gridBagLayout_rowHeight1
				.length];
		for (int i = 0; i < gridBagLayout_rowHeight1.length; i++) {
			gridBagLayout_rowHeight1[i] = intRowHeight;
			// Each row weight equals the row height, so all weights match and extra vertical space
			// is split evenly across the rows.
			gridBagLayout_rowWeight1[i] = intRowHeight;
		}
		int[] gridBagLayout_columnWidth1 = new int[2];

		gridBagLayout_columnWidth1[0] = intRowSHALabel;
		// Column 1 takes what is left after column 0 and 10 pixels per gap, three gaps for two
		// columns: a width of 500 with column 0 at 70 gives 500 - 70 - 30 = 400.
		gridBagLayout_columnWidth1[1] = intWidth
				- intRowSHALabel
				- (10 * (gridBagLayout_columnWidth1.length + 1));
		gridBagLayout_01.rowHeights = gridBagLayout_rowHeight1;
		gridBagLayout_01.rowWeights = gridBagLayout_rowWeight1;
		gridBagLayout_01.columnWidths = gridBagLayout_columnWidth1;

		// The subject and issuer grids have four rows, matching the four rows their text areas
		// span.
		int[] gridBagLayout_rowHeight2 = new int[4];
		double[] gridBagLayout_rowWeight2 = new double[gridBagLayout_rowHeight2.length];
		for (int i = 0; i < gridBagLayout_rowHeight2.length; i++) {
			gridBagLayout_rowHeight2[i] = intRowHeight;
			gridBagLayout_rowWeight2[i] = intRowHeight;
		}
		int[] gridBagLayout_columnWidth2 = new int[2];
		gridBagLayout_columnWidth2[0] = intRowLabel1;
		gridBagLayout_columnWidth2[1] = intWidth
				- intRowLabel1
				- (10 * (gridBagLayout_columnWidth2.length + 1));
		gridBagLayout_02.rowHeights = gridBagLayout_rowHeight2;
		gridBagLayout_02.rowWeights = gridBagLayout_rowWeight2;
		gridBagLayout_02.columnWidths = gridBagLayout_columnWidth2;

		// The date grid has two rows, one per date.
		int[] gridBagLayout_rowHeight3 = new int[2];
		double[] gridBagLayout_rowWeight3 = new double[gridBagLayout_rowHeight3.length];
		for (int i = 0; i < gridBagLayout_rowHeight3.length; i++) {
			gridBagLayout_rowHeight3[i] = intRowHeight;
			gridBagLayout_rowWeight3[i] = intRowHeight;
		}
		int[] gridBagLayout_columnWidth3 = new int[2];
		gridBagLayout_columnWidth3[0] = intRowLabel2;
		gridBagLayout_columnWidth3[1] = intWidth
				- intRowLabel2
				- (10 * (gridBagLayout_columnWidth3.length + 1));
		gridBagLayout_03.rowHeights = gridBagLayout_rowHeight3;
		gridBagLayout_03.rowWeights = gridBagLayout_rowWeight3;
		gridBagLayout_03.columnWidths = gridBagLayout_columnWidth3;
		this.setLayout(gridBagLayout_01);
		// コントロール生成
		JPanel paneSubject = new JPanel();
		JPanel paneDate = new JPanel();
		JPanel paneIssuer = new JPanel();
		paneSubject.setLayout(gridBagLayout_02);
		paneDate.setLayout(gridBagLayout_03);
		// The issuer panel reuses the subject panel's GridBagLayout object, so changing
		// gridBagLayout_02's arrays affects both panels.
		paneIssuer.setLayout(gridBagLayout_02);
		// パネルを覆うパネルにコントロールを配置
		// ラベル1
		gridBagConstraints_subjectLabel.gridx = 0;
		gridBagConstraints_subjectLabel.gridy = 0;
		gridBagConstraints_subjectLabel.weightx = 1.0;
		gridBagConstraints_subjectLabel.weighty = 1.0;
		gridBagConstraints_subjectLabel.gridwidth = 1;
		gridBagConstraints_subjectLabel.gridheight = 1;
		// The subject label has its own insets, 4 pixels top and bottom instead of insetLabel's 2,
		// which keeps it level with the subject area's 4 pixel top inset.
		gridBagConstraints_subjectLabel.insets = new Insets(intSpace * 2,
				intSpace * 2, intSpace * 2, intSpace);
		gridBagConstraints_subjectLabel.fill = GridBagConstraints.BOTH;
		gridBagConstraints_subjectLabel.anchor = GridBagConstraints.WEST;
		paneSubject.add(labelSubject, gridBagConstraints_subjectLabel);
		// ラベル2
		gridBagConstraints_dateLabel.gridx = 0;
		gridBagConstraints_dateLabel.gridy = 0;
		gridBagConstraints_dateLabel.gridwidth = 1;
		gridBagConstraints_dateLabel.gridheight = 1;
		gridBagConstraints_dateLabel.weightx = 1.0;
		gridBagConstraints_dateLabel.weighty = 1.0;
		gridBagConstraints_dateLabel.insets = insetLabel;
		gridBagConstraints_dateLabel.fill = GridBagConstraints.BOTH;
		gridBagConstraints_dateLabel.anchor = GridBagConstraints.WEST;
		paneDate.add(labelDate, gridBagConstraints_dateLabel);
		// ラベル3
		gridBagConstraints_notAfterLabel.gridx = 0;
		gridBagConstraints_notAfterLabel.gridy = 1;
		gridBagConstraints_notAfterLabel.gridwidth = 1;
		gridBagConstraints_notAfterLabel.gridheight = 1;
		gridBagConstraints_notAfterLabel.weightx = 1.0;
		gridBagConstraints_notAfterLabel.weighty = 1.0;
		gridBagConstraints_notAfterLabel.insets = insetLabel;
		gridBagConstraints_notAfterLabel.fill = GridBagConstraints.BOTH;
		gridBagConstraints_notAfterLabel.anchor = GridBagConstraints.WEST;
		paneDate.add(labelNotAfter, gridBagConstraints_notAfterLabel);
		// ラベル4
		gridBagConstraints_issuerLabel.gridx = 0;
		gridBagConstraints_issuerLabel.gridy = 0;
		gridBagConstraints_issuerLabel.gridwidth = 1;
		gridBagConstraints_issuerLabel.gridheight = 1;
		gridBagConstraints_issuerLabel.weightx = 1.0;
		gridBagConstraints_issuerLabel.weighty = 1.0;
		gridBagConstraints_issuerLabel.insets = insetLabel;
		gridBagConstraints_issuerLabel.fill = GridBagConstraints.BOTH;
		gridBagConstraints_issuerLabel.anchor = GridBagConstraints.WEST;
		paneIssuer.add(labelIssuer, gridBagConstraints_issuerLabel);

		// 主体者

		this.areaSubject = new JPKITextArea();
		// The returned scroll pane, not the area itself, is what is added to the subject panel.
		JScrollPane scrollPaneSubject = this.areaSubject.setAreaInit();

		gridBagConstraints_subjectArea.gridx = 1;
		gridBagConstraints_subjectArea.gridy = 0;
		gridBagConstraints_subjectArea.gridwidth = 1;
		// Spanning all four rows lets the text area grow down beside the single label in row 0.
		gridBagConstraints_subjectArea.gridheight = 4;
		gridBagConstraints_subjectArea.weightx = 1.0;
		gridBagConstraints_subjectArea.weighty = 1.0;
		gridBagConstraints_subjectArea.insets = new Insets(intSpace * 2,
				intSpace, intSpace, intSpace * 2);
		gridBagConstraints_subjectArea.fill = GridBagConstraints.BOTH;
		gridBagConstraints_subjectArea.anchor = GridBagConstraints.WEST;
		paneSubject.add(scrollPaneSubject, gridBagConstraints_subjectArea);

		// Date
		this.txtNotBefore = new JPKITextField();

		// Both date fields are JPKITextField, so each setText in setInfo leaves the caret at the
		// start of the value.
		gridBagConstraints_notBefore.gridx = 1;
		gridBagConstraints_notBefore.gridy = 0;
		gridBagConstraints_notBefore.gridwidth = 1;
		gridBagConstraints_notBefore.weightx = 1.0;
		gridBagConstraints_notBefore.weighty = 1.0;
		gridBagConstraints_notBefore.insets = insetItem;
		gridBagConstraints_notBefore.fill = GridBagConstraints.BOTH;
		gridBagConstraints_notBefore.anchor = GridBagConstraints.WEST;
		paneDate.add(this.txtNotBefore, gridBagConstraints_notBefore);

		// After
		this.txtNotAfter = new JPKITextField();

		gridBagConstraints_notAfter.gridx = 1;
		gridBagConstraints_notAfter.gridy = 1;
		gridBagConstraints_notAfter.gridwidth = 1;
		gridBagConstraints_notAfter.weightx = 1.0;
		gridBagConstraints_notAfter.weighty = 1.0;
		gridBagConstraints_notAfter.insets = insetItem;
		gridBagConstraints_notAfter.fill = GridBagConstraints.BOTH;
		gridBagConstraints_notAfter.anchor = GridBagConstraints.WEST;
		paneDate.add(this.txtNotAfter, gridBagConstraints_notAfter);

		// 発行者
		this.areaIssuer = new JPKITextArea();
		JScrollPane scrollPaneIssuer = this.areaIssuer.setAreaInit();

		// The issuer area uses insetItem, unlike the subject area's 4 pixel top inset.
		gridBagConstraints_issuerArea.gridx = 1;
		gridBagConstraints_issuerArea.gridy = 0;
		gridBagConstraints_issuerArea.gridwidth = 1;
		gridBagConstraints_issuerArea.gridheight = 4;
		gridBagConstraints_issuerArea.weightx = 1.0;
		gridBagConstraints_issuerArea.weighty = 1.0;
		gridBagConstraints_issuerArea.insets = insetItem;
		gridBagConstraints_issuerArea.fill = GridBagConstraints.BOTH;
		gridBagConstraints_issuerArea.anchor = GridBagConstraints.WEST;
		paneIssuer.add(scrollPaneIssuer, gridBagConstraints_issuerArea);

		// Outer rows 0 to 3 hold the subject panel, rows 4 to 5 the dates and rows 6 to 9 the
		// issuer, each across both columns.
		gridBagConstraints_subjectPanel.gridx = 0;
		gridBagConstraints_subjectPanel.gridy = 0;
		gridBagConstraints_subjectPanel.gridheight = 4;
		gridBagConstraints_subjectPanel.gridwidth = 2;
		gridBagConstraints_subjectPanel.weightx = 1.0;
		gridBagConstraints_subjectPanel.weighty = 1.0;
		gridBagConstraints_subjectPanel.fill = GridBagConstraints.BOTH;
		this.add(paneSubject, gridBagConstraints_subjectPanel);

		gridBagConstraints_datePanel.gridx = 0;
		gridBagConstraints_datePanel.gridy = 4;
		gridBagConstraints_datePanel.gridheight = 2;
		gridBagConstraints_datePanel.gridwidth = 2;
		gridBagConstraints_datePanel.weightx = 1.0;
		gridBagConstraints_datePanel.weighty = 1.0;
		// A 4 pixel top inset separates the date panel from the subject panel above it.
		gridBagConstraints_datePanel.insets = new Insets(intSpace * 2, 0, 0, 0);
		gridBagConstraints_datePanel.fill = GridBagConstraints.BOTH;
		this.add(paneDate, gridBagConstraints_datePanel);

		gridBagConstraints_issuerPanel.gridx = 0;
		gridBagConstraints_issuerPanel.gridy = 6;
		gridBagConstraints_issuerPanel.gridheight = 4;
		gridBagConstraints_issuerPanel.gridwidth = 2;
		gridBagConstraints_issuerPanel.weightx = 1.0;
		gridBagConstraints_issuerPanel.weighty = 1.0;
		gridBagConstraints_issuerPanel.fill = GridBagConstraints.BOTH;
		this.add(paneIssuer, gridBagConstraints_issuerPanel);

		// Height is the 13 outer rows times intRowHeight plus 20, for example 13 × 27 + 20 = 371.
		// The same figure is set as the preferred size for the parent's layout.
		this
				.setSize(intWidth, intRowHeight * gridBagLayout_rowHeight1.length
						+ 20);
		this.setPreferredSize(new Dimension(intWidth,
				intRowHeight * gridBagLayout_rowHeight1.length + 20));

		// アクセシビリティ設定
		// ラベルリレーション設定
		this.jpkiaccess.setAccessibilityRelation(this.areaSubject, labelSubject);
		this.jpkiaccess.setAccessibilityRelation(this.txtNotBefore, labelDate);
		this.jpkiaccess.setAccessibilityRelation(this.txtNotAfter, labelNotAfter);
		this.jpkiaccess.setAccessibilityRelation(this.areaIssuer, labelIssuer);
		// Runs after the four fields are created and tied to their labels, so every component it
		// names already exists.
		this.initAccessibility();
		// ニーモニック設定
		this.jpkiaccess.setMnemonic(labelSubject, KeyEvent.VK_S);
		// "発行年月日(Y)"
		this.jpkiaccess.setMnemonic(labelDate, KeyEvent.VK_Y);
		// "有効期間の満了日(E)"
		this.jpkiaccess.setMnemonic(labelNotAfter, KeyEvent.VK_E);
		// "発行者(I)"
		this.jpkiaccess.setMnemonic(labelIssuer, KeyEvent.VK_I);
	}

	/**
	 * オーダー設定
	 *
	 * @param なし
	 * @return Component[] 設定順序
	 */
	public Component[] getFocusTraversalComponent() {
		this.log.info("getFocusTraversalComponent() Start");
		// Builds a new array on each call. Focus moves subject, issue date, expiry date, issuer,
		// and the labels are left out.
		Component[] order = {
				this.areaSubject,
				this.txtNotBefore,
				this.txtNotAfter,
				this.areaIssuer,
		};
		return order;
	}

	/**
	 * 設定情報を各コンポーネントに設定する
	 *
	 * @param Object obj 設定情報を持ったオブジェクト
	 * @return なし
	 */
	public void setInfo(Object obj) {
		this.log.info("setInfo(Object) Start");
		// A null or any other type fails instanceof and leaves all four fields unchanged.
		if (obj instanceof JPKICertViewOtherBasic) {
			JPKICertViewOtherBasic info = (JPKICertViewOtherBasic) obj;
			this.areaSubject.setText(info.getSubject());
			this.txtNotBefore.setText(info.getNotBefore());
			this.txtNotAfter.setText(info.getNotAfter());
			// The text areas take subject and issuer, and the two text fields take the date
			// strings as given, with no formatting here.
			this.areaIssuer.setText(info.getIssuer());
		}
	}

	/**
	 * アクセシビリティ初期化
	 * @param なし
	 * @return なし
	 */
	void initAccessibility(){
		// Gives each of the four fields a name and a description, passing -1 where the buttons
		// pass a key code. The group then joins the issue date, expiry date and issuer fields
		// under the 発行情報 heading in accessGroup1, leaving the subject out.
		this.log.info("initAccessibility() Start");
		// 主体者
		this.jpkiaccess.setAccessibility(this.areaSubject, "主体者", "電子証明書の主体者が表示されます。", -1);
		// 発行年月日
		this.jpkiaccess.setAccessibility(this.txtNotBefore, "発行年月日", "電子証明書の発行年月日が表示されます。", -1);
		// 有効期間の満了日
		this.jpkiaccess.setAccessibility(this.txtNotAfter, "有効期間の満了日", "電子証明書の有効期間の満了日が表示されます。", -1);
		// 発行者
		this.jpkiaccess.setAccessibility(this.areaIssuer, "発行者", "電子証明書の発行者が表示されます。", -1);

		// リレーションコンポーネントのグループ化
		final JComponent[] array1 = {
				this.txtNotBefore,
				this.txtNotAfter,
				this.areaIssuer
		};
		// 発行情報
		this.jpkiaccess.setRelationshipGroup(this.accessGroup1,Arrays.asList(array1),
				"発行情報","");
	}
}
