/*
 * Connects to paired Flic buttons and turns a configured press into a pizza order prompt.
 * updateFlicListener runs only when the preferences say a button is paired; it connects each
 * disconnected known button and attaches a listener to it. When a press matches the stored click
 * preference and an auth token exists, the listener opens the order screen directly if either
 * foreground flag is set. Otherwise it posts a notification built from the default order. The two
 * static flags are read at press time, so whatever sets them decides which path is taken.
 */
package co.touchlab.pietops.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicButtonListener;
import io.flic.poiclib.FlicManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FlicNotificationManager {
    private static final String TAG = "FlicNotificationManager";

    private final AppPrefs appPrefs;

    /**
     * Public mutable statics read by appIsInForeground on each press; either one being true counts
     * as foreground.
     */
    public static boolean MAIN_ACTIVITY_FOREGROUND = false;
    public static boolean MENU_ACTIVITY_FOREGROUND = false;

    @Inject
    public FlicNotificationManager(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    public void updateFlicListener(Context context) {
        // When no button is marked as paired, this method does nothing.
        if (appPrefs.isFlicPaired()) {
            try {
                FlicManager manager = FlicManager.getManager();

                for (FlicButton button : manager.getKnownButtons()) {
                    // Connect to all known buttons
                    if (button.getConnectionState() == FlicButton.STATE_DISCONNECTED) {
                        try {
                            button.connect();
                        } catch (java.lang.IllegalArgumentException e) {
                            // Ignored
                        }
                    }

                    // Setup listener to get button events
                    button.addEventListener(new FlicButtonListener() {
                        @Override
                        public void onButtonUpOrDown(FlicButton button, boolean wasQueued, int timeDiff, boolean isUp, boolean isDown) {

                        }

                        @Override
                        public void onButtonClickOrHold(FlicButton button, boolean wasQueued, int timeDiff, boolean isClick, boolean isHold) {

                        }

                        @Override
                        public void onButtonSingleOrDoubleClick(FlicButton button, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick) {

                        }

                        @Override
                        public void onButtonSingleOrDoubleClickOrHold(FlicButton button, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
                            Log.d(TAG, "onButtonSingleOrDoubleClickOrHold: " + appPrefs.getFlicNumberOfClicks());

                            // The press must match the stored clicks preference. Presses are
                            // ignored while there is no auth token.
                            if (((appPrefs.getFlicNumberOfClicks() == AppPrefs.FLIC_ONE_CLICK && isSingleClick)
                                || (appPrefs.getFlicNumberOfClicks() == AppPrefs.FLIC_DOUBLE_CLICK && isDoubleClick)
                                || (appPrefs.getFlicNumberOfClicks() == AppPrefs.FLIC_HOLD && isHold)
                            ) && appPrefs.getAuthToken() != null) {
                                if (appIsInForeground()) {
                                    // Launch activity if already in foreground app
                                    goToConfirmOrderScreen(context);
                                } else {
                                    // Send notification
                                    sendConfirmOrderNotification(context);
                                }
                            }
                        }

                        @Override
                        public void onReadRemoteRssi(FlicButton button, int rssi, int status) {

                        }

                        @Override
                        public void onConnect(FlicButton flicButton) {
                            Log.d(TAG, "onConnect: button " + flicButton.getName());

                            button.setMode(0);
                        }

                        @Override
                        public void onReady(FlicButton button) {

                        }

                        @Override
                        public void onDisconnect(FlicButton button, int reason, boolean connectionTimerTimedOut) {
                            Log.d(TAG, "onDisconnect: button " + button.getName());
                        }

                        @Override
                        public void onBootCounterUpdated(FlicButton button, int bootCounter, int timestampCentiseconds) {

                        }

                        @Override
                        public void onGotRevision(FlicButton button, int revision) {

                        }

                        @Override
                        public void onConnectionFailed(FlicButton button, int status) {
                            Log.d(TAG, "onConnectionFailed: errorCode " + status);
                        }
                    });
                }
            } catch (Exception ex) {
                // A failure from the Flic manager or from any button during setup is logged and
                // ends the loop, so buttons after the failing one get no listener.
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    private void goToConfirmOrderScreen(Context context) {
        Intent mainActivityIntent = MainActivity.sendOrderIntent(context);
        // This flag is needed because the context here need not be an activity, and a non-activity
        // context cannot start an activity without it.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(mainActivityIntent);
    }

    private void sendConfirmOrderNotification(Context context) {
        Intent mainActivityIntent = MainActivity.sendOrderIntent(context);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras each time.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        DoubleOrder defaultOrder = appPrefs.getDefaultOrder();

        Product firstPizza = defaultOrder.getFirstPizza();
        Product secondPizza = defaultOrder.getSecondPizza();

        // If either pizza is missing from the default order, no notification is posted, so a
        // background press produces nothing.
        if (firstPizza != null && secondPizza != null) {
            // For a first pizza with description Large and name Pepperoni, the text starts "A
            // Large Pepperoni Pizza and a". The later setDefaults call replaces DEFAULT_ALL,
            // leaving only sound and lights.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(context, R.color.pietops_red))
                    .setContentTitle("Confirm your pizza order")
                    .setContentText("A " + firstPizza.getDescription() + " " + firstPizza.getName() + " Pizza and a " + secondPizza.getDescription() + " " + secondPizza.getName() + " Pizza")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                    .setContentIntent(pIntent);

            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Because the notification id is fixed, a new prompt replaces any earlier one still
            // showing instead of stacking.
            mNotifyMgr.notify(11111, mBuilder.build());
        }
    }

    private boolean appIsInForeground() {
        return MAIN_ACTIVITY_FOREGROUND || MENU_ACTIVITY_FOREGROUND;
    }

    public void disconnectAll() {
        // Disconnects every button through the shared Flic manager, without checking the paired
        // preference.
        FlicManager manager = FlicManager.getManager();

        manager.disconnectAll();
    }
}
