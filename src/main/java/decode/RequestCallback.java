package decode;

/**
 * Receives the service's answer to a session's request: its record, or the error.
 */
public interface RequestCallback {
    void onSuccess(Object record);

    void onError(Exception exception);
}
