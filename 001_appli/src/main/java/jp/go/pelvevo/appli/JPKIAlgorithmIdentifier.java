package jp.go.pelvevo.appli;

/*
AlgorithmIdentifier ::= SEQUENCE {
	algorithm   	OBJECT IDENTIFIER,
	parameters  	ANY DEFINED BY algorithm OPTIONAL
}
*/

class JPKIAlgorithmIdentifier extends JPKIASN1
{

    private byte[] parameters;

    /**
     * Tag 0x30 is the DER SEQUENCE tag matching the AlgorithmIdentifier structure above.
     */
    JPKIAlgorithmIdentifier()
    {
        super.setTag((byte) 0x30);
    }

    public void setAlgorithm(JPKIObjectIdentifier jpki) throws Exception
    {

        // Inserting at index 0 keeps the OID first, as the SEQUENCE requires, even if parameters
        // were added earlier.
        super.insert(jpki, 0);

    }

    /**
     * Adds an ASN.1 NULL (tag 0x05) as the parameters element.
     */
    public void addNullNode()
    {

        JPKIASN1 jpki = new JPKIASN1();
        jpki.setTag((byte) 0x05);
        super.add(jpki);

    }
}
