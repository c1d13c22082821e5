/*
 * A subclass of JPKIASN1 whose two constructors only forward to the superclass.
 */
package jp.go.pelvevo.appli;

class JPKIGeneralName extends JPKIASN1
{
    JPKIGeneralName()
    {
    }

    JPKIGeneralName( byte[] encData )
        throws Exception
    {
        super( encData );
    }
}
