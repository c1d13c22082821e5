package jp.go.pelvevo.appli;

/**
 * Java facade of the individual-number card's signature key (署名用), in the shape of JPKICryptJNI;
 * its failures are JPKICryptSignJNIException.
 */
public class JPKICryptSignJNI extends JPKICryptKeyJNI<JPKICryptSignJNIException> {

    public JPKICryptSignJNI() {
        // Every facade gets a new native object and, through the superclass, its own manager.
        super(new JPKICryptSignNative());
    }

    JPKICryptSignJNIException exception(JPKICryptJNIException e) {
        // Copies both codes and the message; the original exception is not attached as cause.
        return new JPKICryptSignJNIException(e.getErrorCode(), e.getWinErrorCode(), e.getMessage());
    }
}
