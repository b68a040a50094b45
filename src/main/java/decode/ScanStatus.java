/*
 * Holds what the scan screen shows: a state, read as its numeric code, plus a message, a detail
 * and a ready flag; it starts in SCANNING and ready, with no message or detail.
 */
package decode;

/**
 * The state the scan screen shows. The code of each state is its place in the screen's
 * message table (ARScannerActivity.stateMessages).
 */
public class ScanStatus {

    public enum ScanState {
        SCANNING(0), HOLD_STEADY(1), AUTOFOCUSING(2), TOO_FAR(3), TOO_NEAR(4), TOO_MUCH_TILT(5),
        TOO_BLUR(6), CONNECTING(9), TRACKING(10);

        /**
         * The codes skip 7 and 8, so a state's code is not its ordinal and getCode must use this
         * field.
         */
        final int code;

        ScanState(int code) {
            this.code = code;
        }
    }

    private ScanState state = ScanState.SCANNING;
    private String message;
    private String detail;
    private boolean ready = true;

    /**
     * A null state is accepted here, but getCode would then throw NullPointerException.
     */
    public void setState(ScanState state) {
        this.state = state;
    }

    public int getCode() {
        return state.code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
