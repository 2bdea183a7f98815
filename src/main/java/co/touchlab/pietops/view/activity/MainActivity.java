/*
 * Starts the app's flow. On creation it wires a dispatch presenter and loads the UI graph; if a
 * button is paired, it also updates the button listener and starts FlicService. Every new intent
 * goes through handleIntent, which either shows the order confirmation or lets the presenter call
 * back one of the show methods. Each show method replaces the single fragment in content_frame.
 */
package co.touchlab.pietops.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import co.touchlab.pietops.BaseReportingActivity;
import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.presenters.AppInitStateManager;
import co.touchlab.pietops.presenters.AppPresenter;
import co.touchlab.pietops.presenters.InitDispatchPresenter;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.LoginFragment;
import co.touchlab.pietops.view.fragment.OrderConfirmationFragment;
import co.touchlab.pietops.view.fragment.TrackerFragment;

import javax.inject.Inject;

/**
 * The launcher. Shows the screen that InitDispatchPresenter picks, or the order confirmation when
 * started with sendOrderIntent.
 */
public class MainActivity extends BaseReportingActivity implements InitDispatchPresenter.Host
{
    private static final String EXTRA_SEND_ORDER = "EXTRA_SEND_ORDER";

    @Inject
    public AppPrefs appPrefs;

    @Inject
    public FlicNotificationManager flicNotificationManager;

    private InitDispatchPresenter presenter;

    public static Intent sendOrderIntent(Context context)
    {
        return new Intent(context, MainActivity.class).putExtra(EXTRA_SEND_ORDER, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Injected from the presenter graph, then given this activity as host; dispatchUi later
        // calls back through the Host methods below.
        presenter = new InitDispatchPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        presenter.setHost(this);

        AppPresenter appPresenter = new AppPresenter();
        AppManager.getInstance().getPresenterComponent().inject(appPresenter);
        appPresenter.retrieveFaqLegal();

        // Must precede the isFlicPaired check, because appPrefs and flicNotificationManager stay
        // null until this inject runs.
        PieTopsApplication.getUiComponent().inject(this);
        if (appPrefs.isFlicPaired())
        {
            flicNotificationManager.updateFlicListener(getApplicationContext());
            FlicService.startService(this);
        }

        // On recreation the fragment manager restores the current fragment, and dispatching again
        // would replace it with a new one.
        if (savedInstanceState == null)
            handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes getIntent() return the new intent from now on. MenuActivity's backToMain
        // reaches this path when this activity is already on the stack; its intent has no order
        // extra, so the presenter picks the next screen.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Static flag shared with FlicNotificationManager; it is true only between onResume and
        // onPause.
        FlicNotificationManager.MAIN_ACTIVITY_FOREGROUND = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        FlicNotificationManager.MAIN_ACTIVITY_FOREGROUND = false;
    }

    @Override
    protected void onDestroy()
    {
        presenter.setHost(null);
        super.onDestroy();
    }

    private void handleIntent(Intent intent)
    {
        // Both conditions must hold: an order intent whose presenter is not ready to order falls
        // back to the normal dispatch.
        if (intent.getBooleanExtra(EXTRA_SEND_ORDER, false) && presenter.readyToStartOrder())
            show(new OrderConfirmationFragment());
        else
            presenter.dispatchUi();
    }

    private void show(Fragment fragment)
    {
        // commit() throws IllegalStateException once the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    public void pushMainNav()
    {
        showHome();
    }

    public void closeOrderConfirm()
    {
        presenter.dispatchUi();
    }

    public void loginSuccess()
    {
        presenter.dispatchUi();
        // Rebuilds the menu so that onPrepareOptionsMenu checks the new login's tester status.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /** "Order now" is a tester login's way into the order confirmation, as it has no button. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.menu_order_now).setVisible(presenter.isTesterLogin());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_preferences:
                startActivity(MenuActivity.menuIntent(this, MenuActivity.Entry.Preferences));
                return true;
            case R.id.menu_faq:
                startActivity(MenuActivity.menuIntent(this, MenuActivity.Entry.FAQ));
                return true;
            case R.id.menu_legal:
                startActivity(MenuActivity.menuIntent(this, MenuActivity.Entry.Legal));
                return true;
            case R.id.menu_logout:
                startActivity(MenuActivity.menuIntent(this, MenuActivity.Entry.Logout));
                return true;
            case R.id.menu_unpair:
                startActivity(MenuActivity.menuIntent(this, MenuActivity.Entry.Unpair));
                return true;
            case R.id.menu_order_now:
                // Whether this creates a new instance or arrives through onNewIntent, the intent
                // ends in handleIntent.
                startActivity(sendOrderIntent(this));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLogin()
    {
        show(new LoginFragment());
    }

    @Override
    public void showPhoneClicks()
    {
        // Both pairing steps use the same fragment; the NextInitState argument tells it which step
        // to show.
        show(FlicPairFragment.getInsance(AppInitStateManager.NextInitState.PhoneClicks));
    }

    @Override
    public void showFlicPair()
    {
        show(FlicPairFragment.getInsance(AppInitStateManager.NextInitState.FlicPair));
    }

    @Override
    public void showHome()
    {
        show(new HomeFragment());
    }

    @Override
    public void showOrderStatus()
    {
        show(new TrackerFragment());
    }
}
