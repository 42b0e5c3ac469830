// Starts the stand-in servers that replace the app's outside services on this machine: the
// websites (SiteServer) and the comment service (CommentServer), and points the app at them.
package com.velvono.standin;

/**
 * Starts both stand-ins once (later calls do nothing) and sets the System properties the app reads:
 * http.proxyHost/http.proxyPort (websites, through the JVM's HTTP proxy settings) and
 * comment.api.url (CommentAPI's base URL).
 */
public final class StandIns {
    private static boolean started;

    private StandIns() {}

    public static synchronized void start() {
        if (started) return;
        System.setProperty("java.awt.headless", "true");
        int sitePort = SiteServer.start();
        int commentPort = CommentServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sitePort));
        // Loopback stays direct, so images served by the comment stand-in are not sent to the site proxy.
        if (System.getProperty("http.nonProxyHosts") == null) {
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        System.setProperty("comment.api.url", "http://127.0.0.1:" + commentPort);
        started = true;
    }
}
