package co.touchlab.pietops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import co.touchlab.pietops.android.CrashlyticsCrashReporter;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;

import com.google.gson.Gson;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicManager;
import io.flic.poiclib.FlicScanWizard;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers the tests share: the app's prefs, its launcher started from the manifest, and the main
 * looper run until a condition holds (network calls answer on other threads).
 */
public final class AppTestSupport
{
    /** Nothing listens here, so a call the test does not point elsewhere fails fast. */
    public static final String CLOSED_PORT = "http://127.0.0.1:9/";

    private AppTestSupport() {}

    public static void pointServicesAt(String ordersUrl, String statusUrl, String geocodeUrl, String plainTextUrl)
    {
        System.setProperty("pietops.ordersUrl", ordersUrl);
        System.setProperty("pietops.statusUrl", statusUrl);
        System.setProperty("pietops.geocodeUrl", geocodeUrl);
        System.setProperty("pietops.plainTextUrl", plainTextUrl);
    }

    public static AppPrefs prefs()
    {
        Application app = RuntimeEnvironment.getApplication();
        return new AppPrefs(app, new Gson(), CrashlyticsCrashReporter.getInstance(app));
    }

    /** Starts the manifest's launcher activity with the launch intent the system would send. */
    public static ActivityController<MainActivity> launch()
    {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch(Intent intent)
    {
        try
        {
            Class<MainActivity> cls = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<MainActivity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    public static Fragment screen(MainActivity activity)
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types into the login form and taps Log in. */
    public static void logIn(MainActivity activity, String email, String password)
    {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        idle();
    }

    /** Waits for the alert the activity shows (BaseReportingActivity's tag), closes it and returns its message. */
    public static String alertMessage(FragmentActivity activity) throws InterruptedException
    {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        String message = ((TextView) alert.getDialog().findViewById(R.id.messageTextView)).getText().toString();
        alert.dismiss();
        idle();
        return message;
    }

    /** Runs a scan of the Flic stand-in, which finds a new button, and returns that button. */
    public static FlicButton scanButton()
    {
        FlicButton[] found = new FlicButton[1];
        FlicManager.getManager().getScanWizard().start(new FlicScanWizard.Callback()
        {
            @Override
            public void onCompleted(FlicScanWizard wizard, FlicButton button) { found[0] = button; }

            @Override
            public void onFailed(FlicScanWizard wizard, int code) {}
        });
        idle();
        return found[0];
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds or ten seconds pass. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }
}
