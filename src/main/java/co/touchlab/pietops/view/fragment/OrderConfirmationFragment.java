/*
 * Lets the user review a two-pizza order, edit the delivery address, and send or cancel it. Views
 * are bound in onCreateView. onViewCreated creates and injects the presenter, registers this
 * fragment as its host, fills the state and dwelling spinners from it, and posts prepOrder. The
 * presenter then drives the screen through Host callbacks: confirmOrder fills pizzas, address and
 * map and starts listening for edits, each edit sends a rebuilt Address back through
 * addressChanged, and processing and processingMap toggle the inputs and progress bar.
 */
package co.touchlab.pietops.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DataTypes;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.presenters.ErrorType;
import co.touchlab.pietops.presenters.OrderConfirmationPresenter;
import co.touchlab.pietops.view.activity.MainActivity;

import com.squareup.picasso.Picasso;

public class OrderConfirmationFragment extends BaseFragment implements OrderConfirmationPresenter.Host
{

    public final static String TAG = OrderConfirmationFragment.class.getSimpleName();

    @BindView(R.id.addressFormContainer)
    ViewGroup     addressFormContainer;

    @BindView(R.id.address1)
    EditText              address1;
    @BindView(R.id.address2)
    EditText              address2;
    @BindView(R.id.city)
    EditText              city;
    @BindView(R.id.state)
    Spinner state;
    @BindView(R.id.postalCode)
    EditText              postalCode;
    @BindView(R.id.sendOrderButton)
    Button                sendOrderButton;

    @BindView(R.id.dwellCode)
    Spinner                dwellCode;

    @BindView(R.id.confirmMapFrame)
    ViewGroup confirmMapFrame;
    @BindView(R.id.confirmMapImageView)
    ImageView                confirmMapImageView;

    @BindView(R.id.pizza_one_name)
    TextView pizzaOneName;

    @BindView(R.id.pizza_two_name)
    TextView pizzaTwoName;

    @BindView(R.id.progress)
    View progressBar;

    @BindView(R.id.setDefaultAddress)
    CheckBox setDefaultAddress;

    @BindView(R.id.cancelOrder)
    View cancelOrder;

    /**
     * Null until onViewCreated; Host callbacks and click handlers assume it has been set.
     */
    private OrderConfirmationPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_confirm, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Here the presenter is created only after the views are bound. It is torn down in
        // onDestroyView.
        presenter = new OrderConfirmationPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        presenter.setHost(this);

        // The spinner's entries are the presenter's state display strings, which confirmOrder and
        // makeAddress convert to and from abbreviations.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_spinner_item, presenter.getStates());

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        state.setAdapter(adapter);

        ArrayAdapter<CharSequence> dwellAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, presenter.getDwellings());
        dwellAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dwellCode.setAdapter(dwellAdapter);

        // Posting defers prepOrder to a later main-thread message, so it runs after onViewCreated
        // and the spinner setup have returned.
        new Handler().post(() -> presenter.prepOrder());
    }

    /**
     * Fields are filled before initChangeListener attaches the watchers, so these setText calls do
     * not each send addressChanged back to the presenter.
     */
    @Override
    public void confirmOrder(Address address, String mapUrl, DoubleOrder order)
    {
        pizzaOneName.setText(order.getFirstPizza().getName());
        pizzaTwoName.setText(order.getSecondPizza().getName());

        address1.setText(address.address1);
        address2.setText(address.address2);
        city.setText(address.city);

        if (!TextUtils.isEmpty(address.state))
        {
            ArrayAdapter<CharSequence> myAdap = (ArrayAdapter<CharSequence>) state.getAdapter(); //cast to an ArrayAdapter

            // The address stores an abbreviation while the spinner lists display strings, so the
            // abbreviation is mapped to its State and that State's toString is looked up in the
            // adapter.
            int spinnerPosition = myAdap.getPosition(DataTypes.State.valueOfAbbreviation(address.state).toString());

            //set the default according to value
            state.setSelection(spinnerPosition);
        }

        if (!TextUtils.isEmpty(address.dwell_code))
        {
            ArrayAdapter<CharSequence> myAdap = (ArrayAdapter<CharSequence>) dwellCode.getAdapter(); //cast to an ArrayAdapter

            // Same conversion for dwellings: the stored code is mapped to its DwellCode and the
            // adapter is searched by the enum's name().
            int spinnerPosition = myAdap.getPosition(DataTypes.DwellCode.fromCode(address.dwell_code).name());

            //set the default according to value
            dwellCode.setSelection(spinnerPosition);
        }

        postalCode.setText(address.postal_code);

        Picasso.with(getActivity())
                .load(mapUrl)
                .into(confirmMapImageView);

        initChangeListener();
    }

    @Override
    public void updateMap(String mapUrl)
    {
        // Loads into the same ImageView as confirmOrder; Picasso replaces any earlier request
        // still pending for that view.
        Picasso.with(getActivity())
                .load(mapUrl)
                .into(confirmMapImageView);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The presenter is torn down here instead of just detached, unlike HomeFragment.
        presenter.teardown();
    }


    /**
     * All four text fields share one watcher and both spinners share one listener. Any change
     * rebuilds the whole Address from every input, so the presenter always receives a complete
     * address rather than the single field that changed.
     */
    private void initChangeListener()
    {
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                presenter.addressChanged(makeAddress());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };

        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                presenter.addressChanged(makeAddress());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        };

        address1.addTextChangedListener(watcher);
        address2.addTextChangedListener(watcher);
        city.addTextChangedListener(watcher);
        state.setOnItemSelectedListener(spinnerListener);
        dwellCode.setOnItemSelectedListener(spinnerListener);
        postalCode.addTextChangedListener(watcher);
    }

    /**
     * Locks every input and both buttons while the presenter works; INVISIBLE keeps the progress
     * bar's space in the layout when it is hidden.
     */
    @Override
    public void processing(boolean processing)
    {
        sendOrderButton.setEnabled(!processing);
        address1.setEnabled(!processing);
        address2.setEnabled(!processing);
        city.setEnabled(!processing);
        state.setEnabled(!processing);
        dwellCode.setEnabled(!processing);
        postalCode.setEnabled(!processing);
        setDefaultAddress.setEnabled(!processing);
        cancelOrder.setEnabled(!processing);

        progressBar.setVisibility(processing ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.sendOrderButton)
    public void sendOrder()
    {
        // The default address is saved before the order is sent, and each call builds its own
        // Address from the same field values.
        if (setDefaultAddress.isChecked())
            presenter.saveDefaultAddress(makeAddress());

        Address address = makeAddress();

        presenter.sendOrder(address);
    }

    @OnClick(R.id.cancelOrder)
    public void cancelOrder()
    {
        ((MainActivity) getActivity()).closeOrderConfirm();
    }

    /**
     * Converts the spinners' display strings back to stored codes: the state name goes through
     * valueOfName to its abbreviation, and the dwelling value goes through fromValue to its code.
     */
    @NonNull
    private Address makeAddress()
    {
        Address address = new Address();


        address.address1 = address1.getText().toString();
        address.address2 = address2.getText().toString();
        address.city = city.getText().toString();
        address.state = DataTypes.State.valueOfName(state.getSelectedItem().toString()).getAbbreviation();
        address.postal_code = postalCode.getText().toString();
        address.dwell_code = DataTypes.DwellCode.fromValue(dwellCode.getSelectedItem().toString()).code;

        return address;
    }

    @Override
    public void orderComplete()
    {
        // The order can finish after the user has left the screen.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).closeOrderConfirm();
    }

    @Override
    public void showMessage(String message)
    {
        // Only delegates to BaseFragment so this class satisfies the Host interface.
        super.showMessage(message);
    }

    @Override
    public void showError(ErrorType errorType, String message)
    {
        super.showError(errorType, message);
    }

    @Override
    public int getViewWidth()
    {
        // Lets the presenter size the map request to the frame; View.getWidth returns 0 until the
        // frame has been laid out.
        return confirmMapFrame.getWidth();
    }

    @Override
    public int getViewHeight()
    {
        return confirmMapFrame.getHeight();
    }

    @Override
    public void processingMap(boolean processing)
    {
        // Unlike processing, this only shows or hides the progress bar and leaves the inputs
        // enabled.
        progressBar.setVisibility(processing ? View.VISIBLE : View.INVISIBLE);
    }
}
