/*
 * Presenter that logs out by clearing the stored auth token and then tells the host; the host must
 * implement this class's Host interface.
 */
package co.touchlab.pietops.presenters;

import android.util.Log;

import co.touchlab.pietops.data.AppPrefs;

import javax.inject.Inject;

public class LogoutPresenter extends LongOperationPresenter
{
    @Inject
    AppPrefs appPrefs;

    {

        Log.w("qwert", "Test 4");
    }

    public void logout()
    {
        // The token is cleared before logoutSuccess runs, so the host reacts only after it is
        // gone.
        appPrefs.setAuthToken(null);
        ((Host)host).logoutSuccess();
    }

    @Override
    void handleException(Throwable t)
    {
        crashReporter.logException(t);
        host.showError(ErrorType.Validation, "Logout failed. Please try again.");
    }

    public interface Host extends OperationHost
    {
        void logoutSuccess();
    }
}
