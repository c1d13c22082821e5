/*
 * Builds and fills a Swing tab that shows a certificate's subject, issue date, expiry date, issuer
 * and a single fingerprint. The constructor reads the algorithm id from the parent's window
 * manager and uses it to pick either a SHA-256 text area or a SHA-1 text field; the other stays
 * null. It then lays everything out on a 13-row grid with three nested sub-panels and sets
 * accessibility names, relations and mnemonics. setInfo later copies the certificate values into
 * the fields, and getFocusTraversalComponent returns them in tab order. The SHA-256 test has to
 * give the same answer in every method so that no method touches the null field.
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

class JPKICABasic extends JPKITabPanel implements JPKITabPanelInterface, JPKIcomponentInterface{
	private Logger log = JPKILog.getLogger("XJUZserviceap");
	private JPKITextArea areaSubject;
	private JPKITextField txtNotBefore;
	private JPKITextField txtNotAfter;
	private JPKITextArea areaIssuer;
	private JPKITextField txtSha1;
	private JPKITextArea areaSha256;
	private JPKIAccessibility jpkiaccess;
	/**
	 * This label is never added to the panel. It only serves as the accessibility group label that
	 * initAccessibility ties txtNotBefore, txtNotAfter and areaIssuer to.
	 */
	private JLabel accessGroup = new JLabel();

	/**
	 * Read once in the constructor and never changed. It decides whether areaSha256 or txtSha1
	 * exists; the other stays null, so every later use must branch on the same SHA-256 test.
	 */
	private int algidflg = 0;

	JPKICABasic(JPKITabManager parent){
		log.info("JPKICABasic(JPKITabManager) Start");
		// Must be read before the labels are built, because the fingerprint label text and the
		// widget created further down both depend on it.
		algidflg = parent.windowManager.getAlgid();
		log.info("JPKICABasic algidflg:"+algidflg);
		jpkiaccess = new JPKIAccessibility();

		GridBagConstraints c1 = new GridBagConstraints();
		GridBagConstraints c2 = new GridBagConstraints();
		GridBagConstraints c3 = new GridBagConstraints();
		GridBagConstraints c4 = new GridBagConstraints();
		GridBagConstraints c5 = new GridBagConstraints();
		GridBagConstraints c6 = new GridBagConstraints();
		GridBagConstraints c7 = new GridBagConstraints();
		GridBagConstraints c8 = new GridBagConstraints();
		GridBagConstraints c9 = new GridBagConstraints();
		GridBagConstraints c10 = new GridBagConstraints();
		GridBagConstraints c11 = new GridBagConstraints();
		GridBagConstraints c13 = new GridBagConstraints();
		GridBagConstraints c14 = new GridBagConstraints();
		GridBagConstraints c15 = new GridBagConstraints();
		GridBagConstraints c16 = new GridBagConstraints();

		// Labels get 4 px on their outer left edge and text widgets get 4 px on their outer right
		// edge, so the gap between the two columns is 2 + 2 px.
		final Insets insetsLabel = new Insets( 2 , 4 , 2 , 2 );
		final Insets insetsText = new Insets( 2 , 2 , 2 , 4 );
		int panelWidth = parent.getPanelWidth();
		//ラベル表示サイズを定義
		JPKILabel lblSubject = new JPKILabel( "主体者(S)" );
		JPKILabel lblNotBefore = new JPKILabel( "発行年月日(Y)" );
		JPKILabel lblNotAfter = new JPKILabel( "有効期間の満了日(E)" );
		JPKILabel lblIssuer = new JPKILabel( "発行者(I)" );
		JPKILabel lblFingerprint = new JPKILabel( "フィンガープリント" );
		JPKILabel lblSha;
		// This label's text and the field built below must follow the same SHA-256 test as setInfo
		// and the focus order.
		if(algidflg == JPKICryptJNI.JPKI_CALG_SHA_256){
			lblSha = new JPKILabel( "sha256" );
		}else{
			lblSha = new JPKILabel( "sha1" );
		}
		JPKILabel lblMd5 = new JPKILabel( "md5" );

		// Used as the fixed height of every row in all three layouts, and as the unit for the
		// panel's total height.
		int n = lblSubject.getPreferredSize().height + 10;
		// Each label column is as wide as its widest label plus 10 px, so the labels sharing a
		// sub-panel line up.
		int subPanelLabelWidth = Math.max(lblSubject.getPreferredSize().width,lblIssuer.getPreferredSize().width) + 10;
		int datPanelLabelWidth = Math.max(lblNotBefore.getPreferredSize().width,lblNotAfter.getPreferredSize().width) + 10;
		// The md5 label is not placed anywhere; its width only takes part in sizing the
		// fingerprint label column.
		int lblAreaWidth = Math.max(lblSha.getPreferredSize().width,lblMd5.getPreferredSize().width) + 10;
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagLayout gridBagLayoutsubDiv = new GridBagLayout();
		GridBagLayout gridBagLayoutDatDiv = new GridBagLayout();
		// Rows 0-3 hold subDiv, 4-5 hold datDiv, 6-9 hold issDiv, 10 holds the fingerprint heading
		// and 11-12 hold the algorithm row.
		int[] rowsHeight = new int[13];
		double[] rowsWeight = new double[rowsHeight.length];
		for(int i=0;i<rowsHeight.length;i++){
			rowsHeight[i] = n;
			// All weights are equal, so any extra vertical space is spread evenly over the rows.
			rowsWeight[i] = n;
		}
		int[] columnsWidth = new int[2];
		columnsWidth[0] = lblAreaWidth;
		// Leaves 10 px for each of the three column edges. For example, panelWidth 500 and
		// lblAreaWidth 60 give 500 - 60 - 30 = 410.
		columnsWidth[1] = panelWidth-lblAreaWidth-10*(columnsWidth.length+1);

		gridBagLayout.rowHeights = rowsHeight;
		gridBagLayout.rowWeights = rowsWeight;
		gridBagLayout.columnWidths = columnsWidth;

		int[] rowsHeightsubDiv = new int[4];
		double[] rowsWeightsubDiv = new double[rowsHeightsubDiv.length];
		for(int i=0;i<rowsHeightsubDiv.length;i++){
			rowsHeightsubDiv[i] = n;
			rowsWeightsubDiv[i] = n;
		}
		int[] columnsWidthsubDiv = new int[2];
		columnsWidthsubDiv[0] = subPanelLabelWidth;
		columnsWidthsubDiv[1] = panelWidth-subPanelLabelWidth-10*(columnsWidthsubDiv.length+1);

		gridBagLayoutsubDiv.rowHeights = rowsHeightsubDiv;
		gridBagLayoutsubDiv.rowWeights = rowsWeightsubDiv;
		gridBagLayoutsubDiv.columnWidths = columnsWidthsubDiv;

		int[] rowsHeightDatDiv = new int[2];
		double[] rowsWeightDatDiv = new double[rowsHeightDatDiv.length];
		for(int i=0;i<rowsHeightDatDiv.length;i++){
			rowsHeightDatDiv[i] = n;
			rowsWeightDatDiv[i] = n;
		}
		int[] columnsWidthDatDiv = new int[2];
		columnsWidthDatDiv[0] = datPanelLabelWidth;
		columnsWidthDatDiv[1] = panelWidth-datPanelLabelWidth-10*(columnsWidthDatDiv.length+1);

		gridBagLayoutDatDiv.rowHeights = rowsHeightDatDiv;
		gridBagLayoutDatDiv.rowWeights = rowsWeightDatDiv;
		gridBagLayoutDatDiv.columnWidths = columnsWidthDatDiv;

		this.setLayout(gridBagLayout);
		JPanel subDiv = new JPanel();
		JPanel datDiv = new JPanel();
		JPanel issDiv = new JPanel();

		subDiv.setLayout(gridBagLayoutsubDiv);
		datDiv.setLayout(gridBagLayoutDatDiv);
		// issDiv reuses subDiv's layout object, so both get the same row heights and column widths
		// and their label columns align.
		issDiv.setLayout(gridBagLayoutsubDiv);

		/** 主体者 **/
		c1.gridx = 0;
		c1.gridy = 0;
		c1.weightx = 1;
		c1.weighty = 1;
		c1.gridwidth = 1;
		c1.insets = new Insets( 4 , 4 , 4 , 2 );
		c1.fill = GridBagConstraints.BOTH;
		c1.anchor = GridBagConstraints.WEST;
		subDiv.add(lblSubject, c1);

		/** 発行年月日 **/
		c2.gridx = 0;
		c2.gridy = 0;
		c2.gridwidth = 1;
		c2.weightx = 1;
		c2.weighty = 1;
		c2.insets = insetsLabel;
		c2.fill = GridBagConstraints.BOTH;
		c2.anchor = GridBagConstraints.WEST;
		datDiv.add(lblNotBefore, c2);

		/** 有効期間の満了日 **/
		c3.gridx = 0;
		c3.gridy = 1;
		c3.gridwidth = 1;
		c3.weightx = 1;
		c3.weighty = 1;
		c3.insets = insetsLabel;
		c3.fill = GridBagConstraints.BOTH;
		c3.anchor = GridBagConstraints.WEST;
		datDiv.add(lblNotAfter, c3);

		/** 発行者 **/
		c4.gridx = 0;
		c4.gridy = 0;
		c4.gridwidth = 1;
		c4.weightx = 1;
		c4.weighty = 1;
		c4.insets = insetsLabel;
		c4.fill = GridBagConstraints.BOTH;
		c4.anchor = GridBagConstraints.WEST;
		issDiv.add(lblIssuer, c4);

		/** フィンガープリント **/
		c5.gridx = 0;
		// The heading spans both columns on its own row, above the algorithm label and value.
		c5.gridy = 10;
		c5.gridwidth = 2;
		c5.weightx = 1;
		c5.weighty = 1;
		c5.insets = insetsLabel;
		c5.fill = GridBagConstraints.BOTH;
		c5.anchor = GridBagConstraints.WEST;
		this.add(lblFingerprint, c5);

		/** アルゴリズムの表示 sha1 or sha256 **/
		c6.gridx = 0;
		c6.gridy = 11;
		c6.gridwidth = 1;
		c6.weightx = 1;
		c6.weighty = 1;
		c6.insets = insetsLabel;
		c6.fill = GridBagConstraints.BOTH;
		c6.anchor = GridBagConstraints.WEST;
		this.add(lblSha, c6);

		/** 主体者 **/
		areaSubject = new JPKITextArea();
		JScrollPane spSubject = areaSubject.setAreaInit();

		c7.gridx = 1;
		c7.gridy = 0;
		c7.gridwidth = 1;
		c7.gridheight = 4;
		c7.weightx = 1;
		c7.weighty = 1;
		c7.insets = new Insets( 4 , 2 , 2 , 4 );
		c7.fill = GridBagConstraints.BOTH;
		c7.anchor = GridBagConstraints.WEST;
		subDiv.add(spSubject, c7);

		/** 発行年月日 **/
		txtNotBefore = new JPKITextField();

		c8.gridx = 1;
		c8.gridy = 0;
		c8.gridwidth = 1;
		c8.weightx = 1;
		c8.weighty = 1;
		c8.insets = insetsText;
		c8.fill = GridBagConstraints.BOTH;
		c8.anchor = GridBagConstraints.WEST;
		datDiv.add(txtNotBefore, c8);

		/** 有効期間の満了日 **/
		txtNotAfter = new JPKITextField();

		c9.gridx = 1;
		c9.gridy = 1;
		c9.gridwidth = 1;
		c9.weightx = 1;
		c9.weighty = 1;
		c9.insets = insetsText;
		c9.fill = GridBagConstraints.BOTH;
		c9.anchor = GridBagConstraints.WEST;
		datDiv.add(txtNotAfter, c9);

		/** 発行者 **/
		areaIssuer = new JPKITextArea();
		JScrollPane spIssuer = areaIssuer.setAreaInit();

		c10.gridx = 1;
		c10.gridy = 0;
		c10.gridwidth = 1;
		c10.gridheight = 4;
		c10.weightx = 1;
		c10.weighty = 1;
		c10.insets = insetsText;
		c10.fill = GridBagConstraints.BOTH;
		c10.anchor = GridBagConstraints.WEST;
		issDiv.add(spIssuer, c10);

		/** フィンガープリント **/
		if (algidflg==JPKICryptJNI.JPKI_CALG_SHA_256){
			areaSha256 = new JPKITextArea();
			JScrollPane spSha256 = areaSha256.setAreaInit();

			c13.gridx = 1;
			c13.gridy = 11;
			c13.gridwidth = 1;
			// The SHA-256 area takes rows 11-12; the SHA-1 field in the other branch takes only
			// row 11, and row 12 keeps its minimum height.
			c13.gridheight = 2;
			c13.weightx = 1;
			c13.weighty = 1;
			c13.insets = insetsText;
			c13.fill = GridBagConstraints.BOTH;
			c13.anchor = GridBagConstraints.WEST;
			this.add(spSha256, c13);
		} else{
			txtSha1 = new JPKITextField();

			c11.gridx = 1;
			c11.gridy = 11;
			c11.gridwidth = 1;
			c11.weightx = 1;
			c11.weighty = 1;
			c11.insets = insetsText;
			c11.fill = GridBagConstraints.BOTH;
			c11.anchor = GridBagConstraints.WEST;
			this.add(txtSha1, c11);
		}

		c14.gridx = 0;
		c14.gridy = 0;
		c14.gridheight = 4;
		c14.gridwidth = 2;
		c14.weightx = 1;
		c14.weighty = 1;
		c14.fill = GridBagConstraints.BOTH;
		this.add(subDiv, c14);

		c15.gridx = 0;
		c15.gridy = 4;
		c15.gridheight = 2;
		c15.gridwidth = 2;
		c15.weightx = 1;
		c15.weighty = 1;
		c15.insets = new Insets( 4 , 0 , 0 , 0 );
		c15.fill = GridBagConstraints.BOTH;
		this.add(datDiv, c15);

		c16.gridx = 0;
		c16.gridy = 6;
		c16.gridheight = 4;
		c16.gridwidth = 2;
		c16.weightx = 1;
		c16.weighty = 1;
		c16.fill = GridBagConstraints.BOTH;
		this.add(issDiv, c16);

		// The height is 13 rows of n plus 20 px. For example, n = 25 gives 345.
		this.setSize( panelWidth, n*rowsHeight.length+20);
		this.setPreferredSize(new Dimension( panelWidth, n*rowsHeight.length+20));

		//Accessibility
		jpkiaccess.setAccessibilityRelation(areaSubject, lblSubject);
		jpkiaccess.setAccessibilityRelation(txtNotBefore, lblNotBefore);
		jpkiaccess.setAccessibilityRelation(txtNotAfter, lblNotAfter);
		jpkiaccess.setAccessibilityRelation(areaIssuer, lblIssuer);
		if (algidflg==JPKICryptJNI.JPKI_CALG_SHA_256){
			jpkiaccess.setAccessibilityRelation(areaSha256, lblSha);
		} else{
			jpkiaccess.setAccessibilityRelation(txtSha1, lblSha);
		}
		// Links the issue date field to the group label that initAccessibility fills in below.
		jpkiaccess.setAccessibilityRelation(txtNotBefore, accessGroup);
		// Must come after all fields exist, because it sets names on them and on the chosen
		// fingerprint widget.
		initAccessibility();

		//Mnemonic
		jpkiaccess.setMnemonic(lblSubject, KeyEvent.VK_S);
		jpkiaccess.setMnemonic(lblNotBefore, KeyEvent.VK_Y);
		jpkiaccess.setMnemonic(lblNotAfter, KeyEvent.VK_E);
		jpkiaccess.setMnemonic(lblIssuer, KeyEvent.VK_I);
		// The mnemonic is H for both sha1 and sha256, since the label text varies but the key does
		// not.
		jpkiaccess.setMnemonic(lblSha, KeyEvent.VK_H);
	}

	@Override
	public void setInfo(Object o){
		log.info("setInfo(Object) Start");
		// A null or any other type fails the instanceof test, so the call does nothing and the
		// fields keep their previous text.
		if(o instanceof JPKICertViewOtherBasic ){
			JPKICertViewOtherBasic info = (JPKICertViewOtherBasic)o;
			areaSubject.setText(info.getSubject());
			txtNotBefore.setText(info.getNotBefore());
			txtNotAfter.setText(info.getNotAfter());
			areaIssuer.setText(info.getIssuer());
			// Only the widget created in the constructor is non-null, so this branch must match
			// the constructor's test.
			if (algidflg==JPKICryptJNI.JPKI_CALG_SHA_256){
				areaSha256.setText(info.getSHA256());
			}else{
				txtSha1.setText(info.getSHA1());
			}
		}
	}
	@Override
	public Component[] getFocusTraversalComponent(){
		log.info("getFocusTraversalComponent() Start");
		if (algidflg==JPKICryptJNI.JPKI_CALG_SHA_256){
			// A new array is returned on each call, listing the widgets top to bottom as
			// displayed. Labels are left out.
			return new Component[] {areaSubject, txtNotBefore, txtNotAfter, areaIssuer, areaSha256};
		}
		return new Component[] {areaSubject, txtNotBefore, txtNotAfter, areaIssuer, txtSha1};
	}

	void initAccessibility(){
		log.info("initAccessibility() Start");
		jpkiaccess.setAccessibility( areaSubject, "主体者", "電子証明書の主体者が表示されます。",-1);
		jpkiaccess.setAccessibility( txtNotBefore, "発行年月日", "電子証明書の発行年月日が表示されます。",-1);
		jpkiaccess.setAccessibility( txtNotAfter, "有効期間の満了日", "電子証明書の有効期間の満了日が表示されます。",-1);
		jpkiaccess.setAccessibility( areaIssuer, "発行者", "電子証明書の発行者が表示されます。",-1);
		if (algidflg==JPKICryptJNI.JPKI_CALG_SHA_256){
			jpkiaccess.setAccessibility( areaSha256, "sha256", "電子証明書のsha256ハッシュ値が表示されます。",-1);
		} else{
			jpkiaccess.setAccessibility( txtSha1, "sha1", "電子証明書のsha1ハッシュ値が表示されます。",-1);
		}
		// Groups the issue date, expiry date and issuer under one accessible heading. The subject
		// and fingerprint stay outside the group.
		JComponent[] relation = {txtNotBefore, txtNotAfter, areaIssuer};
		jpkiaccess.setRelationshipGroup(accessGroup,Arrays.asList(relation), "発行情報","");
	}
}
