/*
 * Shows an order's progress as three steps (hat, oven, delivery) joined by two line images. Every
 * step up to the current one is lit, and the current step's image is enlarged. onCreateView
 * inflates and binds the layout. onViewCreated draws the Received state, then builds, injects and
 * registers a TrackerPresenter with this fragment as its host, and onDestroyView unregisters it.
 * The presenter then drives the screen through changeProgress and wrapUp.
 */
package co.touchlab.pietops.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.TrackerState;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.presenters.TrackerPresenter;
import co.touchlab.pietops.view.activity.MainActivity;

public class TrackerFragment extends BaseFragment implements TrackerPresenter.Host {

    public static final String TAG = "TrackerFragment";

    /**
     * Created in onViewCreated and used again in onDestroyView, so it is only valid between those
     * two callbacks.
     */
    private TrackerPresenter presenter;

    @BindView(R.id.tracker_current_text) TextView currentStatusTextView;
    @BindView(R.id.tracker_hat_image) ImageView hatImage;
    @BindView(R.id.tracker_first_line) ImageView firstLine;
    @BindView(R.id.tracker_oven_image) ImageView ovenImage;
    @BindView(R.id.tracker_second_line) ImageView secondLine;
    @BindView(R.id.tracker_delivery_image) ImageView deliveryImage;
    @BindView(R.id.tracker_up_next) TextView upNextTextView;
    @BindView(R.id.fragment_tracker_layout) ConstraintLayout trackerLayout;

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View trackerView = inflater.inflate(R.layout.fragment_tracker,
                                            container,
                                            false);
        ButterKnife.bind(this,
                         trackerView);
        return trackerView;
    }

    @Override public void onViewCreated(final View view,
                                        @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view,
                            savedInstanceState);

        // Draws a starting step before the presenter exists, so the views never show an unset
        // progress state.
        changeProgress(TrackerState.Received);

        presenter = new TrackerPresenter();
        // Injection comes before register so the presenter's dependencies are in place before it
        // starts working with this host.
        AppManager.getInstance().getPresenterComponent().inject(presenter);

        presenter.register(this);
    }

    /**
     * Assumes the hosting activity is a MainActivity; the cast fails for any other host.
     */
    @Override public void wrapUp() {
        ((MainActivity)getActivity()).pushMainNav();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Detaches this host so the presenter stops calling back into views that are being torn
        // down.
        presenter.unregister();
    }

    @Override public void changeProgress(TrackerState state) {
        // The check is strictly greater than KITKAT, so on KITKAT and below the size and image
        // changes below apply at once without animation. beginDelayedTransition animates the
        // layout changes made after it in this pass.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(trackerLayout);
        }

        // All three step images go back to the small size first, so only the current step ends up
        // large. The two lines are never resized.
        resetParams(hatImage);
        resetParams(ovenImage);
        resetParams(deliveryImage);

        ImageView imageForState;

        // Trace: Oven lights hat, first line and oven, then clears delivery and the second line.
        // Delivery lights every image. Any other state, including Received, lights only the hat
        // and clears the rest.
        switch (state) {
            case Oven:
                imageForState = ovenImage;
                enableOvenImage();
                disableDeliveryImage();
                break;
            case Delivery:
                imageForState = deliveryImage;
                enableDeliveryImage();
                break;
            default:
                imageForState = hatImage;
                enableHatImage();
                disableDeliveryImage();
                disableOvenImage();
                break;
        }

        // The image of the current step is shown enlarged
        final ViewGroup.LayoutParams layoutParams = imageForState.getLayoutParams();
        // getDimension returns pixels as a float; the int cast drops any fraction.
        layoutParams.height =
                (int)getActivity().getResources().getDimension(R.dimen.tracker_large_image_dimen);
        layoutParams.width =
                (int)getActivity().getResources().getDimension(R.dimen.tracker_large_image_dimen);

        imageForState.setLayoutParams(layoutParams);

        updateText(state);
    }

    /**
     * The tag records the drawable id shown, since an ImageView does not expose the resource it
     * was given.
     */
    private void disableHatImage() {
        hatImage.setImageResource(R.drawable.tracker_hat);
        hatImage.setTag(R.drawable.tracker_hat);
    }

    private void enableHatImage() {
        hatImage.setImageResource(R.drawable.tracker_hat_enabled);
        hatImage.setTag(R.drawable.tracker_hat_enabled);
    }

    private void disableOvenImage() {
        ovenImage.setImageResource(R.drawable.tracker_oven);
        ovenImage.setTag(R.drawable.tracker_oven);
        firstLine.setImageResource(R.drawable.tracker_line);
        firstLine.setTag(R.drawable.tracker_line);
    }

    /**
     * Enabling a step first enables the one before it, so a single call lights the whole path up
     * to this step.
     */
    private void enableOvenImage() {
        enableHatImage();
        ovenImage.setImageResource(R.drawable.tracker_oven_enabled);
        ovenImage.setTag(R.drawable.tracker_oven_enabled);
        firstLine.setImageResource(R.drawable.tracker_line_enabled);
        firstLine.setTag(R.drawable.tracker_line_enabled);
    }

    private void disableDeliveryImage() {
        deliveryImage.setImageResource(R.drawable.tracker_delivery);
        deliveryImage.setTag(R.drawable.tracker_delivery);
        secondLine.setImageResource(R.drawable.tracker_line);
        secondLine.setTag(R.drawable.tracker_line);
    }

    /**
     * Calls chain delivery, then oven, then hat, lighting both lines and all three images.
     */
    private void enableDeliveryImage() {
        enableOvenImage();
        deliveryImage.setImageResource(R.drawable.tracker_delivery_enabled);
        deliveryImage.setTag(R.drawable.tracker_delivery_enabled);
        secondLine.setImageResource(R.drawable.tracker_line_enabled);
        secondLine.setTag(R.drawable.tracker_line_enabled);
    }

    /**
     * Both strings come from fields of the state constant itself.
     */
    private void updateText(final TrackerState state) {
        currentStatusTextView.setText(state.title);
        upNextTextView.setText(state.upNext);
    }

    /**
     * Changes the view's existing params object and sets it back, which makes the view lay out
     * again at the small size.
     */
    private void resetParams(final ImageView imageForState) {
        final ViewGroup.LayoutParams layoutParams = imageForState.getLayoutParams();
        layoutParams.height =
                (int)getActivity().getResources().getDimension(R.dimen.tracker_small_image_dimen);
        layoutParams.width =
                (int)getActivity().getResources().getDimension(R.dimen.tracker_small_image_dimen);
        imageForState.setLayoutParams(layoutParams);
    }
}
