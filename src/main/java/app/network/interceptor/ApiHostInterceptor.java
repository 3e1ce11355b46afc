/*
 * Redirects requests whose host is in API_HOSTS to the base address in the system property, which
 * is read again on every call. Any other host, or a missing or unreadable property, leaves the
 * request as it was before chain.proceed.
 */
package app.network.interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests for the code's API hosts to the base address named by the system property
 * bookreader.api.base (e.g. https://localhost:8443): scheme, host and port are replaced, path and
 * query kept. Without the property every request goes out unchanged. Read on each request.
 */
public class ApiHostInterceptor implements Interceptor {
    public static final String PROPERTY = "bookreader.api.base";
    public static final List<String> API_HOSTS = Arrays.asList("api.bookreader.example", "api.novel.example",
            "api.reader.example", "content.example");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty(PROPERTY);
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, so a
        // malformed property also means no redirect.
        HttpUrl target = base == null ? null : HttpUrl.parse(base);
        if (target != null && API_HOSTS.contains(request.url().host())) {
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
