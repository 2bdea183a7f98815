/*
 * Carries a single id; makeOrder reads it as the cart id after creating a cart.
 */
package co.touchlab.pietops.api;

public class SimpleIdResponse
{
    public String id;
}
