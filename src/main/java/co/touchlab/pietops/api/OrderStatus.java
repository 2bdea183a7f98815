/*
 * Tracks one order: start time, optional id and delivery time, device token, and a progress state.
 */
package co.touchlab.pietops.api;

public class OrderStatus {
    public String orderId;
    public long started;
    public Long id;
    public Long delivered;
    public String deviceFirebaseToken;
    public boolean production;

    public Status status;

    public static enum Status {
        Received, InOven, OutForDelivery, Done
    }
}
