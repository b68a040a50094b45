/*
 * Carries a service error's five parts in one exception: the detail becomes the standard exception
 * message, and the other four parts are kept in final fields, each with a plain getter.
 */
package errors;

/**
 * An error the service explains in full: code, title, detail, hint and note.
 */
public class CodeException extends Exception {
    private final String errorCode;
    private final String title;
    private final String hint;
    private final String note;

    public CodeException(String errorCode, String title, String detail, String hint, String note) {
        super(detail);
        this.errorCode = errorCode;
        this.title = title;
        this.hint = hint;
        this.note = note;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Detail has no field of its own; it is read back from the message passed to super.
     */
    public String getDetail() {
        return getMessage();
    }

    public String getHint() {
        return hint;
    }

    public String getNote() {
        return note;
    }
}
