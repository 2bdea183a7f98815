/*
 * Binds repeated product images into pizza item views, tagging each view with its adapter position
 * so the snap helper can report it. Every bound item starts greyed out. highlightSelected removes
 * the grey from one holder and restores it on the one before.
 */
package co.touchlab.pietops.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.Product;

import java.util.List;

/*
Create tiny views that contain a single pizza view and a view that will grey out everything, used
to fade out the selections which are supposed to be deactivated.
 */
public class PizzaRecyclerViewAdapter extends RecyclerView.Adapter<PizzaViewHolder> {

    private List<Product> products;
    private PizzaViewHolder highlighted;
    private Context context;

    PizzaRecyclerViewAdapter(Context context, List<Product> products) {
        super();
        this.context = context;
        this.products = products;
    }

    @Override
    public PizzaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View pizzaItemView = inflater.inflate(R.layout.item_pizza, parent, false);
        return new PizzaViewHolder(pizzaItemView);
    }

    @Override
    public void onBindViewHolder(PizzaViewHolder viewHolder, int position) {
        // The modulo wraps any of the repeated positions onto a real product.
        Product product = products.get(position % products.size());
        int imageId = context.getResources()
                .getIdentifier(product.getImageUrl(), "drawable", context.getPackageName());

        // The raw adapter position, not the product index, is stored; NotifyTargetSnapHelper reads
        // it back as an Integer.
        viewHolder.parentView.setTag(position);
        viewHolder.pizzaView.setImageResource(imageId);
        // Resets the grey on every bind, so a recycled holder that was highlighted shows greyed
        // again.
        viewHolder.greyOut.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // An empty product list gives 0 items, so onBindViewHolder's modulo never runs with a zero
        // divisor.
        return products.size() * PizzaChooserRecyclerView.PRETEND_INFINITY;
    }

    void highlightSelected(PizzaViewHolder viewHolder) {
        // On the first call there is no earlier holder to re-grey.
        if(highlighted == null) {
            highlighted = viewHolder;
            highlighted.greyOut.setVisibility(View.GONE);
        } else {
            highlighted.greyOut.setVisibility(View.VISIBLE);
            highlighted = viewHolder;
            highlighted.greyOut.setVisibility(View.GONE);
        }
    }

}
