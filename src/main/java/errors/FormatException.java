package errors;

/**
 * The service's answer is not in the expected form.
 */
public class FormatException extends ErrorCodeException {
    public FormatException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
