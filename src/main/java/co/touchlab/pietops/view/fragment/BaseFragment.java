/*
 * Implements the OperationHost callbacks by forwarding each one to the hosting activity, so
 * presenters can report progress, messages and errors without knowing the activity type. The
 * two-argument showError with a dismiss Runnable is forwarded only to a BaseReportingActivity
 * host. When the fragment has no activity or the activity is of another type, each call does
 * nothing.
 */
package co.touchlab.pietops.view.fragment;

import android.support.v4.app.Fragment;

import co.touchlab.pietops.BaseReportingActivity;
import co.touchlab.pietops.presenters.ErrorType;
import co.touchlab.pietops.presenters.LongOperationPresenter;

public class BaseFragment extends Fragment implements LongOperationPresenter.OperationHost {

    public BaseFragment() {
    }

    @Override
    public void processing(boolean show) {
        // getActivity() returns null once the fragment is detached, and instanceof is false for
        // null, so the call is then skipped rather than failing.
        if (getActivity() instanceof LongOperationPresenter.OperationHost) {
            ((LongOperationPresenter.OperationHost) getActivity()).processing(show);
        }
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() instanceof LongOperationPresenter.OperationHost) {
            ((LongOperationPresenter.OperationHost) getActivity()).showMessage(message);
        }
    }

    @Override
    public void showError(ErrorType errorType, String message) {
        if (getActivity() instanceof LongOperationPresenter.OperationHost) {
            ((LongOperationPresenter.OperationHost) getActivity()).showError(errorType, message);
        }
    }

    /**
     * Only a BaseReportingActivity host shows this error.
     */
    @Override
    public void showError(String message, Runnable onDismiss) {
        if (getActivity() instanceof BaseReportingActivity) {
            ((BaseReportingActivity)getActivity()).showError(message, onDismiss);
        }
    }
}
