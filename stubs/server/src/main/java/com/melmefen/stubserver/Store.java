/*
 * Loads a JSON resource at construction into linked maps for cities, neighbourhoods and rental
 * listings, deriving Base64 ids of "type:number", lowercase paths, bounding boxes, three photo
 * scales and min/max ranges from floor plans, then indexes them by id, path and listing number for
 * the lookup methods. Neighbourhoods find their city, and listings their neighbourhood, by slug,
 * so the data file must name slugs that exist or loading stops with an exception. After seeding,
 * users and saved searches are numbered from counters under the object lock, while access and
 * refresh tokens, sessions and CSRF tokens sit in concurrent collections keyed by random strings.
 * A token lookup checks its kind, its expiry and that its user still exists. The settings give the
 * API key, the token lifetimes in seconds and the default listing cap.
 */
package com.melmefen.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory store, seeded from stubserver/data.json. Places and listings are kept as maps whose
 * keys are the GraphQL field names, so graphql-java's default fetchers read them directly; keys
 * starting with "_" are internal. Users, tokens, sessions, favourites, saved searches, leads and
 * complaints change as the app calls in; every change goes through a synchronized method.
 */
final class Store {
    static final String PHOTO_BASE = "https://listings.example/photos/";
    static final String SITE = "https://listings.example/";

    final List<Map<String, Object>> cities = new ArrayList<>();
    final List<Map<String, Object>> neighbourhoods = new ArrayList<>();
    final List<Map<String, Object>> listings = new ArrayList<>();
    private final Map<String, Map<String, Object>> nodesById = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> nodesByPath = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> listingsByNumber = new LinkedHashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>(); // session id -> user number, 0 = anonymous
    private final Set<String> csrfTokens = ConcurrentHashMap.newKeySet();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> leads = new ArrayList<>();
    private int nextUser = 1;
    private int nextSavedSearch = 1;

    final String apiKey;
    private final long accessTtlMillis;
    /** The most listings one search answers when it names no page size (listings.max). */
    volatile int listingsMax;
    private final long refreshTtlMillis;
    private final SecureRandom random = new SecureRandom();

    static final class User {
        int n;
        String email, password, name, phone, ils = "", category = "";
        final Set<String> emailSubscriptions = new LinkedHashSet<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final List<SavedSearch> savedSearches = new ArrayList<>();
    }

    static final class SavedSearch {
        int id;
        String created;
        boolean emailNotifications;
        Map<String, Object> request; // the FilterRequest body as sent, nulls dropped
        final Set<Integer> seen = new LinkedHashSet<>();
    }

    static final class Token {
        final String value;
        final boolean refresh;
        final int user; // 0 = anonymous
        volatile long expiresAt;

        Token(String value, boolean refresh, int user, long expiresAt) {
            this.value = value;
            this.refresh = refresh;
            this.user = user;
            this.expiresAt = expiresAt;
        }

        boolean live() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    Store(Properties settings) {
        apiKey = settings.getProperty("api.key", "").trim();
        accessTtlMillis = Long.parseLong(settings.getProperty("access.token.ttl", "3600")) * 1000;
        refreshTtlMillis = Long.parseLong(settings.getProperty("refresh.token.ttl", "2592000")) * 1000;
        listingsMax = Integer.parseInt(settings.getProperty("listings.max", "500"));
        load();
    }

    // ---------------------------------------------------------------- seeding

    @SuppressWarnings("unchecked")
    private void load() {
        Map<String, Object> data;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("stubserver/data.json is missing");
            data = Http.jsonObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Map<String, Object>> citiesBySlug = new LinkedHashMap<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) data.get("cities")) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("__typename", "City");
            city.put("id", encodeId("city", num(c.get("n"))));
            city.put("name", c.get("name"));
            city.put("path", c.get("slug"));
            city.put("regionCode", c.get("regionCode"));
            city.put("location", c.get("location"));
            city.put("boundaries", c.get("boundaries"));
            city.put("_n", num(c.get("n")));
            city.put("_slug", c.get("slug"));
            city.put("_regionName", c.get("regionName"));
            city.put("_bbox", bbox((List<Object>) c.get("boundaries")));
            citiesBySlug.put((String) c.get("slug"), city);
            cities.add(city);
        }
        Map<String, Map<String, Object>> nbhdBySlug = new LinkedHashMap<>();
        for (Map<String, Object> h : (List<Map<String, Object>>) data.get("neighbourhoods")) {
            Map<String, Object> city = citiesBySlug.get(h.get("city"));
            Map<String, Object> nbhd = new LinkedHashMap<>();
            nbhd.put("__typename", "Neighbourhood");
            nbhd.put("id", encodeId("neighbourhood", num(h.get("n"))));
            nbhd.put("name", h.get("name"));
            nbhd.put("path", city.get("_slug") + "/" + h.get("slug"));
            nbhd.put("regionCode", city.get("regionCode"));
            nbhd.put("location", h.get("location"));
            nbhd.put("boundaries", h.get("boundaries"));
            nbhd.put("slug", h.get("slug"));
            nbhd.put("city", city);
            nbhd.put("_n", num(h.get("n")));
            nbhd.put("_bbox", bbox((List<Object>) h.get("boundaries")));
            nbhdBySlug.put((String) h.get("slug"), nbhd);
            neighbourhoods.add(nbhd);
        }
        for (Map<String, Object> raw : (List<Map<String, Object>>) data.get("listings")) {
            Map<String, Object> nbhd = nbhdBySlug.get(raw.get("nbhd"));
            listings.add(listing(raw, nbhd, (Map<String, Object>) nbhd.get("city")));
        }
        for (Map<String, Object> node : concat(cities, neighbourhoods, listings)) {
            nodesById.put((String) node.get("id"), node);
            nodesByPath.put(((String) node.get("path")).toLowerCase(Locale.ROOT), node);
        }
        for (Map<String, Object> l : listings) listingsByNumber.put((Integer) l.get("_n"), l);
        for (Map<String, Object> u : (List<Map<String, Object>>) data.get("users")) {
            User user = addUser((String) u.get("email"), (String) u.get("password"), (String) u.get("name"), (String) u.get("phone"));
            user.emailSubscriptions.addAll((List<String>) u.get("emailSubscriptions"));
            for (Object f : (List<Object>) u.get("favourites")) user.favourites.add(num(f));
        }
    }

    /** Builds one RentalListing map from its data-file entry; ranges, photos and paths are derived. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> listing(Map<String, Object> raw, Map<String, Object> nbhd, Map<String, Object> city) {
        int n = num(raw.get("n"));
        String name = (String) raw.get("name");
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("__typename", "RentalListing");
        l.put("id", encodeId("rentallisting", n));
        l.put("type", raw.get("type"));
        l.put("listingType", "rental");
        l.put("name", name);
        l.put("path", city.get("_slug") + "/" + slug(name) + "-" + n);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("city", city);
        address.put("neighbourhood", nbhd);
        address.put("postalCode", raw.get("postalCode"));
        address.put("street", raw.get("street"));
        address.put("cityName", city.get("name"));
        address.put("regionCode", city.get("regionCode"));
        l.put("address", address);
        l.put("location", raw.get("location"));
        for (String key : List.of("amenities", "categories", "contact", "furnished", "leaseTerm", "parkingSpots", "parkingType",
                "petOptions", "summary", "termTypes", "created", "modified", "highlightStatus", "building")) {
            l.put(key, raw.get(key));
        }
        l.put("tagLine", raw.getOrDefault("tagLine", raw.get("summary")));
        l.put("tags", raw.getOrDefault("tags", List.of()));
        l.put("sourceLevel", 1);
        String summary = (String) raw.get("summary");
        String plain = summary + " Located at " + raw.get("street") + " in " + nbhd.get("name") + ", " + city.get("name") + ".";
        l.put("description", richText(plain));
        List<Map<String, Object>> images = new ArrayList<>();
        List<String> photos = (List<String>) raw.get("photos");
        for (int i = 0; i < photos.size(); i++) images.add(image(n, i + 1, photos.get(i)));
        l.put("images", images);
        l.put("image", images.isEmpty() ? null : images.get(0));
        List<Map<String, Object>> openHouses = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) raw.getOrDefault("openHouses", List.of())) {
            openHouses.add(new LinkedHashMap<>(o));
        }
        l.put("openHousePeriods", openHouses);
        List<Map<String, Object>> promotions = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) raw.getOrDefault("promotions", List.of())) {
            Map<String, Object> promo = new LinkedHashMap<>();
            promo.put("title", p.get("title"));
            promo.put("description", p.get("description") == null ? null : richText((String) p.get("description")));
            promotions.add(promo);
        }
        l.put("promotions", promotions);
        l.put("tours", List.of());
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) raw.get("floorPlans")) {
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("beds", f.get("beds"));
            plan.put("baths", f.get("baths"));
            plan.put("rent", f.get("rent"));
            plan.put("size", f.get("size"));
            Map<String, Object> availability = new LinkedHashMap<>();
            boolean now = "now".equals(f.get("available"));
            availability.put("date", now ? null : f.get("available"));
            availability.put("now", now);
            plan.put("availability", availability);
            plan.put("number", f.get("number"));
            plan.put("description", f.get("beds") + " bed, " + f.get("baths") + " bath, " + f.get("size") + " sq ft");
            plan.put("continuousSize", f.get("size"));
            plan.put("tours", List.of());
            plan.put("images", images.isEmpty() ? List.of() : List.of(images.get(0)));
            plans.add(plan);
        }
        l.put("floorPlans", plans);
        l.put("bedsRange", range(plans, "beds", false));
        l.put("bathsRange", range(plans, "baths", false));
        l.put("rentRange", range(plans, "rent", false));
        l.put("sizeRange", range(plans, "size", true));
        l.put("_n", n);
        l.put("_city", city);
        l.put("_nbhd", nbhd);
        return l;
    }

    private static Map<String, Object> richText(String plain) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("plain", plain);
        d.put("rich", "<p>" + plain.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        d.put("richType", "html");
        return d;
    }

    /** One photo with its three scales, small, medium and large, in that order. */
    private static Map<String, Object> image(int listing, int index, String name) {
        List<Map<String, Object>> scales = new ArrayList<>();
        int[][] sizes = {{320, 240}, {640, 480}, {1280, 960}};
        String[] names = {"small", "medium", "large"};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("name", names[i]);
            s.put("url", PHOTO_BASE + listing + "/" + index + "-" + name + "-" + names[i] + ".jpg");
            s.put("width", sizes[i][0]);
            s.put("height", sizes[i][1]);
            scales.add(s);
        }
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("caption", Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('-', ' '));
        img.put("tags", List.of(name));
        img.put("scales", scales);
        return img;
    }

    /** [min, max] of a floor-plan field, as doubles (or longs for sizes). */
    private static List<Object> range(List<Map<String, Object>> plans, String key, boolean whole) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Map<String, Object> p : plans) {
            if (p.get(key) == null) continue;
            double v = ((Number) p.get(key)).doubleValue();
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (min == Double.MAX_VALUE) return List.of();
        return whole ? List.of(Math.round(min), Math.round(max)) : List.of(min, max);
    }

    @SuppressWarnings("unchecked")
    private static double[] bbox(List<Object> boundaries) {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Object p : boundaries) {
            List<Number> pt = (List<Number>) p;
            b[0] = Math.min(b[0], pt.get(0).doubleValue());
            b[1] = Math.min(b[1], pt.get(1).doubleValue());
            b[2] = Math.max(b[2], pt.get(0).doubleValue());
            b[3] = Math.max(b[3], pt.get(1).doubleValue());
        }
        return b;
    }

    @SafeVarargs
    private static List<Map<String, Object>> concat(List<Map<String, Object>>... lists) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> l : lists) out.addAll(l);
        return out;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
    }

    // ---------------------------------------------------------------- ids and lookups

    static String encodeId(String type, int n) {
        return Base64.getEncoder().encodeToString((type + ":" + n).getBytes(StandardCharsets.UTF_8));
    }

    /** "cmVudGFsbGlzdGluZzox" -> "rentallisting:1"; null when the id is not base64. */
    static String decodeId(String id) {
        try {
            return new String(Base64.getMimeDecoder().decode(id.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    Map<String, Object> node(String id) {
        if (id == null) return null;
        Map<String, Object> node = nodesById.get(id.trim());
        if (node != null) return node;
        String decoded = decodeId(id); // ids without padding or with line breaks
        if (decoded == null || !decoded.contains(":")) return null;
        String[] parts = decoded.split(":", 2);
        try {
            return nodesById.get(encodeId(parts[0].toLowerCase(Locale.ROOT), Integer.parseInt(parts[1].trim())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A node by its path, e.g. "toronto", "toronto/annex", "/toronto/annex-garden-lofts-1/". */
    Map<String, Object> nodeByPath(String path) {
        if (path == null) return null;
        String p = path.trim().toLowerCase(Locale.ROOT);
        if (p.startsWith(SITE)) p = p.substring(SITE.length());
        p = p.replaceAll("^/+|/+$", "");
        return nodesByPath.get(p);
    }

    Map<String, Object> listing(int n) {
        return listingsByNumber.get(n);
    }

    // ---------------------------------------------------------------- users

    synchronized User addUser(String email, String password, String name, String phone) {
        User u = new User();
        u.n = nextUser++;
        u.email = email.trim();
        u.password = password;
        u.name = name;
        u.phone = phone;
        users.put(u.n, u);
        return u;
    }

    synchronized User user(int n) {
        return users.get(n);
    }

    synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    synchronized User checkPassword(String email, String password) {
        User u = userByEmail(email);
        return u != null && u.password.equals(password) ? u : null;
    }

    /** Removes the user with everything attached to them: tokens, sessions, favourites, saved searches. */
    synchronized void deleteUser(int n) {
        users.remove(n);
        tokens.values().removeIf(t -> t.user == n);
        sessions.values().removeIf(u -> u == n);
    }

    synchronized SavedSearch addSavedSearch(User u, Map<String, Object> request, boolean emailNotifications) {
        SavedSearch s = new SavedSearch();
        s.id = nextSavedSearch++;
        s.created = Instant.now().toString();
        s.request = request;
        s.emailNotifications = emailNotifications;
        u.savedSearches.add(s);
        return s;
    }

    // ---------------------------------------------------------------- tokens, sessions, CSRF

    String randomToken(int length) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(length));
    }

    /** A fresh access/refresh pair for a user (0 = anonymous), as the jwt object the app reads. */
    Map<String, Object> issueTokens(int user) {
        String refresh = randomToken(32);
        tokens.put(refresh, new Token(refresh, true, user, System.currentTimeMillis() + refreshTtlMillis));
        return jwt(issueAccess(user), refresh);
    }

    String issueAccess(int user) {
        String access = randomToken(32);
        tokens.put(access, new Token(access, false, user, System.currentTimeMillis() + accessTtlMillis));
        return access;
    }

    static Map<String, Object> jwt(String access, String refresh) {
        Map<String, Object> jwt = new LinkedHashMap<>(); // accessToken first: the app's parseJwt relies on the order
        jwt.put("accessToken", access);
        jwt.put("refreshToken", refresh);
        return jwt;
    }

    /** The live token of the given kind, or null. */
    Token token(String value, boolean refresh) {
        Token t = value == null ? null : tokens.get(value);
        return t != null && t.refresh == refresh && t.live() && (t.user == 0 || user(t.user) != null) ? t : null;
    }

    void expireAccessTokens() {
        for (Token t : tokens.values()) if (!t.refresh) t.expiresAt = 0;
    }

    /** Sets listingsMax and gives the one it replaces. */
    int limitListings(int max) {
        int before = listingsMax;
        listingsMax = max;
        return before;
    }

    String newCsrfToken() {
        String t = HexFormat.of().formatHex(bytes(16));
        csrfTokens.add(t);
        return t;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    boolean knownCsrfToken(String t) {
        return t != null && csrfTokens.contains(t);
    }

    /** A new session for a user (0 = anonymous); returns its id. */
    String newSession(int user) {
        String id = randomToken(24);
        sessions.put(id, user);
        return id;
    }

    boolean knownSession(String id) {
        return id != null && sessions.containsKey(id);
    }

    /** The logged-in user of a session, or null for an unknown or anonymous session. */
    User sessionUser(String id) {
        Integer n = id == null ? null : sessions.get(id);
        return n == null || n == 0 ? null : user(n);
    }

    void endSession(String id) {
        if (id != null) sessions.remove(id);
    }

    static <T> List<T> list(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
