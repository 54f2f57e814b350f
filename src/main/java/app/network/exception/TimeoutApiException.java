package app.network.exception;

/**
 * Another BaseApiException subtype with no extra fields, only a distinct catchable type.
 */
public class TimeoutApiException extends BaseApiException {


    public TimeoutApiException(int code, String message) {
        super(code, message);
    }
}
