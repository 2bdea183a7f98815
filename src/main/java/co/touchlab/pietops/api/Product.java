/*
 * Fixed catalog of six pizzas, each carrying a display name, a description, two image keys and a
 * price string. Each constant can also build the cart message that adds that pizza to an order,
 * which is how the order flow turns a chosen pizza into a request body.
 */
package co.touchlab.pietops.api;

public enum Product
{
    Supreme("Supreme – Original Pan™", "Medium Original Pan", "pizza_ht_supreme", "pizza_supreme", "$10.99"),
    Veggie("Veggie Lover’s® – Thin ’N Crispy®", "Medium Thin 'N Crispy", "pizza_thin_crust_veggie_lovers","pizza_veggie", "$10.99"),
    Pepperoni("Pepperoni – Hand Tossed", "Medium Pepperoni","pizza_ht_pepperoni", "pizza_pepperoni", "$10.99"),
    MeatLovers("Meat Lover’s® - Original Pan™", "Medium Original Pan", "pizza_pan_meat_lovers","pizza_meatlovers", "$10.99"),
    /**
     * Uses the same imageUrl key as Pepperoni, so both resolve to the same image.
     */
    PepperoniLovers("Pepperoni Lover’s® – Hand Tossed", "Medium Hand Tossed","pizza_ht_pepperoni", "pizza_pepperonilovers", "$10.99"),
    Cheese("Cheese – Hand Tossed","Medium Cheese", "pizza_ht_cheese_lovers", "pizza_cheese", "$10.99");

    public String name;
    public String description;
    public String imageUrl;
    public String oldImageUrl;
    /**
     * Display text including the currency sign; no arithmetic is done on it in this code.
     */
    public String price;

    Product(String name, String description, String imageUrl, String oldImageUrl, String price)
    {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.oldImageUrl = oldImageUrl;
        this.price = price;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the display name, so anything that renders the enum through toString, such as an
     * ArrayAdapter, shows that name rather than the constant.
     */
    @Override
    public String toString()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getOldImageUrl()
    {
        return oldImageUrl;
    }

    public String getPrice()
    {
        return price;
    }

    /**
     * Maps each constant to its AddProductMessage factory; makeOrder calls this once per pizza of
     * a DoubleOrder. A new constant needs its own case here, or it falls to the default and
     * throws.
     */
    public AddProductMessage findProductCartMessage(){
        AddProductMessage message;
        switch(this)
        {
            case Supreme:
                message = AddProductMessage.makeSupreme();
                break;
            case Veggie:
                message = AddProductMessage.makeVeggieLovers();
                break;
            case Pepperoni:
                message = AddProductMessage.makePepperoni();
                break;
            case MeatLovers:
                message = AddProductMessage.makeMeatLovers();
                break;
            case PepperoniLovers:
                message = AddProductMessage.makePepperoniLovers();
                break;
            case Cheese:
                message = AddProductMessage.makeCheese();
                break;
            // No current constant reaches this, but the default is needed so message is definitely
            // assigned before the return.
            default:
                throw new IllegalArgumentException("Not a valid option");
        }
        return message;
    }
}
