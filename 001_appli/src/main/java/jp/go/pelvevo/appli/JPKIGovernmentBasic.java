/*
 * Builds the basic-information tab for a certificate. The outer grid holds a subject text area and
 * an issuer text area, with a nested panel for the not-before and not-after fields between them.
 * The constructor sizes rows from the first label's preferred height and columns from the tab
 * manager's panel width, then sets up label-to-field accessibility relations and mnemonics and
 * calls initAccessibility. setInfo later fills the four fields from a JPKICertViewOtherBasic, and
 * getFocusTraversalComponent returns them in top-to-bottom order. The fields are created only in
 * the constructor, so both methods depend on it having run.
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

//******************************************************************************
//  クラス名  : JPKIGovernmentBasic
//	説明      : 証明書基本情報表示タブパネル
//******************************************************************************
class JPKIGovernmentBasic extends JPKITabPanel implements JPKITabPanelInterface, JPKIcomponentInterface
{
	/** ロガーオブジェクト */
	private Logger log = JPKILog.getLogger("XJUZserviceap");
	
	/** 主体者表示テキストエリア */
	private JPKITextArea areaSubject;
	/** 発行年月日テキストフィールド */
	private JPKITextField txtNotBefore;
	/** 有効期間の満了日テキストフィールド */
	private JPKITextField txtNotAfter;
	/** 発行者表示テキストエリア */
	private JPKITextArea areaIssuer;
	
	/** アクセシビリティ設定 */
	private JPKIAccessibility jpkiaccess;
	
	/** アクセシビリティグループ */
	private JLabel accessGroup1;

//==============================================================================
//  関数名	: JPKIGovernmentBasic
//  関数機能	: コンストラクタ
//  一般値	: tabManager				:	タブマネージャ
//	戻り値	: なし
//==============================================================================
	JPKIGovernmentBasic(JPKITabManager tabManager)
	{
		log.info("JPKIGovernmentBasic(JPKITabManager) Start");
		// Helper that applies accessible names, descriptions, relations and mnemonics; it must
		// exist before those calls near the end of the constructor and in initAccessibility.
		jpkiaccess = new JPKIAccessibility();

		// This label is never added to the layout. It serves only as the anchor of the
		// relationship group built in initAccessibility and as a relation target of the not-before
		// field.
		accessGroup1 = new JLabel();

		// There is a separate constraints object for each placement, and the names do not follow
		// the labels they place: label1Constraints places label2, label2Constraints places label3
		// and label3Constraints places label4.
		GridBagConstraints baseConstraints = new GridBagConstraints();
		GridBagConstraints label1Constraints = new GridBagConstraints();
		GridBagConstraints label2Constraints = new GridBagConstraints();
		GridBagConstraints label3Constraints = new GridBagConstraints();
		GridBagConstraints area1Constraints = new GridBagConstraints();
		GridBagConstraints text1Constraints = new GridBagConstraints();
		GridBagConstraints text2Constraints = new GridBagConstraints();
		GridBagConstraints area2Constraints = new GridBagConstraints();
		GridBagConstraints panelConstraints = new GridBagConstraints();

		// ラベル生成
		JPKILabel label1 = new JPKILabel("\u4e3b\u4f53\u8005(S)");
		JPKILabel label2 = new JPKILabel("\u767a\u884c\u5e74\u6708\u65e5(Y)");
		JPKILabel label3 = new JPKILabel("\u6709\u52b9\u671f\u9593\u306e\u6e80\u4e86\u65e5(E)");
		JPKILabel label4 = new JPKILabel("\u767a\u884c\u8005(I)");

		// 余白設定
		Insets tmpInsets = new Insets(5, 10, 5, 5);
		// Label cells get the 10-pixel gap on the left and field cells get it on the right, so the
		// wider margin appears only at the panel's outer edges.
		Insets tmpInsets2 = new Insets(5, 5, 5, 10);

		// 行の高さ
		int panelHeight = label1.getPreferredSize().height + 10;
		// パネル幅
		int panelWidth = tabManager.getPanelWidth();
		// ラベル幅
		int labelWidth1 = Math.max(label1.getPreferredSize().width, label4.getPreferredSize().width) + 10;
		// Each label column is as wide as the wider of its two labels plus 10. The outer grid
		// pairs the subject and issuer labels and the inner grid pairs the two date labels, so the
		// two grids can have different label column widths.
		int labelWidth2 = Math.max(label2.getPreferredSize().width, label3.getPreferredSize().width) + 10;

    // レイアウト設定
		GridBagLayout layout1 = new GridBagLayout();
		GridBagLayout layout3 = new GridBagLayout();

		// 外側パネルの行・列設定
		int rowHeight1[] = new int[10];
		// Every row gets the same height and the same weight, so when the panel is taller than its
		// preferred size the extra space is split evenly across the ten rows.
		double rowWeight1[] = new double[rowHeight1.length];
		for (int i = 0; i < rowHeight1.length; i++)
		{
			rowHeight1[i] = panelHeight;
			rowWeight1[i] = panelHeight;
		}
		
		int columnWidth1[] = new int[2];
		columnWidth1[0] = labelWidth1;
		// The field column takes what is left of the panel width after the label column and three
		// 10-pixel gaps (columns plus one). For example, a 500-pixel panel with an 80-pixel label
		// column leaves 500 - 80 - 30 = 390.
		columnWidth1[1] = panelWidth - labelWidth1 - 10 * (columnWidth1.length + 1);
		layout1.rowHeights = rowHeight1;
		layout1.rowWeights = rowWeight1;
		layout1.columnWidths = columnWidth1;

		// 発行情報パネルの行・列設定
		int rowHeight3[] = new int[2];
		double rowWeight3[] = new double[rowHeight3.length];
		for (int i = 0; i < rowHeight3.length; i++)
		{
			rowHeight3[i] = panelHeight;
			rowWeight3[i] = panelHeight;
		}

		int columnWidth3[] = new int[2];
		columnWidth3[0] = labelWidth2;
		// The date panel uses the same split, based on the wider date label; with the same
		// 500-pixel width and a 120-pixel label column, the field column is 350.
		columnWidth3[1] = panelWidth - labelWidth2 - 10 * (columnWidth3.length + 1);
		layout3.rowHeights = rowHeight3;
		layout3.rowWeights = rowWeight3;
		layout3.columnWidths = columnWidth3;

		JPanel sectionPanel = new JPanel();
		// The tab itself uses the ten-row outer grid, while the nested panel uses the two-row grid
		// for the date fields.
		setLayout(layout1);
		sectionPanel.setLayout(layout3);

		// 主体者ラベル
		baseConstraints.gridx = 0;
		baseConstraints.gridy = 0;
		baseConstraints.weightx = 1;
		baseConstraints.weighty = 1;
		baseConstraints.gridwidth = 1;
		baseConstraints.insets = new Insets(10, 10, 5, 5);
		baseConstraints.fill = GridBagConstraints.BOTH;
		baseConstraints.anchor = GridBagConstraints.WEST;
		// The subject label goes in the top-left cell; its 10-pixel top inset forms the upper
		// outer margin of the first row.
		add(label1, baseConstraints);

		// 発行年月日ラベル
		label1Constraints.gridx = 0;
		label1Constraints.gridy = 0;
		label1Constraints.gridwidth = 1;
		label1Constraints.weightx = 1;
		label1Constraints.weighty = 1;
		label1Constraints.insets = tmpInsets;
		label1Constraints.fill = GridBagConstraints.BOTH;
		label1Constraints.anchor = GridBagConstraints.WEST;
		// The date labels sit in column 0 of the nested panel, in rows 0 and 1, not in the outer
		// grid.
		sectionPanel.add(label2, label1Constraints);
		
		// 有効期間の満了日ラベル
		label2Constraints.gridx = 0;
		label2Constraints.gridy = 1;
		label2Constraints.gridwidth = 1;
		label2Constraints.weightx = 1;
		label2Constraints.weighty = 1;
		label2Constraints.insets = tmpInsets;
		label2Constraints.fill = GridBagConstraints.BOTH;
		label2Constraints.anchor = GridBagConstraints.WEST;
		sectionPanel.add(label3, label2Constraints);

		// 発行者ラベル
		label3Constraints.gridx = 0;
		// Row 6 is the first row below the nested panel, which occupies rows 4 and 5.
		label3Constraints.gridy = 6;
		label3Constraints.gridwidth = 1;
		label3Constraints.weightx = 1;
		label3Constraints.weighty = 1;
		label3Constraints.insets = new Insets(5, 10, 10, 5);
		label3Constraints.fill = GridBagConstraints.BOTH;
		label3Constraints.anchor = GridBagConstraints.WEST;
		add(label4, label3Constraints);

		// 主体者テキストエリア
		area1Constraints.gridx = 1;
		area1Constraints.gridy = 0;
		area1Constraints.gridwidth = 1;
		// The subject area spans rows 0 to 3, beside the single-row subject label.
		area1Constraints.gridheight = 4;
		area1Constraints.weightx = 1;
		area1Constraints.weighty = 1;
		area1Constraints.insets = tmpInsets2;
		area1Constraints.fill = GridBagConstraints.BOTH;
		area1Constraints.anchor = GridBagConstraints.WEST;

		areaSubject = new JPKITextArea();
		// The component returned by setAreaInit is what gets placed in the grid, while areaSubject
		// itself is kept for setText and the accessibility calls.
		add(areaSubject.setAreaInit(), area1Constraints);

		// 発行年月日テキストフィールド
		text1Constraints.gridx = 1;
		text1Constraints.gridy = 0;
		text1Constraints.gridwidth = 1;
		text1Constraints.weightx = 1;
		text1Constraints.weighty = 1;
		text1Constraints.insets = tmpInsets2;
		text1Constraints.fill = GridBagConstraints.BOTH;
		text1Constraints.anchor = GridBagConstraints.WEST;

		txtNotBefore = new JPKITextField();
		sectionPanel.add(txtNotBefore, text1Constraints);

		// 有効期間の満了日テキストフィールド
		text2Constraints.gridx = 1;
		text2Constraints.gridy = 1;
		text2Constraints.gridwidth = 1;
		text2Constraints.weightx = 1;
		text2Constraints.weighty = 1;
		text2Constraints.insets = tmpInsets2;
		text2Constraints.fill = GridBagConstraints.BOTH;
		text2Constraints.anchor = GridBagConstraints.WEST;

		txtNotAfter = new JPKITextField();
		sectionPanel.add(txtNotAfter, text2Constraints);

		// 発行者テキストエリア
		area2Constraints.gridx = 1;
		area2Constraints.gridy = 6;
		area2Constraints.gridwidth = 1;
		// The issuer area spans rows 6 to 9, the last four of the ten outer rows; its bottom inset
		// of 10 gives the lower outer margin.
		area2Constraints.gridheight = 4;
		area2Constraints.weightx = 1;
		area2Constraints.weighty = 1;
		area2Constraints.insets = new Insets(5, 5, 10, 10);
		area2Constraints.fill = GridBagConstraints.BOTH;
		area2Constraints.anchor = GridBagConstraints.WEST;

		areaIssuer = new JPKITextArea();
		add(areaIssuer.setAreaInit(), area2Constraints);

		// 発行情報パネル
		panelConstraints.gridx = 0;
		// The nested panel starts at row 4 and spans both columns and two rows, so its own label
		// column is sized independently of the outer one.
		panelConstraints.gridy = 4;
		panelConstraints.gridheight = 2;
		panelConstraints.gridwidth = 2;
		panelConstraints.weightx = 1;
		panelConstraints.weighty = 1;
		panelConstraints.fill = GridBagConstraints.BOTH;
		add(sectionPanel, panelConstraints);

		// パネルサイズ設定
		setSize(panelWidth, panelHeight * rowHeight1.length + 20);
		setPreferredSize(new Dimension(panelWidth, panelHeight * rowHeight1.length + 20));

	  // アクセシビリティ（ラベルとコンポーネントの関係設定）
		jpkiaccess.setAccessibilityRelation(areaSubject, label1);
		jpkiaccess.setAccessibilityRelation(txtNotBefore, label2);
		jpkiaccess.setAccessibilityRelation(txtNotAfter, label3);
		jpkiaccess.setAccessibilityRelation(areaIssuer, label4);
		// The not-before field is also related to the hidden group label, which ties it to the
		// relationship group built in initAccessibility.
		jpkiaccess.setAccessibilityRelation(txtNotBefore, accessGroup1);
		// Sets names and descriptions on the four fields and builds the group anchored on
		// accessGroup1; the fields must already exist at this point.
		initAccessibility();

		// Assigns the key codes S, Y, E and I, the same letters shown in parentheses in the four
		// label texts.
		jpkiaccess.setMnemonic(label1, KeyEvent.VK_S);
		jpkiaccess.setMnemonic(label2, KeyEvent.VK_Y);
		jpkiaccess.setMnemonic(label3, KeyEvent.VK_E);
		jpkiaccess.setMnemonic(label4, KeyEvent.VK_I);
	}

//==============================================================================
//  関数名    : setInfo
//  関数機能  : 証明書基本情報を各項目に表示します。
//  一般値    : info  :  JPKICertViewOtherBasic
//  戻り値    : なし
//==============================================================================
	public void setInfo(Object info)
	{
		log.info("setInfo(Object) Start");
		// Any other argument, including null, is ignored, and the fields keep their previous text.
		if (info instanceof JPKICertViewOtherBasic)
		{
			JPKICertViewOtherBasic basic = (JPKICertViewOtherBasic) info;
			areaSubject.setText(basic.getSubject());
			txtNotBefore.setText(basic.getNotBefore());
			txtNotAfter.setText(basic.getNotAfter());
			areaIssuer.setText(basic.getIssuer());
		}
	}

//==============================================================================
//  関数名    : getFocusTraversalComponent
//  関数機能  : フォーカス移動順のコンポーネントを返します。
//  一般値    : なし
//  戻り値    : Component[]  : フォーカス移動順のコンポーネント
//==============================================================================
	public Component[] getFocusTraversalComponent()
	{
		log.info("getFocusTraversalComponent() Start");
		// A new array is built on each call, in display order: subject, not-before, not-after,
		// issuer.
		Component focusTraversalComponent[] = { areaSubject, txtNotBefore, txtNotAfter, areaIssuer };
		return focusTraversalComponent;
	}

//==============================================================================
//  関数名	: initAccessibility
//  関数機能	: アクセシビリティ設定
//  一般値	: なし
//	戻り値	: なし
//==============================================================================
	void initAccessibility()
	{
		log.info("initAccessibility() Start");
	  // アクセシビリティプロパティ設定
		jpkiaccess.setAccessibility(areaSubject, "\u4e3b\u4f53\u8005",
				"\u96fb\u5b50\u8a3c\u660e\u66f8\u306e\u4e3b\u4f53\u8005\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002", -1);
		jpkiaccess.setAccessibility(txtNotBefore, "\u767a\u884c\u5e74\u6708\u65e5",
				"\u96fb\u5b50\u8a3c\u660e\u66f8\u306e\u767a\u884c\u5e74\u6708\u65e5\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002", -1);
		jpkiaccess.setAccessibility(txtNotAfter, "\u6709\u52b9\u671f\u9593\u306e\u6e80\u4e86\u65e5",
				"\u96fb\u5b50\u8a3c\u660e\u66f8\u306e\u6709\u52b9\u671f\u9593\u306e\u6e80\u4e86\u65e5\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002", -1);
		jpkiaccess.setAccessibility(areaIssuer, "\u767a\u884c\u8005",
				"\u96fb\u5b50\u8a3c\u660e\u66f8\u306e\u767a\u884c\u8005\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002", -1);

		// The group holds the two date fields and the issuer area but not the subject area, and
		// its last argument is an empty string.
		JComponent group1[] = { txtNotBefore, txtNotAfter, areaIssuer };
		jpkiaccess.setRelationshipGroup(accessGroup1, Arrays.asList(group1), "\u767a\u884c\u60c5\u5831", "");

	}

}
