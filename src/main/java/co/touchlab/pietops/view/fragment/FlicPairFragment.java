/*
 * Runs a three-page pager flow that pairs a Flic button. Page one checks the location and
 * Bluetooth admin permissions and that Bluetooth is on. Page two scans for a button and pairs it,
 * and page three collects a phone number and click type for submission. The fragment owns a
 * FlicPairPresenter, drives it through onStart, onButtonPaired and submitForm, and the presenter
 * moves between pages through the Host methods. While the fragment exists, FlicService is stopped
 * and a partial wake lock is held; onDestroy releases the lock and starts the service again.
 */
package co.touchlab.pietops.view.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.android.PlatformUtils;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.presenters.AppInitStateManager;
import co.touchlab.pietops.presenters.ErrorType;
import co.touchlab.pietops.presenters.FlicPairPresenter;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.widget.FlicPairingPager;
import co.touchlab.pietops.view.widget.PhoneNumberFormatTextWatcher;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.flic.poiclib.FlicButton;
import io.flic.poiclib.FlicManager;
import io.flic.poiclib.FlicScanWizard;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FlicPairFragment extends BaseFragment implements FlicPairPresenter.Host {
    public static final String TAG = FlicPairFragment.class.getSimpleName();

    /**
     * Key for the serialized NextInitState that getInsance stores and handleArguments reads back.
     */
    private static final String EXTRA_NEXT_INIT_STATE = "EXTRA_NEXT_INIT_STATE";

    /**
     * Request code passed to the system enable-Bluetooth screen; onActivityResult does not check
     * it and simply restarts the presenter.
     */
    public static final int BLUETOOTH_REQUEST_CODE = 11111;

    @BindView(R.id.flic_pager) FlicPairingPager viewPager;
    /**
     * These view fields stay null until the pager's first finish-update callback looks them up,
     * which is why page3DataReceived and displayPage1AfterPermissionsRequest check for null.
     */
    private Button next1Button;
    private Button next2Button;
    private Button finishButton;

    private RadioGroup clicksRadioGroup;
    private EditText phoneNumberEditText;
    private View progressBar;

    @Inject CrashReporter crashReporter;
    /**
     * Created in onCreate rather than injected here; the presenter component injects the
     * presenter's own dependencies.
     */
    FlicPairPresenter presenter;
    @Inject
    public FlicNotificationManager flicNotificationManager;

    /**
     * Acquired in onCreate and released in onDestroy; the two calls must stay paired.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private AppInitStateManager.NextInitState nextInitState;

    public static FlicPairFragment getInsance(AppInitStateManager.NextInitState nextInitState){
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_NEXT_INIT_STATE, nextInitState);

        FlicPairFragment fragment = new FlicPairFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The service stays stopped for the life of this fragment and is started again in
        // onDestroy.
        FlicService.stopService(getContext());

        PowerManager pm = (PowerManager) getActivity().getSystemService(
                Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();


        presenter = new FlicPairPresenter();
        // The host is set before injection and before any onStart call, so presenter callbacks
        // always have a target.
        presenter.setHost(this);
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        PieTopsApplication.getUiComponent().inject(this);

        // Must run before onStart, because every presenter.onStart call passes nextInitState.
        handleArguments(getArguments());
    }

    @Override @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The dispatcher calls displayPage1AfterPermissionsRequest again only if the request code
        // matches and every permission was granted.
        FlicPairFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override public void onDestroy()
    {
        mWakeLock.release();
        super.onDestroy();

        FlicService.startService(getActivity());
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View ret = inflater.inflate(R.layout.fragment_pair, container, false);
        ButterKnife.bind(this, ret);
        return ret;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Converts 16dp to pixels; for example, at a display density of 2.0 this gives 32 px.
        int pagerMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());

        viewPager.setPageMargin(pagerMargin);

        // Keep every page in memory
        viewPager.setOffscreenPageLimit(9999);

        // Runs once, after the pager first finishes placing its pages, because only then can the
        // page views be found. The listener clears itself at the end so the lookups and
        // presenter.onStart do not repeat on later updates.
        viewPager.setFinishUpdateListener(() -> {
            next1Button = (Button)viewPager.findViewById(R.id.pair_button_1);
            next1Button.setOnClickListener(new BluetoothClickListener());

            next2Button = (Button)viewPager.findViewById(R.id.pair_button_2);
            // The page-two button stays disabled until flicFound enables it.
            next2Button.setEnabled(false);
            next2Button.setOnClickListener(new Next2ClickListener());

            finishButton = (Button)viewPager.findViewById(R.id.pair_button_3);
            finishButton.setOnClickListener(new FinishClickListener());

            phoneNumberEditText = (EditText)viewPager.findViewById(R.id.pair_edittext_phonenumber);
            phoneNumberEditText.addTextChangedListener(new PhoneNumberFormatTextWatcher());

            clicksRadioGroup = (RadioGroup)viewPager.findViewById(R.id.pair_radiogroup);

            progressBar = viewPager.findViewById(R.id.progress);

            // The first presenter.onStart call made after the page views exist; the onStart
            // lifecycle call may already have run before them.
            presenter.onStart(nextInitState);

            viewPager.setFinishUpdateListener(null);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the enable-Bluetooth screen, or from any other started activity, reruns
        // the presenter flow so page one checks Bluetooth again.
        presenter.onStart(nextInitState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart(nextInitState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any running scan whenever the fragment is no longer started.
        stopScan();
    }

    @Override public void setupComplete()
    {
        ((MainActivity)getActivity()).pushMainNav();
    }

    @Override public void navigateToPage1()
    {
        // Goes through the dispatcher, which shows page one immediately if both permissions are
        // held, or after the user grants them.
        FlicPairFragmentPermissionsDispatcher.displayPage1AfterPermissionsRequestWithCheck(this);
    }

    @Override public void navigateToPage3()
    {
        viewPager.setCurrentItem(2, true);
        // The presenter answers through page3DataReceived.
        presenter.retrieveConfirmationData();
    }

    /**
     * Prefills page three. An unrecognised clickType leaves the radio selection as it is, and
     * nothing is filled in if the views have not been looked up yet.
     */
    @Override public void page3DataReceived(String e164NumberNoPlus, int clickType)
    {
        if (clicksRadioGroup != null && phoneNumberEditText != null){
            switch (clickType){
                case AppPrefs.FLIC_HOLD:
                    clicksRadioGroup.check(R.id.pair_radio_click_hold);
                    break;
                case AppPrefs.FLIC_ONE_CLICK:
                    clicksRadioGroup.check(R.id.pair_radio_click);
                    break;
                case AppPrefs.FLIC_DOUBLE_CLICK:
                    clicksRadioGroup.check(R.id.pair_radio_double_click);
                    break;
                default:
                    break;
            }

            phoneNumberEditText.setText(e164NumberNoPlus);
        }
    }

    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADMIN"})
    public void displayPage1AfterPermissionsRequest() {
        viewPager.setCurrentItem(0, false);
        if (next1Button != null){
            // Emulators skip the Bluetooth check. When Bluetooth is off, BluetoothClickListener
            // either turns it on through the system screen or moves to page two.
            if(!PlatformUtils.isEmulator() && !isBluetoothOn()) {
                next1Button.setText("Enable Bluetooth");
                next1Button.setOnClickListener(new BluetoothClickListener());
            } else {
                showNext();
            }

            // Page one's button is enabled in both branches.
            next1Button.setEnabled(true);
        }
    }

    private void showNext() {
        next1Button.setText("Next");
        next1Button.setOnClickListener(new Next1ClickListener());
    }

    public void displayPage2() {
        viewPager.setCurrentItem(1, true);

        // On an emulator no scan runs; flicFound is called after 3000 ms as if a button had
        // paired.
        if(!PlatformUtils.isEmulator()) {
            startScan();
        } else {
            Handler handler = new Handler();
            // The Handler binds to the calling thread's looper, here the main thread, so flicFound
            // runs on the UI thread.
            handler.postDelayed(this::flicFound, 3000);
        }
    }

    private void startScan() {
        progressBar.setVisibility(View.VISIBLE);
        // Of the scan wizard callbacks, only onCompleted and onFailed add behaviour; the others
        // just call super.
        FlicManager.getManager().getScanWizard().start(new FlicScanWizard.Callback() {
            @Override
            public void onDiscovered(FlicScanWizard wizard, String bdAddr, int rssi, boolean isPrivateResetMode, int firmwareRevision) {
                super.onDiscovered(wizard, bdAddr, rssi, isPrivateResetMode, firmwareRevision);
            }

            @Override
            public void onBLEConnected(FlicScanWizard wizard, String bdAddr) {
                super.onBLEConnected(wizard, bdAddr);
            }

            @Override
            public void onCompleted(FlicScanWizard wizard, FlicButton button) {
                super.onCompleted(wizard, button);
                flicFound();
            }

            @Override
            public void onFailed(FlicScanWizard wizard, int flicScanWizardErrorCode) {
                Log.w(TAG, "scanFailed: " + flicScanWizardErrorCode);

                // error codes 2 and 3: no button was found
                if (flicScanWizardErrorCode == 2 || flicScanWizardErrorCode == 3){

                    Log.i(TAG, "no buttons found; restarting scan");
                    // Scanning restarts right away and the progress bar stays visible.
                    startScan();

                } else {

                    // Other errors hide the progress bar and show an error whose dismissal
                    // restarts the scan; through BaseFragment this reaches the user only when the
                    // host is a BaseReportingActivity.
                    progressBar.setVisibility(View.INVISIBLE);
                    showError("There was a problem with the bluetooth scan. Press OK to try again. ("+flicScanWizardErrorCode+")", new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after a successful pairing. It notifies the presenter, enables page two's button,
     * refreshes the button listener using the application context, and finally cancels the scan.
     */
    private void flicFound() {
        progressBar.setVisibility(View.INVISIBLE);

        presenter.onButtonPaired();
        next2Button.setEnabled(true);

        // start or restart the service listening to the button
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getApplicationContext() != null) {
            flicNotificationManager.updateFlicListener(activity.getApplicationContext());
        }

        stopScan();
    }

    /**
     * Any exception from cancelling is logged to the crash reporter instead of thrown, since this
     * runs from both onStop and flicFound.
     */
    private void stopScan() {
        try {
            FlicManager.getManager().getScanWizard().cancel();
        } catch (Exception e) {
            crashReporter.logException(e);
        }
    }

    private boolean isBluetoothOn() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * On page one, if Bluetooth is already on the flow goes to page two; otherwise the system
     * enable screen opens and its result comes back through onActivityResult.
     */
    private class BluetoothClickListener implements View.OnClickListener
    {
        @Override public void onClick(View v) {
            if(isBluetoothOn()) {
                displayPage2();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_CODE);
            }
        }
    }

    private class Next1ClickListener implements View.OnClickListener
    {
        @Override public void onClick(View v)
        {
            displayPage2();
        }
    }

    private class Next2ClickListener implements View.OnClickListener
    {
        @Override public void onClick(View v)
        {
            navigateToPage3();
        }
    }

    private class FinishClickListener implements View.OnClickListener
    {
        @Override public void onClick(View v)
        {
            // This value is kept when no radio button is checked, since getCheckedRadioButtonId
            // then matches no case.
            int clickType = AppPrefs.FLIC_ONE_CLICK; // default to single click

            int checkedRadioButtonId = clicksRadioGroup.getCheckedRadioButtonId();
            switch (checkedRadioButtonId){
                case R.id.pair_radio_click:
                    clickType = AppPrefs.FLIC_ONE_CLICK;
                    break;
                case R.id.pair_radio_click_hold:
                    clickType = AppPrefs.FLIC_HOLD;
                    break;
                case R.id.pair_radio_double_click:
                    clickType = AppPrefs.FLIC_DOUBLE_CLICK;
                    break;
                default:
                    break;
            }

            String formattedPhoneNumber = phoneNumberEditText.getText().toString();
            PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
            try {
                // The number is parsed with US as the default region, and only the national part
                // is submitted. For example, "(555) 123-4567" and "+1 555 123 4567" both submit
                // "5551234567". If parsing fails, a validation error is shown and nothing is
                // submitted.
                Phonenumber.PhoneNumber phoneNumberObj = numberUtil.parse(formattedPhoneNumber, "US");
                phoneNumberObj.clearCountryCode();

                presenter.submitForm(String.valueOf(phoneNumberObj.getNationalNumber()), clickType);
            } catch (Exception e){
                showError(ErrorType.Validation, "Invalid phone number");
            }
        }
    }

    private void handleArguments(Bundle arguments) {
        // Stays FlicPair if reading the arguments throws, for example when the bundle is null; a
        // bundle without the key sets nextInitState to null.
        nextInitState = AppInitStateManager.NextInitState.FlicPair;

        try {
            nextInitState = (AppInitStateManager.NextInitState) arguments.getSerializable(EXTRA_NEXT_INIT_STATE);
        } catch (Exception ignored) {
        }
    }
}
