/*
 * Launches the main activity from the manifest under changing stored preferences and checks which
 * screen fills the content frame. The preferences persist between launches, so each step adds to
 * the state the step before left. Every service address points at a closed port, so a launch that
 * tries the network fails at once.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.idle;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import co.touchlab.pietops.api.TrackerState;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.LoginFragment;
import co.touchlab.pietops.view.fragment.TrackerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric runs the app with its own Application class, which the test checks first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Before
    public void noServices()
    {
        AppTestSupport.pointServicesAt(AppTestSupport.CLOSED_PORT, AppTestSupport.CLOSED_PORT,
                AppTestSupport.CLOSED_PORT, AppTestSupport.CLOSED_PORT);
    }

    @Test
    public void startShowsTheScreenTheInitRulesPick()
    {
        // The launch path depends on the app's own Application subclass, so a different one would
        // make the screens below mean nothing.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PieTopsApplication);

        // A fresh install shows the splash, whose button leads on to the login form.
        MainActivity activity = launch().get();
        assertTrue(screen(activity) instanceof LoginFragment);
        View splashButton = activity.findViewById(R.id.login_splash_button);
        assertEquals(View.VISIBLE, splashButton.getVisibility());
        // Until the splash button is pressed, the form stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.login_form).getVisibility());
        splashButton.performClick();
        // The click's effect is posted, so the main looper runs before the form is checked.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());

        // Logged in, not paired: the pairing screen.
        AppPrefs prefs = prefs();
        // Any stored token counts as logged in; pairing is still missing, which picks the pairing
        // screen.
        prefs.setAuthToken("token");
        assertTrue(screen(launch().get()) instanceof FlicPairFragment);

        // Paired, with an order placed minutes ago and not Done: the tracker.
        prefs.setFlicPaired(true);
        prefs.setPhoneNumber("2125550100");
        // The order time is 5 × 60 × 1000 = 300000 ms before now, recent enough that the tracker
        // is still shown.
        prefs.setOrderSuccess("order-1", System.currentTimeMillis() - 5 * 60 * 1000);
        prefs.setTrackerState(TrackerState.Oven);
        assertTrue(screen(launch().get()) instanceof TrackerFragment);

        // With no order outstanding: the home screen.
        prefs.setTrackerState(TrackerState.Done);
        // Only the tracker state changes from the step before, so Done alone moves the start to
        // the home screen.
        assertTrue(screen(launch().get()) instanceof HomeFragment);
    }
}
