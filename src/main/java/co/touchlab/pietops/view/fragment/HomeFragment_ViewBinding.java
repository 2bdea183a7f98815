/*
 * Connects HomeFragment's annotated fields to views in the inflated layout and routes save-button
 * clicks to saveAsDefault. Each lookup is required: a missing id or a view of the wrong type
 * throws, naming the field quoted in the description. unbind reverses all of this and may run only
 * once.
 */
package co.touchlab.pietops.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;
import co.touchlab.pietops.view.widget.PizzaChooserRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the save button so unbind can detach its click listener after the fragment's fields are
   * cleared.
   */
  private View view2131230912;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.pizzaTitle1 = Utils.findRequiredViewAsType(source, R.id.pizza_one_title, "field 'pizzaTitle1'", TextView.class);
    target.pizzaChooser1 = Utils.findRequiredViewAsType(source, R.id.pizza_one_recyclerview, "field 'pizzaChooser1'", PizzaChooserRecyclerView.class);
    target.pizzaTitle2 = Utils.findRequiredViewAsType(source, R.id.pizza_two_title, "field 'pizzaTitle2'", TextView.class);
    target.pizzaChooser2 = Utils.findRequiredViewAsType(source, R.id.pizza_two_recyclerview, "field 'pizzaChooser2'", PizzaChooserRecyclerView.class);
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.pizza_save_button, "field 'pizzaButton' and method 'saveAsDefault'");
    target.pizzaButton = Utils.castView(view, R.id.pizza_save_button, "field 'pizzaButton'", Button.class);
    view2131230912 = view;
    // The debouncing listener lets a burst of rapid taps trigger saveAsDefault once instead of
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAsDefault();
      }
    });
    target.pizzaTwoGrey = Utils.findRequiredView(source, R.id.pizza_two_greyed, "field 'pizzaTwoGrey'");
    target.pizzaChooserLegal = Utils.findRequiredViewAsType(source, R.id.pizza_chooser_legal, "field 'pizzaChooserLegal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind hits this check because target is nulled immediately below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pizzaTitle1 = null;
    target.pizzaChooser1 = null;
    target.pizzaTitle2 = null;
    target.pizzaChooser2 = null;
    target.pizzaButton = null;
    target.pizzaTwoGrey = null;
    target.pizzaChooserLegal = null;

    // Removing the listener drops its reference to the fragment, since the anonymous listener
    // captures target.
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
  }
}
