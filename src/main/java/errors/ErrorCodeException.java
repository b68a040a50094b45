package errors;

/**
 * A failure the verification service reports with an error code and a message.
 */
public class ErrorCodeException extends Exception {
    private final String errorCode;

    public ErrorCodeException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
