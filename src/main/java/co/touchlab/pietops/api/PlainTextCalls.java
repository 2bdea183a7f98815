/*
 * Fetches the remote FAQ, legal text and properties file and stores the results in AppPrefs. Each
 * method starts its request, applies the injected scheduler transformer and subscribes at once.
 * Success writes the preference, and failure is passed to the CrashReporter. The methods return
 * nothing, so callers cannot wait for completion or cancel a request. Each call adds the current
 * time as the "t" parameter.
 */
package co.touchlab.pietops.api;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.SchedulerTransformer;

import io.reactivex.Single;

import java.io.StringReader;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlainTextCalls {
    private final AppPrefs appPrefs;
    private final PlainTextApi plainTextApi;
    private final CrashReporter crashReporter;
    private final SchedulerTransformer<String> schedulerTransformerString;

    @Inject
    public PlainTextCalls(AppPrefs appPrefs, PlainTextApi plainTextApi, CrashReporter crashReporter, SchedulerTransformer<String> schedulerTransformerString) {
        this.appPrefs = appPrefs;
        this.plainTextApi = plainTextApi;
        this.crashReporter = crashReporter;
        this.schedulerTransformerString = schedulerTransformerString;
    }

    public void saveFaq() {
        // Converts System.currentTimeMillis into the timestamp string for the query parameter.
        Single<String> call = plainTextApi.faq(Long.toString(System.currentTimeMillis())).compose(schedulerTransformerString);

        call.subscribe((faq) -> appPrefs.setFaq(faq),
                (throwable) -> crashReporter.logException(throwable));
    }
    public void saveLegal() {
        Single<String> call = plainTextApi.legal(Long.toString(System.currentTimeMillis())).compose(schedulerTransformerString);

        call.subscribe((legal) -> appPrefs.setLegal(legal),
                (throwable) -> crashReporter.logException(throwable));
    }

    public void updatePtProps() {
        Single<String> call = plainTextApi.ptprops(Long.toString(System.currentTimeMillis())).compose(schedulerTransformerString);

        call.subscribe((properties) -> {
                    Properties props = new Properties();
                    props.load(new StringReader(properties));

                    String property = props.getProperty("promotionended");
                    // The flag is set only when promotionended is exactly "true": "TRUE" or a
                    // missing key leave it unchanged. No response ever sets the flag back to
                    // false.
                    if (property != null && property.equals("true")) {
                        appPrefs.setPromotionEnded(true);
                    }
                },
                (throwable) -> crashReporter.logException(throwable));
    }
}
