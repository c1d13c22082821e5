/*
 * Turns a Name node of the ASN.1 tree into text such as "CN=value,O=value". The outer node must be
 * tagged 0x30 or be context-specific constructed; each child must be a SET (0x31) holding
 * SEQUENCEs of an OID and a value. Known X.500 attribute OIDs get short labels, and any other OID
 * is written in dotted form. Entries are prepended, so the text runs in reverse tree order.
 * getName rebuilds both item lists on every call; the list getters call it only when the lists are
 * still null.
 */
package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * SubjectとIssuerの部分のasn1をStringとして扱うための汎用class。
 * <br>
 * Subject/Issuerの部分を汎用文字列（CN=項目,O=項目...）に変換して扱う。
 */
class JPKIDirASN1 {
	/** 名前を表すASN.1ノード */
	private JPKIASN1 top;
	/** 表示用の接頭文字列 */
	private String type;
	/** 項目名を含めた名称情報 */
	private List nameList = null;
	/** 項目名を除外した値のみの情報 */
	private List nameListNoTitle = null;
	/** ログ情報 */
	private Logger logObj = JPKILog.getLogger("XJUZserviceap");


	/**
	 * コンストラクタ。<br>
	 * @param t JPKIASN1
	 * @param type 表示用の接頭文字列
	 */
	public JPKIDirASN1(JPKIASN1 t, String type) {
		logObj.info("JPKIDirASN1(JPKIASN1, String) START");
		top = t;
		this.type = type;
	}

	/**
	 * 表示用ノード名。<br>
	 * @return 文字列
	 */
	public String toString() {
		logObj.info("toString() START");
		// The prefix is joined directly to the name, with no separator added.
		return type + getName();
	}

	/**
	 * 名前を「CN=値,O=値...」形式の文字列に変換する。
	 * <br>
	 * 併せて項目ごとの名称情報リストを作り直す。
	 *
	 * @return 整形文字列、形式が不正な場合は空文字列
	 */
	public String getName() {
		logObj.info("getName() START");
		String name = "";
			// Both lists are reset before validation, so after a malformed node they hold only the
			// entries parsed before it.
			nameList = new ArrayList();
		this.nameListNoTitle = new ArrayList();
		// Masking with 0xE0 accepts any tag from 0xA0 to 0xBF, a constructed context-specific tag.
		if (top.getTag() != 0x30
				&& (top.getTag() & 0xE0) != 0xA0) {
			return new String();
		}

		for (int i = 0; i < top.getChildCount(); i++) {
			JPKIASN1 child = (JPKIASN1) top.getChildAt(i);
			if (child.getTag() != 0x31) {
				return new String();
			}
			for (int j = 0; j < child.getChildCount(); j++) {
				StringBuffer name2 = new StringBuffer();

				// 項目ごと
				JPKIASN1 grandchild = (JPKIASN1) child.getChildAt(j);
				if (grandchild.getTag() != 0x30) {
					return new String();
				}
				// Each attribute must be exactly an OID followed by one value; anything else makes
				// the whole name empty.
				if (grandchild.getChildCount() != 2) {
					return new String();
				}

				JPKIASN1 child1 = (JPKIASN1) grandchild.getChildAt(0);
				// 項目名->OID
				if (child1.getTag() != 0x06) {
					return new String();
				}
				String desc = child1.toDataString();
				// OIDs are compared in dotted text form, as returned by toDataString.
				if (desc.equals("2.5.4.6"))
					name2.append("C=");
				else if (desc.equals("2.5.4.10"))
					name2.append("O=");
				else if (desc.equals("2.5.4.11"))
					name2.append("OU=");
				else if (desc.equals("2.5.4.3"))
					name2.append("CN=");
				else if (desc.equals("1.2.840.113549.1.9.1"))
					name2.append("E=");
				else if (desc.equals("2.5.4.7"))
					name2.append("L=");
				else if (desc.equals("2.5.4.8"))
					name2.append("S=");
				else
					name2.append(desc + "=");
				// 値
				desc = ((JPKIASN1) grandchild.getChildAt(1)).toDataString();
				// A null value becomes empty, so the entry reads like "CN=".
				if (desc == null) {
					desc = new String();
				}
				name2.append(desc);
				// Prepends each entry: a tree holding C=JP and then O=X yields "O=X,C=JP", while
				// the lists keep tree order.
				if (name.length() > 0) {
					name = name2 + "," + name;
				} else {
					name = name2.toString();
				}
				nameList.add(name2.toString());
				nameListNoTitle.add(desc);
			}
		}

		return name;
	}

	/**
	 * ２つのDIR ASN.1が等しいかを比較する。<br>
	 * 変換後の名前文字列を比較する。
	 * @param dn 比較対象
	 * @return 判定値
	 */
	public boolean compareDirASN1(JPKIDirASN1 dn) {
		logObj.info("compareDirASN1(JPKIDirASN1) START");
		// Both sides are rebuilt from their trees, so both objects' lists are refreshed; a null
		// argument throws NullPointerException.
		return this.getName().equals(dn.getName());
	}

	/**
	 * 自分自身のASN.1オブジェクトを返す。<br>
	 * @return ASN.1オブジェクト
	 */
	public JPKIASN1 getSelfNode() {
		logObj.info("getSelfNode() START");
		return this.top;
	}

	/**
	 * 全ての設定値を取得する<br>
	 * @return 属性値からなるList
	 */
	public ArrayList getNameList() {
		logObj.info("getNameList() START");
		// Built lazily on first use; after that, only getName or compareDirASN1 rebuilds it.
		if (nameList == null) {
			getName();
		}
		return (ArrayList) nameList;
	}
	/**
	 *<br>
	 * 項目名を除外した値のみの名称情報を取得する <br>
	 * @return 属性値からなるList
	 */
	public ArrayList getNameListNoTitle() {
		logObj.info("getNameListNoTitle() START");
		if (nameListNoTitle == null) {
			getName();
		}
		return (ArrayList) nameListNoTitle;
	}



}
