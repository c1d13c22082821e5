package jp.go.pelvevo.appli;

/**
 * OBJECT IDENTIFIER
 */
class JPKIObjectIdentifier extends JPKIASN1 {

    /**
     * コンストラクタ
     */
    JPKIObjectIdentifier() {
        JPKILog.getLogger("XJUZserviceap").info("constructor");
        // 0x06 is the universal OBJECT IDENTIFIER tag.
        setTag((byte) 0x06);
    }

    /**
     * コンストラクタ
     * @param data DER エンコードされたデータ
     * @throws Exception その他の例外が発生した場合
     */
    JPKIObjectIdentifier(byte[] data)
            throws Exception {
        super(data);
        JPKILog.getLogger("XJUZserviceap").info("constructor");
    }
}
