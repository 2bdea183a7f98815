/*
 * Converts between coordinates and Address objects using the GoogleApi geocoding calls.
 * findAddressForGeo formats the coordinates, reverse-geocodes them and builds a new Address from
 * the first result with the findCombo and findCity helpers. findGeoForAddress goes the other way:
 * it geocodes the address's flatString and writes the first result's coordinates into the same
 * Address. Both return a lazy Single, so nothing is requested until it is subscribed, and a
 * missing result is reported as a PieTopsApiException on the error path.
 */
package co.touchlab.pietops.api;

import android.support.annotation.NonNull;

import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.Utils;

import io.reactivex.Single;

import java.io.IOException;
import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeoCode {

    private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    private final GoogleApi googleApi;
    private final ThreadLocal<DecimalFormat> decimalFormat;
    private final CrashReporter crashReporter;

    @Inject
    public GeoCode(GoogleApi googleApi, ThreadLocal<DecimalFormat> decimalFormat, CrashReporter crashReporter) {
        this.googleApi = googleApi;
        this.decimalFormat = decimalFormat;
        this.crashReporter = crashReporter;
    }

    public Single<Address> findAddressForGeo(final double lat, final double lon) throws IOException {
        // The DecimalFormat is held per thread because DecimalFormat is not thread-safe. The
        // "lat,lng" string built here is the value for the latlng query parameter.
        String latlngFormatted = decimalFormat.get().format(lat) + "," + decimalFormat.get().format(lon);
        return googleApi.reverseGeocode(latlngFormatted, GOOGLE_API_KEY).map(googleAddress -> {
            // An exception thrown inside map is delivered to subscribers as onError. It is
            // unchecked, so the lambda can throw it without declaring it.
            if(googleAddress == null || googleAddress.results.length < 1){
                throw new PieTopsApiException("Failed to find address");
            }
            return makeAddressFromResponse(lat, lon, googleAddress.results[0]);
        });
    }

    @NonNull
    private Address makeAddressFromResponse(double lat, double lon, GeocodeResponse.Result result) {
        String number = findCombo(result.address_components, "street_number");
        String route = findCombo(result.address_components, "route");
        String city = findCity(result.address_components);
        String state = findCombo(result.address_components, "administrative_area_level_1", "political");
        String postalCode = findCombo(result.address_components, "postal_code");

        Address address = new Address();
        // address1 is set only when both a street number and a route are found. A space is added
        // only if the number contributes characters, so number "N" and route "R" give "N R".
        if(number != null && route != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Utils.trimToEmpty(number));
            if(stringBuilder.length() > 0){
                stringBuilder.append(" ");
            }
            stringBuilder.append(route);

            address.setAddress1(stringBuilder.toString());
        }
        address.setCity(city);
        address.setState(state);
        address.setPostal_code(postalCode);
        address.setGoogleLat(lat);
        address.setGoogleLon(lon);
        return address;
    }

    private String findCity(GeocodeResponse.AddressComponent[] addressComponents) {
        // Falls back from locality to sublocality_level_1 and then to sublocality. All three also
        // require the "political" type, and the result is null if none matches.
        String city = findCombo(addressComponents, "locality", "political");
        if(city == null){
            city = findCombo(addressComponents, "sublocality_level_1", "political");
            if(city == null){
                city = findCombo(addressComponents, "sublocality", "political");
            }
        }
        return city;
    }

    /**
     * Returns the short_name of the first component whose types include every required type. For
     * example, requiring "administrative_area_level_1" and "political" skips a component that has
     * only the first of them. It returns null when nothing matches.
     */
    private String findCombo(GeocodeResponse.AddressComponent[] addressComponents, String ... requirements) {
        for (GeocodeResponse.AddressComponent component : addressComponents) {
            boolean found = true;
            for (String requirement : requirements) {
                if (!Utils.contains(component.types, requirement)) {
                    found = false;
                    break;
                }
            }
            if (found) {
                return component.short_name;
            }
        }
        return null;
    }

    public Single<Address> findGeoForAddress(Address address) {
        // An address that already has both coordinates is returned as-is without a network call.
        // One coordinate alone is not enough to skip the lookup.
        if (address.getGoogleLat() != null && address.getGoogleLon() != null) {
            return Single.just(address);
        } else {
            Single<GeocodeResponse> googleResponse = googleApi.goGeocode(address.flatString(), GOOGLE_API_KEY);
            return googleResponse.map(geocodeResponse -> {
                if (geocodeResponse.results.length == 0) {
                    throw new PieTopsApiException("No geo found for address");
                }else{
                    // Mutates the Address that was passed in, so the caller's object gains the
                    // coordinates as well.
                    address.setGoogleLat(geocodeResponse.results[0].geometry.location.lat);
                    address.setGoogleLon(geocodeResponse.results[0].geometry.location.lng);
                    return address;
                }
            });
        }
    }
}
