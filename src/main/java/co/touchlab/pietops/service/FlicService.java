/*
 * Runs as a foreground Android service while Flic buttons are in use, showing an ongoing
 * low-priority notification that opens MainActivity. onCreate injects AppPrefs through the
 * application's UI component and then calls startForeground. onStartCommand asks the system to
 * recreate the service if it is killed, and onDestroy disconnects every Flic button. Static
 * helpers start and stop the service or forget known buttons, and two broadcast receivers refresh
 * the Flic listener through FlicNotificationManager before starting the service.
 */
package co.touchlab.pietops.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.activity.MainActivity;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicManager;

import javax.inject.Inject;

public class FlicService extends Service {
    /**
     * Fixed id, so each startForeground call replaces the same notification rather than adding
     * one.
     */
    private static final int SERVICE_NOTIFICATION_ID = 123;
    private static final String TAG = FlicService.class.getSimpleName();
    @Inject AppPrefs appPrefs;

    public FlicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service; returning null refuses every bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        // The system builds services through the no-arg constructor, so fields are injected here
        // before anything can read appPrefs.
        PieTopsApplication.getUiComponent().inject(this);
        moveServiceToForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //if we get killed, restart
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FlicManager.getManager().disconnectAll();
        super.onDestroy();
    }

    private void moveServiceToForeground() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 for this
        // intent before creating the new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Notification notification = builder.setPriority(Notification.PRIORITY_LOW)
                .setContentTitle("PieTops")
                .setContentText("Waiting for you to order")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();
        // Promotes the service to the foreground with the ongoing notification built above.
        startForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, FlicService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, FlicService.class));
    }

    public static void forgetAllButtons(Context context) {
        // Requests the stop first, then asks the Flic manager to forget each button it knows.
        stopService(context);
        for (FlicButton button : FlicManager.getManager().getKnownButtons()) {
            FlicManager.getManager().forgetButton(button);
        }
    }

    public static class BootUpReceiver extends BroadcastReceiver {

        @Inject
        FlicNotificationManager flicNotificationManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers are created by the system for each broadcast, so the manager is injected
            // again on every receive.
            PieTopsApplication.getUiComponent().inject(this);
            // The application context is passed because the receiver's own context is only valid
            // during onReceive.
            flicNotificationManager.updateFlicListener(context.getApplicationContext());
            context.startService(new Intent(context, FlicService.class));
        }
    }

    public static class UpdateReceiver extends BroadcastReceiver {

        @Inject
        FlicNotificationManager flicNotificationManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same steps as BootUpReceiver: refresh the listener, then make sure the service is
            // running.
            PieTopsApplication.getUiComponent().inject(this);
            flicNotificationManager.updateFlicListener(context.getApplicationContext());
            context.startService(new Intent(context, FlicService.class));
        }
    }
}
