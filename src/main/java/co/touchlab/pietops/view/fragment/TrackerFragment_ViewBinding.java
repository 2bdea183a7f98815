/*
 * Binds TrackerFragment's eight view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so the constructor throws if any id is
 * missing or holds a view of another type. unbind works once; a second call throws because target
 * is already null.
 */
package co.touchlab.pietops.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.touchlab.pietops.R;

public class TrackerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null in unbind to mark the bindings as cleared.
   */
  private TrackerFragment target;

  @UiThread
  public TrackerFragment_ViewBinding(TrackerFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails.
    target.currentStatusTextView = Utils.findRequiredViewAsType(source, R.id.tracker_current_text, "field 'currentStatusTextView'", TextView.class);
    target.hatImage = Utils.findRequiredViewAsType(source, R.id.tracker_hat_image, "field 'hatImage'", ImageView.class);
    target.firstLine = Utils.findRequiredViewAsType(source, R.id.tracker_first_line, "field 'firstLine'", ImageView.class);
    target.ovenImage = Utils.findRequiredViewAsType(source, R.id.tracker_oven_image, "field 'ovenImage'", ImageView.class);
    target.secondLine = Utils.findRequiredViewAsType(source, R.id.tracker_second_line, "field 'secondLine'", ImageView.class);
    target.deliveryImage = Utils.findRequiredViewAsType(source, R.id.tracker_delivery_image, "field 'deliveryImage'", ImageView.class);
    target.upNextTextView = Utils.findRequiredViewAsType(source, R.id.tracker_up_next, "field 'upNextTextView'", TextView.class);
    target.trackerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tracker_layout, "field 'trackerLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of a layout that is going away.
    target.currentStatusTextView = null;
    target.hatImage = null;
    target.firstLine = null;
    target.ovenImage = null;
    target.secondLine = null;
    target.deliveryImage = null;
    target.upNextTextView = null;
    target.trackerLayout = null;
  }
}
