/*
 * Exercises the app's ordering path under Robolectric: a simulated button press, the confirmation
 * screen, the sent order and the tracker, plus the alerts shown when an order fails and the
 * cleanup of location updates. One WebServicesStandIn is started before the first test and stopped
 * after the last, and it answers the app's service calls whenever a test points the services at
 * its URL. Other tests point the services at CLOSED_PORT or at a second server of their own.
 * openConfirmationScreen builds on login: it points the services at the shared server, logs in,
 * then opens the screen with MainActivity.sendOrderIntent. All tests read and write the same
 * AppPrefs through prefs(), so each sets the values it depends on before launching.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.CLOSED_PORT;
import static co.touchlab.pietops.AppTestSupport.alertMessage;
import static co.touchlab.pietops.AppTestSupport.idle;
import static co.touchlab.pietops.AppTestSupport.idleUntil;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.logIn;
import static co.touchlab.pietops.AppTestSupport.pointServicesAt;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.scanButton;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.touchlab.pietops.android.AndroidNativeInterface;
import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.LocationObservableFactory;
import co.touchlab.pietops.platform.LocationCallback;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.presenters.OrderConfirmationPresenter;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.OrderConfirmationFragment;
import co.touchlab.pietops.view.fragment.TrackerFragment;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.webservices.WebServicesStandIn;

/**
 * A button press, the confirmation screen and the order. Under Robolectric no location fix comes,
 * so each confirmation screen waits out the presenter's 3 s location timeout (RxJava's real-time
 * clock), as does the tester's fake order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest
{
    /**
     * Shared by every test in the class; status() and openConfirmationScreen read its base URL, so
     * it must be started before either runs.
     */
    private static WebServicesStandIn services;

    /**
     * Used only by failedOrdersShowTheirMessages, which writes a changed copy of the service data
     * into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServices() throws Exception
    {
        // Port 0 lets the server take a free port, which baseUrl() reports. The last argument is
        // the time between status steps; at 60000 ms an order stays on its first status for the
        // length of these tests, which confirmationScreenSendsTheOrderAndShowsTheTracker relies on
        // when it expects "Received".
        services = WebServicesStandIn.start(0, new File("stubs/webservices"), 60000);
    }

    @AfterClass
    public static void stopServices()
    {
        // A server that a single test starts for itself, as in failedOrdersShowTheirMessages, is
        // stopped by that test.
        services.stop();
    }

    @Test
    public void pressOpensTheConfirmationScreenOrPostsTheNotification() throws Exception
    {
        // With every service closed nothing can answer the app, which is why the confirmation
        // screen below ends on "No addresses found".
        pointServicesAt(CLOSED_PORT, CLOSED_PORT, CLOSED_PORT, CLOSED_PORT);
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = prefs();
        prefs.setAuthToken("token");
        // A press needs pairing, a stored click type and a default order before it leads anywhere;
        // the notification text is checked against both products of this order.
        prefs.setFlicPaired(true);
        prefs.setFlicNumberOfClicks(AppPrefs.FLIC_DOUBLE_CLICK);
        prefs.setDefaultOrder(new DoubleOrder(Product.Supreme, Product.Cheese));
        // The scanned button stays known to the shared FlicManager until it is forgotten at the
        // end of this test.
        FlicButton button = scanButton();
        // The flag is static, so it is set here rather than left at whatever an earlier test made
        // it.
        FlicNotificationManager.MENU_ACTIVITY_FOREGROUND = false;
        ActivityController<MainActivity> main = launch();

        // In the background: the notification names both pizzas and opens the order screen.
        main.pause();
        // The second flag is the press type that matches the stored FLIC_DOUBLE_CLICK; a press
        // with only the first flag set opens nothing, as shown further down.
        button.simulatePress(false, true, false);
        // get(0) is the first notification posted, and it is the only one this test expects so
        // far.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Confirm your pizza order", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains(Product.Supreme.getName()) && text.contains(Product.Cheese.getName()));
        // Intent does not override equals, so the tapped intent and sendOrderIntent are compared
        // through their URI strings.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.sendOrderIntent(app).toUri(0), tapped.toUri(0));

        // In the foreground: only the stored click type, with an auth token, opens the confirmation screen.
        main.resume();
        // This press of the other type starts no activity, and neither does the next one, made
        // without an auth token; the single null from getNextStartedActivity covers both.
        button.simulatePress(true, false, false);
        prefs.setAuthToken(null);
        button.simulatePress(false, true, false);
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.setAuthToken("token");
        button.simulatePress(false, true, false);
        // Robolectric only records the started intent, so it is handed to the running activity
        // through newIntent, and idle then runs the looper so the fragment change takes place.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        assertTrue(screen(main.get()) instanceof OrderConfirmationFragment);
        // No default address (the services are closed) and no location fix.
        assertEquals("No addresses found", alertMessage(main.get()));
        main.get().findViewById(R.id.cancelOrder).performClick();
        idle();
        assertTrue(screen(main.get()) instanceof HomeFragment);

        // A tester login sends the code's fake order from the screen the notification opens.
        prefs.setTesterLogin(true);
        // A new activity launched with the notification's saved intent, as a tap on it would do;
        // with the services still closed it shows the same alert.
        MainActivity activity = launch(tapped).get();
        assertEquals("No addresses found", alertMessage(activity));
        activity.findViewById(R.id.sendOrderButton).performClick();
        // An order id appears although every service is still closed, so the tester path reaches
        // the tracker without any reply from the order service.
        idleUntil(() -> screen(activity) instanceof TrackerFragment);
        assertNotNull(prefs.getOrderId());
        // Forgotten so that the shared FlicManager does not carry this button into later tests.
        FlicManager.getManager().forgetButton(button);
    }

    @Test
    public void confirmationScreenSendsTheOrderAndShowsTheTracker() throws Exception
    {
        // openConfirmationScreen has already waited until the address is filled in, so the form
        // can be read at once.
        MainActivity activity = openConfirmationScreen().get();
        AppPrefs prefs = prefs();
        assertTrue(screen(activity) instanceof OrderConfirmationFragment);

        // The customer's default address, geocoded, fills the form once the location times out.
        assertEquals("111 Memory Ln", ((EditText) activity.findViewById(R.id.address1)).getText().toString());
        assertEquals("Plano", ((EditText) activity.findViewById(R.id.city)).getText().toString());
        assertEquals("Texas", ((Spinner) activity.findViewById(R.id.state)).getSelectedItem());
        assertEquals("House", ((Spinner) activity.findViewById(R.id.dwellCode)).getSelectedItem());
        // The two names come from the default order set in openConfirmationScreen, in the same
        // first and second positions.
        assertEquals(Product.Supreme.getName(), ((TextView) activity.findViewById(R.id.pizza_one_name)).getText().toString());
        assertEquals(Product.Cheese.getName(), ((TextView) activity.findViewById(R.id.pizza_two_name)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.setDefaultAddress)).setChecked(true);
        activity.findViewById(R.id.sendOrderButton).performClick();
        assertEquals("Address Saved", alertMessage(activity));
        assertEquals("75024", prefs.getDefaultAddress().postal_code);
        assertEquals("Order Placed!", alertMessage(activity));
        idleUntil(() -> screen(activity) instanceof TrackerFragment);
        String orderId = prefs.getOrderId();
        // getOrderPlaced is stored together with the order id and is positive once an order has
        // gone through.
        assertTrue(prefs.getOrderPlaced() > 0);
        // The status server may not hold the order yet when the tracker appears, so status() is
        // polled until it returns a record.
        idleUntil(() -> status(orderId) != null);
        assertTrue(status(orderId).contains("Received"));
    }

    @Test
    public void leavingTheScreenWhileTheOrderIsSentDoesNotCrash() throws Exception
    {
        // Errors that RxJava can no longer deliver, such as one from a request whose subscriber
        // has gone, reach this handler instead of the thread's uncaught-exception handler.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<MainActivity> main = openConfirmationScreen();
        View progress = main.get().findViewById(R.id.progress);

        main.get().findViewById(R.id.sendOrderButton).performClick();
        // The activity is torn down right after the click, while the send is still waiting on the
        // location timeout and the request.
        main.pause().stop().destroy();
        // The progress view was taken before the teardown; the wait ends once the app stops
        // showing it, which marks the end of the send.
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        // Reset before the assertions, so that a failure here leaves no handler behind for other
        // tests.
        RxJavaPlugins.reset();
        // The order still went through even though its screen was destroyed.
        assertNotNull(prefs().getOrderId());
        // Compared with an empty list rather than checked with isEmpty, so that a failure prints
        // the collected throwables.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void failedOrdersShowTheirMessages() throws Exception
    {
        // A copy of the data in which the Supreme costs more, so an order holding it totals over 3000.
        File data = new File(tmp.getRoot(), "data.json");
        // Read as UTF-8 text so the price can be changed with a plain text replace; the rest of
        // the file is copied unchanged.
        String json = new String(Files.readAllBytes(new File("stubs/webservices/data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), json.replace("\"11133\": 1099", "\"11133\": 4000").getBytes(StandardCharsets.UTF_8));
        // This second server reads its data from the temporary folder, which holds only the
        // changed data.json.
        WebServicesStandIn dear = WebServicesStandIn.start(0, tmp.getRoot(), 60000);
        // The fourth service stays closed, as in openConfirmationScreen.
        pointServicesAt(dear.baseUrl(), dear.baseUrl(), dear.baseUrl(), CLOSED_PORT);
        // The account used here has no default card, which is the message the card case below
        // expects.
        MainActivity activity = login("sam.nocard@example.com", "pizza-sam-2");
        // Built, injected and hosted by the activity directly, so sendOrder and checkOrderStatus
        // can be called without opening the confirmation screen or waiting for a location.
        OrderConfirmationPresenter presenter = new OrderConfirmationPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        presenter.setHost(activity);
        idle();
        AppPrefs prefs = prefs();
        // The cheaper pair comes first, so the checks below are reached without the changed price
        // affecting the total.
        prefs.setDefaultOrder(new DoubleOrder(Product.Cheese, Product.Pepperoni));
        Address plano = address("111 Memory Ln", "Plano", "75024", "H");

        // Starting from an empty phone, each call changes one input from the case before it, and
        // the message changes with it. The default test address with the cheaper pair fails only
        // on the card; the same call with the Supreme gives the generic error.
        prefs.setPhoneNumber("");
        presenter.sendOrder(plano);
        assertEquals("Phone cannot be empty", alertMessage(activity));
        prefs.setPhoneNumber("9725550102");
        presenter.sendOrder(address("111 Memory Ln", "Plano", "75024", ""));
        assertEquals("Dwelling type cannot be empty", alertMessage(activity));
        presenter.sendOrder(address("100 Highland Ave", "Marfa", "79843", "H"));
        assertEquals("No Store Nearby!", alertMessage(activity));
        presenter.sendOrder(address("500 Congress Ave", "Austin", "78701", "H"));
        assertEquals("Store Closed!", alertMessage(activity));
        presenter.sendOrder(plano);
        assertEquals("No Default Credit Card Set Up! Go to pizzahut.com", alertMessage(activity));
        prefs.setDefaultOrder(new DoubleOrder(Product.Supreme, Product.Cheese));
        presenter.sendOrder(plano);
        assertEquals("Error processing order. Try again later.", alertMessage(activity));

        // An HTTP error shows its body's message; a failed connection the network message.
        presenter.checkOrderStatus("70001");
        assertEquals("Unknown order", alertMessage(activity));
        // With the server stopped, the same call cannot connect, which gives the network message
        // instead.
        dear.stop();
        presenter.checkOrderStatus("70001");
        assertEquals("There was a network error. Please check your internet connection and try again.", alertMessage(activity));
        // None of the failed calls stored an order id.
        assertNull(prefs.getOrderId());
    }

    @Test
    public void locationUpdatesStopWhenNoFixComesInTime()
    {
        // Every id returned by startLocationUpdates and every id passed to stopLocationCallback is
        // recorded in order, so the two lists can be compared.
        List<String> started = new ArrayList<>();
        List<String> stopped = new ArrayList<>();
        NativeInterface device = new AndroidNativeInterface(RuntimeEnvironment.getApplication())
        {
            @Override
            public synchronized String startLocationUpdates(LocationCallback callback)
            {
                started.add(super.startLocationUpdates(callback));
                return started.get(0);
            }

            @Override
            public synchronized void stopLocationCallback(String id)
            {
                stopped.add(id);
                super.stopLocationCallback(id);
            }
        };
        // No fix arrives under Robolectric, so the observable ends with TimeoutException;
        // awaitDone allows up to 5 s for that.
        new LocationObservableFactory(device, new ThreadLocal<>()).findLocation(100.0, 50).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(TimeoutException.class);
        // Equal lists show that every update that was started was also stopped, in the same order,
        // once the timeout ended the search.
        assertEquals(started, stopped);
    }

    /**
     * Logs Pat in, pairs, opens the confirmation screen for a Supreme and a Cheese and waits until
     * its address is filled in.
     */
    private static ActivityController<MainActivity> openConfirmationScreen() throws InterruptedException
    {
        // Only the fourth service is left closed.
        pointServicesAt(services.baseUrl(), services.baseUrl(), services.baseUrl(), CLOSED_PORT);
        login("pat.tester@example.com", "pizza-pat-1");
        prefs().setFlicPaired(true);
        prefs().setDefaultOrder(new DoubleOrder(Product.Supreme, Product.Cheese));
        // Opened with the same intent the notification carries, so the confirmation screen is
        // shown straight away.
        ActivityController<MainActivity> main = launch(MainActivity.sendOrderIntent(RuntimeEnvironment.getApplication()));
        EditText address1 = main.get().findViewById(R.id.address1);
        // Ends once the form's first address line has text, which happens only after the location
        // timeout.
        idleUntil(() -> address1.length() > 0);
        return main;
    }

    /** Logs in through the login screen, which then shows the pairing screen. */
    private static MainActivity login(String email, String password) throws InterruptedException
    {
        // Marking the splash screen as seen makes the launch go straight to the login screen.
        prefs().setHasSeenSplashScreen(true);
        MainActivity activity = launch().get();
        logIn(activity, email, password);
        // Login completes asynchronously, so the looper runs until the prefs record it.
        idleUntil(() -> prefs().isLoggedIn());
        return activity;
    }

    /**
     * The state is always "TX"; an empty dwell code is what reaches the dwelling-type check in
     * failedOrdersShowTheirMessages.
     */
    private static Address address(String line1, String city, String postalCode, String dwellCode)
    {
        Address address = new Address();
        address.address1 = line1;
        address.city = city;
        address.state = "TX";
        address.postal_code = postalCode;
        address.dwell_code = dwellCode;
        return address;
    }

    /** The status stand-in's record of the order, or null while it has none. */
    private static String status(String orderId)
    {
        try (Scanner in = new Scanner(new URL(services.baseUrl() + "orderStatus/" + orderId).openStream()))
        {
            // The "\\A" delimiter matches only at the start of the input, so next() returns the
            // whole response body.
            return in.useDelimiter("\\A").next();
        }
        catch (Exception e)
        {
            // Any failure counts as no record, including the HTTP error status that openStream
            // throws on for an order the server does not hold.
            return null;
        }
    }
}
