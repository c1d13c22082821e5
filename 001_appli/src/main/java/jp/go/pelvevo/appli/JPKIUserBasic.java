/*
 * Builds a read-only Swing tab that shows a user certificate's basic holder data and its issue
 * data. The constructor lays out labels and text fields on a nine-row GridBagLayout and puts the
 * issue-date and expiry-date rows in a separate nested two-row panel. It then ties each field to
 * its label, to one of two accessibility group labels, and to a keyboard mnemonic. setInfo later
 * copies strings from a JPKICertViewUserBasic into the fields, and getFocusTraversalComponent
 * supplies the top-to-bottom field order used for focus movement. initAccessibility needs every
 * field to exist already, so the constructor calls it only after all fields are created.
 */
package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 利用者情報基本情報表示用タブクラスです。
 *
 */
class JPKIUserBasic extends JPKITabPanel implements
    JPKITabPanelInterface, JPKIcomponentInterface {

  //ロガーの生成
  private Logger log = JPKILog.getLogger("XJUZserviceap");


  /** １つ目のアクセシビリティグループ用ラベル */
  private JLabel accessGroup1 = new JLabel();
  /** ２つ目のアクセシビリティグループ用ラベル */
  private JLabel accessGroup2 = new JLabel();
  /** 表示用テキストフィールド */
  private JPKITextField txtCommonName;
  /**
   * Bold field in row 1, under the name field, with no label of its own in column 0; it shows the
   * name's substitute characters.
   */
  private JPKITextField lblCharacterOfName;
  private JPKITextField txtDateOfBirth;
  private JPKITextField txtGender;
  private JPKITextField txtAddress;
  /**
   * Bold field in row 5, under the address field, also without a column-0 label; it shows the
   * address's substitute characters.
   */
  private JPKITextField lblCharacterOfAddress;
  /**
   * These two fields are added to the nested issue panel, not directly to this tab.
   */
  private JPKITextField txtNotBefore;
  private JPKITextField txtNotAfter;
  private JPKITextField txtIssuer;

  /** アクセシビリティ共通クラスのオブジェクト */
  private JPKIAccessibility jpkiaccess;

  /**
   * コンストラクタ
   *
   * @param aTabmanager
   *                JPKITabManagerインスタンス
   */
  JPKIUserBasic(JPKITabManager aTabmanager) {

    // ロガー
    log.info("JPKIUserBasic(JPKITabManager) Start");

    // アクセシビリティのインタフェースを生成する。
    jpkiaccess = new JPKIAccessibility();

    // Only the constructor uses these labels, for layout, accessibility pairing and mnemonics, so
    // they are locals and not fields.
    JPKILabel commonNameLabel;
    JPKILabel dateOfBirthLabel;
    JPKILabel genderLabel;
    JPKILabel addressLabel;
    JPKILabel notBeforeLabel;
    JPKILabel notAfterLabel;
    JPKILabel issuerLabel;

    // There is one constraints object per component, and each sets its own gridx, gridy, weights,
    // insets, fill and anchor, so no component depends on another's settings.
    GridBagConstraints gbc9 = new GridBagConstraints();
    GridBagConstraints gbc1 = new GridBagConstraints();
    GridBagConstraints gbc2 = new GridBagConstraints();
    GridBagConstraints gbc3 = new GridBagConstraints();
    GridBagConstraints gbc5 = new GridBagConstraints();
    GridBagConstraints gbc6 = new GridBagConstraints();
    GridBagConstraints gbc8 = new GridBagConstraints();
    GridBagConstraints gbc10 = new GridBagConstraints();
    GridBagConstraints gbc11 = new GridBagConstraints();
    GridBagConstraints gbc12 = new GridBagConstraints();
    GridBagConstraints gbc13 = new GridBagConstraints();
    GridBagConstraints gbc14 = new GridBagConstraints();
    GridBagConstraints gbc15 = new GridBagConstraints();
    GridBagConstraints gbc16 = new GridBagConstraints();
    GridBagConstraints gbc17 = new GridBagConstraints();
    GridBagConstraints gbc18 = new GridBagConstraints();
    GridBagConstraints gbc4 = new GridBagConstraints();

    // The letter in parentheses at the end of each label text is the same key that setMnemonic
    // later gives to that label.
    commonNameLabel = new JPKILabel("\u6C0F\u540D(N)");
    dateOfBirthLabel = new JPKILabel("\u751F\u5e74\u6708\u65e5(T)");
    genderLabel = new JPKILabel("\u6027\u5225(S)");
    addressLabel = new JPKILabel("\u4F4F\u6240(A)");
    notBeforeLabel = new JPKILabel("\u767a\u884c\u5e74\u6708\u65e5(Y)");
    notAfterLabel = new JPKILabel("\u6709\u52b9\u671f\u9593\u306e\u6e80\u4e86\u65e5(E)");
    issuerLabel = new JPKILabel("\u767a\u884c\u8005(I)");

    // Label cells take the wider inset on the left and text cells take it on the right, so each
    // row has 10 pixels at both panel edges and 5 + 5 = 10 between label and field.
    Insets lblInsets = new Insets(5, 10, 5, 5);
    Insets txtInsets = new Insets(5, 5, 5, 10);

    int GAP = 10;
    // Every row is as tall as the name label plus GAP; for example, a 16-pixel label height gives
    // rows of 26.
    int rowHeight = commonNameLabel.getPreferredSize().height + GAP;
    // Both grids split this width between their label column and their field column.
    int panelWidth = aTabmanager.getPanelWidth();
    // The outer label column is the widest of its five labels plus GAP; with widths 30, 70, 40, 60
    // and 50 it becomes 70 + 10 = 80, and the chain through colWidth5, colWidth3, colWidth1 and
    // colWidth2 only gathers these maxima.
    int colWidth5 = Math.max(commonNameLabel.getPreferredSize().width,
        dateOfBirthLabel.getPreferredSize().width);
    int colWidth3 = colWidth5;
    int colWidth1 = Math.max(genderLabel.getPreferredSize().width, addressLabel
        .getPreferredSize().width);
    int colWidth2 = Math.max(issuerLabel.getPreferredSize().width, colWidth1);
    int colWidth0 = colWidth2;
    colWidth0 = Math.max(colWidth0, colWidth3);
    colWidth0 = colWidth0 + GAP;
    // The issue panel measures its label column from its own two labels only, so its column edge
    // can differ from the outer grid's.
    int colWidth6 = Math.max(notBeforeLabel.getPreferredSize().width, notAfterLabel
        .getPreferredSize().width);
    colWidth6 = colWidth6 + GAP;
    GridBagLayout gridbag = new GridBagLayout();
    GridBagLayout gridbag2 = new GridBagLayout();

    // There are nine rows, indexes 0 to 8, matching the highest gridy used below, and the equal
    // row weights spread any extra height evenly over them.
    int[] c = new int[9];
    double[] v = new double[c.length];
    for (int i = 0; i < c.length; i += 1) {
      c[i] = rowHeight;
      v[i] = rowHeight;
    }
    gridbag.rowHeights = c;

    int[] d = new int[2];
    d[0] = colWidth0;
    // The field column gets what is left after the label column and three GAPs (left edge, between
    // the columns, right edge); with panelWidth 500 and colWidth0 80 it is 500 - 80 - 30 = 390,
    // and GridBagLayout treats these widths as minimums.
    d[1] = panelWidth - colWidth0 - GAP * (d.length + 1);
    gridbag.rowHeights = c;
    gridbag.rowWeights = v;
    gridbag.columnWidths = d;

    int[] c2 = new int[2];
    double[] v2 = new double[c2.length];
    for (int i = 0; i < c2.length; i += 1) {
      c2[i] = rowHeight;
      v2[i] = rowHeight;
    }

    int[] d2 = new int[2];
    d2[0] = colWidth6;
    // The issue panel uses the same split; with panelWidth 500 and colWidth6 110 its field column
    // is 500 - 110 - 30 = 360.
    d2[1] = panelWidth - colWidth6 - GAP * (d2.length + 1);
    gridbag2.rowHeights = c2;
    gridbag2.rowWeights = v2;
    gridbag2.columnWidths = d2;

    this.setLayout(gridbag);

    // Holds the issue-date and expiry-date rows and is placed as a single cell that covers rows 6
    // and 7 of the outer grid.
    JPanel issuePanel = new JPanel();
    issuePanel.setLayout(gridbag2);

    gbc9.gridx = 0;
    gbc9.gridy = 0;
    gbc9.weightx = 1.0;
    gbc9.weighty = 1.0;
    gbc9.gridwidth = 1;
    // The first row gets a top inset of 10 instead of 5, which keeps the grid away from the tab's
    // upper edge.
    gbc9.insets = new Insets(10, GAP, 5, GAP);
    gbc9.fill = GridBagConstraints.BOTH;
    gbc9.anchor = GridBagConstraints.WEST;

    add(commonNameLabel, gbc9);

    gbc1.gridx = 0;
    // Row 1 of column 0 stays empty, so the name's substitute-character field has no label beside
    // it.
    gbc1.gridy = 2;
    gbc1.gridwidth = 1;
    gbc1.weightx = 1.0;
    gbc1.weighty = 1.0;
    gbc1.insets = lblInsets;
    gbc1.fill = GridBagConstraints.BOTH;
    gbc1.anchor = GridBagConstraints.WEST;

    add(dateOfBirthLabel, gbc1);

    gbc2.gridx = 0;
    gbc2.gridy = 3;
    gbc2.gridwidth = 1;
    gbc2.weightx = 1.0;
    gbc2.weighty = 1.0;
    gbc2.insets = lblInsets;
    gbc2.fill = GridBagConstraints.BOTH;
    gbc2.anchor = GridBagConstraints.WEST;

    add(genderLabel, gbc2);

    gbc3.gridx = 0;
    // Row 5 of column 0 is also left empty, for the address's substitute-character field.
    gbc3.gridy = 4;
    gbc3.gridwidth = 1;
    gbc3.weightx = 1.0;
    gbc3.weighty = 1.0;
    gbc3.insets = lblInsets;
    gbc3.fill = GridBagConstraints.BOTH;
    gbc3.anchor = GridBagConstraints.WEST;

    add(addressLabel, gbc3);

    gbc5.gridx = 0;
    // These coordinates are positions inside issuePanel's own two-row grid, not in the outer grid.
    gbc5.gridy = 0;
    gbc5.gridwidth = 1;
    gbc5.weightx = 1.0;
    gbc5.weighty = 1.0;
    gbc5.insets = lblInsets;
    gbc5.fill = GridBagConstraints.BOTH;
    gbc5.anchor = GridBagConstraints.WEST;

    issuePanel.add(notBeforeLabel, gbc5);

    gbc6.gridx = 0;
    gbc6.gridy = 1;
    gbc6.gridwidth = 1;
    gbc6.weightx = 1.0;
    gbc6.weighty = 1.0;
    gbc6.insets = lblInsets;
    gbc6.fill = GridBagConstraints.BOTH;
    gbc6.anchor = GridBagConstraints.WEST;

    issuePanel.add(notAfterLabel, gbc6);

    gbc8.gridx = 0;
    // The issuer label goes in the last outer row, 8, below the nested panel, and its bottom inset
    // of 10 closes the grid.
    gbc8.gridy = 8;
    gbc8.gridwidth = 1;
    gbc8.weightx = 1.0;
    gbc8.weighty = 1.0;
    gbc8.insets = new Insets(5, GAP, 10, 5);
    gbc8.fill = GridBagConstraints.BOTH;
    gbc8.anchor = GridBagConstraints.WEST;

    add(issuerLabel, gbc8);

    gbc10.gridx = 1;
    gbc10.gridy = 0;
    gbc10.gridwidth = 1;
    gbc10.weightx = 1.0;
    gbc10.weighty = 1.0;
    gbc10.insets = new Insets(GAP, 5, 5, GAP);
    gbc10.fill = GridBagConstraints.BOTH;
    gbc10.anchor = GridBagConstraints.WEST;

    txtCommonName = new JPKITextField();
    add(txtCommonName, gbc10);

    gbc11.gridx = 1;
    gbc11.gridy = 1;
    gbc11.gridwidth = 1;
    gbc11.weightx = 1.0;
    gbc11.weighty = 1.0;
    gbc11.insets = txtInsets;
    gbc11.fill = GridBagConstraints.BOTH;
    gbc11.anchor = GridBagConstraints.WEST;

    lblCharacterOfName = new JPKITextField();
    lblCharacterOfName.setTextStyle(Font.BOLD);
    add(lblCharacterOfName, gbc11);

    gbc12.gridx = 1;
    gbc12.gridy = 2;
    gbc12.gridwidth = 1;
    gbc12.weightx = 1.0;
    gbc12.weighty = 1.0;
    gbc12.insets = txtInsets;
    gbc12.fill = GridBagConstraints.BOTH;
    gbc12.anchor = GridBagConstraints.WEST;

    txtDateOfBirth = new JPKITextField();
    add(txtDateOfBirth, gbc12);

    gbc13.gridx = 1;
    gbc13.gridy = 3;
    gbc13.gridwidth = 1;
    gbc13.weightx = 1.0;
    gbc13.weighty = 1.0;
    gbc13.insets = txtInsets;
    gbc13.fill = GridBagConstraints.BOTH;
    gbc13.anchor = GridBagConstraints.WEST;

    txtGender = new JPKITextField();
    add(txtGender, gbc13);

    gbc14.gridx = 1;
    gbc14.gridy = 4;
    gbc14.gridwidth = 1;
    gbc14.weightx = 1.0;
    gbc14.weighty = 1.0;
    gbc14.insets = txtInsets;
    gbc14.fill = GridBagConstraints.BOTH;
    gbc14.anchor = GridBagConstraints.WEST;

    txtAddress = new JPKITextField();
    add(txtAddress, gbc14);

    gbc15.gridx = 1;
    gbc15.gridy = 5;
    gbc15.gridwidth = 1;
    gbc15.weightx = 1.0;
    gbc15.weighty = 1.0;
    gbc15.insets = txtInsets;
    gbc15.fill = GridBagConstraints.BOTH;
    gbc15.anchor = GridBagConstraints.WEST;

    lblCharacterOfAddress = new JPKITextField();
    lblCharacterOfAddress.setTextStyle(Font.BOLD);
    add(lblCharacterOfAddress, gbc15);

    gbc16.gridx = 1;
    // Row 0 of issuePanel, beside the issue-date label.
    gbc16.gridy = 0;
    gbc16.gridwidth = 1;
    gbc16.weightx = 1.0;
    gbc16.weighty = 1.0;
    gbc16.insets = txtInsets;
    gbc16.fill = GridBagConstraints.BOTH;
    gbc16.anchor = GridBagConstraints.WEST;

    txtNotBefore = new JPKITextField();
    issuePanel.add(txtNotBefore, gbc16);

    gbc17.gridx = 1;
    gbc17.gridy = 1;
    gbc17.gridwidth = 1;
    gbc17.weightx = 1.0;
    gbc17.weighty = 1.0;
    gbc17.insets = txtInsets;
    gbc17.fill = GridBagConstraints.BOTH;
    gbc17.anchor = GridBagConstraints.WEST;

    txtNotAfter = new JPKITextField();
    issuePanel.add(txtNotAfter, gbc17);

    gbc18.gridx = 1;
    gbc18.gridy = 8;
    gbc18.gridwidth = 1;
    gbc18.weightx = 1.0;
    gbc18.weighty = 1.0;
    gbc18.insets = new Insets(5, 5, 10, GAP);
    gbc18.fill = GridBagConstraints.BOTH;
    gbc18.anchor = GridBagConstraints.WEST;

    txtIssuer = new JPKITextField();
    add(txtIssuer, gbc18);

    // Covers both columns and rows 6 and 7; it sets no insets, so the padding comes from the
    // nested panel's own cells.
    gbc4.gridx = 0;
    gbc4.gridy = 6;
    gbc4.gridheight = 2;
    gbc4.gridwidth = 2;
    gbc4.weightx = 1.0;
    gbc4.weighty = 1.0;
    gbc4.fill = GridBagConstraints.BOTH;

    // JComponentにTextＦields（表示領域）を設定する。
    jpkiaccess.setAccessibilityRelation(txtCommonName, commonNameLabel);
    // Each field is paired with its own label here; the two substitute-character fields get no
    // label pairing.
    jpkiaccess.setAccessibilityRelation(txtDateOfBirth, dateOfBirthLabel);
    jpkiaccess.setAccessibilityRelation(txtGender, genderLabel);
    jpkiaccess.setAccessibilityRelation(txtAddress, addressLabel);
    jpkiaccess.setAccessibilityRelation(txtNotBefore, notBeforeLabel);
    jpkiaccess.setAccessibilityRelation(txtNotAfter, notAfterLabel);
    jpkiaccess.setAccessibilityRelation(txtIssuer, issuerLabel);

    // Only the first field of each group is related directly to its group label, and
    // initAccessibility registers the other members.
    jpkiaccess.setAccessibilityRelation(txtCommonName, accessGroup1);
    jpkiaccess.setAccessibilityRelation(txtNotBefore, accessGroup2);

    // アクセシビリティオプションを設定する。
    initAccessibility();

    // ニーモニックを設定する。
    jpkiaccess.setMnemonic(commonNameLabel, KeyEvent.VK_N);
    jpkiaccess.setMnemonic(dateOfBirthLabel, KeyEvent.VK_T);
    jpkiaccess.setMnemonic(genderLabel, KeyEvent.VK_S);
    jpkiaccess.setMnemonic(addressLabel, KeyEvent.VK_A);
    jpkiaccess.setMnemonic(notBeforeLabel, KeyEvent.VK_Y);
    jpkiaccess.setMnemonic(notAfterLabel, KeyEvent.VK_E);
    jpkiaccess.setMnemonic(issuerLabel, KeyEvent.VK_I);

    // The issue panel is added last, after all of its children are already in place.
    add(issuePanel, gbc4);
    // The height is nine rows plus two GAPs; with rows of 26 it is 26 * 9 + 20 = 254, and the
    // preferred size is set to the same value.
    setSize(panelWidth, rowHeight * c.length + GAP * 2);
    setPreferredSize(new Dimension(panelWidth, rowHeight * c.length + GAP
        * 2));

  }

  /**
   * 利用者情報の表示に必要なデータを設定します。
   *
   * @param aObject
   *                利用者情報の表示に必要なデータ
   */
  @Override
  public void setInfo(Object aObject) {

    // ロガー
    log.info("setInfo(Object) Start");

    //利用者証明書表示画面表示用オブジェクトを宣言する。
    JPKICertViewUserBasic tmp = null;

    // A null argument or any other type fails this test, so the fields keep whatever text they
    // already had.
    if (aObject instanceof JPKICertViewUserBasic) {

      //オブジェクトの型を変換する。
      tmp = ((JPKICertViewUserBasic) aObject);

      //利用者情報基本情報タブの各項目をセットする。
      this.txtCommonName.setText(tmp.getCommonName());

      // Each value goes straight from its getter into its field, with no check or formatting here.
      this.lblCharacterOfName.setText(tmp.getSubstituteCharacterOfName());
      this.txtDateOfBirth.setText(tmp.getDateOfBirth());

      this.txtGender.setText(tmp.getGender());
      this.txtAddress.setText(tmp.getAddress());

      this.lblCharacterOfAddress.setText(tmp.getSubstituteCharacterOfAddress());
      this.txtNotBefore.setText(tmp.getNotBefore());

      //有効期間の満了日
      this.txtNotAfter.setText(tmp.getNotAfter());

      //発行者
      this.txtIssuer.setText(tmp.getIssuer());
    }

  }

  /**
   * 利用者情報表示画面のフォーカス移動順を返却する。
   *
   * @return 部品の配列を返却します。
   */
  @Override
  public Component[] getFocusTraversalComponent() {

    // ロガー
    log.info("getFocusTraversalComponent() Start");

    // 部品の配列を返却します。
    return new Component[] { txtCommonName, lblCharacterOfName,
        txtDateOfBirth, txtGender, txtAddress, lblCharacterOfAddress, txtNotBefore,
        txtNotAfter, txtIssuer };
  }

  /**
   * 利用者情報タブのアクセシビリティ情報を設定する。
   *
   */
  void initAccessibility() {

    // ロガー
    log.info("initAccessibility() Start");

    // 各コンポーネントのアクセシビリティオプションを設定する。
    jpkiaccess.setAccessibility(txtCommonName, "氏名", "利用者の氏名が表示されます。",
        -1);
    // The substitute-character fields get accessible names and descriptions here, because on
    // screen no label is paired with them.
    jpkiaccess.setAccessibility(lblCharacterOfName, "氏名の代替文字",
        "利用者の氏名の代替文字が表示されます。", -1);
    jpkiaccess.setAccessibility(txtDateOfBirth, "生年月日",
        "利用者の生年月日が表示されます。", -1);
    jpkiaccess.setAccessibility(txtGender, "性別", "利用者の性別が表示されます。",
        -1);
    jpkiaccess.setAccessibility(txtAddress, "住所",
        "利用者の住所が表示されます。", -1);
    jpkiaccess.setAccessibility(lblCharacterOfAddress, "住所の代替文字",
        "利用者の住所の代替文字が表示されます。", -1);

    jpkiaccess.setAccessibility(txtNotBefore, "発行年月日",
        "電子証明書の発行年月日が表示されます。", -1);
    jpkiaccess.setAccessibility(txtNotAfter, "有効期間の満了日",
        "電子証明書の有効期間の満了日が表示されます。", -1);
    jpkiaccess.setAccessibility(txtIssuer, "発行者", "電子証明書の発行者が表示されます。",
        -1);

    // Group one holds the six holder fields; its order differs from the focus order and lists the
    // date of birth before the name's substitute characters.
    JComponent[] accessComponent = new JComponent[] { txtCommonName,
        txtDateOfBirth, lblCharacterOfName, txtGender,
        txtAddress, lblCharacterOfAddress };

    jpkiaccess.setRelationshipGroup(accessGroup1, Arrays
        .asList(accessComponent), "基本4情報", "");

    // Group two includes the issuer, even though the issuer field sits in the outer grid and not
    // in issuePanel.
    JComponent[] accessComponent2 = new JComponent[] { txtNotBefore, txtNotAfter,
        txtIssuer };

    jpkiaccess.setRelationshipGroup(accessGroup2, Arrays
        .asList(accessComponent2), "発行情報", "");
  }
}
