/*
 * Shows an alert dialog whose title and message sit in a custom layout, set up through arguments
 * that the static create factories fill in. onCreate reads the four values from the saved state if
 * there is one, otherwise from the arguments, and onSaveInstanceState writes the same keys back so
 * a recreated dialog keeps them. onCreateDialog then builds the dialog from those fields. It adds
 * an OK button only when showOk is set, and a Cancel button plus cancel handling only when the
 * dialog is cancelable, each forwarding to the optional Listener.
 */
package co.touchlab.pietops.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.touchlab.pietops.R;

/**
 * Dialog with a custom layout
 */
public class AlertDialogFragment extends DialogFragment
{

	/**
	 * Callbacks run only if a listener is set when the button is clicked. The listener is not
	 * written to the saved state, so a recreated fragment has none until setListener is called
	 * again.
	 */
	public interface Listener
	{
		void onNegativeClick();

		void onPositiveClick();

		void onCancelClick();
	}

	private static final String TAG = AlertDialogFragment.class.getSimpleName();

	/**
	 * The same keys are used for the arguments bundle and for the saved instance state, so
	 * onCreate can read either one.
	 */
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	public static final String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";
	public static final String EXTRA_SHOW_OK = "EXTRA_SHOW_OK";


	private boolean mCancelable;
	private boolean showOk;
	String title;
	String message;

	Listener listener;

	public static AlertDialogFragment create(String message)
	{
		return create("Pie Tops Alert", message);
	}

	/**
	 * Builds a dialog that is not cancelable and shows only the OK button.
	 */
	public static AlertDialogFragment create(String title, String message)
	{
		return create(title, message, false, true);
	}

	public static AlertDialogFragment create(String title, String message, boolean cancelable, boolean showOk)
	{
		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_MESSAGE, message);
		bundle.putBoolean(EXTRA_CANCELABLE, cancelable);
		bundle.putBoolean(EXTRA_SHOW_OK, showOk);

		alertDialogFragment.setArguments(bundle);

		return alertDialogFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NORMAL, 0);

		// Saved state takes priority over the arguments, so values restored after recreation win
		// over the factory values.
		final Bundle args = (savedInstanceState != null) ? savedInstanceState : getArguments();

		// This default remains only when there is neither saved state nor arguments.
		showOk = true;


		if (args != null)
		{
			title = args.getString(EXTRA_TITLE);
			message = args.getString(EXTRA_MESSAGE);
			mCancelable = args.getBoolean(EXTRA_CANCELABLE, false);
			showOk = args.getBoolean(EXTRA_SHOW_OK);
		}

		// A null or empty title, for example from create(null, message), falls back to a fixed
		// title here, after the bundle is read.
		if (TextUtils.isEmpty(title))
		{
			title = "Alert";
		}

		// Sets the fragment-level cancelable flag, which controls dismissal by back press; the
		// builder gets the same flag below.
		setCancelable(mCancelable);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString(EXTRA_TITLE, title);
		outState.putString(EXTRA_MESSAGE, message);
		outState.putBoolean(EXTRA_CANCELABLE, mCancelable);
		outState.putBoolean(EXTRA_SHOW_OK, showOk);
	}

	@NonNull @Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreateDialog title/message: " + title + "/" + message);

		// Inflated with a null parent because the AlertDialog adopts the view through setView.
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert, null);
		((TextView)v.findViewById(R.id.titleTextView)).setText(title);
		((TextView)v.findViewById(R.id.messageTextView)).setText(message);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);
		builder.setCancelable(mCancelable);

		if (showOk){
		    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                if (listener != null){
                    listener.onPositiveClick();
                }
            });
		}

		// The negative button and the cancel listener exist only when the dialog is cancelable, so
		// a dialog from the two-argument factory can only report onPositiveClick.
		if (mCancelable){
			builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                if (listener != null){
                    listener.onNegativeClick();
                }
            }).setOnCancelListener(dialogInterface -> {
                if (listener != null){
                    listener.onCancelClick();
                }
            });
		}

		return builder.create();
	}

	/**
	 * Call after creating the fragment; the value is not restored after recreation.
	 */
	public void setListener(Listener listener){
        this.listener = listener;
    }
}
