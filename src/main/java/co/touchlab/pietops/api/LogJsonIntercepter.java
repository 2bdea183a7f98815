package co.touchlab.pietops.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call's method, URL, request body, response code and response body. The response body
 * is peeked, so the caller can still read it.
 */
public class LogJsonIntercepter implements Interceptor {
    private static final String TAG = "LogJsonIntercepter";
    private static final long MAX_LOGGED_BYTES = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, request.method() + " " + request.url() + " " + buffer.readUtf8());
        } else {
            Log.d(TAG, request.method() + " " + request.url());
        }

        Response response = chain.proceed(request);
        Log.d(TAG, response.code() + " " + request.url() + " " + response.peekBody(MAX_LOGGED_BYTES).string());
        return response;
    }
}
