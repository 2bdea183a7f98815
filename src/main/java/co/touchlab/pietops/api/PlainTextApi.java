/*
 * Retrofit calls for three static text resources: FAQ, legal text and a properties file. Each
 * takes a "t" query value. PlainTextCalls passes the current time there, so every request URL is
 * different and a cached copy is not reused.
 */
package co.touchlab.pietops.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PlainTextApi {

    @GET("/dopplmaven/faq.txt")
    @Headers({"Accept: plain/text"})
    public Single<String> faq(@Query("t") String timestamp);

    @GET("/dopplmaven/legal.txt")
    @Headers({"Accept: plain/text"})
    public Single<String> legal(@Query("t") String timestamp);

    @GET("/dopplmaven/ptprops.properties")
    @Headers({"Accept: plain/text"})
    public Single<String> ptprops(@Query("t") String timestamp);
}
