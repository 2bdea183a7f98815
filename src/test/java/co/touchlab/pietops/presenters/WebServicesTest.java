package co.touchlab.pietops.presenters;

import static co.touchlab.pietops.AppTestSupport.alertMessage;
import static co.touchlab.pietops.AppTestSupport.idleUntil;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.logIn;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import co.touchlab.pietops.AppTestSupport;
import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.Customer;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.PieTopsApiException;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.webservices.WebServicesStandIn;

/**
 * The login screen and QuickOrderCalls, through the app's own Retrofit setup, against the web
 * services' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest
{
    private WebServicesStandIn standIn;
    /**
     * JUnit makes a new instance for each test method, so this holds the default locale from
     * before that test; stopStandIn puts it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startStandIn() throws Exception
    {
        // Port 0 lets the system choose a free port, and baseUrl reports the port it chose. The
        // status clock moves one step per 60000 ms, so an order placed during a test stays at its
        // first status.
        standIn = WebServicesStandIn.start(0, new File("stubs/webservices"), 60000);
        String url = standIn.baseUrl();
        AppTestSupport.pointServicesAt(url, url, url, AppTestSupport.CLOSED_PORT);
    }

    @After
    public void stopStandIn()
    {
        standIn.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void loginScreenLogsInAKnownAccountAndRefusesAWrongPassword() throws Exception
    {
        prefs().setHasSeenSplashScreen(true);
        ActivityController<MainActivity> controller = launch();

        // The alert keeps its message when the activity is recreated, as on a rotation.
        logIn(controller.get(), "pat.tester@example.com", "wrong");
        // The fragment tagged "alert" appears only once the refused login has been answered, so
        // recreating before this would test nothing.
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("alert") != null);
        MainActivity activity = controller.recreate().get();
        assertEquals("Login failed. Please try again.", alertMessage(activity));
        // A refused login stores no auth token.
        assertNull(prefs().getAuthToken());

        logIn(activity, "pat.tester@example.com", "pizza-pat-1");
        idleUntil(() -> screen(activity) instanceof FlicPairFragment);
        assertNotNull(prefs().getAuthToken());
    }

    @Test
    public void quickOrderCallsOrderTwoPizzasAndReportWhatTheCodeChecks()
    {
        // A comma as decimal separator leaves the coordinates sent to the store search as they are.
        Locale.setDefault(Locale.GERMANY);
        QuickOrderCalls calls = orderCalls();
        DoubleOrder order = new DoubleOrder(Product.Supreme, Product.Cheese);

        // blockingGet waits for each result on the test thread, so the steps run in order and a
        // failure surfaces here as an exception.
        calls.login("pat.tester@example.com", "pizza-pat-1").blockingGet();
        Customer customer = calls.customer().blockingGet();
        assertEquals("Pat", customer.first_name);
        Address address = calls.findDefaultAddress().blockingGet();
        assertEquals("111 Memory Ln", address.address1);
        calls.makeOrder(address, "2125550100", order).blockingGet();
        assertNotNull(prefs().getOrderId());

        calls.login("max.faraway@example.com", "pizza-max-3").blockingGet();
        assertOrderFails(calls, calls.findDefaultAddress().blockingGet(), order, "No Store Nearby!");

        calls.login("sam.nocard@example.com", "pizza-sam-2").blockingGet();
        assertOrderFails(calls, calls.findDefaultAddress().blockingGet(), order,
                "No Default Credit Card Set Up! Go to pizzahut.com");
    }

    /**
     * Passes only when makeOrder throws PieTopsApiException with exactly this message. A success
     * reaches fail(), whose AssertionError this catch does not take, and any other exception type
     * propagates and fails the test.
     */
    private static void assertOrderFails(QuickOrderCalls calls, Address address, DoubleOrder order, String message)
    {
        try
        {
            calls.makeOrder(address, "2125550100", order).blockingGet();
            fail("ordered anyway");
        }
        catch (PieTopsApiException e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Builds a LoginPresenter only to have the presenter component inject it, then takes its
     * orderCalls. This way the test uses the QuickOrderCalls the app's own wiring builds.
     */
    private static QuickOrderCalls orderCalls()
    {
        LoginPresenter presenter = new LoginPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        return presenter.orderCalls;
    }
}
