package errors;

/**
 * The service answered with an HTTP error status; the code is that status.
 */
public class ConnectException extends Exception {
    private final String code;

    public ConnectException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
