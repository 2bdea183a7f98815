package co.touchlab.pietops.presenters;

import android.text.TextUtils;

import co.touchlab.pietops.api.TrackerState;
import co.touchlab.pietops.data.AppPrefs;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppInitStateManager
{
    public final AppPrefs appPrefs;
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    public static final int HOUR = 1000 * 60 * 60;

    @Inject
    public AppInitStateManager(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    /**
     * The checks are ordered. A later step is reached only when every earlier one passes, so login
     * comes before pairing, and pairing before the phone number.
     */
    public NextInitState findInitState()
    {
        NextInitState nextState;
        if(!appPrefs.isLoggedIn() || appPrefs.promotionHasEnded())
        {
            // If we haven't logged in or the promotion has ended,
            // we need to log in.
            nextState = NextInitState.Login;
        }
        else if(!appPrefs.isFlicPaired())
        {
            // If we are logged in, we still need to make sure we've paired flic
            nextState = NextInitState.FlicPair;
        }
        else if(TextUtils.isEmpty(appPrefs.getPhoneNumber()))
        {
            // If we are logged in and paired, we still need to retrieve our phone number
            nextState = NextInitState.PhoneClicks;
        }
        else
        {
            // If there's an outstanding order, we show that; OR go to home screen.
            long mil = System.currentTimeMillis() - appPrefs.getOrderPlaced();
            TrackerState trackerState = appPrefs.getTrackerState();
            // An order placed 30 minutes ago gives mil = 1,800,000, below HOUR, so OrderStatus is
            // shown unless the tracker is Done. After an hour the app goes home anyway.
            if(trackerState != TrackerState.Done && mil < HOUR)
            {
                nextState = NextInitState.OrderStatus;
            }
            else
            {
                nextState = NextInitState.Done;
            }
        }
        return nextState;
    }

    public enum NextInitState {Login, FlicPair, PhoneClicks, Done, OrderStatus}
}
