/*
 * Retrofit call that fetches an order's status as a raw string body.
 */
package co.touchlab.pietops.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PHApi {
    @GET("/v1/orderStatus/{orderNumber}")
    public Single<String> orderStatus(@Path("orderNumber") String orderNumber);
}
