/*
 * Base class for presenters that run remote operations and report the outcome to an attached
 * OperationHost. Subclasses attach a host with setHost and route failures from their Rx chains
 * into handleException. handleException maps the throwable to an ErrorType and a user message,
 * shows it on the host and logs it to the injected CrashReporter. On a 401 it also clears the
 * stored token expiry and calls handleAuthException, a hook that does nothing here and that
 * subclasses may override.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.ErrorMessage;
import co.touchlab.pietops.api.PieTopsApiException;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import com.google.gson.Gson;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class LongOperationPresenter {

    @Inject
    CrashReporter crashReporter;
    @Inject
    AppPrefs appPrefs;
    OperationHost host;

    public OperationHost getHost() {
        return host;
    }

    public void setHost(final OperationHost host) {
        this.host = host;
    }

    /**
     * Checks types in order: IOException, then Retrofit HttpException, then PieTopsApiException,
     * then anything else. host must be non-null, or showError throws; even then the finally block
     * still logs the throwable.
     */
    void handleException(Throwable t) {
        try {
            if (t instanceof IOException) {
                host.showError(ErrorType.Network,
                               "There was a network error. Please check your internet connection and try again.");
            } else if (t instanceof HttpException) {
                Response<?> response = ((HttpException) t).response();
                ResponseBody errorBody = response.errorBody();
                String s = null;
                // The error body can be absent or fail to read. Either way s stays null and is
                // replaced below, so parsing and logging still get a string.
                try {
                    s = errorBody.string();
                } catch (Exception ee) {
                    //Ok
                }
                if (s == null) {
                    s = "(Unknown network error)";
                }

                int code = response.code();
                String errorMessage;

                // Example: a 503 with body {"message":" Busy "} reaches the else branch and shows
                // "Busy" after trimming.
                if (code == 400) {
                    errorMessage =
                            "There was an issue with your request. Try again in a few minutes.";
                } else if (code == 401) {
                    appPrefs.clearAccessTokenExpiresAt();
                    errorMessage = "Request error. Try again in a few minutes. If problem persists you may need to log out and log in again.";
                    handleAuthException();
                } else {
                    errorMessage = extractErrorMessage(s);
                }

                host.showError(ErrorType.Validation, errorMessage);
                crashReporter.log(getClass().getSimpleName() + "/http error " + code);
                crashReporter.log(s);
            } else if (t instanceof PieTopsApiException) {
                host.showError(ErrorType.Application, t.getMessage());
            } else {
                host.showError(ErrorType.Other, t.getMessage());
            }
        } finally {
            // This runs even if showError throws, so every throwable passed in reaches the crash
            // log.
            crashReporter.logException(t);
        }
    }

    /*
     * Extracts the message from a JSON error body.
     */
    String extractErrorMessage(final String s) {
        String ret;
        try {
            Gson gson = new Gson();
            ErrorMessage errorMessage = gson.fromJson(s, ErrorMessage.class);
            // A body that is not JSON, has no message, or parses to null throws here, and the
            // fallback text is used instead.
            ret = errorMessage.message.trim();
        } catch (Exception ee) {
            crashReporter.log("Unknown error response: " + s);
            crashReporter.logException(ee);
            ret = "(Unknown error)";
        }

        return ret;
    }

    protected void handleAuthException() {

    }

    public interface OperationHost {
        void processing(boolean processOn);

        void showMessage(String message);

        void showError(String message, Runnable dismissAction);

        void showError(ErrorType type, String message);
    }
}
