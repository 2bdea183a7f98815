/*
 * Customer profile: identity, contact details, saved payment methods and addresses.
 */
package co.touchlab.pietops.api;

public class Customer {
    public String guid;
    public String email;
    public String first_name;
    public String last_name;
    public String phone;
    public PaymentMethod[] payments;
    public Address[] addresses;
    public String dwell_code;
}
