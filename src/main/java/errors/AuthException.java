package errors;

/**
 * The service refused the caller's credentials.
 */
public class AuthException extends Exception {
    private final String code;

    public AuthException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
