/*
 * Reusable RxJava Single transformer, applied with compose. It runs the upstream on a new thread
 * for each subscription and delivers the result on the Android main thread, so the callbacks can
 * touch views.
 */
package co.touchlab.pietops.platform;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SchedulerTransformer<Upstream> implements SingleTransformer<Upstream, Upstream> {
    @Inject
    public SchedulerTransformer() {
    }

    @Override
    public SingleSource<Upstream> apply(Single<Upstream> upstream) {
        return upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
