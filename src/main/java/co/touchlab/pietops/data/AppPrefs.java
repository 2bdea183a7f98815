/*
 * Keeps the app's session, order and settings values in one private SharedPreferences file named
 * APP_PREFS. Each getter supplies a default when its key is absent. Addresses are stored as Gson
 * JSON, default pizzas as Product ordinals, and the tracker status as a TrackerState name. Writes
 * go through apply, so they reach disk later but later reads see them at once. A change listener
 * pushes each TRACKER_STATUS write made through this file into a BehaviorSubject, and
 * rxTrackerState exposes that subject so subscribers get the latest status and every later one.
 */
package co.touchlab.pietops.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.api.TrackerState;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppPrefs
{
    /**
     * Keys in the preferences file. Each getter pairs its key with a default, so renaming a key
     * leaves values already stored under the old name unread.
     */
    public final static String ACCESS_TOKEN = "ACCESS_TOKEN";
    public final static String ACCESS_TOKEN_EXPIRES_AT = "ACCESS_TOKEN_EXPIRES_AT";
    public final static String REFRESH_TOKEN = "REFRESH_TOKEN";
    public final static String AUTH_TOKEN = "AUTH_TOKEN";
    public final static String TRACKER_STATUS = "TRACKER_STATUS";
    public final static String DEFAULT_ADDRESS = "DEFAULT_ADDRESS";
    public final static String FLIC_PAIRED = "FLIC_PAIRED";
    public final static String ORDER_ID = "ORDER_ID";
    public final static String ORDER_PLACED = "ORDER_PLACED";
    public final static String DEFAULT_ORDER_ORDINAL = "DEFAULT_ORDER_ORDINAL";
    public final static String DEFAULT_ORDER_2_ORDINAL = "DEFAULT_ORDER_2_ORDINAL";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public final static String FLIC_NUMBER_OF_CLICKS = "FLIC_NUMBER_OF_CLICKS";
    public static final String FAQ = "FAQ";
    /**
     * Display text, not a preference key.
     */
    public static final String PROMOTION_ENDED_TEXT =
            "Thank you for participating in the Pie Tops campaign. The campaign has ended so you can no longer order pizza with your shoes. \n\nVisit PizzaHut.com to continue ordering your favorite pizza.";

    public static final String PROMOTION_ENDED = "PROMOTION_ENDED";
    public static final String LEGAL = "LEGAL";
    public static final String CHOOSER_LEGAL = "CHOOSER_LEGAL";
    public static final String HAS_SEEN_SPLASH_SCREEN = "HAS_SEEN_SPLASH_SCREEN";
    /**
     * Returned by getLegal until setLegal stores a value; DEFAULT_CHOOSER_LEGAL and DEFAULT_FAQ
     * play the same role for their getters.
     */
    private static final String DEFAULT_LEGAL =
            "CLICK FOR THIS OFFER. ADDITIONAL CHARGE FOR EXTRA CHEESE, STUFFED CRUST (where available), PAN AND ADDITIONAL TOPPINGS. " +
            "Product availability, prices, participation, delivery areas and charges, and minimum purchase required for delivery may vary. " +
            "Delivery charge is not a driver tip. Pizza Hut Pie Tops may be offered in limited quantities for a limited time sale, while supplies last. " +
            "NCAA and March Madness are registered trademarks of the National Collegiate Athletic Association.";
    private static final String DEFAULT_CHOOSER_LEGAL =
            "Additional charge for extra cheese, stuffed crust (where available), pan and more than two toppings. " +
            "Product availability, prices, participation, delivery areas and charges, and minimum purchase required for delivery may vary. " +
            "Delivery charge is not a driver tip.";
    /**
     * HTML text returned by getFaq when no FAQ has been stored.
     */
    private static final String DEFAULT_FAQ =
            "<br/><br/><b>Q: Can I place multiple orders at the same time?</b><br/>" +
            "A: No, you can only place one order at a time.<br/><br/>" +
            "<b>Q: Can I have it deliver somewhere other than where I currently am?</b><br/>" +
            "A: Yes, please enter your desired delivery address and please make sure someone will be present to receive the delivery.<br/><br/>" +
            "<b>Q: How will Pizza Hut know where to deliver my pizza?</b><br/>" +
            "A: If you’ve enabled geolocation on your phone, we will pull your current location. Otherwise, it will pull from your default address. " +
            "If you are not at your default address, and you have not allowed geolocation, please enter the address you would like your pizza to be delivered.<br/><br/>" +
            "<b>Q: Who pays/How can I pay? Will I be charged?</b><br/>" +
            "A: If you have entered your credit card information, your orders will be placed and charged to said card. If it is a debit or prepaid card, " +
            "once the card balance hits $0 or there are less funds available than the cost to place your order, you will need to enter a new payment method to continue using the PIE TOPS for ordering.<br/><br/>" +
            "<b>Q: Can I change my order after I press my PIE TOPS?</b><br/>" +
            "A: Yes, on the confirmation screen you can cancel or modify your order.<br/><br/>" +
            "<b>Q: What's on the menu?</b><br/>" +
            "A: We have selected a range of great specialty pizzas for you to choose from, all available with the 5.99 two-topping medium pizza deal. " +
            "Additional charge for extra cheese, stuffed crust (where available), pan and more than two toppings.  Product availability, prices, participation, delivery areas and charges, " +
            "and minimum purchase required for delivery may vary.  Delivery charge is not a driver tip.<br/><br/>" +
            "<b>Q: Will I be able to use my PIE TOPS to order pizza forever?</b><br/>" +
            "A: Your PIE TOPS will work until you’ve a) run out of payment credit prior to updating your payment information b) the PIE TOPS run out of battery ~18 months. " +
            "You can, however, continue to wear your PIE TOPS for as long as you'd like!<br/><br/>" +
            "<b><br/><br/><b>Q: I’m not at home, will it still work?</b><br/>" +
            "A: Yes, if you are in a Pizza Hut delivery zone, and you have your geolocation enabled, we can locate your current address. " +
            "You can also manually enter your current location.<br/><br/>" +
            "<b>Q: If i machine-wash my Pie Tops, will they still work?</b><br/>" +
            "A: No, please note that your PIE TOPS shoes includes pieces of electronic hardware. So we strongly recommend not machine washing your shoes. " +
            "Please keep all cleaning to surface-level.<br/><br/>" +
            "<b>Q: Do I need internet to do this?</b><br/>" +
            "A: Yes, your phone will need to be connected to either wi-fi or cellular data service to place your order. " +
            "If you do not have either of these, your order will not be placed.<br/><br/>" +
            "<b>Q: How will I know my order went through?</b><br/></b><br/>" +
            "A: You will receive a confirmation email that your pizza is on its way. If you do not receive a confirmation email, " +
            "please make sure that you're in a Pizza Hut Delivery Zone and that you've completed all of the necessary selection fields." +
            "<br/><br/>" +
            "<h1>Troubleshooting</h1><br/>" +
            "<h2>Error Recieved:</h2><br/><br/>" +
            "Can’t pair, what’s wrong?<br/>" +
            "Is your bluetooth on? If yes, try holding down the button in the right PIE TOPS tongue for about 10 seconds to make sure you’ve turned the button on. " +
            "If you still can’t pair, check if your phone is recognizing that the bluetooth device is in range. If not, your button may be out of battery.<br/><br/>" +
            "I pressed my PIE TOPS button but no pizza has arrived, what’s wrong?<br/>" +
            "Did you receive an order confirmation notification on your phone? If not, check that your button is paired with the phone. You can also try closing and re-opening the App. " +
            "If it is still not working, your ordering button may have ran out of battery. If you have an iPhone, please make sure your Pie Tops App is running in the background.<br/><br/>" +
            "I’m in another country and it’s not working, why not?<br/>" +
            "Unfortunately, PIE TOPS can only complete orders in the USA at this time.<br/><br/>" +
            "4:20am and it says my order won’t go through, why?<br/>" +
            "Successful delivery orders can only happen if your local Pizza Hut is open. Please make sure that you are placing your order via your PIE TOPS during regular business hours.<br/><br/>" +
            "It works in one part of my city but not the other, what’s wrong?<br/>" +
            "You may have travelled outside of a Pizza Hut delivery zone in your area.<br/>";
    private final SharedPreferences prefs;
    private final Gson gson;
    private final CrashReporter crashReporter;
    public final static String TESTER_LOGIN = "TESTER_LOGIN";
    /**
     * Values stored under FLIC_NUMBER_OF_CLICKS. FLIC_HOLD shares -1 with DEFAULT_NO_CHOICE_SET,
     * but the two are only used under different keys, so they never clash.
     */
    public static final int FLIC_DOUBLE_CLICK = 2;
    public static final int FLIC_ONE_CLICK = 1;
    public static final int FLIC_HOLD = -1;
    /**
     * Marks an unset default-order slot. Valid ordinals start at 0, so -1 can never name a
     * Product.
     */
    public static final int DEFAULT_NO_CHOICE_SET = -1;


    /**
     * Starts empty and receives a value only once TRACKER_STATUS exists, either at construction or
     * on a later write. It replays the latest value to each new subscriber.
     */
    private final BehaviorSubject<TrackerState> trackerStateSubject = BehaviorSubject.create();

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; an inline
     * lambda could be collected and stop firing. Only TRACKER_STATUS changes are relayed, and if
     * the key was removed the read falls back to Received.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = (sharedPreferences, key) -> {
        switch(key){

            case TRACKER_STATUS:
                trackerStateSubject.onNext(TrackerState.valueOf(sharedPreferences.getString(TRACKER_STATUS, TrackerState.Received.name())));
                break;
        }
    };

    @Inject
    public AppPrefs(Application application, Gson gson, CrashReporter crashReporter)
    {
        // Private mode: only this app can read the file.
        prefs = application.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        this.gson = gson;
        this.crashReporter = crashReporter;

        // Registered before the initial read, so a write landing between the two still reaches the
        // subject.
        prefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        // Seeds the subject with the status saved by an earlier run. With no stored status nothing
        // is emitted, and subscribers wait for the first write.
        if(prefs.contains(TRACKER_STATUS)){
            trackerStateSubject.onNext(TrackerState.valueOf(prefs.getString(TRACKER_STATUS, TrackerState.Received.name())));
        }
    }

    /**
     * Depends on AUTH_TOKEN alone; the access and refresh tokens play no part.
     */
    public boolean isLoggedIn()
    {
        return getAuthToken() != null;
    }

    public Address getDefaultAddress()
    {
        String addressJson = prefs.getString(DEFAULT_ADDRESS, null);
        Address address = null;

        // A missing key returns null. Malformed JSON is reported to crashReporter and also yields
        // null instead of throwing.
        if (addressJson != null) {

            try {
                address = gson.fromJson(addressJson, Address.class);
            } catch (Exception e) {
                crashReporter.logException(e);
            }
        }
        return address;
    }

    public void setDefaultAddress(Address address)
    {
        // Gson turns a null address into the text null, which getDefaultAddress reads back as
        // null.
        prefs.edit().putString(DEFAULT_ADDRESS, gson.toJson(address)).apply();
    }

    public boolean isFlicPaired() { return prefs.getBoolean(FLIC_PAIRED, false); }

    public void setFlicPaired(boolean flicPaired) { prefs.edit().putBoolean(FLIC_PAIRED, flicPaired).apply(); }

    public String getOrderId() { return prefs.getString(ORDER_ID, null); }

    /**
     * Writes the id, the placement time and a Received status in one editor, so they land
     * together. The status write also makes rxTrackerState subscribers receive Received.
     */
    public void setOrderSuccess(String orderId, long orderPlaced)
    {
        prefs.edit()
                .putString(ORDER_ID, orderId)
                .putLong( ORDER_PLACED, orderPlaced)
                .putString(TRACKER_STATUS, TrackerState.Received.name())
                .apply();
    }

    /**
     * Returns 0 when no order is stored, including after setTrackerState(Done) has removed it.
     */
    public long getOrderPlaced() { return prefs.getLong(ORDER_PLACED, 0l); }

    public void setTrackerState(TrackerState trackerState)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TRACKER_STATUS, trackerState.name());

        // Done ends the order. Its id and placement time are removed in the same apply as the
        // status, so getOrderId returns null from that change on.
        if (trackerState == TrackerState.Done) {
            editor.remove(ORDER_ID)
                  .remove(ORDER_PLACED);
        }

        editor.apply();
    }

    /**
     * Defaults to Done when no status is stored, unlike the change listener, which falls back to
     * Received. valueOf throws IllegalArgumentException if the stored name matches no TrackerState
     * constant.
     */
    public TrackerState getTrackerState()
    {
        return TrackerState.valueOf(prefs.getString(TRACKER_STATUS, TrackerState.Done.name()));
    }

    /**
     * Returns the subject itself as an Observable. It never completes and emits only from the
     * constructor and the change listener.
     */
    public Observable<TrackerState> rxTrackerState()
    {
        return trackerStateSubject;
    }

    /**
     * Pizzas are stored by enum ordinal: a stored 2, for example, becomes Product.values()[2].
     * Reordering or inserting Product constants therefore changes which pizza an already stored
     * number means. A slot holding -1 stays null in the returned DoubleOrder.
     */
    public DoubleOrder getDefaultOrder()
    {
        int firstOrdinal = prefs.getInt(DEFAULT_ORDER_ORDINAL, DEFAULT_NO_CHOICE_SET);
        int secondOrdinal = prefs.getInt(DEFAULT_ORDER_2_ORDINAL, DEFAULT_NO_CHOICE_SET);
        Product firstPizza = null;
        Product secondPizza = null;

        if (firstOrdinal != DEFAULT_NO_CHOICE_SET)
        {
            firstPizza = Product.values()[firstOrdinal];
        }

        if (secondOrdinal != DEFAULT_NO_CHOICE_SET)
        {
            secondPizza = Product.values()[secondOrdinal];
        }

        return new DoubleOrder(firstPizza, secondPizza);
    }

    /**
     * Both pizzas must be non-null, because ordinal() is called on each. Only this method writes
     * the two ordinal keys, and it cannot set a slot back to -1.
     */
    public void setDefaultOrder(DoubleOrder doubleOrder)
    {
        prefs.edit().putInt(DEFAULT_ORDER_ORDINAL, doubleOrder.getFirstPizza().ordinal()).apply();
        prefs.edit().putInt(DEFAULT_ORDER_2_ORDINAL, doubleOrder.getSecondPizza().ordinal()).apply();
    }

    /**
     * Falls back to a fixed number when none has been stored.
     */
    public String getPhoneNumber()
    {
        return prefs.getString(PHONE_NUMBER, "555-555-1212");
    }

    public void setPhoneNumber(String phoneNumber)
    {
        prefs.edit().putString(PHONE_NUMBER, phoneNumber).apply();
    }

    public String getRefreshToken()
    {
        return prefs.getString(REFRESH_TOKEN, null);
    }

    public String getAccessToken()
    {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    /**
     * A missing expiry reads as 0, which is always earlier than the current time. A fresh install
     * or a cleared expiry therefore counts as expired.
     */
    public boolean isAccessTokenExpired()
    {
        long expiresAt = prefs.getLong(ACCESS_TOKEN_EXPIRES_AT, 0);
        return expiresAt < System.currentTimeMillis();
    }

    /**
     * Makes isAccessTokenExpired report true while leaving both tokens stored.
     */
    public void clearAccessTokenExpiresAt()
    {
        prefs.edit().remove(ACCESS_TOKEN_EXPIRES_AT).apply();
    }

    public String getAuthToken()
    {
        return prefs.getString(AUTH_TOKEN, null);
    }

    /**
     * Stores an absolute expiry in epoch milliseconds, 60 seconds earlier than expiresIn implies.
     * With expiresIn 3600 the expiry is now plus 3540 seconds. An expiresIn of 60 or less puts the
     * expiry at or before now, so the token counts as expired at once.
     */
    public void setAccessTokens(String refreshToken, String accessToken, int expiresIn)
    {
        Calendar expiresAtCal = Calendar.getInstance();
        expiresAtCal.add(Calendar.SECOND, expiresIn - 60);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(REFRESH_TOKEN, refreshToken);
        edit.putString(ACCESS_TOKEN, accessToken);
        edit.putLong(ACCESS_TOKEN_EXPIRES_AT, expiresAtCal.getTimeInMillis());
        edit.apply();
    }

    public void setAuthToken(String authToken)
    {
        prefs.edit().putString(AUTH_TOKEN, authToken).apply();
    }

    /**
     * Expects FLIC_ONE_CLICK, FLIC_DOUBLE_CLICK or FLIC_HOLD; the value is stored as given without
     * any check.
     */
    public void setFlicNumberOfClicks(int clickType)
    {
        prefs.edit().putInt(FLIC_NUMBER_OF_CLICKS, clickType).apply();
    }

    /**
     * Returns FLIC_ONE_CLICK when nothing has been set.
     */
    public int getFlicNumberOfClicks()
    {
        return prefs.getInt(FLIC_NUMBER_OF_CLICKS, FLIC_ONE_CLICK);
    }

    /**
     * Overrides DEFAULT_FAQ for later getFaq calls. Passing null to putString removes the key, so
     * the default comes back.
     */
    public void setFaq(String faq)
    {
        prefs.edit().putString(FAQ, faq).apply();
    }


    public String getFaq()
    {
        return prefs.getString(FAQ, DEFAULT_FAQ);
    }

    public void setLegal(String legal)
    {
        prefs.edit().putString(LEGAL, legal).apply();
    }

    public String getLegal()
    {
        return prefs.getString(LEGAL, DEFAULT_LEGAL);
    }

    public void setChooserLegal(String chooserLegal)
    {
        prefs.edit().putString(CHOOSER_LEGAL, chooserLegal).apply();
    }

    public String getChooserLegal()
    {
        return prefs.getString(CHOOSER_LEGAL, DEFAULT_CHOOSER_LEGAL);
    }

    public void setHasSeenSplashScreen(boolean hasSeenSplashScreen)
    {
        prefs.edit().putBoolean(HAS_SEEN_SPLASH_SCREEN, hasSeenSplashScreen).apply();
    }

    /**
     * Returns a boxed Boolean that is never null, since getBoolean supplies false when the key is
     * unset.
     */
    public Boolean hasSeenSplashScreen()
    {
        return prefs.getBoolean(HAS_SEEN_SPLASH_SCREEN, false);
    }

    public void setPromotionEnded(boolean hasPromotionEnded)
    {
        prefs.edit().putBoolean(PROMOTION_ENDED, hasPromotionEnded).apply();
    }

    /**
     * Returns false until setPromotionEnded(true) is stored.
     */
    public boolean promotionHasEnded()
    {
        return prefs.getBoolean(PROMOTION_ENDED, false);
    }

    /**
     * Returns false until setTesterLogin(true) is stored.
     */
    public boolean isTesterLogin()
    {
        return prefs.getBoolean(TESTER_LOGIN, false);
    }

    public void setTesterLogin(boolean testerLogin)
    {
        prefs.edit().putBoolean(TESTER_LOGIN, testerLogin).apply();
    }
}
