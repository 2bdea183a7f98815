/*
 * Binds FlicPairFragment's viewPager field to the FlicPairingPager with id flic_pager under the
 * given root view; findRequiredViewAsType fails if that view is missing or of another type. unbind
 * clears the field and works once; a second call throws because the target is already cleared.
 */
package co.touchlab.pietops.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;
import co.touchlab.pietops.view.widget.FlicPairingPager;

public class FlicPairFragment_ViewBinding implements Unbinder {
  private FlicPairFragment target;

  @UiThread
  public FlicPairFragment_ViewBinding(FlicPairFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.flic_pager, "field 'viewPager'", FlicPairingPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlicPairFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
