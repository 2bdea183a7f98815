/*
 * Edits the default delivery address, phone number and click setting, reading starting values from
 * PreferencesPresenter and writing changes back through it. The presenter is created and injected
 * in onCreate, before any view exists. onViewCreated sets the spinner adapters, the phone text,
 * the checked radio button and the saved address, and only then attaches listeners. After that,
 * every text edit or spinner selection rebuilds a whole Address from all fields and saves it. The
 * phone number is parsed and saved only when its field loses focus.
 */
package co.touchlab.pietops.view.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DataTypes;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.presenters.ErrorType;
import co.touchlab.pietops.presenters.PreferencesPresenter;
import co.touchlab.pietops.view.fragment.BaseFragment;
import co.touchlab.pietops.view.widget.PhoneNumberFormatTextWatcher;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PreferencesFragment extends BaseFragment {

    @BindView(R.id.address1) EditText address1;
    @BindView(R.id.address2) EditText address2;
    @BindView(R.id.city) EditText city;
    @BindView(R.id.state) Spinner state;
    @BindView(R.id.postalCode) EditText postalCode;
    @BindView(R.id.dwellCode) Spinner dwellCode;
    @BindView(R.id.phoneNumber) EditText phoneNumber;
    @BindView(R.id.click_radiogroup) RadioGroup radioGroup;

    /**
     * Set in onCreate, so it is ready before onViewCreated reads from it.
     */
    PreferencesPresenter presenter;

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PreferencesPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_preferences,
                                           container,
                                           false);
        ButterKnife.bind(this,
                         view);

        return view;
    }

    /**
     * Needs both spinner adapters already set, because it casts and searches them. A stored state
     * abbreviation is turned into the spinner's display text and a dwell code into its constant
     * name, then the matching position is selected. An empty or null state or dwell code leaves
     * that spinner's selection as it is.
     */
    void updateViewFromAddress(final Address clientAddress) {
        address1.setText(clientAddress.getAddress1());
        address2.setText(clientAddress.getAddress2());
        city.setText(clientAddress.getCity());
        if (!TextUtils.isEmpty(clientAddress.state)) {
            ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>)state.getAdapter();
            int spinnerPosition =
                    adapter.getPosition(DataTypes.State.valueOfAbbreviation(clientAddress.state)
                                                       .toString());
            state.setSelection(spinnerPosition);
        }
        if (!TextUtils.isEmpty(clientAddress.dwell_code)) {
            ArrayAdapter<CharSequence> adapter =
                    (ArrayAdapter<CharSequence>)dwellCode.getAdapter();
            int spinnerPosition =
                    adapter.getPosition(DataTypes.DwellCode.fromCode(clientAddress.dwell_code).name());
            dwellCode.setSelection(spinnerPosition);
        }

        postalCode.setText(clientAddress.getPostalCode());
    }


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The formatter is attached before setText so the stored number is shown formatted as
        // well.
        phoneNumber.addTextChangedListener(new PhoneNumberFormatTextWatcher());

        phoneNumber.setText(presenter.getPhoneNumber());

        // These ArrayAdapter<CharSequence> instances are what updateViewFromAddress later casts
        // back from getAdapter().
        ArrayAdapter<CharSequence> stateAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                presenter.getStates());
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(stateAdapter);

        ArrayAdapter<CharSequence> dwellAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                presenter.getDwellings());
        dwellAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dwellCode.setAdapter(dwellAdapter);

        // A click count that matches none of the three cases leaves no radio button checked.
        switch (presenter.getNumberOfClicks()) {
            case AppPrefs.FLIC_HOLD:
                radioGroup.check(R.id.radio_click_hold);
                break;
            case AppPrefs.FLIC_ONE_CLICK:
                radioGroup.check(R.id.radio_click);
                break;
            case AppPrefs.FLIC_DOUBLE_CLICK:
                radioGroup.check(R.id.radio_double_click);
                break;
        }

        // With no saved address, the text fields stay empty and the spinners stay at their first
        // item.
        final Address address = presenter.getDefaultAddress();
        if (address != null) {
            updateViewFromAddress(address);
        }

        // Listeners are attached last, so filling the fields above does not save once per setText
        // call.
        initChangeListener();
    }

    private void initChangeListener() {
        final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent,
                                       final View view,
                                       final int position,
                                       final long id) {
                // Any new selection in either spinner saves the whole address rebuilt from every
                // field.
                presenter.saveDefaultAddress(makeAddress());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        };

        // onTextChanged runs on each keystroke, so every character typed in an address field saves
        // the full address again.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start,
                                          final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s,
                                      final int start,
                                      final int before,
                                      final int count) {
                presenter.saveDefaultAddress(makeAddress());
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };

        address1.addTextChangedListener(watcher);
        address2.addTextChangedListener(watcher);
        city.addTextChangedListener(watcher);
        state.setOnItemSelectedListener(spinnerListener);
        dwellCode.setOnItemSelectedListener(spinnerListener);
        postalCode.addTextChangedListener(watcher);

        // The number is parsed with US as the default region, so input without a country code is
        // read as a US number. Only the national digits are stored; for example, "(555) 123-4567"
        // is saved as "5551234567". Any parse failure shows a validation error and leaves the
        // stored number unchanged.
        phoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
                                                 if (!hasFocus) {
                                                     final String formattedPhoneNumber =
                                                             phoneNumber.getText().toString();

                                                     final PhoneNumberUtil instance =
                                                             PhoneNumberUtil.getInstance();
                                                     try {
                                                         Phonenumber.PhoneNumber phoneNumberObj =
                                                                 instance.parse(formattedPhoneNumber,
                                                                                "US");
                                                         phoneNumberObj.clearCountryCode();
                                                         presenter.setPhoneNumber(
                                                                 String.valueOf(phoneNumberObj
                                                                                        .getNationalNumber()));
                                                     } catch (final Exception e) {
                                                         showError(ErrorType.Validation,
                                                                   "Invalid phone number");
                                                     }
                                                 }
                                             }
        );

        // A checked id outside the three buttons leaves the stored click count unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps each button to its click count. This mirrors the switch in onViewCreated.
            switch (checkedId) {
                case R.id.radio_click:
                    presenter.setNumberOfClicks(AppPrefs.FLIC_ONE_CLICK);
                    break;
                case R.id.radio_click_hold:
                    presenter.setNumberOfClicks(AppPrefs.FLIC_HOLD);
                    break;
                case R.id.radio_double_click:
                    presenter.setNumberOfClicks(AppPrefs.FLIC_DOUBLE_CLICK);
                    break;
            }
        });
    }

    /**
     * Both spinners must have a selected item, because getSelectedItem() is dereferenced for each.
     */
    private Address makeAddress() {
        final Address newAddress = new Address();

        newAddress.address1 = address1.getText().toString();
        newAddress.address2 = address2.getText().toString();
        newAddress.city = city.getText().toString();
        // The shown state name is turned back into its abbreviation for storage.
        newAddress.state = DataTypes.State.valueOfName(state.getSelectedItem().toString())
                                         .getAbbreviation();
        newAddress.postal_code = postalCode.getText().toString();
        // The shown dwelling text is looked up by value, and its code is what gets stored.
        newAddress.dwell_code = DataTypes.DwellCode.fromValue(dwellCode.getSelectedItem().toString())
                                                   .code;

        return newAddress;
    }
}
