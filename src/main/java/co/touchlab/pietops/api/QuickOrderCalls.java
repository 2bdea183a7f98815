/*
 * Wraps the QuikOrder HTTP API in reactive flows that first make sure the OAuth tokens kept in
 * AppPrefs exist and are fresh, then geocode addresses, pick a store that delivers and run the
 * multi-step cart and order sequence. Most public calls chain setupAccessTokens in front of their
 * request. A placed order's id and time are saved in prefs and registered with the status server,
 * whose later status is mapped into a TrackerState in prefs. Tester logins skip the network and
 * fake an order after a delay.
 */
package co.touchlab.pietops.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.Utils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Intended as the main interface into the quickorder api. Although you can use QuickOrderAPI directly, this
 * will handle a few details like storing auth tokens.
 */
@Singleton
public class QuickOrderCalls
{
    private final QuikOrderApi quikOrderApi;
    private final AppPrefs appPrefs;
    private final StatusServerApi statusServerApi;
    private final CrashReporter crashReporter;
    private final NativeInterface nativeInterface;
    /**
     * ThreadLocal because DecimalFormat is not thread-safe; each thread gets its own instance to
     * turn latitude and longitude into form strings.
     */
    private final ThreadLocal<DecimalFormat> decimalFormat;
    private final GeoCode geoCode;

    @Inject
    public QuickOrderCalls(AppPrefs appPrefs, QuikOrderApi quikOrderApi, StatusServerApi statusServerApi, CrashReporter crashReporter, NativeInterface nativeInterface,
                           ThreadLocal<DecimalFormat> decimalFormat, GeoCode geoCode)
    {
        this.appPrefs = appPrefs;
        this.quikOrderApi = quikOrderApi;
        this.statusServerApi = statusServerApi;
        this.crashReporter = crashReporter;
        this.nativeInterface = nativeInterface;
        this.decimalFormat = decimalFormat;
        this.geoCode = geoCode;
    }

    /**
     * Requests a fresh token pair with the fixed credentials and stores refresh token, access
     * token and expiry in AppPrefs; setupAccessTokens uses it only when no refresh token is
     * stored.
     */
    private Single<TokenResponse> refreshOauthAccessToken()
    {
        return quikOrderApi.oauthAccessToken(
                "password",
                "email",
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                "YOUR_PROVISION_KEY",
                "YOUR_CHANNEL_ID"
        ).doOnSuccess(tokenResponse -> appPrefs.setAccessTokens(tokenResponse.refresh_token, tokenResponse.access_token, tokenResponse.expires_in));
    }

    /**
     * Same request plus the stored refresh token; on success all three stored values are
     * overwritten, so the next setupAccessTokens finds a valid token.
     */
    private Single<TokenResponse> refreshOauthAccessTokenRefresh()
    {
        return quikOrderApi.oauthAccessTokenRefresh(
                "password",
                "email",
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                "YOUR_PROVISION_KEY",
                "YOUR_CHANNEL_ID",
                appPrefs.getRefreshToken()
        ).doOnSuccess(body -> appPrefs.setAccessTokens(body.refresh_token, body.access_token, body.expires_in));
    }

    /**
     * The branch is chosen when this method is called, not when the Completable is subscribed: no
     * refresh token means a full token request, an expired access token means a refresh, otherwise
     * it completes at once.
     */
    private Completable setupAccessTokens()
    {
        if(appPrefs.getRefreshToken() == null)
            return refreshOauthAccessToken().toCompletable();
        else if(appPrefs.isAccessTokenExpired())
            return refreshOauthAccessTokenRefresh().toCompletable();
        else
            return Completable.complete();
    }

    /**
     * Prefers the address saved in prefs; otherwise it loads the customer and geocodes the first
     * address flagged is_default, or the only address if there is exactly one.
     */
    public Single<Address> findDefaultAddress()
    {
        Address prefsAddress = appPrefs.getDefaultAddress();
        if(prefsAddress != null)
        {
            return geoCode.findGeoForAddress(prefsAddress);
        }
        else
        {
            return customer().flatMap(customer -> {
                if(customer.addresses != null)
                {
                    for(Address address : customer.addresses)
                    {
                        if(address.is_default)
                        {
                            return geoCode.findGeoForAddress(address);
                        }
                    }
                    // Example: two addresses, neither flagged, falls through to the error; one
                    // unflagged address is used.
                    if(customer.addresses.length == 1)
                    {
                        return geoCode.findGeoForAddress(customer.addresses[0]);
                    }
                }
                // Thrown inside flatMap, so it reaches subscribers as the Single's error.
                throw new PieTopsApiException("No default address");
            });
        }
    }

    /**
     * Geocodes the address, searches delivery stores and returns the first store that can deliver,
     * or simply the first store when includeAll is true.
     */
    public Single<Store> validateAddressDeliverable(Address rawAddress, boolean includeAll)
    {
        Single<Address> geoSingle = setupAccessTokens()
                .andThen(geoCode.findGeoForAddress(rawAddress));
        Single<Store[]> findStoreSingle = geoSingle.flatMap(address -> quikOrderApi.storesSearchDelivery(
                "D",
                Utils.goNotNull(address.address1),
                Utils.goNotNull(address.address2),
                address.city,
                address.state,
                address.postal_code,
                decimalFormat.get().format(address.googleLat),
                decimalFormat.get().format(address.googleLon)))
                .onErrorReturn(throwable -> new Store[0]);

        return findStoreSingle.map(stores -> {
            for(Store store : stores)
            {
                if(includeAll || store.canDeliver())
                    return store;
            }

            // Stores found but none able to deliver gives "Store Closed!"; an empty list gives "No
            // Store Nearby!".
            if(stores.length > 0)
                throw new PieTopsApiException("Store Closed!");

            throw new PieTopsApiException("No Store Nearby!");
        });
    }

    /**
     * Fetch Customer details.
     */
    public Single<Customer> customer()
    {
        return setupAccessTokens().andThen(quikOrderApi.customer());
    }

    /**
     * Authenticate with server. Auth token will be stored in app prefs.
     */
    public Single<AuthResponse> login(String email, String password)
    {
        // Token setup runs before the login request; the returned auth_token is saved apart from
        // the OAuth tokens.
        return setupAccessTokens()
                .andThen(quikOrderApi.oauthCustomerLogin(
                    email,
                    password,
                    "YOUR_CHANNEL_ID"
                ))
                .doOnSuccess(authResponse -> appPrefs.setAuthToken(authResponse.auth_token));
    }

    /**
     * Runs validation, store lookup, cart fetch, clear, two product adds and a coupon add in
     * sequence, then builds and places the order and records it.
     */
    public Single<?> makeOrder(Address address, String phone, DoubleOrder doubleOrder)
    {
        // Tester path: a random UUID is stored as a successful order and registered for status,
        // and no order request is sent.
        if(appPrefs.isTesterLogin())
        {
            return Single.just("Hello!")
                    .delay(3, TimeUnit.SECONDS)
                    .doOnSuccess(fakeResponse -> {
                        String orderId = UUID.randomUUID().toString();
                        appPrefs.setOrderSuccess(orderId, System.currentTimeMillis());
                        addOrderStatus(orderId);
                    });
        }
        else
        {
            // Per-call holders that pass the cart id and validated address between later lambdas,
            // since captured locals must be effectively final.
            AtomicReference<String> cartId = new AtomicReference<>();
            AtomicReference<Address> orderAddress = new AtomicReference<>();

            // Single.create runs the validation at subscription time, and its exception becomes
            // the Single's error instead of escaping from makeOrder.
            Single<Address> validSingle = Single.create(o -> {
                validateOrderValues(address, phone);
                o.onSuccess(address);
            });
             Single<AddProductResponse> finalAddCouponResponse = validSingle.flatMap(validAddress -> {
                 orderAddress.set(validAddress);
                 return validateAddressDeliverable(validAddress, false);
             })
                    .flatMap(store -> quikOrderApi.createFetchCart(store.store_id, "2"))
                     .doOnSuccess(simpleIdResponse -> {
                        cartId.set(simpleIdResponse.id);
                    }).flatMap(simpleIdResponse -> 
                         quikOrderApi.cartClear(cartId.get()).toSingle(() -> "Hello"))
                     .flatMap(cleared -> quikOrderApi.addProductToCart(
                            cartId.get(),
                            doubleOrder.getFirstPizza().findProductCartMessage()
                    )).flatMap(addProduct1Response -> quikOrderApi.addProductToCart(
                            cartId.get(),
                            doubleOrder.getSecondPizza().findProductCartMessage()
                    )).flatMap(addProduct2Response -> quikOrderApi.addCouponToCart(
                            cartId.get(),
                            defaultAddCouponMessage())
                    );
                // Combines the coupon response with the customer profile, as both feed the
                // place-order message.
                return finalAddCouponResponse.zipWith(quikOrderApi.customer(), (addCouponResponse, phCustomer) -> {
                    // Totals above 3000 are logged and rejected; for example 3200 fails while 2998
                    // goes on to build the order.
                    if(addCouponResponse.total > 3000)
                    {
                        crashReporter.log("Pricing error: " + addCouponResponse.total);
                        throw new PieTopsApiException("Error processing order. Try again later.");
                    }
                    else
                    {
                        return createPlaceOrderMessage(phone, cartId, orderAddress, addCouponResponse, phCustomer);
                    }

            }).flatMap(quikOrderApi::placeOrder)
                    .doOnSuccess(placeOrderResponse -> {
                appPrefs.setOrderSuccess(placeOrderResponse.order_id, System.currentTimeMillis());
                addOrderStatus(placeOrderResponse.order_id);
            });
        }
    }

    /**
     * Fire-and-forget: runs on a new thread, retries up to two extra times (three attempts) and
     * only logs a final failure; callers never wait on it.
     */
    private void addOrderStatus(final String orderId)
    {
        statusServerApi.addOrderStatus(orderId, nativeInterface.firebaseToken(), "true")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(s -> {}, crashReporter::logException);
    }

    /**
     * Fetches the server status, maps it to a TrackerState and saves that in prefs.
     */
    public void refreshTrackerStatus(final String orderId)
    {
        statusServerApi.getOrderStatus(orderId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderStatus -> {
                    TrackerState myTrackerState;
                    switch(orderStatus.status)
                    {
                        case Received:
                            myTrackerState = TrackerState.Received;
                            break;
                        case InOven:
                            myTrackerState = TrackerState.Oven;
                            break;
                        case OutForDelivery:
                            myTrackerState = TrackerState.Delivery;
                            break;
                        case Done:
                            myTrackerState = TrackerState.Done;
                            break;
                        default:
                            // An unmapped status throws before setTrackerState, so prefs keep the
                            // previous state.
                            throw new IllegalStateException("Can't find status " + orderStatus.status);
                    }
                    appPrefs.setTrackerState(myTrackerState);
                }, crashReporter::logException);
    }

    public Single<String> orderStatus(String orderNumber)
    {
        return quikOrderApi.orderStatus(orderNumber);
    }

    public static final String COUPON_CODE = "70";

    /**
     * TextUtils.isEmpty rejects both null and empty strings, so a missing phone or dwell_code
     * fails the order before any network call.
     */
    private void validateOrderValues(Address address, String phone)
    {
        if(TextUtils.isEmpty(phone))
            throw new PieTopsApiException("Phone cannot be empty");
        if(TextUtils.isEmpty(address.dwell_code))
            throw new PieTopsApiException("Dwelling type cannot be empty");
    }

    /**
     * Copies customer names and email with the validated address and phone, and pays the whole
     * coupon-adjusted total with one saved payment method.
     */
    @NonNull
    private PlaceOrderMessage createPlaceOrderMessage(String phone, AtomicReference<String> cartId, AtomicReference<Address> orderAddress, AddProductResponse addCouponResponse, Customer phCustomer)
    {
        Address validAddress = orderAddress.get();
        PlaceOrderMessage placeOrderMessage = new PlaceOrderMessage();
        placeOrderMessage.cart_id = cartId.get();
        PlaceOrderMessage.Customer customer = new PlaceOrderMessage.Customer();
        customer.email = phCustomer.email;
        customer.first_name = phCustomer.first_name;
        customer.last_name = phCustomer.last_name;
        customer.address1 = validAddress.address1;
        customer.address2 = validAddress.address2;
        customer.city = validAddress.city;
        customer.state = validAddress.state;
        customer.postal_code = validAddress.postal_code;
        customer.dwell_code = validAddress.dwell_code;
        customer.phone = phone;
        placeOrderMessage.customer = customer;

        PlaceOrderMessage.Payment payment = new PlaceOrderMessage.Payment();
        payment.amount = addCouponResponse.total;
        placeOrderMessage.payments = new PlaceOrderMessage.Payment[1];
        placeOrderMessage.payments[0] = payment;
        // Without a usable payment method it throws, and the half-built message is dropped.
        String paymentMethodId = findPaymentMethodId(phCustomer);
        if(paymentMethodId == null)
            throw new PieTopsApiException("No Default Credit Card Set Up! Go to pizzahut.com");
        payment.savedpayment = new PlaceOrderMessage.SavedPayment();
        payment.savedpayment.payment_id = paymentMethodId;
        return placeOrderMessage;
    }

    /**
     * Same payment lookup as order placement, exposed so callers can check for a card before
     * ordering.
     */
    public Single<String> defaultPaymentMethodId()
    {
        return customer().map(customer -> {
            String s = findPaymentMethodId(customer);
            if(s != null)
                return s;
            else
                throw new PieTopsApiException("No Default Credit Card Set Up! Go to pizzahut.com");
        });
    }

    @Nullable
    private String findPaymentMethodId(Customer phCustomer)
    {
        String paymentMethodId = null;
        for(PaymentMethod paymentMethod : phCustomer.payments)
        {
            if(paymentMethod.is_default || phCustomer.payments.length == 1)
            {
                paymentMethodId = paymentMethod.id;
                break;
            }
        }
        return paymentMethodId;
    }

    /**
     * True only when address1, city, state and postal code all match these values ignoring case
     * and address2 is null or empty.
     */
    public static boolean testAddressIsValid(Address validAddress)
    {
        return validAddress.address1.equalsIgnoreCase("111 Memory Ln") &&
                TextUtils.isEmpty(validAddress.address2) &&
                validAddress.city.equalsIgnoreCase("Plano") &&
                validAddress.state.equalsIgnoreCase("TX") &&
                validAddress.postal_code.equalsIgnoreCase("75024");
    }

    /**
     * A new message each call, with the fixed coupon code and auto_apply_only set.
     */
    @NonNull
    private AddCouponMessage defaultAddCouponMessage()
    {
        AddCouponMessage addCouponMessage = new AddCouponMessage();
        addCouponMessage.coupon_code = COUPON_CODE;
        addCouponMessage.auto_apply_only = true;
        return addCouponMessage;
    }
}
