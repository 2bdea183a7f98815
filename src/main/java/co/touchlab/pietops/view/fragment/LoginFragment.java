/*
 * Drives the login screen through a LoginPresenter that is created in onViewCreated and answers
 * through the Host methods. The click listeners set in onCreateView read the presenter field only
 * when clicked, by which time it exists. On the first launch the screen shows a welcome message
 * and the splash button. After that, or once the button is pressed, the presenter is asked for the
 * initial state, and the showLogin and showPromotionEnded callbacks set the message and the form's
 * visibility.
 */
package co.touchlab.pietops.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.touchlab.pietops.R;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.presenters.LoginPresenter;
import co.touchlab.pietops.view.activity.MainActivity;

/**
 * The splash, shown once, then the login form or the message that the promotion has ended.
 */
public class LoginFragment extends BaseFragment implements LoginPresenter.Host
{
    private LoginPresenter presenter;

    private TextView message;
    private Button splashButton;
    private View form;
    private EditText email;
    private EditText password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        message = (TextView) v.findViewById(R.id.login_message);
        splashButton = (Button) v.findViewById(R.id.login_splash_button);
        form = v.findViewById(R.id.login_form);
        email = (EditText) v.findViewById(R.id.login_email);
        password = (EditText) v.findViewById(R.id.login_password);
        // Passes the raw, untrimmed text of both fields.
        v.findViewById(R.id.login_button).setOnClickListener(
                view -> presenter.runLogin(email.getText().toString(), password.getText().toString()));
        splashButton.setOnClickListener(view -> {
            // Records the splash as seen first, so a later visit goes straight to showInitialState
            // in onViewCreated.
            presenter.setHasSeenSplashScreen(true);
            splashButton.setVisibility(View.GONE);
            presenter.showInitialState();
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        presenter = new LoginPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        presenter.setHost(this);

        if (presenter.hasSeenSplashScreen())
        {
            presenter.showInitialState();
        }
        else
        {
            message.setText("Welcome to Pie Tops: two pizzas at the press of a button.");
            splashButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the host once the views are gone, because the callbacks write to those views.
        presenter.setHost(null);
    }

    @Override
    public void showLogin()
    {
        message.setText("Log in with your account");
        form.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPromotionEnded(String errorMessage)
    {
        message.setText(errorMessage);
        form.setVisibility(View.GONE);
    }

    @Override
    public void loginSuccess()
    {
        // Only MainActivity is told; if the fragment is hosted elsewhere, the success is ignored.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).loginSuccess();
        }
    }
}
