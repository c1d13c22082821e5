/*
 * Applies Swing accessibility settings to certificate-screen components: accessible names and
 * descriptions, tooltips, keyboard mnemonics, label and group relations, and a fixed focus order.
 * Callers pass components as plain Object. The unconditional casts to Accessible or JComponent
 * throw ClassCastException for the wrong kind, while the mnemonic and tab helpers skip types they
 * do not support. setAccessibility is the combined entry point that drives the mnemonic, name,
 * tooltip and description setters. The class holds no state besides its logger.
 */
package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

class JPKIAccessibility
{

	/**
	 * Every method logs an info-level Start entry here before doing its work.
	 */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/**
	 * Accessible names for the certificate screen, its tabs, the displayed fields and the buttons;
	 * setAccessibility also reuses them as tooltip text.
	 */
	static final String JPKI_APPLI_ACCESSIBLENAME_TITLE = "証明書表示画面";
	static final String JPKI_APPLI_ACCESSIBLENAME_BASICTAB = "基本情報";
	static final String JPKI_APPLI_ACCESSIBLENAME_DETAILTAB = "詳細情報";
	static final String JPKI_APPLI_ACCESSIBLENAME_NAMETEXT = "氏名";
	static final String JPKI_APPLI_ACCESSIBLENAME_CHARANAMETEXT = "氏名の代替文字";
	static final String JPKI_APPLI_ACCESSIBLENAME_BIRTHTEXT = "生年月日";
	static final String JPKI_APPLI_ACCESSIBLENAME_GENDERTEXT = "性別";
	static final String JPKI_APPLI_ACCESSIBLENAME_ADDRESSTEXT = "住所";
	static final String JPKI_APPLI_ACCESSIBLENAME_CHARAADDRESSTEXT = "住所の代替文字";
	static final String JPKI_APPLI_ACCESSIBLENAME_NOTBEFORETEXT = "発行年月日";
	static final String JPKI_APPLI_ACCESSIBLENAME_NOTAFTERTEXT = "有効期間の満了日";
	static final String JPKI_APPLI_ACCESSIBLENAME_ISSUERTEXT = "発行者";
	static final String JPKI_APPLI_ACCESSIBLENAME_FILEBUTTON = "ファイル出力";
	static final String JPKI_APPLI_ACCESSIBLENAME_CONFIRMBUTTON = "有効性確認";
	static final String JPKI_APPLI_ACCESSIBLENAME_DETAILTABLE = "設定値の簡易表記";
	static final String JPKI_APPLI_ACCESSIBLENAME_DETAILTEXT = "設定値の詳細表記";
	static final String JPKI_APPLI_ACCESSIBLENAME_SHA1TEXT = "sha1";
	static final String JPKI_APPLI_ACCESSIBLENAME_SHA256TEXT = "sha256";
	static final String JPKI_APPLI_ACCESSIBLENAME_SUBJECTTEXT = "主体者";
	static final String JPKI_APPLI_ACCESSIBLENAME_VERIFYBUTTON = "証明書検証";


	/**
	 * Accessible descriptions paired with the names above; the three title variants cover the user
	 * certificate screen, the CA certificate screen and a third kind of certificate screen.
	 */
	static final String JPKI_APPLI_ACCESSIBLEDESC_USERTITLE = "利用者の電子証明書の基本情報および詳細情報を表示する画面です。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_CATITLE = "認証局の電子証明書の基本情報および詳細情報を表示する画面です。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_OTHERTITLE = "官職証明書および職責証明書の電子証明書の基本情報および詳細情報を表示する画面です。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_BASICTAB = "基本情報が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_DETAILTAB = "詳細情報が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_NAMETEXT = "利用者の氏名が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_CHARANAMETEXT = "利用者の氏名の代替文字が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_BIRTHTEXT = "利用者の生年月日が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_GENDERTEXT = "利用者の性別が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_ADDRESSTEXT = "利用者の住所が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_CHARAADDRESSTEXT = "利用者の住所の代替文字が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_NOTBEFORETEXT = "電子証明書の発行年月日が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_NOTAFTERTEXT = "電子証明書の有効期間の満了日が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_ISSUERTEXT = "電子証明書の発行者が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_FILEBUTTON = "表示している電子証明書をファイルに保存します。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_CONFIRMBUTTON = "電子証明書の有効性確認を行います。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_DETAILTABLE = "電子証明書内の記載事項が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_DETAILTEXT = "設定値の簡易表記テーブルで選択したフィールドの設定値が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_SHA1TEXT = "電子証明書のsha1ハッシュ値が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_SHA256TEXT = "電子証明書のsha256ハッシュ値が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_SUBJECTTEXT = "電子証明書の主体者が表示されます。";
	static final String JPKI_APPLI_ACCESSIBLEDESC_VERIFYBUTTON = "官職証明書検証サービスへ証明書検証を問い合わせます。";

	void setAccessibilityName(Object object , String name)
	{
		this.log.info("setAccessibilityName(Object, String) Start");
		((Accessible)object).getAccessibleContext().setAccessibleName(name);
	}

	void setAccessibilityDescription(Object object , String name)
	{
		this.log.info("setAccessibilityDescription(Object, String) Start");
		((Accessible)object).getAccessibleContext().setAccessibleDescription(name);
	}

	String getAccessibilityName( Object object )
	{
		this.log.info("getAccessibilityName(Object) Start");
		return ((Accessible)object).getAccessibleContext().getAccessibleName();
	}

	String getAccessibilityDescription( Object object )
	{
		this.log.info("getAccessibilityDescription(Object) Start");
		return ((Accessible)object).getAccessibleContext().getAccessibleDescription();
	}

	/**
	 * A negative ascii skips the mnemonic, and a null name or desc leaves that property untouched,
	 * so callers can set any subset in one call.
	 */
	void setAccessibility(Object object , String name , String desc , int ascii)
	{
		this.log.info("setAccessibility(Object, String, String, int) Start");
		if( ascii >= 0 )
			this.setMnemonic(object, ascii);
		if( name != null ){
			this.setAccessibilityName(object , name);
			// JFrame is not a JComponent, so the cast in setToolTipText would fail; frames get
			// only the accessible name.
			if( !(object instanceof JFrame) ){
				this.setToolTipText(object, name);
			}
		}
		if( desc != null )
			this.setAccessibilityDescription(object , desc);
	}

	/**
	 * Names and describes the leader, then marks every element of componetList as MEMBER_OF it, so
	 * each element must be Accessible. An empty collection only sets the leader's name and
	 * description. Returning the leader lets the call be used inline.
	 */
	Accessible setRelationshipGroup(Accessible groupLeader,Collection componetList , String name , String desc)
	{
		this.log.info("setRelationshipGroup(Accessible, Collection, String, String) Start");
		AccessibleContext leader = groupLeader.getAccessibleContext();
		leader.setAccessibleName(name);
		leader.setAccessibleDescription(desc);
		for (Iterator itr = componetList.iterator() ; itr.hasNext();) {
			Accessible ac = (Accessible)itr.next();
			ac.getAccessibleContext().getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.MEMBER_OF , groupLeader));
		}
		return groupLeader;
	}

	/**
	 * Links label and component in both directions: the label's labelFor points at the component,
	 * and the component's relation set gets LABELED_BY the label. The object must be both a
	 * Component and Accessible.
	 */
	void setAccessibilityRelation(Object object , JLabel obj)
	{
		this.log.info("setAccessibilityRelation(Object, JLabel) Start");
		Accessible ac = (Accessible)object;
		obj.setLabelFor((Component)object);
		ac.getAccessibleContext().getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.LABELED_BY , obj));
	}

	/**
	 * Only JLabel (displayed mnemonic) and JButton get a mnemonic; any other type, including
	 * JTabbedPane, is ignored, and tabs use setMnemonicAt instead.
	 */
	void setMnemonic(Object object , int ascii)
	{
		this.log.info("setMnemonic(Object, int) Start");
		if( object instanceof JLabel )
			((JLabel)object).setDisplayedMnemonic(ascii);
		if( object instanceof JButton )
			((JButton)object).setMnemonic(ascii);
	}

	void setMnemonicAt(Object object , int index , int ascii)
	{
		this.log.info("setMnemonicAt(Object, int, int) Start");
		if( object instanceof JTabbedPane )
			((JTabbedPane)object).setMnemonicAt(index , ascii);
	}

	/**
	 * Unlike the mnemonic helpers this casts without a type check, so the object must be a
	 * JComponent.
	 */
	void setToolTipText(Object object , String text)
	{
		this.log.info("setToolTipText(Object, String) Start");
		((JComponent)object).setToolTipText(text);
	}

	void setToolTipTextAt(Object object , int index , String text)
	{
		this.log.info("setToolTipTextAt(Object, int, String) Start");
		if( object instanceof JTabbedPane )
			((JTabbedPane)object).setToolTipTextAt(index , text);
	}

	/**
	 * Builds a policy that cycles through order as a ring, with the first element as both first
	 * and default component. order must be non-empty, since every method indexes into it.
	 */
	FocusTraversalPolicy setTabOrder(final Component[] order)
	{
		this.log.info("setTabOrder(Component[]) Start");
		return new FocusTraversalPolicy()
		{
			private List list = Arrays.asList(order);
			public Component getFirstComponent(Container c)
			{ return order[0]; }
			public Component getLastComponent(Container c)
			{return order[order.length - 1]; }
			// Wraps past the end: with three components, the one at index 2 is followed by (2+1)%3
			// = 0. A component not in the list gives indexOf -1 and so yields order[0].
			public Component getComponentAfter(Container c , Component comp)
			{ int i = list.indexOf(comp); return order[(i+1)%order.length]; }
			// Adding order.length before the modulo keeps the index non-negative: from index 0 of
			// three components, (0-1+3)%3 = 2 selects the last one.
			public Component getComponentBefore(Container c , Component comp)
			{ int i = list.indexOf(comp); return order[(i-1+order.length)%order.length]; }
			public Component getDefaultComponent(Container c)
			{ return order[0]; }
		};
	}

}
