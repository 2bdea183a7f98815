/*
 * Opens the screens behind the main activity's menu items and checks what they store and show.
 * Robolectric only records the intent a menu click starts, so open builds the menu activity from
 * that intent. backToMain delivers the intent the menu sends back to the running main activity, as
 * the system would for an activity below. Services point at a closed port unless a test starts a
 * local one serving the stub directory, whose files the FAQ and legal test also reads.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.CLOSED_PORT;
import static co.touchlab.pietops.AppTestSupport.idle;
import static co.touchlab.pietops.AppTestSupport.idleUntil;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.pointServicesAt;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DataTypes;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.activity.MenuActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.LoginFragment;

import io.flic.poiclib.FlicManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.webservices.WebServicesStandIn;

/**
 * Robolectric gives each test a fresh application, so preferences start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    @Before
    public void noServices()
    {
        // Closed ports make any network call a test does not set up fail at once.
        pointServicesAt(CLOSED_PORT, CLOSED_PORT, CLOSED_PORT, CLOSED_PORT);
    }

    @Test
    public void preferencesAreStoredAndShownAgain() throws Exception
    {
        prefs().setPhoneNumber("2125550100");
        MainActivity main = launch().get();
        ActivityController<MenuActivity> controller = open(main, R.id.menu_preferences);
        MenuActivity menu = controller.get();
        // The flag is static and tracks whether the menu activity is in the foreground, so it is
        // checked both while open and after destroy.
        assertTrue(FlicNotificationManager.MENU_ACTIVITY_FOREGROUND);

        this.<EditText>view(menu, R.id.address1).setText("500 Congress Ave");
        this.<EditText>view(menu, R.id.city).setText("Austin");
        this.<EditText>view(menu, R.id.postalCode).setText("78701");
        EditText phone = view(menu, R.id.phoneNumber);
        // The phone number is taken when its field loses focus, so focus moves to another field
        // after typing.
        phone.requestFocus();
        phone.setText("512 555 0199");
        view(menu, R.id.address1).requestFocus();
        view(menu, R.id.radio_double_click).performClick();
        // Spinner positions are set from enum ordinals, which holds only while the spinners list
        // their values in enum order.
        this.<Spinner>view(menu, R.id.state).setSelection(DataTypes.State.TEXAS.ordinal());
        this.<Spinner>view(menu, R.id.dwellCode).setSelection(DataTypes.DwellCode.Apartment.ordinal());
        idle();
        // Fields are stored by the time the activity is destroyed; the prefs are read only after
        // this.
        controller.pause().stop().destroy();
        assertFalse(FlicNotificationManager.MENU_ACTIVITY_FOREGROUND);

        AppPrefs prefs = prefs();
        Address address = prefs.getDefaultAddress();
        // One joined string checks all five fields together; Texas and Apartment are stored as TX
        // and A.
        assertEquals("500 Congress Ave|Austin|TX|78701|A", address.address1 + "|" + address.city + "|"
                + address.state + "|" + address.postal_code + "|" + address.dwell_code);
        // Only the digits of "512 555 0199" are stored.
        assertEquals("5125550199", prefs.getPhoneNumber());
        assertEquals(2, prefs.getFlicNumberOfClicks());

        // Reopened, the screen shows what was stored.
        menu = open(main, R.id.menu_preferences).get();
        assertEquals("500 Congress Ave", this.<EditText>view(menu, R.id.address1).getText().toString());
        assertEquals("Texas", this.<Spinner>view(menu, R.id.state).getSelectedItem());
        assertEquals("Apartment", this.<Spinner>view(menu, R.id.dwellCode).getSelectedItem());
        // The stored digits come back formatted for display.
        assertEquals("(512) 555-0199", this.<EditText>view(menu, R.id.phoneNumber).getText().toString());
        assertEquals(R.id.radio_double_click, this.<RadioGroup>view(menu, R.id.click_radiogroup).getCheckedRadioButtonId());

        // A bad phone number is refused and the stored one kept.
        phone = view(menu, R.id.phoneNumber);
        phone.requestFocus();
        // A single digit fails validation when focus leaves the field.
        phone.setText("5");
        view(menu, R.id.city).requestFocus();
        // alertMessage waits for the alert, closes it and returns its text.
        assertEquals("Invalid phone number", AppTestSupport.alertMessage(menu));
        assertEquals("5125550199", prefs.getPhoneNumber());
    }

    @Test
    public void faqAndLegalShowWhatThePlainTextServiceServed() throws Exception
    {
        WebServicesStandIn standIn = WebServicesStandIn.start(0, new File("stubs/webservices"), 1000);
        try
        {
            // Only the plain-text service is the local one, since the FAQ and legal texts come
            // from it.
            pointServicesAt(CLOSED_PORT, CLOSED_PORT, CLOSED_PORT, standIn.baseUrl());
            String faq = read("faq.txt");
            String legal = read("legal.txt");
            MainActivity main = launch().get();
            AppPrefs prefs = prefs();
            // The launch fetches the texts in the background, so the test waits until the prefs
            // hold exactly the files' contents and the promotion flag is set.
            idleUntil(() -> faq.equals(prefs.getFaq()) && legal.equals(prefs.getLegal()) && prefs.promotionHasEnded());

            TextView faqView = view(open(main, R.id.menu_faq).get(), R.id.legalContent);
            // The FAQ is shown as HTML, so it is compared with the rendered text, not the raw
            // file.
            assertEquals(Html.fromHtml(faq).toString(), faqView.getText().toString());
            assertTrue(faqView.getText().toString().contains("How do I order?"));
            // The legal text is compared raw, since it is shown as plain text.
            assertEquals(legal, this.<TextView>view(open(main, R.id.menu_legal).get(), R.id.legalContent).getText().toString());
        }
        finally
        {
            standIn.stop();
        }
    }

    @Test
    public void orderNowForATesterLogOutAndUnpair()
    {
        AppPrefs prefs = prefs();
        prefs.setAuthToken("token");
        prefs.setFlicPaired(true);
        prefs.setPhoneNumber("2125550100");
        // A scanned button gives unpair a known button to forget.
        AppTestSupport.scanButton();
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();

        // "Order now" shows only once a tester has logged in, and opens the order confirmation.
        Toolbar actionBar = main.findViewById(R.id.action_bar);
        assertFalse(actionBar.getMenu().findItem(R.id.menu_order_now).isVisible());
        // loginSuccess and the tester flag are set after launch; idle lets the menu refresh before
        // visibility is checked.
        main.loginSuccess();
        prefs.setTesterLogin(true);
        idle();
        assertTrue(actionBar.getMenu().findItem(R.id.menu_order_now).isVisible());
        shadowOf(main).clickMenuItem(R.id.menu_order_now);
        // Intent has no value equality, so both intents are compared through their URI form.
        assertEquals(MainActivity.sendOrderIntent(main).toUri(0), shadowOf(main).getNextStartedActivity().toUri(0));

        // Unpair forgets the button and leads to the pairing screen.
        MenuActivity menu = open(main, R.id.menu_unpair).get();
        assertFalse(prefs.isFlicPaired());
        // Unpair clears the Flic manager's known buttons as well as the flag.
        assertTrue(FlicManager.getManager().getKnownButtons().isEmpty());
        backToMain(controller, menu);
        assertTrue(screen(main) instanceof FlicPairFragment);

        // Log out clears the token and leads to the login screen.
        menu = open(main, R.id.menu_logout).get();
        assertNull(prefs.getAuthToken());
        backToMain(controller, menu);
        assertTrue(screen(main) instanceof LoginFragment);
    }

    /** Picks the menu item and starts the activity it asks for. */
    private static ActivityController<MenuActivity> open(MainActivity main, int itemId)
    {
        // The click only records the started intent; Robolectric does not start the activity
        // itself.
        shadowOf(main).clickMenuItem(itemId);
        ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** The menu activity finished and went back to MainActivity, which is below it. */
    private static void backToMain(ActivityController<MainActivity> controller, MenuActivity menu)
    {
        assertTrue(menu.isFinishing());
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP brings back the existing MainActivity, not a new copy.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Delivers the intent to the running main activity, which then swaps its screen.
        controller.newIntent(intent);
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends android.view.View> T view(android.app.Activity activity, int id)
    {
        // The unchecked cast lets each call site pick the view type, and a wrong pick fails where
        // the view is used.
        return (T) activity.findViewById(id);
    }

    private static String read(String name) throws Exception
    {
        // Read as UTF-8 to match what the service sends.
        return new String(Files.readAllBytes(new File("stubs/webservices", name).toPath()), StandardCharsets.UTF_8);
    }
}
