/*
 * A JPKIASN1 node with the universal OCTET STRING tag 0x04, either built empty or parsed from DER,
 * plus a dump that logs its data string.
 */
package jp.go.pelvevo.appli;

/**
 * OCTET STRING
 */
class JPKIOctetString extends JPKIASN1 {

    /**
     * コンストラクタ
     */
    public JPKIOctetString() {
        JPKILog.getLogger("XJUZserviceap").info("constructor");
        setTag((byte) 0x04);
    }

    /**
     * コンストラクタ
     * @param data DER エンコードされたデータ
     * @throws Exception その他の例外が発生した場合
     */
    public JPKIOctetString(byte[] data)
            throws Exception {
        super(data);
        JPKILog.getLogger("XJUZserviceap").info("constructor");
    }

    /**
     * ダンプ
     */
    public void dump() {
        JPKILog.getLogger("XJUZserviceap").info("Octet Sring=" + super.toDataString());
    }
}
