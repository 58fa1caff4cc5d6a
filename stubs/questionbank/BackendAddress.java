// Not a stand-in for a library: the one place that decides which backend the app talks to.
// When the system property "questionbank.server" is set (e.g. http://127.0.0.1:8089), every URL
// is sent to that scheme/host/port instead, keeping its path and query. OkGo uses it.
package questionbank;

import okhttp3.HttpUrl;

public final class BackendAddress {
    public static final String PROPERTY = "questionbank.server";

    private BackendAddress() {
    }

    /** The configured server, or null when the property is unset, blank or not an http(s) URL. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    /** Returns url pointed at the configured server; unchanged when none is set. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (url == null || server == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }

    /** String form of {@link #rewrite(HttpUrl)}; text that is not an http(s) URL is returned as is. */
    public static String rewrite(String url) {
        if (url == null) {
            return null;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || server() == null) {
            return url;
        }
        return rewrite(parsed).toString();
    }
}
