/*
 * Static helpers that turn decoded certificate fields into display text. They join strings with
 * separators, map gender and birth-date codes to Japanese wording, list the name characters marked
 * as substitutes, and render digests and BIT STRING contents as hex. The methods share no state.
 * getStrDateOfBirth relies on getIntegerValue turning bad numbers into 0, and both hex methods go
 * through JPKIASN1.byteArrayToHexString.
 */
package jp.go.pelvevo.appli;

import java.security.MessageDigest;
import java.util.logging.Logger;

class JPKICertDecodeCommon {

	public static final String JPKI_CERT_FINGERPRINT_SHA1 = "SHA-1";
	public static final String JPKI_CERT_FINGERPRINT_SHA_256 = "SHA-256";
	public static final String JPKI_CERT_FINGERPRINT_MD5 = "MD5";
	/**
	 * JPKICertViewDetail and JPKICertViewOtherBasic compare a digest string's length with this
	 * value to tell SHA-256 from SHA-1.
	 */
	public static final int JPKI_CERT_FINGERPRINT_STRINGLEN_SHA_256 = 64;

	/**
	 * Private, so the class cannot be instantiated from outside; every member is static.
	 */
	private JPKICertDecodeCommon() {
		JPKILog.getLogger("XJUZserviceap").info("JPKICertDecodeCommon() START");
	}

	/**
	 * カンマを追加する。
	 *
	 * @param sb
	 */
	public static void appendComma(StringBuffer sb) {
		// The separator is added only when text already exists, so the joined string never starts
		// with a comma.
		if (sb.length() > 0) {
			sb.append(",");
		}
	}

	/**
	 * 改行を追加する。
	 *
	 * @param sb
	 */
	public static void appendYenN(StringBuffer sb) {
		if (sb.length() > 0) {
			sb.append(System.getProperty("line.separator"));
		}
	}

	/**
	 * 条件付きで文字列を追加する。
	 *
	 * @param flag
	 * @param str1
	 * @param str2
	 * @param add_str
	 */
	public static void addViewStrInfo(boolean flag, StringBuffer str1,
			StringBuffer str2, String add_str) {
		// An empty add_str changes neither buffer. Otherwise str1 gets a comma only when flag is
		// true, and str2 gets a line separator; each is added only if that buffer is non-empty.
		// For example, "A" then "B" with flag true gives "A,B" in str1 and "A", newline, "B" in
		// str2.
		if (add_str.length() > 0) {
			if (flag) {
				appendComma(str1);
			}
			appendYenN(str2);
			str1.append(add_str);
			str2.append(add_str);
		}
	}

	/**
	 * 性別文字列を取得する。
	 *
	 * @param str
	 * @return
	 */
	public static String getStrGender(String str) {
		JPKILog.getLogger("XJUZserviceap").info("getStrGender(String) START");
		String str2 = str;
		// Codes other than "1", "2" and "3" are returned unchanged.
		if (str2.equals("1")) {
			str2 = "男";
		} else if (str2.equals("2")) {
			str2 = "女";
		} else if (str2.equals("3")) {
			str2 = "不明";
		}
		JPKILog.getLogger("XJUZserviceap").info("性別：" + str2);
		return str2;
	}

	/**
	 * 生年月日文字列を取得する。
	 *
	 * @param str
	 * @return
	 */
	public static String getStrDateOfBirth(String str) {
		Logger logger = JPKILog.getLogger("XJUZserviceap");
		logger.info("getStrDateOfBirth(String) START");
		StringBuffer sb = new StringBuffer("");
		// Expected layout: one era digit, a four-digit Western year, two month characters and two
		// day characters; any other length yields "".
		if (str.length() != 9) {
			logger.warning("生年月日が9文字でない：" + str);
			return sb.toString();
		}
		String str2 = str.substring(0, 1);
		int wk_year = getIntegerValue(str.substring(1, 5));
		int work_year = 0;
		if (str2.equals("1")) // 明治
		{
			sb.append("明治");
			// The era year is the Western year minus the year before the era began; e.g.
			// "419900115" gives 1990 − 1988 = 2 and the text 平成2年1月15日.
			work_year = wk_year - 1867;
		} else if (str2.equals("2")) // 大正
		{
			sb.append("大正");
			work_year = wk_year - 1911;
		} else if (str2.equals("3")) // 昭和
		{
			sb.append("昭和");
			work_year = wk_year - 1925;
		} else if (str2.equals("4")) // 平成
		{
			sb.append("平成");
			work_year = wk_year - 1988;
		} else if (str2.equals("5")) //令和
		{
			sb.append("令和");
			work_year = wk_year - 2018;
		} else // コードエラー
		{
			return sb.toString();
		}
		// An era year of 1 is written as 元, so 1989 under code "4" becomes 平成元年.
		if (work_year == 1) {
			sb.append("元");
		} else {
			sb.append(work_year);
		}
		sb.append("年");
		str2 = str.substring(5, 7);
		if (str2.equals("A1")) {
			sb.append("春");
		} else if (str2.equals("A2")) {
			sb.append("夏");
		} else if (str2.equals("A3")) {
			sb.append("秋");
		} else if (str2.equals("A4")) {
			sb.append("冬");
		} else {
			// A month that is neither A1–A4 nor a positive number ends the text after the year,
			// e.g. 平成2年; a bad day likewise drops only the day part.
			work_year = getIntegerValue(str2);
			if (work_year <= 0) {
				return sb.toString();
			}
			sb.append(work_year);
			sb.append("月");
		}
		str2 = str.substring(7);
		if (str2.equals("A1")) {
			sb.append("上旬");
		} else if (str2.equals("A2")) {
			sb.append("中旬");
		} else if (str2.equals("A3")) {
			sb.append("下旬");
		} else {
			work_year = getIntegerValue(str2);
			if (work_year <= 0) {
				return sb.toString();
			}
			sb.append(work_year);
			sb.append("日");
		}
		logger.info("生年月日：" + sb.toString());
		return sb.toString();
	}

	/**
	 * 数値文字列を数値に変換する
	 *
	 * @param str
	 * @return
	 */
	public static int getIntegerValue(String str) {
		int ret_value = 0;

		// Any parse failure, including null or empty input, gives 0, which callers treat as
		// invalid by testing for values ≤ 0.
		try {
			ret_value = Integer.parseInt(str);
		} catch (Exception ex) {
			ret_value = 0;
		}

		return ret_value;
	}

	/**
	 * 文字列切り出し用関数
	 *
	 * @param work_str
	 *            文字列
	 * @param start_position
	 *            文字列切り出し開始位置
	 * @param split_size
	 *            文字列切り出しサイズ
	 * @return 文字列
	 */
	public static String cutString(String work_str, int start_position,
			int split_size) {
		// An out-of-range or negative position or size returns the input unchanged; e.g. ("ABCDE",
		// 1, 3) gives "BCD" but ("ABC", 2, 5) gives "ABC".
		String return_str = work_str;

		// パラメータチェック
		if (start_position >= 0 && split_size >= 0
				&& (start_position + split_size) - 1 < return_str.length()) {
			// 文字列切り出し
			return_str = work_str.substring(start_position, start_position
					+ split_size);
		}

		return return_str;
	}

	/**
	 * 代替文字文字列を返す。
	 *
	 * @param mask_str
	 * @param from_str
	 * @param rep_mode
	 * @return
	 */
	public static String getAlternativeName(String mask_str, String from_str,
			int rep_mode) {
		JPKILog.getLogger("XJUZserviceap").info("getAlternativeName(String, String, int) START");

		// Only indexes below the smallest of the mask length, rep_mode and the name length are
		// checked. A '1' in the mask marks the name character at the same index: mask "0100", name
		// "山田太郎" and rep_mode 4 give 「田」は代替文字です。. With no marked character the result is "".
		int base_len = mask_str.length();
		if (base_len > rep_mode) {
			base_len = rep_mode;
		}
		StringBuffer sb = new StringBuffer("");

		for (int i = 0; (i < base_len) && (i < from_str.length()); ++i) {
			if (mask_str.charAt(i) == '1') {
				sb.append("「" + from_str.substring(i, i + 1) + "」");
			}
		}
		if (sb.length() > 0) {
			sb.append("は代替文字です。");
		}
		JPKILog.getLogger("XJUZserviceap").info("代替文字：" + sb.toString());

		return sb.toString();
	}

	/**
	 * 指紋を生成する
	 *
	 * @param data
	 * @param algorithm
	 * @return
	 */
	public static String makeFingerPrint(byte[] data, String algorithm) {
		JPKILog.getLogger("XJUZserviceap").info(
				"makeFingerPrint(byte[], String) START");
		String ret_str = "";

		// An unknown algorithm name or other failure is only logged and yields "".
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(data);
			byte[] value = md.digest();
			ret_str = new String(JPKIASN1.byteArrayToHexString(value));
		} catch (Exception ex) {
			JPKILog.getLogger("XJUZserviceap").warning(ex.toString());
		}

		return ret_str;
	}

	/**
	 * ビット文字列の16進文字列表示を取得する
	 *
	 * @param data
	 * @return
	 */
	public static String getBitStringHexValue(byte[] data) {
		JPKILog.getLogger("XJUZserviceap").info(
				"getBitStringHexValue(byte[]) START");
		String return_value = "";
		// データ有＆タグ以降にデータがあるか？
		if (data.length > 1) {
			byte[] bit_check = { (byte) 0xFF, (byte) 0xFE, (byte) 0xFC,
					(byte) 0xF8, (byte) 0xF0, (byte) 0xE0, (byte) 0xC0,
					(byte) 0x80 };

			byte tag = data[0];
			// タグの範囲が妥当か(情報が1バイトあるので最大は「7」)
			if (0 <= tag && tag <= 7) {
				byte last = data[data.length - 1];
				// The last content byte is ANDed with the mask at the unused-bit count; only the
				// copy is altered, and data stays as passed.
				byte endcode = (byte) (bit_check[tag] & last);

				byte[] value = new byte[data.length - 1];
				System.arraycopy(data, 1, value, 0, data.length - 1);
				value[value.length - 1] = endcode;
				return_value = new String(JPKIASN1.byteArrayToHexString(value));
			}
		}
		return return_value;
	}
}
