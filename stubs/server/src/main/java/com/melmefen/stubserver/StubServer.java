/*
 * The replacement server. It stands in for the app's backend (the GraphQL API at
 * api.homesearch.example/graphql and the REST API under listings.example/phoenix/api/), which
 * can't be had here. It serves, on one port bound to 127.0.0.1:
 *   POST /graphql                      GraphQL, executed by graphql-java over stubserver/schema.graphqls
 *   /[fr/]phoenix/api/v1.0.1|v1.0.2/…  the REST endpoints of network/apis/UserAPI.java
 *   GET …/login/                        the referer page that sets the CSRF and session cookies
 * Everything is answered from an in-memory store seeded from stubserver/data.json; nothing is
 * canned. Settings come from stubserver/settings.properties (port=8787); -Dstub.port=… overrides
 * the port, and port 0 picks any free port.
 *
 * Tests start it in-process: StubServer server = StubServer.start(0); server.port(); server.stop();
 */
package com.melmefen.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds a JDK HttpServer to the loopback address and routes each request by path: any path ending
 * in /graphql goes to GraphQLApi first, then REST_PREFIX matches go to RestApi with the text after
 * the version segment, then a GET ending in /login or /login/ gets the referer page, and
 * everything else gets 404. Both APIs share one Store built from the settings. A RuntimeException
 * becomes a 500, and the exchange is always closed.
 */
public final class StubServer {
    private static final Pattern REST_PREFIX = Pattern.compile("^/(?:[a-z]{2}/)?phoenix/api/v1\\.0\\.[12]/(.*)$");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final GraphQLApi graphql;
    private final RestApi rest;

    private StubServer(int port, Properties settings) throws IOException {
        store = new Store(settings);
        graphql = new GraphQLApi(store);
        rest = new RestApi(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh store on the given port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, settings());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server on the port from the settings (or -Dstub.port). */
    public static StubServer start() {
        return start(Integer.parseInt(settings().getProperty("port")));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8787" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String graphqlUrl() {
        return baseUrl() + "/graphql";
    }

    /** The REST base the app's Retrofit client is built on, e.g. "http://127.0.0.1:8787/phoenix/api/v1.0.1/". */
    public String restUrl() {
        return baseUrl() + "/phoenix/api/v1.0.1/";
    }

    /** The referer page URL; a GET of it sets the CSRF and session cookies. */
    public String refererUrl() {
        return baseUrl() + "/login/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Test hook: every access token issued so far is expired, so the next call with one gets HTTP 401. */
    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("Stub server listening on " + server.baseUrl()
                + " (GraphQL " + server.graphqlUrl() + ", REST " + server.restUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /** settings.properties, with each key overridable by the system property "stub.<key>". */
    static Properties settings() {
        Properties p = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/settings.properties")) {
            if (in == null) throw new IllegalStateException("stubserver/settings.properties is missing");
            p.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String key : p.stringPropertyNames()) {
            String override = System.getProperty("stub." + key);
            if (override != null) p.setProperty(key, override);
        }
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher rest = REST_PREFIX.matcher(path);
            if (path.equals("/graphql") || path.endsWith("/graphql")) {
                graphql.handle(ex);
            } else if (rest.matches()) {
                this.rest.handle(ex, rest.group(1));
            } else if ("GET".equals(ex.getRequestMethod()) && (path.endsWith("/login/") || path.endsWith("/login"))) {
                this.rest.refererPage(ex);
            } else {
                Http.error(ex, 404, "Not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.error(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }
}
