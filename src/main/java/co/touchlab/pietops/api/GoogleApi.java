/*
 * Retrofit interface for the Google Geocoding JSON endpoint, in both directions.
 */
package co.touchlab.pietops.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApi {
    /**
     * Reverse lookups are limited to street_address results by a fixed query parameter.
     */
    @GET("/maps/api/geocode/json?result_type=street_address")
    public Single<GeocodeResponse> reverseGeocode(@Query("latlng") String latlng, @Query("key") String key);
    @GET("/maps/api/geocode/json")
    public Single<GeocodeResponse> goGeocode(@Query("address") String address, @Query("key") String key);
}
