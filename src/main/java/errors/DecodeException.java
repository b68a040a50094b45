package errors;

/**
 * The service could not decode the code it was sent; reason says why, flagged when the code is
 * locked or blocked.
 */
public class DecodeException extends Exception {
    private final String code;
    private final int reason;
    private final boolean flagged;

    public DecodeException(String code, int reason, String message, boolean flagged) {
        super(message);
        this.code = code;
        this.reason = reason;
        this.flagged = flagged;
    }

    public String getCode() {
        return code;
    }

    public int getReason() {
        return reason;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
