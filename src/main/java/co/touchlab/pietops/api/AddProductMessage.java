/*
 * Builds the request body for adding one pizza to a cart, in the shape that Gson serializes. Each
 * preset factory passes its own fixed codes to makeProduct. makeProduct fills in the parts every
 * product shares: quantity "1", size "M", one modifier in the "crusts" group, and pizza metadata.
 * The nested Metadata and Modifier classes are plain field holders whose field names become the
 * JSON keys.
 */
package co.touchlab.pietops.api;

import com.google.gson.annotations.SerializedName;

public class AddProductMessage {
    public String id;
    public String quantity;
    public String size_id;
    public Metadata metadata;
    public Modifier[] modifiers;

    public static AddProductMessage makeMeatLovers() {
        return makeProduct("11132", "P", "ML", "", "", "");
    }

    public static AddProductMessage makeSupreme() {
        return makeProduct("11133", "P", "S", "", "", "");
    }

    public static AddProductMessage makePepperoniLovers() {
        return makeProduct("10075", "H", "PL", "", "", "");
    }

    public static AddProductMessage makePepperoni() {
        // The pepperoni and cheese presets are the only ones that pass a non-empty combo_code and
        // pos_code; the other presets leave both blank.
        return makeProduct("11130", "P", "B", "M", "P", "H");
    }

    public static AddProductMessage makeVeggieLovers() {
        return makeProduct("10074", "T", "VL", "", "", "");
    }

    public static AddProductMessage makeCheese() {
        return makeProduct("11131", "H", "B", "M", "", "H");
    }

    /**
     * Each call returns a new message with a one-element modifiers array. The topping argument
     * ends up in metadata.topps and combo in metadata.combo, while tile_id repeats the product id.
     * Metadata fields that no argument covers are set to "" rather than left null, so Gson writes
     * them as empty strings instead of dropping them.
     */
    public static AddProductMessage makeProduct(String id, String categoryModifierId, String combo, String combo_code, String topping, String pos_code) {
        AddProductMessage addProductMessage = new AddProductMessage();

        addProductMessage.id = id;
        addProductMessage.quantity = "1";
        addProductMessage.size_id = "M";

        addProductMessage.modifiers = new Modifier[1];
        Modifier modifier = new Modifier();
        modifier.id = categoryModifierId;
        modifier.modifier_group_id = "crusts";
        modifier.pos_code = pos_code;
        addProductMessage.modifiers[0] = modifier;

        Metadata metadata = new Metadata();
        metadata.product_code = "";
        metadata.combo_code = combo_code;
        metadata.tile_id = id;
        metadata.classCode = "P";
        metadata.subclass = "pizza";
        metadata.size = "";
        metadata.prod = "";
        metadata.topp = "";
        metadata.base = "";
        metadata.combo = combo;
        metadata.topps = topping;

        addProductMessage.metadata = metadata;
        return addProductMessage;
    }

    public static class Metadata {
        public String product_code;
        public String combo_code;
        public String tile_id;
        /**
         * "class" is a Java keyword, so the field gets another name and this annotation maps it
         * back to the JSON key "class".
         */
        @SerializedName("class")
        public String classCode;
        public String subclass;
        public String size;
        public String prod;
        public String topp;
        public String base;
        public String topps;
        public String combo;
    }

    public static class Modifier {
        public String id;
        public String pos_code;
        public String modifier_group_id;
    }
}
