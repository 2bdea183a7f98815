/*
 * Saved payment method, with card type, last four digits and an expiry flag.
 */
package co.touchlab.pietops.api;

public class PaymentMethod {
    public String id;
    public String type;
    public CreditCard creditcard;
    public String label;
    public boolean is_default;

    public static class CreditCard {
        public String cc_type;
        public String cc_last_four;
        public boolean cc_expired;
    }
}
