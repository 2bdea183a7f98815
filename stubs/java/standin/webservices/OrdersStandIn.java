// Stand-in for the orders API (QuikOrderApi): access tokens, customer login and record, delivery
// store search, carts with products and coupons, and orders, worked out from the data in
// stubs/webservices/data.json. Not the real service. Its owner calls it while holding its lock.
package standin.webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.webservices.WebServicesStandIn.Reply;
import standin.webservices.WebServicesStandIn.Req;

import static standin.webservices.WebServicesStandIn.GSON;
import static standin.webservices.WebServicesStandIn.obj;

class OrdersStandIn
{
    private static final int TOKEN_SECONDS = 3600;

    /** A customer account: its password and the Customer record the API answers. */
    static class Account
    {
        String password;
        JsonObject customer;

        String field(String name)
        {
            return customer.get(name).getAsString();
        }

        boolean hasPayment(String paymentId)
        {
            for(JsonElement payment : customer.getAsJsonArray("payments"))
            {
                if(payment.getAsJsonObject().get("id").getAsString().equals(paymentId))
                    return true;
            }
            return false;
        }
    }

    static class StoreData
    {
        String store_id, name;
        boolean open, delivery_available;
        double lat, lng;
        int promise_time_min, promise_time_max;
    }

    /** A discount: percent_off of the subtotal plus amount_off cents, at most the subtotal. */
    static class Coupon
    {
        int percent_off, amount_off;
    }

    // Request bodies, read by Gson; only the fields this stand-in checks.
    static class ProductMessage { String id; String quantity; }
    static class CouponMessage { String coupon_code; }
    static class OrderMessage { String cart_id; Payment[] payments; }
    static class Payment { int amount; SavedPayment savedpayment; }
    static class SavedPayment { String payment_id; }

    private static class Cart
    {
        String id, occasionId;
        StoreData store;
        JsonArray products = new JsonArray(); // CartStatusResponse.Product records
        int subtotal;
        Coupon coupon;

        int total()
        {
            return coupon == null ? subtotal : subtotal - Math.min(subtotal, subtotal * coupon.percent_off / 100 + coupon.amount_off);
        }
    }

    private final WebServicesStandIn.Data data;
    private final WebServicesStandIn owner;
    private final Map<String, Long> accessTokens = new HashMap<>(); // token -> expiry time
    private final Set<String> refreshTokens = new HashSet<>();
    private final Map<String, Account> sessions = new HashMap<>(); // Auth-Token -> account
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Long> orders = new HashMap<>(); // order id -> time placed
    private int nextCartId = 101, nextCartProductId = 1, nextOrderId = 70001;

    OrdersStandIn(WebServicesStandIn.Data data, WebServicesStandIn owner)
    {
        this.data = data;
        this.owner = owner;
    }

    Reply route(Req req)
    {
        if(req.is("POST", "/oauth2/token"))
            return token(req);
        String auth = req.headers.getFirst("Authorization");
        // Only the exact text "Bearer " is recognised, while HTTP treats the authentication scheme
        // name as case-insensitive.
        Long expiry = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7).trim()) : null;
        if(expiry == null || expiry < System.currentTimeMillis())
            return Reply.error(401, "Missing, unknown or expired access token");

        // Paths with an id in them route as "/v1/carts/*/..." or "/v1/orderStatus/*".
        String[] part = req.path.split("/"); // "", "v1", resource, id, action
        boolean byId = part.length >= 4 && (part[2].equals("carts") || part[2].equals("orderStatus"));
        String route = req.method + " " + (byId ? req.path.replaceFirst("^(/v1/\\w+/)[^/]+", "$1*") : req.path);
        Cart cart = byId && part[2].equals("carts") ? carts.get(part[3]) : null;
        if(byId && part[2].equals("carts") && cart == null)
            return Reply.error(404, "Unknown cart " + part[3]);
        switch(route)
        {
            case "POST /v1/customer_login":
                return login(req);
            case "GET /v1/customer":
            case "POST /v1/orders":
                Account account = sessions.get(req.headers.getFirst("Auth-Token"));
                if(account == null)
                    return Reply.error(401, "Not logged in");
                return req.method.equals("GET") ? Reply.json(200, account.customer) : placeOrder(req, account);
            case "POST /v1/stores/search/delivery":
                return storeSearch(req);
            case "POST /v1/carts":
                return createCart(req);
            case "GET /v1/orderStatus/*": // the app reads this String through Gson, so a JSON string
                Long placed = orders.get(part[3]);
                return placed == null ? Reply.error(404, "Unknown order") : Reply.json(200, owner.statusAt(placed));
            case "GET /v1/carts/*":
                return Reply.json(200, obj("cart_id", cart.id, "products", cart.products));
            case "POST /v1/carts/*/clear":
                cart.products = new JsonArray();
                cart.subtotal = 0;
                cart.coupon = null;
                return new Reply(204, null, null);
            case "POST /v1/carts/*/product":
                return addProduct(cart, GSON.fromJson(req.body, ProductMessage.class));
            case "POST /v1/carts/*/coupon":
                CouponMessage message = GSON.fromJson(req.body, CouponMessage.class);
                Coupon coupon = message == null ? null : data.coupons.get(message.coupon_code);
                if(coupon == null)
                    return Reply.error(400, "Unknown coupon code");
                cart.coupon = coupon;
                return cartTotals(cart);
        }
        return Reply.error(404, "No such endpoint: " + req.method + " " + req.path);
    }

    /** A password grant, or with refresh_token a refresh of tokens this API issued. */
    private Reply token(Req req)
    {
        String refresh = req.form.get("refresh_token");
        // Any grant_type value is accepted, and username and password are never read, so a
        // password grant always yields tokens here; an OAuth 2.0 authorization server must check
        // the owner's credentials on a password grant and reject a grant type it does not support.
        if(req.form.get("grant_type") == null)
            return Reply.error(400, "grant_type is required");
        if(refresh != null && !refreshTokens.contains(refresh))
            return Reply.error(401, "Unknown refresh token");
        String access = UUID.randomUUID().toString();
        String newRefresh = UUID.randomUUID().toString();
        accessTokens.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        refreshTokens.add(newRefresh);
        return Reply.json(200, obj("access_token", access, "refresh_token", newRefresh, "expires_in", TOKEN_SECONDS));
    }

    private Reply login(Req req)
    {
        String username = req.form.get("username");
        for(Account account : data.accounts)
        {
            if(account.field("email").equalsIgnoreCase(username) && account.password.equals(req.form.get("password")))
            {
                String authToken = UUID.randomUUID().toString();
                sessions.put(authToken, account);
                return Reply.json(200, obj("auth_token", authToken, "email", account.field("email"),
                        "firstname", account.field("first_name"), "lastname", account.field("last_name")));
            }
        }
        return Reply.error(401, "Invalid username or password");
    }

    /** Stores within the delivery radius of the given point, nearest first. */
    private Reply storeSearch(Req req)
    {
        if(req.form.get("latitude") == null || req.form.get("longitude") == null)
            return Reply.error(400, "latitude and longitude are required");
        double lat = Double.parseDouble(req.form.get("latitude"));
        double lng = Double.parseDouble(req.form.get("longitude"));
        List<StoreData> byDistance = new ArrayList<>(data.stores);
        byDistance.sort(Comparator.comparingDouble(store -> GeocodeStandIn.distanceMeters(lat, lng, store.lat, store.lng)));
        JsonArray stores = new JsonArray();
        for(StoreData store : byDistance)
        {
            if(GeocodeStandIn.distanceMeters(lat, lng, store.lat, store.lng) <= data.delivery_radius_km * 1000)
                stores.add(obj("store_id", store.store_id, "name", store.name, "open", store.open, "delivery_available", store.delivery_available));
        }
        return Reply.json(200, stores);
    }

    private Reply createCart(Req req)
    {
        Cart cart = new Cart();
        for(StoreData store : data.stores)
            cart.store = store.store_id.equals(req.form.get("store_id")) ? store : cart.store;
        if(cart.store == null)
            return Reply.error(400, "Unknown store");
        cart.id = String.valueOf(nextCartId++);
        cart.occasionId = req.form.get("occasion_id");
        carts.put(cart.id, cart);
        return Reply.json(200, obj("id", cart.id));
    }

    /** Adds the product, identified by its id, at its price from the data; quantity defaults to 1. */
    private Reply addProduct(Cart cart, ProductMessage message)
    {
        Integer price = message == null || message.id == null ? null : data.products.get(message.id);
        if(price == null)
            return Reply.error(400, "Unknown product");
        int quantity = message.quantity == null || message.quantity.isEmpty() ? 1 : Integer.parseInt(message.quantity);
        if(quantity < 1)
            return Reply.error(400, "Quantity must be at least 1");
        for(int i = 0; i < quantity; i++)
            cart.products.add(obj("product_id", message.id, "cart_product_id", String.valueOf(nextCartProductId++)));
        cart.subtotal += price * quantity;
        return cartTotals(cart);
    }

    private static Reply cartTotals(Cart cart)
    {
        return Reply.json(200, obj("id", cart.id, "occasion_id", cart.occasionId, "store_id", cart.store.store_id,
                "subtotal", cart.subtotal, "total", cart.total()));
    }

    private Reply placeOrder(Req req, Account account)
    {
        OrderMessage message = GSON.fromJson(req.body, OrderMessage.class);
        Cart cart = message == null || message.cart_id == null ? null : carts.get(message.cart_id);
        Payment payment = message != null && message.payments != null && message.payments.length > 0 ? message.payments[0] : null;
        if(cart == null)
            return Reply.error(400, "Unknown cart");
        if(cart.products.size() == 0)
            return Reply.error(400, "Cart is empty");
        if(payment == null || payment.savedpayment == null || !account.hasPayment(payment.savedpayment.payment_id))
            return Reply.error(400, "Payment method is not one of the customer's saved payments");
        if(payment.amount != cart.total())
            return Reply.error(400, "Payment amount " + payment.amount + " does not match cart total " + cart.total());
        String orderId = String.valueOf(nextOrderId++);
        orders.put(orderId, System.currentTimeMillis());
        carts.remove(cart.id);
        return Reply.json(200, obj("order_id", orderId, "store_id", cart.store.store_id,
                "promise_time_min", cart.store.promise_time_min, "promise_time_max", cart.store.promise_time_max));
    }
}
