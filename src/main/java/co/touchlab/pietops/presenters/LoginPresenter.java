/*
 * Presenter for the login screen. showInitialState shows either the campaign-ended message or the
 * login form. runLogin sends the credentials off the main thread and reports back on it, clearing
 * the processing indicator before the outcome reaches the host.
 */
package co.touchlab.pietops.presenters;

import android.util.Log;

import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.data.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginPresenter extends LongOperationPresenter
{
    @Inject
    QuickOrderCalls orderCalls;
    @Inject
    AppPrefs appPrefs;

    {

        Log.w("qwert", "Test 4");
    }

    public void setHasSeenSplashScreen(boolean val)
    {
        appPrefs.setHasSeenSplashScreen(val);
    }

    public void showInitialState(){
        if(appPrefs.promotionHasEnded()){
            ((Host)host).showPromotionEnded("Thank you for participating in the Pie Tops campaign. " +
                    "The campaign has ended so you can no longer order pizza with your shoes. \n\n" +
                    "Visit orders.example to continue ordering your favorite pizza.");
        }
        else{
            ((Host)host).showLogin();
        }
    }

    public void runLogin(String emailText, String passwordText)
    {
        // Turned on before the request. The doOnSuccess and doOnError steps turn it off again
        // before the subscriber's success or error handler runs, so the host sees
        // processing(false) on every outcome.
        host.processing(true);

        orderCalls.login(emailText, passwordText)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                 .doOnSuccess((o) -> {
                     host.processing(false);
                 })
                 .doOnError((t)->{
                     host.processing(false);
                 })
                .subscribe((authResponse) -> {
                    // A response alone is not enough: loginSuccess fires only if AppPrefs now
                    // reports a login, otherwise the host gets only processing(false).
                    if(appPrefs.isLoggedIn())
                    {
                        ((Host)host).loginSuccess();
                        // The tester flag is set after loginSuccess, and only for emails that
                        // contain a fixed tester address.
                        if(emailText.contains("qa.tester@mail.example"))
                            appPrefs.setTesterLogin(true);
                    }
                }, this::handleException);
    }

    public boolean hasSeenSplashScreen()
    {
        return appPrefs.hasSeenSplashScreen();
    }

    @Override
    void handleException(Throwable t)
    {
        // Every login failure is reported as a Validation error with the same message, whatever
        // its cause.
        crashReporter.logException(t);

        host.showError(ErrorType.Validation, "Login failed. Please try again.");
    }

    public interface Host extends OperationHost
    {
        void showLogin();
        void showPromotionEnded(String errorMessage);

        void loginSuccess();
    }
}
