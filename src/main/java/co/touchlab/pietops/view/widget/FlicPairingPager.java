/*
 * Turns the child views inflated inside this pager into its pages. After inflation they are taken
 * out of the view tree and handed to an adapter, which adds each one back when the pager asks for
 * its position and removes it when the pager drops it. The listener is read on every finishUpdate
 * call, so it can be set after inflation, replaced or cleared with null.
 */
package co.touchlab.pietops.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages are its children in the layout. The listener given to
 * setFinishUpdateListener runs after each update of the pages.
 */
public class FlicPairingPager extends ViewPager
{
    public interface FinishUpdateListener
    {
        void onFinishUpdate();
    }

    private FinishUpdateListener finishUpdateListener;

    public FlicPairingPager(Context context)
    {
        super(context);
    }

    public FlicPairingPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setFinishUpdateListener(FinishUpdateListener finishUpdateListener)
    {
        this.finishUpdateListener = finishUpdateListener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The children are copied before removeAllViews would lose them; list order is layout
        // order, so page 0 is the first child.
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++)
            pages.add(getChildAt(i));
        // Each page must be detached here because instantiateItem adds it to the container again,
        // and a view that already has a parent cannot be added.
        removeAllViews();

        setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
            {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position)
            {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
            {
                container.removeView((View) object);
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container)
            {
                // A null listener is skipped, so updates before setFinishUpdateListener are
                // silent.
                if (finishUpdateListener != null)
                    finishUpdateListener.onFinishUpdate();
            }
        });
    }
}
