/*
 * Connects a tracker screen to the order's progress: register forwards each distinct tracker state
 * held in AppPrefs to the Host and starts a timer that asks QuickOrderCalls to refresh the status
 * for the saved order id. unregister disposes both subscriptions. The injected fields must be set
 * before register is called.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.api.TrackerState;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TrackerPresenter {
    @Inject CrashReporter crashReporter;
    @Inject QuickOrderCalls quickOrderCalls;
    @Inject AppPrefs appPrefs;

    /**
     * Holds both subscriptions from register; once disposed, RxJava's CompositeDisposable disposes
     * anything added later at once, so calling register after unregister starts nothing.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Seconds between status refreshes.
     */
    final static public int POLL_TIME = 15;

    /**
     * Forwards tracker state changes to the host and polls the tracker status
     */
    public void register(Host host) {
        disposable.add(appPrefs.rxTrackerState()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((trackerState) -> {
                // Done ends the flow through wrapUp and is never passed to changeProgress.
                if (trackerState == TrackerState.Done) {
                    host.wrapUp();
                } else {
                    host.changeProgress(trackerState);
                }
            }, crashReporter::logException));

        disposable.add(Observable.interval(POLL_TIME, TimeUnit.SECONDS)
            .startWith(1L)
            .subscribe(aLong -> quickOrderCalls.refreshTrackerStatus(appPrefs.getOrderId())));
    }

    public void unregister() {
        disposable.dispose();
    }

    public interface Host {
        void changeProgress(TrackerState trackerState);

        void wrapUp();
    }
}
