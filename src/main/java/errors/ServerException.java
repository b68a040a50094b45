package errors;

/**
 * The service failed while handling the request.
 */
public class ServerException extends ErrorCodeException {
    public ServerException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
