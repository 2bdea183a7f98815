/*
 * Connects OrderConfirmationFragment's fifteen annotated fields to views in the inflated layout
 * and routes clicks on the send and cancel views to sendOrder and cancelOrder. Each lookup is
 * required, so a missing id or a view of the wrong type throws, naming the field in its
 * description. The two clickable views are also kept in their own fields so unbind can detach
 * their listeners after clearing the fragment's fields. unbind may run only once.
 */
package co.touchlab.pietops.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;

public class OrderConfirmationFragment_ViewBinding implements Unbinder {
  private OrderConfirmationFragment target;

  /**
   * Holds the send button so unbind can clear its click listener.
   */
  private View view2131230951;

  /**
   * Holds the cancel view for the same reason.
   */
  private View view2131230765;

  @UiThread
  public OrderConfirmationFragment_ViewBinding(final OrderConfirmationFragment target, View source) {
    this.target = target;

    View view;
    target.addressFormContainer = Utils.findRequiredViewAsType(source, R.id.addressFormContainer, "field 'addressFormContainer'", ViewGroup.class);
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", Spinner.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.postalCode, "field 'postalCode'", EditText.class);
    // A single lookup provides both the sendOrderButton field and the click target, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.sendOrderButton, "field 'sendOrderButton' and method 'sendOrder'");
    target.sendOrderButton = Utils.castView(view, R.id.sendOrderButton, "field 'sendOrderButton'", Button.class);
    view2131230951 = view;
    // Debounced, so a burst of rapid taps calls sendOrder once instead of sending the order
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOrder();
      }
    });
    target.dwellCode = Utils.findRequiredViewAsType(source, R.id.dwellCode, "field 'dwellCode'", Spinner.class);
    target.confirmMapFrame = Utils.findRequiredViewAsType(source, R.id.confirmMapFrame, "field 'confirmMapFrame'", ViewGroup.class);
    target.confirmMapImageView = Utils.findRequiredViewAsType(source, R.id.confirmMapImageView, "field 'confirmMapImageView'", ImageView.class);
    target.pizzaOneName = Utils.findRequiredViewAsType(source, R.id.pizza_one_name, "field 'pizzaOneName'", TextView.class);
    target.pizzaTwoName = Utils.findRequiredViewAsType(source, R.id.pizza_two_name, "field 'pizzaTwoName'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.setDefaultAddress = Utils.findRequiredViewAsType(source, R.id.setDefaultAddress, "field 'setDefaultAddress'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cancelOrder, "field 'cancelOrder' and method 'cancelOrder'");
    // The field is a plain View, so no cast is needed.
    target.cancelOrder = view;
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmationFragment target = this.target;
    // A second unbind hits this check because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressFormContainer = null;
    target.address1 = null;
    target.address2 = null;
    target.city = null;
    target.state = null;
    target.postalCode = null;
    target.sendOrderButton = null;
    target.dwellCode = null;
    target.confirmMapFrame = null;
    target.confirmMapImageView = null;
    target.pizzaOneName = null;
    target.pizzaTwoName = null;
    target.progressBar = null;
    target.setDefaultAddress = null;
    target.cancelOrder = null;

    // Clearing both listeners drops the references they hold to the fragment through the captured
    // target.
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
  }
}
