package com.android.develop;

/**
 * Starts the server stand-in (stubs/server) with fresh data, once per Robolectric sandbox on one
 * loopback port, and points the app at it through the api.host setting that BuildConfig reads.
 */
public final class TestServer {

    private TestServer() {
    }

    public static void start() throws Exception {
        String url = server.Server.url();
        server.Server.start(url == null ? 0 : Integer.parseInt(url.replaceAll("^.*:(\\d+)/$", "$1")));
        System.setProperty("api.host", server.Server.url());
    }
}
