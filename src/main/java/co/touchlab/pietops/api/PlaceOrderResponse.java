/*
 * Order placement reply: store and order ids plus a promised time range.
 */
package co.touchlab.pietops.api;

public class PlaceOrderResponse {
    public String store_id;
    public String order_id;
    public int promise_time_min;
    public int promise_time_max;
}
