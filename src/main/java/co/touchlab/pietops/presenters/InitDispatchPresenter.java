/*
 * Presenter that routes the app to its first screen. dispatchUi asks AppInitStateManager for the
 * next state and calls the matching Host method. setHost also schedules one recheck five seconds
 * later, which dispatches again only if the promotion has ended by then. readyToStartOrder
 * requires both the Done state and a saved two-pizza default order.
 */
package co.touchlab.pietops.presenters;

import android.os.Handler;
import android.util.Log;

import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.data.AppPrefs;

import javax.inject.Inject;

public class InitDispatchPresenter extends LongOperationPresenter
{
    @Inject
    AppPrefs appPrefs;

    @Inject
    AppInitStateManager initStateManager;

    /**
     * Bound to the thread that last called setHost with a non-null host; it is replaced or dropped
     * on every setHost call.
     */
    private Handler handler;

    public interface Host extends OperationHost
    {
        void showLogin();
        void showPhoneClicks();
        void showFlicPair();
        void showHome();
        void showOrderStatus();
    }

    @Override
    public void setHost(OperationHost host)
    {
        super.setHost(host);

        if(handler != null)
        {
            // Cancels a pending recheck from an earlier host so that it cannot dispatch to a host
            // that has since been replaced or removed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(host != null)
        {
            // The no-argument Handler uses the calling thread's Looper, so setHost must run on a
            // Looper thread, normally the main thread.
            handler = new Handler();
            handler.postDelayed(() -> doubleCheckEnded(), 5000L);
        }
    }

    public boolean isTesterLogin()
    {
        return appPrefs.isTesterLogin();
    }

    public void dispatchUi()
    {
        AppInitStateManager.NextInitState initState = initStateManager.findInitState();
        Log.w("Heya", "Heay 6");
        switch (initState)
        {
            case Login:
                ((Host)host).showLogin();
                break;
            case PhoneClicks:
                ((Host)host).showPhoneClicks();
                break;
            case FlicPair:
                ((Host)host).showFlicPair();
                break;
            case Done:
                ((Host)host).showHome();
                break;
            case OrderStatus:
                ((Host)host).showOrderStatus();
                break;
            // Reached only if NextInitState gains a constant that this switch lacks.
            default:
                throw new IllegalStateException("Huh?");
        }
    }

    private void doubleCheckEnded()
    {
        if(appPrefs.promotionHasEnded())
        {
            dispatchUi();
        }
    }

    private boolean hasSavedPizzas() {
        DoubleOrder doubleOrder = appPrefs.getDefaultOrder();
        // getDefaultOrder must not return null, and both pizzas must be set for the order to count
        // as saved.
        return doubleOrder.getFirstPizza() != null && doubleOrder.getSecondPizza() != null;
    }

    public boolean readyToStartOrder()
    {
        return initStateManager.findInitState() == AppInitStateManager.NextInitState.Done && hasSavedPizzas();
    }

    public void unpairButton()
    {
        appPrefs.setFlicPaired(false);
    }
}
