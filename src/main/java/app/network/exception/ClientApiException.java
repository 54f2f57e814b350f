package app.network.exception;

/**
 * Subtype of BaseApiException that adds no state, so callers can catch it by type.
 */
public class ClientApiException extends BaseApiException {

    public ClientApiException(int code, String message) {
        super(code, message);
    }
}
