package co.touchlab.pietops.api;

/**
 * One store from the delivery store search.
 */
public class Store
{
    public String store_id;
    public String name;
    public boolean open;
    public boolean delivery_available;

    public boolean canDeliver()
    {
        return open && delivery_available;
    }
}
