/*
 * Lists the order-tracking stages in order. Each stage carries a headline and a next-step caption
 * for display. Delivery has no caption, and Done has neither.
 */
package co.touchlab.pietops.api;

public enum TrackerState {
    Received("We received your order", "Up Next: We're making your order"),
    Oven("We're making your order", "Up next: Oven-hot pizza is on the way"),
    Delivery("Oven-hot pizza is on the way", ""),
    Done("", "");

    public String title;
    public String upNext;

    TrackerState(String title, String upNext) {
        this.title = title;
        this.upNext = upNext;
    }
}
