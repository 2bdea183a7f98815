/*
 * Retrofit interface to the QuikOrder API. Each method describes one HTTP request, and the
 * returned Single or Completable performs it when subscribed. Paths start with a slash, so they
 * resolve against the host root of the base URL.
 */
package co.touchlab.pietops.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Direct calls to quickorder api.
 */
public interface QuikOrderApi
{

    @POST("/v1/carts/{cart_id}/product")
    Single<AddProductResponse> addProductToCart(@Path("cart_id") String cartId, @Body AddProductMessage addProductMessage);

    /**
     * Completable, so only success or failure matters and any body is ignored.
     */
    @POST("/v1/carts/{cart_id}/clear")
    Completable cartClear(@Path("cart_id") String cartId);

    @POST("/v1/carts/{cart_id}/coupon")
    Single<AddProductResponse> addCouponToCart(@Path("cart_id") String cartId, @Body AddCouponMessage addCouponMessage);

    @GET("/v1/carts/{cart_id}")
    Single<CartStatusResponse> cartStatus(@Path("cart_id") String cartId);

    /**
     * FormUrlEncoded is needed for the Field parameters to be sent as a form body.
     */
    @FormUrlEncoded
    @POST("/v1/carts")
    Single<SimpleIdResponse> createFetchCart(@Field("store_id") String storeId, @Field("occasion_id") String occasionId);

    @GET("/v1/customer")
    Single<Customer> customer();

    /**
     * Both token methods post to the same endpoint; the refresh variant adds only the
     * refresh_token field.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    Single<TokenResponse> oauthAccessToken(
            @Field("grant_type") String grantType,
            @Field("scope") String scope,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("provision_key") String provisionKey,
            @Field("authenticated_userid") String authenticatedUserid
    );

    @FormUrlEncoded
    @POST("/oauth2/token")
    Single<TokenResponse> oauthAccessTokenRefresh(@Field("grant_type") String grantType,
                                                  @Field("scope") String scope,
                                                  @Field("client_id") String clientId,
                                                  @Field("client_secret") String clientSecret,
                                                  @Field("provision_key") String provisionKey,
                                                  @Field("authenticated_userid") String authenticatedUseridHeader,
                                                  @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("/v1/customer_login")
    Single<AuthResponse> oauthCustomerLogin(@Field("username") String username,
                                            @Field("password") String password,
                                            @Field("channel_id") String channelId);

    /**
     * Returns the body as a plain String rather than a parsed object.
     */
    @GET("/v1/orderStatus/{orderNumber}")
    Single<String> orderStatus(@Path("orderNumber") String orderNumber);

    /**
     * The message is sent as the request body through the configured converter.
     */
    @POST("/v1/orders")
    Single<PlaceOrderResponse> placeOrder(@Body PlaceOrderMessage placeOrderMessage);

    /**
     * Sends the address parts with latitude and longitude as already formatted strings.
     */
    @FormUrlEncoded
    @POST("/v1/stores/search/delivery")
    Single<Store[]> storesSearchDelivery(
            @Field("occasion") String occasion,
            @Field("customer_address1") String address1,
            @Field("customer_address2") String address2,
            @Field("customer_city") String city,
            @Field("customer_state") String state,
            @Field("customer_postal_code") String postalCode,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude
    );
}
