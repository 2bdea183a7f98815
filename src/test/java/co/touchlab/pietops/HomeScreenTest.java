/*
 * Drives the home screen through Robolectric. The first test drags the two pizza lists with
 * synthetic touch events, reads the chosen item from which one has lost its grey overlay, and
 * checks the titles, the save button and the stored default order. The second starts a local web
 * service from the stub directory, logs in with accounts it serves, and collects the alert
 * dialogs' messages to check which warnings appear. The fixed screen size keeps the drag distances
 * in pixels landing on the same items.
 */
package co.touchlab.pietops;

import static co.touchlab.pietops.AppTestSupport.idleUntil;
import static co.touchlab.pietops.AppTestSupport.launch;
import static co.touchlab.pietops.AppTestSupport.prefs;
import static co.touchlab.pietops.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.AlertDialogFragment;
import co.touchlab.pietops.view.fragment.HomeFragment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.webservices.WebServicesStandIn;

/** The home screen: two pizza choosers, the default order they save, and the checks it runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest
{
    /**
     * Alert texts must match what the app shows word for word, since messages are compared as
     * whole strings.
     */
    private static final String CARD = "No Default Credit Card Set Up! Go to pizzahut.com";
    private static final String BLUETOOTH = "Bluetooth disabled. Enable bluetooth to place orders.";

    @Test
    public void choosingTwoPizzasAndSavingThemMakesTheDefaultOrder()
    {
        String closed = AppTestSupport.CLOSED_PORT;
        AppTestSupport.pointServicesAt(closed, closed, closed, closed);
        // Paired with a phone and holding a token, the launch skips login and pairing and opens
        // the home screen.
        AppPrefs prefs = pairedWithPhone();
        prefs.setAuthToken("token");
        prefs.setTesterLogin(true);
        prefs.setChooserLegal("Chooser legal words");
        MainActivity a = launch().get();
        // Advances the looper clock so delayed work, such as list layout, has run before anything
        // is read.
        run(1000);
        RecyclerView one = a.findViewById(R.id.pizza_one_recyclerview), two = a.findViewById(R.id.pizza_two_recyclerview);
        TextView title1 = a.findViewById(R.id.pizza_one_title), title2 = a.findViewById(R.id.pizza_two_title);
        View save = a.findViewById(R.id.pizza_save_button), twoGreyed = a.findViewById(R.id.pizza_two_greyed);
        assertEquals("Chooser legal words", text(a.findViewById(R.id.pizza_chooser_legal)));
        assertNull(selected(one));
        assertSaveButton(save, "Save as default", false);

        // The second list is locked until the first one has a selection.
        drag(two, -140);
        // A drag on the locked second list selects nothing and its greyed cover stays.
        assertNull(selected(two));
        assertEquals(View.VISIBLE, twoGreyed.getVisibility());

        // 280 pixels left on a 360dp-wide screen lands on Pepperoni; a different screen size would
        // change which item this picks.
        drag(one, -280);
        View chosen = selected(one);
        assertEquals(Product.Pepperoni, product(chosen));
        // Checks the image by the drawable resource it was made from, which Robolectric's shadow
        // records.
        assertEquals(R.drawable.pizza_ht_pepperoni,
                shadowOf(((ImageView) chosen.findViewById(R.id.pizza_image)).getDrawable()).getCreatedFromResId());
        assertEquals(Product.Pepperoni.name, text(title1));
        assertEquals(ContextCompat.getColor(a, R.color.pietops_red), title1.getCurrentTextColor());
        assertEquals(Typeface.BOLD, title1.getTypeface().getStyle());
        assertEquals(View.GONE, twoGreyed.getVisibility());

        drag(two, 140);
        assertEquals(Product.Cheese, product(selected(two)));
        assertEquals(Product.Cheese.name, text(title2));
        assertSaveButton(save, "Save as default", true);
        save.performClick();
        run(100);
        assertEquals(new DoubleOrder(Product.Pepperoni, Product.Cheese), prefs.getDefaultOrder());
        // After saving, the button says Saved and is disabled until the selection changes again.
        assertSaveButton(save, "Saved", false);
        // Moving the second list off the saved pair enables saving again.
        drag(two, 140);
        assertSaveButton(save, "Save as default", true);

        // Opened again, the screen scrolls to the saved pair.
        a = launch().get();
        // The longer wait lets the lists finish scrolling to the saved pair before they are read.
        run(1500);
        assertEquals(Product.Pepperoni, product(selected(a.findViewById(R.id.pizza_one_recyclerview))));
        assertEquals(Product.Cheese, product(selected(a.findViewById(R.id.pizza_two_recyclerview))));
        assertEquals(Product.Cheese.name, text(a.findViewById(R.id.pizza_two_title)));
        assertSaveButton(a.findViewById(R.id.pizza_save_button), "Saved", false);
    }

    @Test
    public void checksWarnOfAMissingCardAndOfBluetoothOffButNotATester() throws Exception
    {
        // Port 0 lets the system pick a free port; baseUrl gives the address to use.
        WebServicesStandIn standIn = WebServicesStandIn.start(0, new File("stubs/webservices"), 60000);
        try
        {
            String url = standIn.baseUrl();
            // The plain-text service stays on the closed port because only orders, status and
            // geocoding matter here.
            AppTestSupport.pointServicesAt(url, url, url, AppTestSupport.CLOSED_PORT);
            AppPrefs prefs = pairedWithPhone();
            // With the splash already seen, the launch opens the login form directly.
            prefs.setHasSeenSplashScreen(true);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            MainActivity a = launch().get(); // the login form; the stand-in's account without a card
            AppTestSupport.logIn(a, "sam.nocard@example.com", "pizza-sam-2");
            // Waits for both the home screen and at least one alert, because the checks answer on
            // other threads.
            idleUntil(() -> screen(a) instanceof HomeFragment && !messages(a).isEmpty());
            assertEquals(Set.of(CARD), messages(a));

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            MainActivity b = launch().get();
            // Waits for two alerts, as the card warning appears again and Bluetooth is now off.
            idleUntil(() -> messages(b).size() == 2);
            assertEquals(Set.of(CARD, BLUETOOTH), messages(b));

            prefs.setAuthToken(null); // logged out: the stand-in's QA tester logs in
            MainActivity c = launch().get();
            AppTestSupport.logIn(c, "qa.tester@mail.example", "pizza-qa-4");
            // The test checks that no alert appears, so there is no condition to wait for; it
            // idles for 2.5 s of wall time instead.
            long end = System.currentTimeMillis() + 2500;
            idleUntil(() -> System.currentTimeMillis() > end);
            assertTrue(screen(c) instanceof HomeFragment);
            assertTrue(messages(c).isEmpty());
        }
        finally
        {
            standIn.stop();
        }
    }

    private static AppPrefs pairedWithPhone()
    {
        AppPrefs prefs = prefs();
        prefs.setFlicPaired(true);
        prefs.setPhoneNumber("2125550100");
        return prefs;
    }

    /**
     * A set ignores the order the dialogs were shown in and folds duplicate messages into one.
     */
    private static Set<String> messages(MainActivity a)
    {
        Set<String> messages = new HashSet<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof AlertDialogFragment)
                messages.add(text(((AlertDialogFragment) f).getDialog().findViewById(R.id.messageTextView)));
        return messages;
    }

    /** The one item without its grey overlay (null if none), after checking no other drops it. */
    private static View selected(RecyclerView list)
    {
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.pizza_grey_out).getVisibility() == View.GONE)
            {
                // Fails the test if a second item also has its overlay gone.
                assertNull(found);
                found = list.getChildAt(i);
            }
        return found;
    }

    private static Product product(View item)
    {
        // The tag is an Integer position; taking it modulo the number of products maps positions
        // past the end back onto them, so with three products tag 5 would give values()[2].
        return Product.values()[(Integer) item.getTag() % Product.values().length];
    }

    private static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    private static void assertSaveButton(View save, String text, boolean enabled)
    {
        assertEquals(text, text(save));
        assertEquals(enabled, save.isEnabled());
    }

    private static void run(long millis)
    {
        // Moves the looper clock on by millis and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** A finger drags the list by dx pixels, holds still and lifts; then the list settles. */
    private static void drag(View list, float dx)
    {
        long t = SystemClock.uptimeMillis();
        // Touches start at the centre of the list.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart reach dx in equal steps; for dx −140 they go to x−14, x−28, up to
        // x−140.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        // Holding still for 400 ms before lifting leaves almost no velocity, so the lift does not
        // fling the list further than dx.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Gives the list a second to snap to an item before it is read.
        run(1000);
    }
}
