/*
 * Binds LegalFragment's legalContent field to the TextView with id legalContent and sets it back
 * to null on unbind. The constructor throws if that view is missing or is not a TextView. A second
 * unbind throws IllegalStateException.
 */
package co.touchlab.pietops.view.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;

public class LegalFragment_ViewBinding implements Unbinder {
  private LegalFragment target;

  @UiThread
  public LegalFragment_ViewBinding(LegalFragment target, View source) {
    this.target = target;

    target.legalContent = Utils.findRequiredViewAsType(source, R.id.legalContent, "field 'legalContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.legalContent = null;
  }
}
