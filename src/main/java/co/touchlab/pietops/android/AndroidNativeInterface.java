/*
 * Adapts Android services to the shared NativeInterface: fused-provider location updates,
 * locations built from coordinates, the Firebase push token, OkHttp request logging and the
 * Bluetooth adapter state. startLocationUpdates registers a fused-client callback and returns a
 * random UUID key. The callback is kept in a map under that key so stopLocationCallback can later
 * find and unregister it. Locations reach callers wrapped in AndroidNativeLocation, whose distance
 * method expects the other location to be the same wrapper type.
 */
package co.touchlab.pietops.android;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.Location;

import co.touchlab.pietops.api.LogJsonIntercepter;
import co.touchlab.pietops.platform.EnabledDelayed;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.NativeLocation;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.moczul.ok2curl.CurlInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class AndroidNativeInterface implements NativeInterface {
    final private Application application;

    /**
     * Maps each id returned by startLocationUpdates to its live fused callback. Entries leave the
     * map when stopped, and both methods that touch it are synchronized on this instance.
     */
    final private Map<String, LocationCallback> locationListenerMap = new HashMap<String, LocationCallback>();
    final private FusedLocationProviderClient fusedClient;

    public AndroidNativeInterface(Application application) {
        this.application = application;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(application);
    }

    @Override
    synchronized public String startLocationUpdates(co.touchlab.pietops.platform.LocationCallback nativeListener) {
        String locationRequestId = null;

        boolean locationEnabled = true;

        if (locationEnabled) {
            LocationCallback androidListener = startLocationListener(application, nativeListener);

            // A fresh random UUID is made on each call, so every started listener gets its own key
            // even when the same nativeListener is passed twice.
            locationRequestId = UUID.randomUUID().toString();

            locationListenerMap.put(locationRequestId, androidListener);
        }

        return locationRequestId;
    }

    @Override
    synchronized public void stopLocationCallback(String locationRequestId) {
        // Unknown or already-stopped ids fall through with no effect. A SecurityException from the
        // fused client is rethrown unchecked.
        if (locationListenerMap.containsKey(locationRequestId)) {
            LocationCallback androidListener = locationListenerMap.remove(locationRequestId);
            try {
                fusedClient.removeLocationUpdates(androidListener);
            }catch(SecurityException e){
                throw new RuntimeException(e);
            }
        }
    }

    private LocationCallback startLocationListener(final Application application, final co.touchlab.pietops.platform.LocationCallback nativeListener) {
        // High accuracy with a zero interval asks for updates as often as the provider can deliver
        // them.
        LocationRequest mLocationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(0); // Update ASAP

        final LocationCallback mLocationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location lastLocation = locationResult.getLastLocation();
                // Only fixes that carry an accuracy estimate are forwarded, so getAccuracy on the
                // wrapper reflects a reported value.
                if (lastLocation.hasAccuracy()) {
                    nativeListener.sendLocation(new AndroidNativeLocation(lastLocation));
                }
            }
        };

        try{
            // Missing location permission surfaces as a SecurityException, which is rethrown
            // unchecked so callers need not declare it.
            fusedClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }catch(SecurityException e){
            throw new RuntimeException(e);
        }

        return mLocationCallback;
    }

    @Override
    public NativeLocation createLocation(double lat, double lon) {
        // Only latitude and longitude are set, so this location has no accuracy and getAccuracy on
        // the wrapper gives 0.
        Location androidLocation = new Location("CODE");
        androidLocation.setLatitude(lat);
        androidLocation.setLongitude(lon);

        return new AndroidNativeLocation(androidLocation);
    }

    @Override
    public String firebaseToken() {
        String token = null;

        // Any exception during the lookup is swallowed, so callers get null both when no token
        // exists yet and when fetching fails.
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            // Token unavailable; return null
        }

        return token;
    }

    @Override
    public void initCallLogs(OkHttpClient.Builder builder) {
        // Interceptors run in the order they are added, so the JSON logger sees each call before
        // the curl interceptor prints it to standard output.
        builder.addInterceptor(new LogJsonIntercepter());

        builder.addInterceptor(new CurlInterceptor(message -> System.out.println(String.format("request: %s", message))));
    }

    @Override
    public void checkBluetoothEnabled(EnabledDelayed enabledDelayed) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A device without Bluetooth has a null default adapter and is reported as not enabled.
        // The answer is delivered at once through the callback.
        enabledDelayed.isEnabled(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
    }

    public static class AndroidNativeLocation implements NativeLocation{
        final private Location location;

        public AndroidNativeLocation(Location location) {
            this.location = location;
        }

        @Override
        public double getLat() {
            return location.getLatitude();
        }

        @Override
        public double getLon() {
            return location.getLongitude();
        }

        @Override
        public double getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public double distance(NativeLocation otherLocation) {
            // The argument is cast to AndroidNativeLocation, so any other NativeLocation
            // implementation throws ClassCastException. The result is the distance in metres.
            return location.distanceTo(((AndroidNativeLocation)otherLocation).location);
        }
    }
}
