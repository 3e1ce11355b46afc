/*
 * Builds Retrofit instances that share one lazily created OkHttpClient. createRetrofit pairs a
 * base URL with a Gson converter and an RxJava 3 call adapter. On first use, getHttpClient builds
 * the client with fifteen-second timeouts, the platform's default trust manager for TLS, HTTP/1.1
 * only, and header, error-log and host interceptors, then caches it in httpClient. Later calls
 * return the cached client, so settings made here apply to every request sent through these
 * Retrofit instances.
 */
package d.g.a.net.api;

import com.google.gson.Gson;

import app.network.gson.GsonConverterFactory;
import app.network.interceptor.ApiHostInterceptor;
import app.network.interceptor.ErrorLogInterceptor;
import app.network.interceptor.HeaderInterceptor;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitFactory {
    /**
     * The client cached for all callers; it stays null until the first getHttpClient call.
     */
    public static OkHttpClient httpClient;

    public RetrofitFactory() {
    }

    /**
     * Each call builds a new Retrofit and Gson; only the OkHttpClient, and with it its connection
     * pool, is shared.
     */
    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(new GsonConverterFactory(new Gson())).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(getHttpClient()).build();
    }

    /**
     * Synchronized on the class, so two threads calling at the same moment on first use cannot
     * both build a client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            List<ConnectionSpec> list = new ArrayList<ConnectionSpec>();
            list.add(ConnectionSpec.RESTRICTED_TLS);
            list.add(ConnectionSpec.MODERN_TLS);
            list.add(ConnectionSpec.COMPATIBLE_TLS);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);

            // SSL context backed by the platform's default trust manager
            SSLSocketFactory sslSocketFactory;
            X509TrustManager trustManager = null;
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                if (trustManager == null) {
                    throw new IllegalStateException("No X509TrustManager available");
                }

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (sslSocketFactory != null && trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
                builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
                builder.followRedirects(true);
                builder.followSslRedirects(true);
                builder.connectionSpecs(list);
                // OkHttp accepts this list only because it includes HTTP_1_1.
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
                // Application interceptors run in the order they are added, so the header
                // interceptor handles the request before the error-log and host interceptors.
                builder.addInterceptor(new HeaderInterceptor());
                builder.addInterceptor(new ErrorLogInterceptor());
                // Points the API hosts at the base address of the bookreader.api.base setting, when set.
                builder.addInterceptor(new ApiHostInterceptor());
                httpClient = builder.build();
            } else {
                throw new NullPointerException(sslSocketFactory == null ? "sslSocketFactory == null" : "trustManager == null");
            }
        }

        return httpClient;
    }
}
