/*
 * Shows two pizza choosers for picking a default pair of products and saves that pair through the
 * presenter. onCreateView inflates the layout, builds and injects the presenter and binds the
 * views. onViewCreated then injects the crash reporter, loads the product list and legal text, and
 * wires up the choosers. The second chooser starts greyed and blocked until the first one reports
 * a selection. Selections from both choosers are combined so that each change rebuilds a
 * DoubleOrder and compares it with the saved default to set the save button's label and enabled
 * state.
 */
package co.touchlab.pietops.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.presenters.SelectProductPresenter;
import co.touchlab.pietops.view.widget.PizzaChooserRecyclerView;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class HomeFragment extends BaseFragment
{
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Filled by the UI component in onViewCreated before configureChoosers runs, so it is set by
     * the time it becomes the error handler of the combined selection stream.
     */
    @Inject
    CrashReporter           crashReporter;

    private SelectProductPresenter presenter;

    /**
     * The presenter's static list, given to both choosers so each offers the same products.
     */
    private List<Product> products;

    @BindView(R.id.pizza_one_title)
    TextView pizzaTitle1;

    @BindView(R.id.pizza_one_recyclerview)
    PizzaChooserRecyclerView pizzaChooser1;

    @BindView(R.id.pizza_two_title)
    TextView pizzaTitle2;

    @BindView(R.id.pizza_two_recyclerview)
    PizzaChooserRecyclerView pizzaChooser2;

    @BindView(R.id.pizza_save_button)
    Button pizzaButton;

    @BindView(R.id.pizza_two_greyed)
    View pizzaTwoGrey;

    @BindView(R.id.pizza_chooser_legal)
    TextView pizzaChooserLegal;

    // Swallows touches on the second chooser until the first pizza is selected
    private RecyclerView.SimpleOnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener(){
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning true claims every gesture for this listener, and
            // SimpleOnItemTouchListener's onTouchEvent does nothing, so the touch is dropped
            // before any item sees it.
            return true;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // The presenter is created and injected before binding so it already exists when
        // onViewCreated asks it for products and defaults.
        presenter = new SelectProductPresenter();
        AppManager.getInstance().getPresenterComponent().inject(presenter);
        presenter.setHost(this);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the presenter from this fragment once its views are gone.
        presenter.setHost(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Done before configureChoosers, which passes crashReporter::logException to subscribe.
        PieTopsApplication.getUiComponent().inject(this);

        products = presenter.staticProducts();
        pizzaChooserLegal.setText(presenter.getLegalText());

        configureChoosers();
    }

    private void configureChoosers()
    {
        // The saved default seeds the starting selection of each chooser.
        DoubleOrder defOrder = presenter.getDefaultProducts();
        pizzaChooser1.initView(products, defOrder.getFirstPizza());

        pizzaChooser2.initView(products, defOrder.getSecondPizza());

        // Blocked and disabled until chooser one emits; the grey overlay is hidden at the same
        // moment.
        pizzaChooser2.addOnItemTouchListener(touchListener);
        pizzaChooser2.setEnabled(false);

        // doOnNext runs only once the combineLatest below subscribes. Later emissions remove a
        // listener that is already gone, which RecyclerView ignores.
        Observable<Integer> pizza1Obs = pizzaChooser1.observeSelected()
                .doOnNext(pos ->
                        {
                            showFirstPizzaInfo(getOrder());

                            pizzaTwoGrey.setVisibility(View.GONE);
                            pizzaChooser2.removeOnItemTouchListener(touchListener);
                            pizzaChooser2.setEnabled(true);
                        }
                );
        Observable<Integer> pizza2Obs = pizzaChooser2.observeSelected()
        .doOnNext(pos -> showSecondPizzaInfo(getOrder()));


        // combineLatest waits until both streams have emitted once, then recomputes on each
        // emission from either. The lambda ignores the positions and reads the current selections
        // through getOrder, so the button reflects what the choosers hold.
        Observable.combineLatest(pizza1Obs, pizza2Obs, (integer, integer2)->getOrder())
                .subscribe(
                        this::updateSaveButton,
                        crashReporter::logException
                );
    }

    /**
     * Builds a fresh snapshot of both choosers' current selections on each call; nothing is
     * cached.
     */
    private DoubleOrder getOrder()
    {
        Product product1 = pizzaChooser1.getSelectedProduct();
        Product product2 = pizzaChooser2.getSelectedProduct();

        return new DoubleOrder(product1, product2);
    }

    @OnClick(R.id.pizza_save_button)
    public void saveAsDefault()
    {
        DoubleOrder order = getOrder();
        // The button is refreshed with the same order right after saving, so if the presenter now
        // reports it as the default the label turns to "Saved".
        presenter.selectDefaultProducts(order);
        updateSaveButton(order);
    }

    private void showFirstPizzaInfo(DoubleOrder order)
    {
        changeTitleText(pizzaTitle1, order.getFirstPizza().name);
    }

    private void showSecondPizzaInfo(DoubleOrder doubleOrder)
    {
        changeTitleText(pizzaTitle2, doubleOrder.getSecondPizza().name);
    }

    private void updateSaveButton(DoubleOrder doubleOrder)
    {
        // Relies on DoubleOrder.equals. With default (A, B), picking (A, C) enables "Save as
        // default", and switching back to (A, B) disables it as "Saved".
        if(!doubleOrder.equals(presenter.getDefaultProducts()))
        {
            pizzaButton.setText("Save as default");
            pizzaButton.setEnabled(true);
        }
        else
        {
            pizzaButton.setText("Saved");
            pizzaButton.setEnabled(false);
        }
    }

    private void changeTitleText(TextView title, String text)
    {
        title.setText(text);
        // Besides showing the chosen name, switches the title to the red semibold style once a
        // choice has been made.
        title.setTextAppearance(getActivity(), R.style.PieTops_TextView_SubTitle_Semibold_Red);
    }
}
