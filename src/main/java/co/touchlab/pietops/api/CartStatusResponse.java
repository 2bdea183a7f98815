/*
 * Cart contents reply: the cart id plus an entry for each product.
 */
package co.touchlab.pietops.api;

public class CartStatusResponse {
    public String cart_id;
    public Product[] products;

    public static class Product {
        public String product_id;
        public String cart_product_id;

        /**
         * Returns 12 for "12". It returns null for null, for non-numeric text or for values beyond
         * int range, because any parse exception is swallowed.
         */
        public Integer findCartProductId() {
            try{
                return Integer.parseInt(cart_product_id);
            }catch (Exception e){
            }

            return null;
        }
    }
}
