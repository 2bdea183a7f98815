/*
 * Request body carrying a coupon code and a flag limiting it to auto-apply.
 */
package co.touchlab.pietops.api;

public class AddCouponMessage {
    public String coupon_code;
    public boolean auto_apply_only;
}
