/*
 * Pages product images through a ViewPager. Each page is an ImageView whose drawable is looked up
 * by the product's image name. A page transformer dims pages according to where they sit relative
 * to a left offset.
 */
package co.touchlab.pietops.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.touchlab.pietops.R;
import co.touchlab.pietops.api.Product;

import java.util.List;

public class PizzaPager extends ViewPager {

    public PizzaPager(Context context) {
        super(context);
    }

    public PizzaPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class PizzaPagerAdapter extends PagerAdapter {

        private static final String TAG = PizzaPagerAdapter.class.getSimpleName();
        private final List<Product> pizzas;

        public PizzaPagerAdapter(List<Product> pizzas) {
            this.pizzas = pizzas;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is built fresh here and added to the container; the same view is returned
            // as the page key, which isViewFromObject compares by identity.
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // getImageUrl is used as a drawable resource name in this package, not as a URL.
            imageView.setImageResource(container.getResources().
                    getIdentifier(pizzas.get(position).getImageUrl(), "drawable", container.getContext().getPackageName()));

            int pizzaPagePadding = container.getContext().getResources().getDimensionPixelSize(R.dimen.pizza_page_padding);
            imageView.setPadding(pizzaPagePadding, 0, pizzaPagePadding, 0);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(layoutParams);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return pizzas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Assumes the container is the ViewPager and removes the exact view that instantiateItem
         * returned.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    public static class PizzaPageTransformer implements PageTransformer {

        private static final String TAG = PizzaPageTransformer.class.getSimpleName();
        /**
         * Overwritten on every transformPage call, so it keeps only the last page's value and
         * every page shares it.
         */
        private float positionOffset;
        private float leftOffset;

        public PizzaPageTransformer(int leftOffset) {
            this.leftOffset = leftOffset;
        }

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            // leftOffset is a float, so the division keeps the fraction: with a 100 px offset and
            // a 400 px page, positionOffset = position - 0.25.
            positionOffset = position - (leftOffset / pageWidth);
            // The check passes unless position equals positionOffset; alpha is then 1 -
            // |positionOffset| with a floor of 0.5. With the numbers above, position 1.0 gives 0.5
            // and position 0.25 gives 1.
            float alpha = position < positionOffset || position > positionOffset ? Math.max(0.5f, 1.f - Math.abs(positionOffset)) : 1f;
            view.setAlpha(alpha);
        }
    }

}
