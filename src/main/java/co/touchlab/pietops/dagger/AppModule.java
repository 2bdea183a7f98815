/*
 * Dagger module that builds the app's shared network clients and its number formatter. The order
 * API client adds auth headers to every request from AppPrefs. The status client gets 60-second
 * timeouts. The geocoding and plain-text clients use Retrofit's default call factory. Every API
 * and the ThreadLocal formatter are singletons; Gson is built fresh on each injection.
 */
package co.touchlab.pietops.dagger;

import co.touchlab.pietops.api.GoogleApi;
import co.touchlab.pietops.api.PlainTextApi;
import co.touchlab.pietops.api.QuikOrderApi;
import co.touchlab.pietops.api.StatusServerApi;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.clientfactory.CallClientFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each base URL can be pointed elsewhere with a system property (pietops.ordersUrl,
 * pietops.statusUrl, pietops.geocodeUrl, pietops.plainTextUrl); unset, the real service is used.
 */
@Module
public class AppModule {

    /**
     * Not scoped, so each injection point receives its own Gson.
     */
    @Provides
    Gson providesGson(){
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    QuikOrderApi providesQuikOrderApi(final AppPrefs appPrefs, final NativeInterface nativeInterface){

        // modifyRequest adds the headers only when Utils.isJ2objc() is true. On Android,
        // initAndroid does the same work with an interceptor, so each platform adds the headers
        // once.
        CallClientFactory callClientFactory = new CallClientFactory() {
            @Override
            protected Request modifyRequest(Request request) {
                if(Utils.isJ2objc())
                    return fillHeaders(request);
                else
                    return request;
            }

            @Override
            protected void initAndroid(OkHttpClient.Builder builder) {
                // On Android the auth headers are added by an interceptor
                builder.addInterceptor(chain -> {
                    Request req = chain.request();
                    return chain.proceed(fillHeaders(req));
                });
                // Receives the builder after the auth interceptor has been registered.
                nativeInterface.initCallLogs(builder);

            }

            // The Authorization bearer header is added whenever an access token exists. Auth-Token
            // is added only when an auth token exists and the access token has not expired.
            // Auth-Channel is always added. addHeader appends, so a header already on the request
            // is not replaced.
            private Request fillHeaders(Request request) {
                Request.Builder builder = request.newBuilder();
                if (appPrefs.getAccessToken() != null)
                    builder.addHeader("Authorization", "Bearer " + appPrefs.getAccessToken());
                if (appPrefs.getAuthToken() != null && !appPrefs.isAccessTokenExpired()) {
                    builder.addHeader("Auth-Token", appPrefs.getAuthToken());
                }
                builder.addHeader("Auth-Channel", "droga");
                return builder.build();
            }

        };

        // Uses the system property if it is set, otherwise the default base URL.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("pietops.ordersUrl", "https://orders.example/"))
                .callFactory(callClientFactory.createFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        return builder
                .build()
                .create(QuikOrderApi.class);
    }

    @Provides
    @Singleton
    StatusServerApi providesStatusServerApi() {

        // This client adds no auth headers; it only lengthens the timeouts to 60 seconds on both
        // platforms.
        CallClientFactory callClientFactory = new CallClientFactory() {

            @Override
            protected void initAndroid(OkHttpClient.Builder builder) {
                builder.connectTimeout(60, TimeUnit.SECONDS);
                builder.readTimeout(60, TimeUnit.SECONDS);
            }

            @Override
            protected void initIos(UrlSessionBuilder builder) {
                builder.setTimeoutIntervalForRequest(60);
                builder.setTimeoutIntervalForResource(60);
            }
        };

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("pietops.statusUrl", "https://status-updates.example"))
                .callFactory(callClientFactory.createFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit statusRetrofit = builder.build();

        return statusRetrofit.create(StatusServerApi.class);
    }

    @Provides
    @Singleton
    GoogleApi providesGoogleApi() {
        // No callFactory is set, so Retrofit builds its own default client, and these calls carry
        // none of the auth headers.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("pietops.geocodeUrl", "https://maps.googleapis.com"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        return  builder
                .build()
                .create(GoogleApi.class);
    }

    @Provides
    @Singleton
    PlainTextApi providesPlainTextApi() {
        // Only the scalars converter is registered, so this API can only read bodies as strings or
        // primitives.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("pietops.plainTextUrl", "https://s3.amazonaws.com"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
        return  builder
                .build()
                .create(PlainTextApi.class);
    }

    @Provides
    @Singleton
    ThreadLocal<DecimalFormat> providesDecimalFormat(){
        // Each thread creates its formatter on its first get. Locale.US keeps the decimal
        // separator a dot, so it cannot clash with the comma StaticMaps puts between latitude and
        // longitude.
        return new ThreadLocal<DecimalFormat>(){
            @Override
            protected DecimalFormat initialValue() {
                // Always six decimals after a dot, whatever the device's locale, e.g. 35.321
                // becomes "35.321000" and -101.48 becomes "-101.480000".
                return new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
            }
        };
    }

}
