/*
 * Rewrites server addresses at run time from one system property, which is read again on every
 * resolve call.
 */
package com.melmefen.network;

/**
 * The one setting for the app's server addresses. The system property "melmefen.server" (a scheme,
 * host and port such as http://127.0.0.1:8787) takes the place of the scheme and host of every
 * server address the code names; without it the addresses stay as written.
 */
public final class ServerSettings {

    public static final String PROPERTY = "melmefen.server";

    private ServerSettings() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // The index of "://" plus 3 is where the host starts; for https that is 5 + 3 = 8. The
        // next slash starts the path, which is kept, and with no path only the server value is
        // returned.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
