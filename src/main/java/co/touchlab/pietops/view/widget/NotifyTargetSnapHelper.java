package co.touchlab.pietops.view.widget;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observer;

/*
A SnapHelper subclass that will observe when a snap is successful, notifying any observers.
Also can self-disable if a fling was directly invoked.
 */
class NotifyTargetSnapHelper extends LinearSnapHelper {

    //Use to cancel notifying if someone force-flings with an outside gesture
    private boolean skipFling;
    private Observer<Integer> snapPositionObserver;

    public NotifyTargetSnapHelper(Observer<Integer> snapPositionObserver) {
        skipFling = false;
        this.snapPositionObserver = snapPositionObserver;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        View ret = super.findSnapView(lm);
        // Only the first lookup after a fling is skipped, so a fling never notifies; the flag
        // clears itself so the next snap notifies again.
        if(skipFling) { //After fling, we end up here
            skipFling = false;
            return ret;
        }
        if (ret != null) {
            // A missing or non-Integer tag is ignored and nothing is emitted.
            Object obj = ret.getTag(); //Our view is tagged with its adapter position
            if (obj != null && obj instanceof Integer) {
                int targetSnapPosition = (Integer) obj;
                snapPositionObserver.onNext(targetSnapPosition);
            }
        }
        return ret;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Set before super.onFling so the snap lookup that the fling triggers sees it.
        skipFling = true;
        return super.onFling(velocityX, velocityY);
    }

}
