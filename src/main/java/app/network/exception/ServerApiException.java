package app.network.exception;

/**
 * Adds no state to BaseApiException and exists only as a separate type to catch.
 */
public class ServerApiException extends BaseApiException {

    public ServerApiException(int code, String message) {
        super(code, message);
    }

}
