/*
 * Pairs an int code with a message kept in its own field, so Throwable.getMessage stays null.
 */
package app.network.exception;

public class BaseApiException extends Throwable{

    public int code;
    public String message;


    public BaseApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
