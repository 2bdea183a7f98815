/*
 * Platform hooks the shared code calls: HTTP client setup, location updates stopped by the
 * reference string that starting them returns, location creation, a Bluetooth check answered by
 * callback, and a token string.
 */
package co.touchlab.pietops.platform;

import okhttp3.OkHttpClient;

public interface NativeInterface
{
    void initCallLogs(OkHttpClient.Builder builder);

    String startLocationUpdates(LocationCallback locationCallback);
    void stopLocationCallback(String locationCallbackReference);
    NativeLocation createLocation(double lat, double lon);
    void checkBluetoothEnabled(EnabledDelayed cb);

    String firebaseToken();
}
