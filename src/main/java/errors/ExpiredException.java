package errors;

/**
 * The code, or the caller's token, has expired.
 */
public class ExpiredException extends Exception {
    private final String code;

    public ExpiredException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
