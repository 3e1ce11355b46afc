package app.network.interceptor;

import app.helper.AppUtils;

import g.b0;
import g.g0;
import g.i0;

import java.io.IOException;

/**
 * Reports failed loads together with the request URL.
 */
public class ErrorLogInterceptor implements b0 {
    @Override
    public i0 intercept(b0.a chain) throws IOException {
        g0 originalRequest = chain.request();
        String url = originalRequest.a.i;

        try {
            i0 mResponse = chain.proceed(originalRequest);
            // A non-success response is reported and then still returned to the caller.
            if (!mResponse.b()) {
                AppUtils.reportEvent("load_url_fail", "err", url + " = " + mResponse.d);
            }
            return mResponse;
        } catch (Exception e) {
            // A thrown exception is reported with the URL and its message.
            AppUtils.reportEvent("load_url_fail", "err", url + " = " + e.getMessage());
        }
        return chain.proceed(originalRequest);
    }
}
