package errors;

/**
 * The service holds a caution for this code; flagged when the code is locked or blocked.
 */
public class CautionException extends Exception {
    private final String code;
    private final boolean flagged;

    public CautionException(String code, String message, boolean flagged) {
        super(message);
        this.code = code;
        this.flagged = flagged;
    }

    public String getCode() {
        return code;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
