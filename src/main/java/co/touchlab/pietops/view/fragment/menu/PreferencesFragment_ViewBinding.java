/*
 * Assigns the fragment's view fields by id when constructed on a freshly inflated view, and clears
 * them again in unbind. Each lookup is required, so a layout that lacks any id, or holds a view of
 * another type, fails in the constructor rather than later. Only one unbind is allowed per
 * binding.
 */
package co.touchlab.pietops.view.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;

/**
 * Binds PreferencesFragment's eight fields from the source view and nulls them on unbind.
 */
public class PreferencesFragment_ViewBinding implements Unbinder {
  private PreferencesFragment target;

  @UiThread
  public PreferencesFragment_ViewBinding(PreferencesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view is not of the given type.
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", Spinner.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.postalCode, "field 'postalCode'", EditText.class);
    target.dwellCode = Utils.findRequiredViewAsType(source, R.id.dwellCode, "field 'dwellCode'", Spinner.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.click_radiogroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views, so the check above turns any second call into an
    // IllegalStateException.
    PreferencesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the old views, so they can be
    // collected once the view hierarchy is destroyed.
    target.address1 = null;
    target.address2 = null;
    target.city = null;
    target.state = null;
    target.postalCode = null;
    target.dwellCode = null;
    target.phoneNumber = null;
    target.radioGroup = null;
  }
}
