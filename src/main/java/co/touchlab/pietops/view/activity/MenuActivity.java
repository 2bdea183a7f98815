/*
 * Runs the one menu action chosen by the Entry in its intent. Preferences, FAQ and Legal put a
 * fragment into the same content_frame layout that MainActivity uses. Logout and Unpair show
 * nothing and return to MainActivity: Logout after the presenter reports success, and Unpair at
 * once. The foreground flag mirrors MainActivity's, on its own static field.
 */
package co.touchlab.pietops.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.touchlab.pietops.BaseReportingActivity;
import co.touchlab.pietops.R;
import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.presenters.InitDispatchPresenter;
import co.touchlab.pietops.presenters.LogoutPresenter;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.view.fragment.menu.FAQFragment;
import co.touchlab.pietops.view.fragment.menu.LegalFragment;
import co.touchlab.pietops.view.fragment.menu.PreferencesFragment;

/**
 * Opened from MainActivity's menu: shows the preferences, the FAQ or the legal text, or logs out
 * or unpairs the button and goes back to MainActivity, which then shows the screen that is next.
 */
public class MenuActivity extends BaseReportingActivity implements LogoutPresenter.Host
{
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";

    public enum Entry {Preferences, FAQ, Legal, Logout, Unpair}

    public static Intent menuIntent(Context context, Entry entry)
    {
        return new Intent(context, MenuActivity.class).putExtra(EXTRA_ENTRY, entry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The intent must come from menuIntent; without the extra, the cast gives null and the
        // switch throws NullPointerException.
        switch ((Entry) getIntent().getSerializableExtra(EXTRA_ENTRY))
        {
            case Preferences:
                show(new PreferencesFragment(), savedInstanceState);
                break;
            case FAQ:
                show(new FAQFragment(), savedInstanceState);
                break;
            case Legal:
                show(new LegalFragment(), savedInstanceState);
                break;
            case Logout:
                LogoutPresenter logoutPresenter = new LogoutPresenter();
                AppManager.getInstance().getPresenterComponent().inject(logoutPresenter);
                logoutPresenter.setHost(this);
                logoutPresenter.logout();
                break;
            case Unpair:
                InitDispatchPresenter initDispatchPresenter = new InitDispatchPresenter();
                AppManager.getInstance().getPresenterComponent().inject(initDispatchPresenter);
                // Both unpairing steps are requested before backToMain, so MainActivity
                // redispatches only after them.
                initDispatchPresenter.unpairButton();
                FlicService.forgetAllButtons(this);
                backToMain();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FlicNotificationManager.MENU_ACTIVITY_FOREGROUND = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        FlicNotificationManager.MENU_ACTIVITY_FOREGROUND = false;
    }

    private void show(Fragment fragment, Bundle savedInstanceState)
    {
        // After recreation the fragment manager has already restored the fragment, and replacing
        // it would discard that restored state, so the new instance is dropped.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
    }

    @Override
    public void logoutSuccess()
    {
        backToMain();
    }

    private void backToMain()
    {
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity and
        // delivers this intent to its onNewIntent instead of creating a new instance; finish()
        // then removes this screen.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
