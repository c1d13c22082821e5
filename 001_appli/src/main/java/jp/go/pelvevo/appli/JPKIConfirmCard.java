/*
 * Builds a view of one card holder's certificate. The constructor parses the certificate bytes
 * into an X509Certificate and checks its validity against the time returned by
 * JPKIConfirmOnlineServer.getDate. For the certificate types that carry them, it then copies the
 * trimmed address, birth, gender and name from the service's basic data. The getters render these
 * fields as Japanese display text: getBirth decodes the nine-character birth value, and
 * getPerfCode finds the prefecture by a substring search of the issuer DN or the CRL distribution
 * points. The static sign method stands apart, picking one of three native crypto wrappers by
 * certificate type.
 */
package jp.go.pelvevo.appli;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Nothing changes the fields after construction, and certType decides both which fields hold card
 * data and which text getPerfCode searches.
 */
class JPKIConfirmCard {
	private String address;
	private String birth;
	private String gender;
	private String name;
	private byte certData[];
	private X509Certificate cert;
	private int certType;
	private JPKIUserCertService userCert;
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/**
	 * Holds romanized prefecture names indexed by code, used as lowercase substrings; entry 0 and
	 * the trailing null are never searched, since getPerfCode loops from 1 to JPKI_KEN.
	 */
	private static final String[] PERF_ROHMAN = {
		/* 0 */ "",
		/* 1 */ "hokkaido",
		/* 2 */ "aomori-ken",
		/* 3 */ "iwate-ken",
		/* 4 */ "miyagi-ken",
		/* 5 */ "akita-ken",
		/* 6 */ "yamagata-ken",
		/* 7 */ "fukushima-ken",
		/* 8 */ "ibaraki-ken",
		/* 9 */ "tochigi-ken",
		/* 10 */ "gunma-ken",
		/* 11 */ "saitama-ken",
		/* 12 */ "chiba-ken",
		/* 13 */ "tokyo-to",
		/* 14 */ "kanagawa-ken",
		/* 15 */ "niigata-ken",
		/* 16 */ "toyama-ken",
		/* 17 */ "ishikawa-ken",
		/* 18 */ "fukui-ken",
		/* 19 */ "yamanashi-ken",
		/* 20 */ "nagano-ken",
		/* 21 */ "gifu-ken",
		/* 22 */ "shizuoka-ken",
		/* 23 */ "aichi-ken",
		/* 24 */ "mie-ken",
		/* 25 */ "shiga-ken",
		/* 26 */ "kyoto-fu",
		/* 27 */ "osaka-fu",
		/* 28 */ "hyogo-ken",
		/* 29 */ "nara-ken",
		/* 30 */ "wakayama-ken",
		/* 31 */ "tottori-ken",
		/* 32 */ "shimane-ken",
		/* 33 */ "okayama-ken",
		/* 34 */ "hiroshima-ken",
		/* 35 */ "yamaguchi-ken",
		/* 36 */ "tokushima-ken",
		/* 37 */ "kagawa-ken",
		/* 38 */ "ehime-ken",
		/* 39 */ "kochi-ken",
		/* 40 */ "fukuoka-ken",
		/* 41 */ "saga-ken",
		/* 42 */ "nagasaki-ken",
		/* 43 */ "kumamoto-ken",
		/* 44 */ "oita-ken",
		/* 45 */ "miyazaki-ken",
		/* 46 */ "kagoshima-ken",
		/* 47 */ "okinawa-ken",
		null
	};

	/**
	 * Display names use the same index order as PERF_ROHMAN, so a code found there maps straight
	 * to its name here; getPerfName never returns index 0 or the trailing null because it checks
	 * the range 1..JPKI_KEN.
	 */
	private static final String[] PERF_KANJI = {
		/* 0 */ "不明",
		/* 1 */ "北海道",
		/* 2 */ "青森県",
		/* 3 */ "岩手県",
		/* 4 */ "宮城県",
		/* 5 */ "秋田県",
		/* 6 */ "山形県",
		/* 7 */ "福島県",
		/* 8 */ "茨城県",
		/* 9 */ "栃木県",
		/* 10 */ "群馬県",
		/* 11 */ "埼玉県",
		/* 12 */ "千葉県",
		/* 13 */ "東京都",
		/* 14 */ "神奈川県",
		/* 15 */ "新潟県",
		/* 16 */ "富山県",
		/* 17 */ "石川県",
		/* 18 */ "福井県",
		/* 19 */ "山梨県",
		/* 20 */ "長野県",
		/* 21 */ "岐阜県",
		/* 22 */ "静岡県",
		/* 23 */ "愛知県",
		/* 24 */ "三重県",
		/* 25 */ "滋賀県",
		/* 26 */ "京都府",
		/* 27 */ "大阪府",
		/* 28 */ "兵庫県",
		/* 29 */ "奈良県",
		/* 30 */ "和歌山県",
		/* 31 */ "鳥取県",
		/* 32 */ "島根県",
		/* 33 */ "岡山県",
		/* 34 */ "広島県",
		/* 35 */ "山口県",
		/* 36 */ "徳島県",
		/* 37 */ "香川県",
		/* 38 */ "愛媛県",
		/* 39 */ "高知県",
		/* 40 */ "福岡県",
		/* 41 */ "佐賀県",
		/* 42 */ "長崎県",
		/* 43 */ "熊本県",
		/* 44 */ "大分県",
		/* 45 */ "宮崎県",
		/* 46 */ "鹿児島県",
		/* 47 */ "沖縄県",
		null
	};

	/**
	 * Each constant is the year before an era's first year, so subtracting it from a Gregorian
	 * year gives the era year; for example, 1989 minus JPKI_HEISEI is 1, which getBirth shows as
	 * 元年.
	 */
	private final static int JPKI_MEIJI = 1867;
	private final static int JPKI_TAISYOU = 1911;
	private final static int JPKI_SYOUWA = 1925;
	private final static int JPKI_HEISEI = 1988;

	/**
	 * This count of prefectures bounds the search loop in getPerfCode and the range check in
	 * getPerfName.
	 */
	private final static int JPKI_KEN = 47;

	/**
	 * The server clock is fetched over the network before any card field is read, so an
	 * unreachable server stops construction with IOException, and a certificate outside its
	 * validity period stops it with a CertificateException subtype.
	 */
	JPKIConfirmCard(JPKIUserCertService u, byte certData[])
		throws JPKIUserCertException, IOException,
		CertificateException, CertificateExpiredException, CertificateNotYetValidException
	{
		log.info("JPKIConfirmCard() Constructor START");
		this.certData = certData;
		log.info("call CertificateFactory.getInstance(String X509)");
		CertificateFactory cf = CertificateFactory.getInstance("X509");
		cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certData));
		log.info("call JPKIConfirmOnlineServer.getDate()");
		// Validity is judged by server time, not by the local clock.
		Date date = JPKIConfirmOnlineServer.getDate();
		cert.checkValidity(date);
		userCert = u;
		certType = u.getCardCertType();
		// For IS_CERT_TYPE_BANGO_AUTH, all four fields become empty strings, so getBirth returns
		// "" and getGender returns 不明.
		switch (certType) {
		case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI:
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
			log.info("call JPKIUserCertService.getBasicData()");
			JPKIUserCertBasicData basicData = u.getBasicData();
			log.info("call JPKIUserCertBasicData.getAddress()");
			address = basicData.getAddress().trim();
			log.info("address =" + address);
			log.info("call JPKIUserCertBasicData.getDateOfBirth()");
			birth = basicData.getDateOfBirth().trim();
			log.info("birth =" + birth);
			log.info("call JPKIUserCertBasicData.getGender()");
			gender = basicData.getGender().trim();
			log.info("gender =" + gender);
			log.info("call JPKIUserCertBasicData.getName()");
			name = basicData.getName().trim();
			break;
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH:
			address = "";
			birth = "";
			gender = "";
			name = "";
			break;
		}
		// These lines only log output, but they do run getPerfCode and the getters on the fields
		// just set.
		int code = getPerfCode();
		log.info("code=" + code + ", name=" + getPerfName(code));
		log.info("name =" + name);
		log.info("生年月日      =" + getBirth() );
		log.info("生年月日データ=" + getBirthData() );
		log.info("性別          =" + getGender() );
		log.info("性別データ    =" + gender );
		log.info("住所          =" + address );
		log.info("氏名          =" + name );
	}

	String getBirthData() {
		log.info("JPKIConfirmCard getBirthData() START");
		log.info("return birth="+ birth );
		return birth;
	}

	/**
	 * Reads birth as one era digit, a four-digit Gregorian year, a two-character month and a
	 * two-character day; for example, "419900305" gives era 4 and 1990-1988=2, producing 平成2年3月5日.
	 * A missing value, a value not nine characters long, or an all-zero value returns "".
	 */
	String getBirth() {
		String myBirth;
		log.info("JPKIConfirmCard getBirth() START");
		if (birth == null || birth.length() != 9 || birth.equals("000000000")) {
			log.info("JPKIConfirmCard getBirth() return = ");
			return "";
		} else {
			//----- 元号、年 -----
			int era = Integer.parseInt(birth.substring(0,1)); //元号取得
			int yr = Integer.parseInt(birth.substring(1,5)); //西暦年を取得
			String year = "";
			int gengo;
			// The year field is already Gregorian, so the era digit only chooses which offset to
			// subtract; an unknown digit falls back to 西暦 with the year unchanged.
			switch (era) {
				case 1: //明治
					gengo = yr - JPKI_MEIJI;
					if( gengo == 1 ) year = "明治元年";
					else             year = "明治" + gengo + "年";
					break;
				case 2: //大正
					gengo = yr - JPKI_TAISYOU;
					if( gengo == 1 ) year = "大正元年";
					else             year = "大正" + gengo + "年";
					break;
				case 3: //昭和
					gengo = yr - JPKI_SYOUWA;
					if( gengo == 1 ) year = "昭和元年";
					else             year = "昭和" + gengo + "年";
					break;
				case 4: //平成
					gengo = yr - JPKI_HEISEI;
					if( gengo == 1 ) year = "平成元年";
					else             year = "平成" + gengo + "年";
					break;
				default:
					year = "西暦" + yr + "年";
			}
			myBirth = year;
			//----- 月 -----
			String month = birth.substring(5,7);
			// A month of "00" means unknown and adds nothing, A1 to A4 add a season, and otherwise
			// a leading zero is dropped, so "03" gives 3月 while "11" stays 11月.
			if (!month.equals("00")) {
				if (month.equals("A1")) { myBirth += "春"; }
				else if (month.equals("A2")) { myBirth += "夏"; }
				else if (month.equals("A3")) { myBirth += "秋"; }
				else if (month.equals("A4")) { myBirth += "冬"; }
				else {
					if (month.substring(0,1).equals("0")) { myBirth += month.substring(1,2) + "月"; }
					else { myBirth += month + "月"; }
				}
			}
			//----- 日 -----
			String day = birth.substring(7,9);
			// A day of "00" adds nothing, A1 to A3 add 上旬, 中旬 or 下旬, and a leading zero is dropped
			// as for the month, so "05" gives 5日.
			if (!day.equals("00")) {
				if (day.equals("A1")) { myBirth += "上旬"; }
				else if (day.equals("A2")) { myBirth += "中旬"; }
				else if (day.equals("A3")) { myBirth += "下旬"; }
				else {
					if (day.substring(0,1).equals("0")) { myBirth += day.substring(1,2) + "日"; }
					else { myBirth += day + "日"; }
				}
			}
		}
		log.info("JPKIConfirmCard getBirth() return =" + myBirth);
		return myBirth;
	}

	String getAddress() {
		log.info("JPKIConfirmCard getAddress() START");
		log.info("JPKIConfirmCard getAddress() return =" + address);
		return address;
	}

	String getName() {
		log.info("JPKIConfirmCard getName() START");
		log.info("JPKIConfirmCard getName() return =" + name);
		return name;
	}

	/**
	 * Any value other than "1" or "2", including the empty string set for IS_CERT_TYPE_BANGO_AUTH,
	 * gives 不明.
	 */
	String getGender() {
		log.info("JPKIConfirmCard getGender() START");
		if (gender.equals("1")) {
			log.info("JPKIConfirmCard getGender() return = 男");
			return "男";
		} else if (gender.equals("2")) {
			log.info("JPKIConfirmCard.getGender() return = 女");
			return "女";
		} else {
			log.info("JPKIConfirmCard.getGender() return = 不明");
			return "不明";
		}
	}

	/**
	 * Lowercases text taken from the certificate and returns the first index whose romanized name
	 * appears in it; for example, an issuer DN containing "tokyo-to" returns 13. When nothing
	 * matches, it returns 0, which getPerfName shows as 不明.
	 */
	int getPerfCode()
		throws JPKIUserCertException
	{
		String lstr = "";
		log.info("JPKIConfirmCard getPerfCode() START");
		// Type JUKI searches the issuer DN of the parsed certificate, and the two BANGO types
		// search the CRL distribution points from the service; any other type leaves lstr empty,
		// so the result is 0.
		switch (certType) {
		case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI:
			lstr = cert.getIssuerDN().toString().toLowerCase();
			break;
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH:
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
			lstr = userCert.getCRLDistributionpoints().toLowerCase();
			break;
		}
		// The search runs in ascending code order, so when several names occur, the lowest code
		// wins.
		for (int i=1; i<=JPKI_KEN; i++) {
			if ( lstr.indexOf(PERF_ROHMAN[i]) >= 0 )
				return i;
		}
		return 0;
	}

	/**
	 * Being static, this method lets a caller turn a code into a name without a card instance;
	 * codes outside 1..JPKI_KEN, including 0, give 不明.
	 */
	static String getPerfName(int code) {
		Logger l = JPKILog.getLogger("XJUZserviceap");
		l.info("JPKIConfirmCard getPerfName(int code) START");
		if( code >= 1 && code <= JPKI_KEN) {
			l.info("JPKIConfirmCard getPerfName(int cod) return =" + PERF_KANJI[code]);
			return( PERF_KANJI[code] );
		} 
		else {
			l.info("JPKIConfirmCard getPerfName(int code) return 不明");
			return "不明";
		}
	}

	/**
	 * Returns the same array that was passed to the constructor, not a copy.
	 */
	byte[] getCert() {
		log.info("JPKIConfirmCard getCert() START");
		return certData;
	}

	/**
	 * Signs a precomputed hash with the card key matching certType and returns null for any other
	 * type. The hash handle is destroyed before the context that created it is released, also when
	 * a step fails.
	 */
	static byte[] sign(byte hash[], int certType)
		throws JPKICryptJNIException, JPKICryptAuthJNIException,
			JPKICryptSignJNIException, JPKIUserCertException
	{
		Logger l = JPKILog.getLogger("XJUZserviceap");
		l.info("JPKIConfirmCard sign(byte hash[]) START");
		byte signature[] = null;
		// A value of -1 marks a handle not yet obtained; each matching branch assigns both handles
		// before using them.
		long hProv = -1;
		long hHash = -1;
		switch (certType) {
		case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI:
			l.info("call JPKICryptJNI()");
			JPKICryptJNI jpkiCryptJNI = new JPKICryptJNI();
			l.info("call JPKICryptJNI.cryptAcquireContext(0)");
			// Type JUKI creates its hash without an algorithm argument, while the two BANGO
			// branches request SHA-256 explicitly.
			hProv = jpkiCryptJNI.cryptAcquireContext(0);
			try {
				l.info("call JPKICryptJNI.cryptCreateHash(int hProv)");
				hHash = jpkiCryptJNI.cryptCreateHash(hProv);
				try {
					l.info("call JPKICryptJNI.cryptSetHashValue(int hHash, byte[] hash)");
					jpkiCryptJNI.cryptSetHashValue(hHash, hash);
					l.info("call JPKICryptJNI.cryptSignHash(int hHaxh)");
					signature = jpkiCryptJNI.cryptSignHash(hHash);
				} finally {
					l.info("call JPKICryptJNI.cryptDestroyHash(int hHash)");
					jpkiCryptJNI.cryptDestroyHash(hHash);
				}
			} finally {
				l.info("call JPKICryptJNI.cryptReleaseContext(int hProv)");
				jpkiCryptJNI.cryptReleaseContext(hProv);
			}
			break;
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH:
			l.info("call JPKICryptAuthJNI()");
			JPKICryptAuthJNI jpkiCryptAuthJNI = new JPKICryptAuthJNI();
			l.info("call JPKICryptAuthJNI.cryptAcquireContext(0)");
			hProv = jpkiCryptAuthJNI.cryptAcquireContext(0);
			try {
				l.info("call JPKICryptAuthJNI.cryptCreateHash(int hProv)");
				// The hash passed in must be a SHA-256 digest for types 2 and 3.
				hHash = jpkiCryptAuthJNI.cryptCreateHash(hProv, JPKICryptJNI.JPKI_CALG_SHA_256);	// SHA-256
				try {
					l.info("call JPKICryptAuthJNI.cryptSetHashValue(int hHash, byte[] hash)");
					jpkiCryptAuthJNI.cryptSetHashValue(hHash, hash);
					l.info("call JPKICryptAuthJNI.cryptSignHash(int hHash)");
					signature = jpkiCryptAuthJNI.cryptSignHash(hHash);
				} finally {
					l.info("call JPKICryptAuthJNI.cryptDestroyHash(int hHash)");
					jpkiCryptAuthJNI.cryptDestroyHash(hHash);
				}
			} finally {
				l.info("call JPKICryptAuthJNI.cryptReleaseContext(int hProv)");
				jpkiCryptAuthJNI.cryptReleaseContext(hProv);
			}
			break;
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
			l.info("call JPKICryptSignJNI()");
			JPKICryptSignJNI jpkiCryptSignJNI = new JPKICryptSignJNI();
			l.info("call JPKICryptSignJNI.cryptAcquireContext(0)");
			hProv = jpkiCryptSignJNI.cryptAcquireContext(0);
			try {
				l.info("call JPKICryptSignJNI.cryptCreateHash(int hProv)");
				hHash = jpkiCryptSignJNI.cryptCreateHash(hProv, JPKICryptJNI.JPKI_CALG_SHA_256);	// SHA-256
				try {
					l.info("call JPKICryptSignJNI.cryptSetHashValue(int hHash, byte[] hash)");
					jpkiCryptSignJNI.cryptSetHashValue(hHash, hash);
					l.info("call JPKICryptSignJNI.cryptSignHash(int hHash)");
					signature = jpkiCryptSignJNI.cryptSignHash(hHash);
				} finally {
					l.info("call JPKICryptSignJNI.cryptDestroyHash(int hHash)");
					jpkiCryptSignJNI.cryptDestroyHash(hHash);
				}
			} finally {
				l.info("call JPKICryptSignJNI.cryptReleaseContext(int hProv)");
				jpkiCryptSignJNI.cryptReleaseContext(hProv);
			}
			break;
		}
		return signature;
	}

	int getCardCertType() {
		return certType;
	}

}
