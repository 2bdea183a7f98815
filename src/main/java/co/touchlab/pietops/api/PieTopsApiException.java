/*
 * Unchecked API error, so it can be thrown from RxJava lambdas without a declaration.
 */
package co.touchlab.pietops.api;

public class PieTopsApiException extends RuntimeException{
    public PieTopsApiException(String message) {
        super(message);
    }

    public PieTopsApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
