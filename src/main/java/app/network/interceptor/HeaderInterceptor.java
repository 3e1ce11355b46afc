package app.network.interceptor;

import android.os.Build;

import app.helper.AppUtils;
import app.util.LanguageHelper;

import g.b0;
import g.g0;
import g.i0;

import java.io.IOException;

/**
 * Adds device, app, version, channel and language headers to every outgoing request.
 */
public class HeaderInterceptor implements b0 {
    @Override
    public i0 intercept(b0.a chain) throws IOException {
        g0 request = chain.request();
        try {
            // 使用 request 的构建器来修改请求
            g0.a requestBuilder = request.c();
            // 添加自定义的 Header
            String imei = AppUtils.getDeviceId();
            requestBuilder.c.c("m2", imei);
            requestBuilder.c.c("device_id", AppUtils.getDeviceId());
            requestBuilder.c.c("Keep-Alive", "300");
            // Whole seconds, so 5000 ms becomes "5".
            requestBuilder.c.c("ts", System.currentTimeMillis() / 1000 + "");
            requestBuilder.c.c("Connection", "Keep-Alive");
            requestBuilder.c.c("Cache-Control", "no-cache");
            requestBuilder.c.c("app_name", "androidx.multidex");
            requestBuilder.c.c("phone_md", Build.MODEL);
            requestBuilder.c.c("vc", AppUtils.getVersionCode());
            requestBuilder.c.c("vn", AppUtils.getVersionName());
            requestBuilder.c.c("channel", "def_channel");
            requestBuilder.c.c("language", LanguageHelper.language);
            requestBuilder.a(request.b, request.d);
            // 传递修改后的请求
            return chain.proceed(requestBuilder.a());
        } catch (Exception e) {
            // If adding the headers throws, the request still goes out without them instead of
            // failing.
            return chain.proceed(request);
        }
    }
}
