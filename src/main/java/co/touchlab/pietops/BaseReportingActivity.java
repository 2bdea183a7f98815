/*
 * Reports the state of long operations for any activity that extends it. A presenter calls
 * processing to toggle a progress view and the show methods to raise an alert dialog. Every alert
 * goes through showAlert under one fragment tag, and only the error variant that takes a Runnable
 * reacts to a button press.
 */
package co.touchlab.pietops;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.touchlab.pietops.presenters.ErrorType;
import co.touchlab.pietops.presenters.LongOperationPresenter;
import co.touchlab.pietops.view.fragment.AlertDialogFragment;

/**
 * Base of the activities: shows progress on R.id.activity_progress, and messages and errors in an
 * AlertDialogFragment.
 */
public abstract class BaseReportingActivity extends AppCompatActivity implements LongOperationPresenter.OperationHost
{
    private static final String ALERT_TAG = "alert";

    @Override
    public void processing(boolean processOn)
    {
        // Looked up on each call, so a subclass layout without activity_progress simply skips the
        // progress indicator.
        View progress = findViewById(R.id.activity_progress);
        if (progress != null)
            progress.setVisibility(processOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message)
    {
        showAlert(AlertDialogFragment.create(message));
    }

    @Override
    public void showError(String message, Runnable dismissAction)
    {
        AlertDialogFragment alert = AlertDialogFragment.create(message);
        // Only the positive button runs dismissAction; the negative and cancel buttons close the
        // dialog without running it.
        alert.setListener(new AlertDialogFragment.Listener()
        {
            @Override
            public void onNegativeClick() {}

            @Override
            public void onPositiveClick()
            {
                dismissAction.run();
            }

            @Override
            public void onCancelClick() {}
        });
        showAlert(alert);
    }

    @Override
    public void showError(ErrorType type, String message)
    {
        showAlert(AlertDialogFragment.create(message));
    }

    private void showAlert(AlertDialogFragment alert)
    {
        // A message that arrives after the activity saved its state is dropped, not allowed to crash.
        if (!getSupportFragmentManager().isStateSaved())
            alert.show(getSupportFragmentManager(), ALERT_TAG);
    }
}
