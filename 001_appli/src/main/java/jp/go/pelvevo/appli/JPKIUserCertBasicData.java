package jp.go.pelvevo.appli;

import java.util.logging.Logger;


/**
 * <p>タイトル: JPKIUserCertBasicData, JPKIユーザ証明書取得ライブラリ：基本４情報格納用BeanClass</p>
 */

public class JPKIUserCertBasicData {
  /** 氏名 */
  private String name;
  /** 生年月日 */
  private String dateOfBirth;
  /** 性別 */
  private String gender;
  /** 住所 */
  private String address;
  /** 氏名代替文字列 */
  private String substituteCharacterOfName;
  /** 住所代替文字列 */
  private String substituteCharacterOfAddress;

  //ロガー
  private Logger logObj = null;

	/**
	 * コンストラクタ
	 * @param name 氏名
	 * @param dateOfBirth 生年月日
	 * @param gender 性別
	 * @param address 住所
	 * @param substituteCharacterOfName 氏名代替文字列
	 * @param substituteCharacterOfAddress 住所代替文字列
	 */
  public JPKIUserCertBasicData(String name, String dateOfBirth, String gender, String address, String substituteCharacterOfName, String substituteCharacterOfAddress) {

    // The logger is fetched once here and reused by every getter except getName.
    this.logObj = JPKILog.getLogger("XJUZserviceap");
    logObj.info("JPKIUserCertBasicData() START");
    // The values are stored as given, with no null or format checks. There are no setters, so the
    // fields never change after construction.
    this.name = name;
    this.dateOfBirth = dateOfBirth;
    this.gender = gender;
    this.address = address;
    this.substituteCharacterOfName = substituteCharacterOfName;
    this.substituteCharacterOfAddress = substituteCharacterOfAddress;
  }

  /**
   * 氏名を取得する。
   * @return 氏名
   */
  public String getName() {
    // Every getter writes an info log entry each time it is called.
    JPKILog.getLogger("XJUZserviceap").info("getName()");

    return name;
  }

  /**
   * 生年月日を取得する。
   * @return 生年月日
   */
  public String getDateOfBirth() {
    logObj.info("getDateOfBirth()");

    return dateOfBirth;
  }

  /**
   * 性別を取得する。
   * @return 性別
   */
  public String getGender() {
    logObj.info("getGender()");

    return gender;
  }

  /**
   * 住所を取得する。
   * @return 住所
   */
  public String getAddress() {
    logObj.info("getAddress()");

    return address;
  }

  /**
   * 氏名代替文字列を取得する。
   * @return 氏名代替文字列
   */
  public String getSubstituteCharacterOfName() {
    logObj.info("getSubstituteCharacterOfName()");

    return substituteCharacterOfName;
  }

  /**
   * 住所代替文字列を取得する。
   * @return 住所代替文字列
   */
  public String getSubstituteCharacterOfAddress() {
    logObj.info("getSubstituteCharacterOfAddress()");

    return substituteCharacterOfAddress;
  }

}
