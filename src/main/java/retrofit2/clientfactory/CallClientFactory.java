package retrofit2.clientfactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the call factory Retrofit uses. Subclasses configure the client in initAndroid (initIos
 * is the J2ObjC build's hook) and may rewrite every request in modifyRequest.
 */
public class CallClientFactory {

    public Call.Factory createFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        initAndroid(builder);
        final OkHttpClient client = builder.build();
        return request -> client.newCall(modifyRequest(request));
    }

    protected void initAndroid(OkHttpClient.Builder builder) {
    }

    protected void initIos(UrlSessionBuilder builder) {
    }

    protected Request modifyRequest(Request request) {
        return request;
    }

    /**
     * Session settings in seconds; only the J2ObjC build reads them.
     */
    public static class UrlSessionBuilder {
        double timeoutIntervalForRequest;
        double timeoutIntervalForResource;

        public void setTimeoutIntervalForRequest(double seconds) {
            timeoutIntervalForRequest = seconds;
        }

        public void setTimeoutIntervalForResource(double seconds) {
            timeoutIntervalForResource = seconds;
        }
    }
}
