/*
 * Error reply from the API: a code and a message.
 */
package co.touchlab.pietops.api;

public class ErrorMessage {
    public String error_code;
    public String message;
}
