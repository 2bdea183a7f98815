/*
 * Shows products in a horizontal RecyclerView that repeats them, so the list seems endless, and
 * snaps one item to the centre. A NotifyTargetSnapHelper pushes each snapped adapter position into
 * a BehaviorSubject. initView subscribes to that stream to keep the selected index and move the
 * highlight. initView must run before getSelectedProduct, because products is only set there.
 */
package co.touchlab.pietops.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import co.touchlab.pietops.api.Product;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/*
A RecyclerView specialized to display Pizzas. It provides the most suitable SnapHelper and uses
a custom adapter implementation that repeats the products to simulate an endless list.
 */
public class PizzaChooserRecyclerView extends RecyclerView {

    /**
     * Receives raw adapter positions from the snap helper; as a BehaviorSubject it replays the
     * latest one to each new subscriber.
     */
    private BehaviorSubject<Integer> selectedProcessor = BehaviorSubject.create();
    private LinearLayoutManager layoutManager;
    private List<Product> products;
    private int selectedProduct;

    /**
     * Multiplier on the product count that gives the adapter its item count, so a few products
     * fill a long list.
     */
    public static final int PRETEND_INFINITY = 200;

    private static final String TAG = "PizzaChooserRecyclerVie";

    public PizzaChooserRecyclerView(Context context) {
        super(context);
    }

    public PizzaChooserRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PizzaChooserRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Repeated positions are dropped, and then the first distinct value is skipped. Negative
     * positions are filtered out before delivery moves to the main thread.
     */
    public Observable<Integer> observeSelected() {
        return selectedProcessor.distinctUntilChanged().skip(1) //ignore initialization
                .doOnNext(pos -> Log.d(TAG, "targetSnapPosition: " + pos))
                .filter(integer -> integer > -1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public void initView(List<Product> products, Product selectedProduct) {
        this.products = products;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        NotifyTargetSnapHelper snapHelper = new NotifyTargetSnapHelper(selectedProcessor);
        snapHelper.attachToRecyclerView(this);

        PizzaRecyclerViewAdapter pizzaAdapter = new PizzaRecyclerViewAdapter(getContext(), products);
        setAdapter(pizzaAdapter);

        observeSelected()
                .subscribe(pos -> {
                    // Maps a repeated adapter position back to a product index: with 3 products,
                    // position 301 gives 301 % 3 = 1.
                    this.selectedProduct = pos % products.size();
                    pizzaAdapter.highlightSelected((PizzaViewHolder)findViewHolderForAdapterPosition(pos));
                });

        // indexOf also gives -1 when the product is not in the list, so that case is treated like
        // no selection.
        if(selectedProduct != null) {
            this.selectedProduct = products.indexOf(selectedProduct);
        } else {
            this.selectedProduct = -1;
        }

        primeScroll(this.selectedProduct, layoutManager);
    }

    public Product getSelectedProduct() {
        // With no selection (-1) this falls back to the first product, which needs a non-empty
        // list.
        return selectedProduct == -1 ? products.get(0) : products.get(selectedProduct);
    }

    private void primeScroll(int selectedProductIndex, LinearLayoutManager layoutManager) {
        // With 4 products the count is 4 * 200 = 800, so the scroll starts at 400.
        int centerStart = getAdapter().getItemCount() / 2;

        // Posting defers the jump until the view can process it; the later steps run 250 ms and
        // 500 ms after this.
        post(() -> layoutManager.scrollToPosition(centerStart));
        postDelayed(() -> layoutManager.smoothScrollToPosition(PizzaChooserRecyclerView.this, null, centerStart + 1), 250);

        if(selectedProductIndex != -1) {
            // With 4 products and selected index 2, the target is 400 + 1 + 6 + 2 = 409.
            postDelayed(() -> layoutManager.smoothScrollToPosition(PizzaChooserRecyclerView.this, null, centerStart + 1 + 6
                    + selectedProductIndex), 500);
        }
    }

}
