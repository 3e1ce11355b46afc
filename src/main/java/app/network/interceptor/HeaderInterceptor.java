/*
 * Adds a fixed set of headers to each outgoing request: the device id under two names, the time in
 * seconds, the app version, the device model, the channel and the current language, plus
 * keep-alive and no-cache hints. If anything in the try block throws, including the first proceed,
 * the original request is proceeded with instead.
 */
package app.network.interceptor;

import android.os.Build;

import app.helper.AppUtils;
import app.util.LanguageHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // 使用 request 的构建器来修改请求
            Request.Builder requestBuilder = request.newBuilder();
            // 添加自定义的 Header
            String imei = AppUtils.getDeviceId();
            // header() replaces any value already present under the same name rather than adding a
            // second one.
            requestBuilder.header("m2", imei);
            requestBuilder.header("device_id", AppUtils.getDeviceId());
            requestBuilder.header("Keep-Alive", "300");
            // Milliseconds divided by 1000 give whole seconds, e.g. 12,345,678 ms is sent as
            // "12345".
            requestBuilder.header("ts", System.currentTimeMillis() / 1000 + "");
            requestBuilder.header("Connection", "Keep-Alive");
            requestBuilder.header("Cache-Control", "no-cache");
            requestBuilder.header("app_name", "androidx.multidex");
            requestBuilder.header("phone_md", Build.MODEL);
            requestBuilder.header("vc", AppUtils.getVersionCode());
            requestBuilder.header("vn", AppUtils.getVersionName());
            requestBuilder.header("channel", "def_channel");
            requestBuilder.header("language", LanguageHelper.language);
            requestBuilder.method(request.method(), request.body());
            // 传递修改后的请求
            return chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            return chain.proceed(request);
        }
    }
}
