package decode;

/**
 * Any other error the service answers with: its code, title and detail.
 */
public class ApiException extends Exception {
    private final String code;
    private final String title;

    public ApiException(String code, String title, String detail) {
        super(detail);
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return getMessage();
    }
}
