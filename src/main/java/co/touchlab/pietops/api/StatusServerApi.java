/*
 * Describes, for Retrofit, the two calls to the order status server. One registers an order for
 * status notifications with a form-encoded POST. The other fetches an order's current status by
 * its id.
 */
package co.touchlab.pietops.api;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface StatusServerApi {

    /**
     * The Java parameter firebaseInstanceId is sent under the form key deviceFirebaseToken. The
     * String result is the raw response body.
     */
    @POST("/addOrderStatus")
    @FormUrlEncoded
    Single<String> addOrderStatus(
            @Field("orderId") String orderId,
            @Field("deviceFirebaseToken") String firebaseInstanceId,
            @Field("production") String prod
    );

    @GET("/orderStatus/{orderId}")
    Single<OrderStatus> getOrderStatus(
            @Path("orderId") String orderId
    );

}
