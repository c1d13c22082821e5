package jp.go.pelvevo.appli;

/**
 * Java facade of the individual-number card's authentication key (利用者証明用), in the shape of JPKICryptJNI;
 * its failures are JPKICryptAuthJNIException.
 */
public class JPKICryptAuthJNI extends JPKICryptKeyJNI<JPKICryptAuthJNIException> {

    public JPKICryptAuthJNI() {
        // Every facade gets a new native object and, through the superclass, its own manager.
        super(new JPKICryptAuthNative());
    }

    JPKICryptAuthJNIException exception(JPKICryptJNIException e) {
        // Copies both codes and the message; the original exception is not attached as cause.
        return new JPKICryptAuthJNIException(e.getErrorCode(), e.getWinErrorCode(), e.getMessage());
    }
}
