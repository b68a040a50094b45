package errors;

/**
 * The service does not support the request for this code.
 */
public class ApiErrorException extends Exception {
    private final String code;

    public ApiErrorException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
