package co.touchlab.pietops.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import co.touchlab.pietops.R;

/**
 * Holds one item_pizza view: the pizza image and the grey overlay that marks it unselected.
 */
public class PizzaViewHolder extends RecyclerView.ViewHolder
{
    final View parentView;
    final ImageView pizzaView;
    final View greyOut;

    public PizzaViewHolder(View itemView)
    {
        super(itemView);
        parentView = itemView;
        pizzaView = (ImageView) itemView.findViewById(R.id.pizza_image);
        greyOut = itemView.findViewById(R.id.pizza_grey_out);
    }
}
