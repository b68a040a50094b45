package app.scan;

/**
 * What ScanController reports. code is the code read from the frame, resultCode the code of
 * the service's record (null before one arrives), path where the report of the scan goes,
 * extra the stage's extra data, report the text buildReport makes.
 */
public interface ScanListener {
    void onAuthentic(String code, String resultCode, String path, String extra);

    void onSuspicious(String code, String resultCode, String path, String extra);

    void onNotFound(String code, String resultCode, String path, String extra);

    void onBlurred(String code, String resultCode, String path, String extra);

    void onCopied(String code, String resultCode, String path, String extra);

    void onTampered(String code, String resultCode, String path, String extra);

    void onInvalid(String code, String resultCode, String path, String extra);

    void onRejected(String code, String resultCode, String path, String extra);

    void onRecord(String code, String resultCode, String report);

    void onUnsupported(String code, String errorCode, String message);

    void onCodeMismatch(String message);

    void onAuthError(String code, String errorCode, String report);

    void onCaution(String code, String errorCode, String report);

    void onDecodeError(String code, String errorCode, String report);

    void onExpired(String code, String errorCode, String message);

    void onServiceError(String code, String errorCode, String message);

    void onNetworkError(String code, String message);

    void onError(String code, String errorCode, String title, String detail, String message);

    void onErrorMessage(String code, String errorCode, String title, String detail, String hint, String note);

    void onWarning(String report);

    void onTimeout(String code);
}
