package errors;

/**
 * The service could not read the code it was sent.
 */
public class ReadException extends ErrorCodeException {
    public ReadException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
