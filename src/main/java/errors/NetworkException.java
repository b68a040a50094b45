package errors;

/**
 * The service could not be reached.
 */
public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
