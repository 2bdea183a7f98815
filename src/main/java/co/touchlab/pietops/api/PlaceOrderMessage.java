/*
 * Request body for placing an order. Customer fields default to "" instead of null so that Gson,
 * which drops null fields by default, still writes every key. metadata is a bare Object, which
 * serializes as an empty JSON object.
 */
package co.touchlab.pietops.api;

public class PlaceOrderMessage {
    public String cart_id;
    public String delivery_instructions = "";
    public Object metadata = new Object();
    public Customer customer;
    public Payment[] payments;
    public static class Customer {
        public String guid = "";
        public String email = "";
        public String first_name = "";
        public String last_name = "";
        public boolean valid_age = true;

        public String address1 = "";
        public String address2 = "";
        public String city = "";
        public String state = "";
        public String postal_code = "";
        public String dwell_code = "";
        public String country = "";

        public String phone = "";
    }

    public static class Payment {
        /**
         * Each payment defaults to the "SAVEDPAYMENT" type, which refers to a stored method
         * through savedpayment.payment_id.
         */
        public String type = "SAVEDPAYMENT";
        public SavedPayment savedpayment;
        public int amount;
    }

    public static class SavedPayment {
        public String payment_id;
    }
}
