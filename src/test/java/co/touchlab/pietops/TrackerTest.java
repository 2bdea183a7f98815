/*
 * Walks the tracker screen through each status of an order until the order ends.
 * WebServicesStandIn advances the order's status in real time, one step every STEP_MILLIS, while
 * the app's 15 second poll runs on a TestScheduler that the test advances by hand. pollAt joins
 * the two clocks by waiting past a step boundary before firing one poll. assertStep then checks
 * the texts, drawables and image sizes for the state reached. tearDown stops the server and resets
 * RxJava's hooks after each test.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.idleUntil;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import co.touchlab.pietops.api.TrackerState;
import co.touchlab.pietops.dagger.AppModule;
import co.touchlab.pietops.dagger.AppModule_ProvidesStatusServerApiFactory;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.TrackerFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.webservices.WebServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest
{
    /**
     * Real time between the server's status steps; pollAt times its waits from it.
     */
    private static final long STEP_MILLIS = 3000;

    /**
     * Kept in a field so that tearDown can stop the server the test started.
     */
    private WebServicesStandIn standIn;

    @After
    public void tearDown()
    {
        standIn.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void trackerWalksTheOrderUntilItIsDelivered() throws Exception
    {
        // The 15 second poll runs on this scheduler, so the test moves it on by hand.
        TestScheduler poll = new TestScheduler();
        // Every computation scheduler the app asks for is this TestScheduler, so no poll fires
        // until the test advances it; it is set before the launch so the tracker's poll uses it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> poll);
        standIn = WebServicesStandIn.start(0, new File("stubs/webservices"), STEP_MILLIS);
        AppTestSupport.pointServicesAt(AppTestSupport.CLOSED_PORT, standIn.baseUrl(),
                AppTestSupport.CLOSED_PORT, AppTestSupport.CLOSED_PORT);

        AppPrefs prefs = prefs();
        prefs.setAuthToken("token");
        prefs.setFlicPaired(true);
        prefs.setPhoneNumber("2125550100");
        // A stored order id and time make the launch open the tracker instead of the home screen.
        prefs.setOrderSuccess("70042", System.currentTimeMillis());

        MainActivity activity = launch().get();
        assertEquals(TrackerFragment.class, screen(activity).getClass());
        // Registered once the screen is up, so each poll below falls well inside one step.
        assertEquals("OK", AppModule_ProvidesStatusServerApiFactory.create(new AppModule()).get()
                .addOrderStatus("70042", null, "true").blockingGet());
        // The start of the first step; each later poll is timed from this moment.
        long registered = System.currentTimeMillis();
        assertStep(activity, TrackerState.Received, R.id.tracker_hat_image,
                R.drawable.tracker_hat_enabled, R.drawable.tracker_line, R.drawable.tracker_oven,
                R.drawable.tracker_line, R.drawable.tracker_delivery);

        // Example: registering at time T gives a wake-up at T + 3000 + 750, a quarter step after
        // the change to Oven and well before the next change.
        pollAt(registered + STEP_MILLIS, poll, () -> prefs.getTrackerState() == TrackerState.Oven);
        assertStep(activity, TrackerState.Oven, R.id.tracker_oven_image,
                R.drawable.tracker_hat_enabled, R.drawable.tracker_line_enabled, R.drawable.tracker_oven_enabled,
                R.drawable.tracker_line, R.drawable.tracker_delivery);

        pollAt(registered + 2 * STEP_MILLIS, poll, () -> prefs.getTrackerState() == TrackerState.Delivery);
        assertStep(activity, TrackerState.Delivery, R.id.tracker_delivery_image,
                R.drawable.tracker_hat_enabled, R.drawable.tracker_line_enabled, R.drawable.tracker_oven_enabled,
                R.drawable.tracker_line_enabled, R.drawable.tracker_delivery_enabled);

        // After the last step the app returns to the home screen and clears the stored order.
        pollAt(registered + 3 * STEP_MILLIS, poll, () -> screen(activity) instanceof HomeFragment);
        assertNull(prefs.getOrderId());
    }

    private static void pollAt(long time, TestScheduler poll, java.util.function.BooleanSupplier until) throws Exception
    {
        // Clamped at zero, so there is no wait when the target time has already passed.
        Thread.sleep(Math.max(0, time + STEP_MILLIS / 4 - System.currentTimeMillis()));
        // Advancing 15 virtual seconds fires one tick of the 15 second poll.
        poll.advanceTimeBy(15, TimeUnit.SECONDS);
        idleUntil(until);
        // The looper runs once more, so work posted after the condition became true finishes
        // before the next assertions.
        AppTestSupport.idle();
    }

    private static void assertStep(MainActivity activity, TrackerState state, int current, int... drawables)
    {
        assertEquals(state.title, ((TextView) activity.findViewById(R.id.tracker_current_text)).getText().toString());
        assertEquals(state.upNext, ((TextView) activity.findViewById(R.id.tracker_up_next)).getText().toString());
        // Listed in screen order to match the order of the drawables passed in; each image's tag
        // holds the id of the drawable it shows.
        int[] images = {R.id.tracker_hat_image, R.id.tracker_first_line, R.id.tracker_oven_image,
                R.id.tracker_second_line, R.id.tracker_delivery_image};
        int large = activity.getResources().getDimensionPixelSize(R.dimen.tracker_large_image_dimen);
        int small = activity.getResources().getDimensionPixelSize(R.dimen.tracker_small_image_dimen);
        for (int i = 0; i < images.length; i++)
        {
            ImageView image = activity.findViewById(images[i]);
            assertEquals(drawables[i], image.getTag());
            // Even indices are the three step images, where the current one is large and the
            // others small; the sizes of the lines are not checked.
            if (i % 2 == 0)
                assertEquals(images[i] == current ? large : small, image.getLayoutParams().width);
        }
    }
}
