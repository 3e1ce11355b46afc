package app.network.interceptor;

import app.helper.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Reports failed loads together with the request URL.
 */
public class ErrorLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();

        try {
            Response mResponse = chain.proceed(originalRequest);
            // A non-success response is reported and then still returned to the caller.
            if (!mResponse.isSuccessful()) {
                AppUtils.reportEvent("load_url_fail", "err", url + " = " + mResponse.message());
            }
            return mResponse;
        } catch (Exception e) {
            // A thrown exception is reported with the URL and its message, then passed on to the
            // caller; the request is not sent again.
            AppUtils.reportEvent("load_url_fail", "err", url + " = " + e.getMessage());
            throw e;
        }
    }
}
