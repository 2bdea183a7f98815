/*
 * Reply to an add-product call: cart and store identifiers plus integer totals.
 */
package co.touchlab.pietops.api;

public class AddProductResponse {
    public String id;
    public String occasion_id;
    public String store_id;

    public int subtotal;
    public int total;
}
