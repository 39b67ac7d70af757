/*
 * Exception whose message can be replaced after construction, so a readable text can stand in for
 * the cause's own text.
 */
package app.net.exception;

public class ApiException extends Exception {
    public String message;

    /**
     * Category codes start at 1000, so NULL_POINTER_EXCEPTION through ILLEGAL_STATE_ERROR come to
     * 1002 through 1006.
     */
    public static final int NET_ERROR = 1000;
    public static final int CONNECT_ERROR = 1001;
    public static final int NULL_POINTER_EXCEPTION = NET_ERROR + 2;
    public static final int SSL_ERROR = NET_ERROR + 3;
    public static final int CAST_ERROR = NET_ERROR + 4;
    public static final int ANALYTIC_SERVER_DATA_ERROR = NET_ERROR + 5;
    public static final int ILLEGAL_STATE_ERROR = NET_ERROR + 6;
    public static final int UNKNOWN = 0;


    public ApiException(Throwable throwable, int httpCode) {
        super(throwable);
        this.message = throwable.getMessage();
    }

    /**
     * Returns the settable field, not the detail that super(throwable) derived from the cause's
     * toString.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }
}
