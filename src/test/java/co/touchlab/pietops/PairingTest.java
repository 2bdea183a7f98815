/*
 * Robolectric tests of button pairing and of the service that listens for presses. The pairing
 * screen is a three-page pager: permissions and Bluetooth on page 1, a scan that finds and
 * connects a button on page 2, and phone number and click type on page 3. Finishing page 3 stores
 * both values, starts FlicService and shows the home screen. reset runs before each test: it
 * closes all services, clears both static foreground flags, forgets every known button and sets an
 * auth token so that a launch goes past login. The last test starts FlicService from the boot
 * broadcast and checks how presses of each type are handled.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.idle;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.widget.FlicPairingPager;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PairingTest
{
    /**
     * The Robolectric application, used for started intents, permissions, broadcasts and the
     * notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset()
    {
        AppTestSupport.pointServicesAt(AppTestSupport.CLOSED_PORT, AppTestSupport.CLOSED_PORT,
                AppTestSupport.CLOSED_PORT, AppTestSupport.CLOSED_PORT);
        // Both flags are static, so they are cleared before each test; the last test sets
        // MAIN_ACTIVITY_FOREGROUND to reach the path that starts an activity.
        FlicNotificationManager.MAIN_ACTIVITY_FOREGROUND = false;
        FlicNotificationManager.MENU_ACTIVITY_FOREGROUND = false;
        // With every button forgotten, the button found by the first test's scan is the only known
        // one, at index 0.
        FlicService.forgetAllButtons(app);
        // With a token and no pairing stored, a launch opens the pairing screen, which the first
        // test casts to directly.
        prefs().setAuthToken("token");
    }

    @Test
    public void pairingLeadsFromPage1ToTheHomeScreen()
    {
        // Bluetooth starts off, so that page 1 asks to enable it once the permissions are granted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = launch().get();
        FlicPairFragment pairing = (FlicPairFragment) screen(activity);

        // Page 1: the permissions are asked for, and the answer comes back to the fragment.
        ShadowActivity shadow = shadowOf(activity);
        // (The second request, from the pager's first update, is cancelled as on a device.)
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        // The permissions are granted in the shadow as well as reported in the result; each 0 in
        // the array is PackageManager.PERMISSION_GRANTED, one for each of the two entries.
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(asked.requestCode, permissions, new int[]{0, 0});
        Button next1 = activity.findViewById(R.id.pair_button_1);
        assertEquals("Enable Bluetooth", next1.getText().toString());

        // Bluetooth off: the system is asked, and its answer sends the presenter through onStart.
        next1.performClick();
        idle();
        // The click records a started activity for the enable request instead of turning Bluetooth
        // on itself.
        ShadowActivity.IntentForResult enable = shadow.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // Bluetooth is turned on before RESULT_OK arrives, so that when the presenter checks again
        // it finds Bluetooth enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadow.receiveResult(enable.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Next", next1.getText().toString());

        // Page 2: the scan finds a button, which is stored as paired and connected.
        next1.performClick();
        idle();
        assertTrue(prefs().isFlicPaired());
        FlicButton button = FlicManager.getManager().getKnownButtons().get(0);
        assertEquals(FlicButton.STATE_CONNECTED, button.getConnectionState());
        Button next2 = activity.findViewById(R.id.pair_button_2);
        // Page 2's button is enabled once the scan has paired and connected the button.
        assertTrue(next2.isEnabled());

        // Page 3: filled from the prefs; the number typed is formatted, then stored with the click type.
        next2.performClick();
        idle();
        EditText phone = activity.findViewById(R.id.pair_edittext_phonenumber);
        RadioGroup clicks = activity.findViewById(R.id.pair_radiogroup);
        // The page opens with the number from the prefs, formatted, and the first click type
        // checked.
        assertEquals("(555) 555-1212", phone.getText().toString());
        assertEquals(R.id.pair_radio_click, clicks.getCheckedRadioButtonId());
        // Setting the text runs the field's formatting as the text changes, as the next check
        // shows.
        phone.setText("2125550100");
        assertEquals("(212) 555-0100", phone.getText().toString());
        clicks.check(R.id.pair_radio_click_hold);
        // Finishing stores the digits without their formatting, together with the chosen click
        // type, then starts FlicService.
        activity.findViewById(R.id.pair_button_3).performClick();
        idle();
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals("2125550100", prefs().getPhoneNumber());
        assertEquals(AppPrefs.FLIC_HOLD, prefs().getFlicNumberOfClicks());
        assertEquals(FlicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A scan error that reaches the pairing screen after it has gone is dropped.
        pairing.showError("There was a problem with the bluetooth scan.", () -> {});
    }

    @Test
    public void finishRejectsANumberThatDoesNotParseOrThatThePresenterRefuses() throws Exception
    {
        // Paired with no phone number: the PhoneClicks state opens page 3 directly.
        AppPrefs prefs = prefs();
        prefs.setFlicPaired(true);
        prefs.setPhoneNumber("");
        MainActivity activity = launch().get();
        // Index 2 of the zero-based pager is page 3.
        assertEquals(2, ((FlicPairingPager) activity.findViewById(R.id.flic_pager)).getCurrentItem());

        EditText phone = activity.findViewById(R.id.pair_edittext_phonenumber);
        // The two expected messages differ in their capitals, so each pair also shows which check
        // turned the number down: the empty text or the too-short "55".
        String[][] cases = {{"", "Invalid phone number"}, {"55", "Invalid Phone Number"}};
        for (String[] c : cases)
        {
            phone.setText(c[0]);
            activity.findViewById(R.id.pair_button_3).performClick();
            assertEquals(c[1], AppTestSupport.alertMessage(activity));
            // A refused number leaves the pairing screen in place and the stored number empty.
            assertTrue(screen(activity) instanceof FlicPairFragment);
            assertEquals("", prefs.getPhoneNumber());
        }
    }

    @Test
    public void bootBroadcastStartsTheServiceAndAPressReachesTheListener()
    {
        AppPrefs prefs = prefs();
        prefs.setFlicPaired(true);
        prefs.setFlicNumberOfClicks(AppPrefs.FLIC_DOUBLE_CLICK);
        prefs.setDefaultOrder(new DoubleOrder(Product.Supreme, Product.Cheese));
        // Paired, double click and a default order are the settings that decide which press posts
        // a notification.
        FlicButton button = AppTestSupport.scanButton();

        // The manifest's receiver gets the broadcast; it connects the button and starts the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FlicService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service the receiver started, so it is built and started by
        // hand with the same intent, with flags 0 and start id 1.
        ServiceController<FlicService> service = Robolectric.buildService(FlicService.class, started).create().startCommand(0, 1);
        // Once started, the service runs in the foreground with a waiting notification.
        Notification waiting = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Waiting for you to order", shadowOf(waiting).getContentText().toString());

        // A press of another type is ignored; the chosen one posts the confirmation, or with the
        // app in front opens the order screen.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        button.simulatePress(true, false, false);
        // 11111 is the id that the confirmation notification is posted under; a press of the first
        // type leaves it unposted.
        assertEquals(null, shadowOf(notifications).getNotification(11111));
        button.simulatePress(false, true, false);
        assertEquals("Confirm your pizza order", shadowOf(shadowOf(notifications).getNotification(11111)).getContentTitle().toString());
        // With the main activity marked as in front, the same press starts MainActivity with
        // EXTRA_SEND_ORDER instead of posting the notification.
        FlicNotificationManager.MAIN_ACTIVITY_FOREGROUND = true;
        button.simulatePress(false, true, false);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("EXTRA_SEND_ORDER", false));

        // Destroying the service disconnects the button; forgetting drops it.
        service.destroy();
        assertEquals(FlicButton.STATE_DISCONNECTED, button.getConnectionState());
        FlicService.forgetAllButtons(app);
        assertTrue(FlicManager.getManager().getKnownButtons().isEmpty());
    }
}
