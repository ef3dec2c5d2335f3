/*
 * Routes each user request by method and second path segment, but first checks that the
 * X-CSRFToken header equals the csrftoken cookie and is a token the store issued; every route
 * except login and logout then needs a session cookie that resolves to a user. Handlers hold the
 * store's monitor around reads and changes of user data and saved searches. Saved-search criteria
 * are normalised before they are stored, so map equality finds duplicates. New-listing counts come
 * from running the search again and skipping listing numbers in the seen set, which reset fills
 * with the current matches.
 */
package com.melmefen.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The REST endpoints of network/apis/UserAPI.java (under /phoenix/api/v1.0.1/ and v1.0.2/) and the
 * referer page. Bodies follow the app's Gson models (models/responses/**, models/requests/**).
 * Every call must carry an X-CSRFToken header equal to the csrftoken cookie the server issued;
 * otherwise it gets 403 with "Authentication credentials were not provided", which makes the app
 * fetch the referer page for a fresh token. The session cookie (sessionid) tells who is logged in.
 */
final class RestApi {
    static final String CSRF_COOKIE = "csrftoken";
    static final String SESSION_COOKIE = "sessionid";
    static final String NO_CREDENTIALS = "Authentication credentials were not provided.";

    private final Store store;

    RestApi(Store store) {
        this.store = store;
    }

    /** Any GET path ending in /login/: sets the CSRF cookie (kept if still valid) and a session cookie. */
    void refererPage(HttpExchange ex) throws IOException {
        Map<String, String> cookies = Http.cookies(ex);
        String csrf = store.knownCsrfToken(cookies.get(CSRF_COOKIE)) ? cookies.get(CSRF_COOKIE) : store.newCsrfToken();
        String session = store.knownSession(cookies.get(SESSION_COOKIE)) ? cookies.get(SESSION_COOKIE) : store.newSession(0);
        setCookies(ex, csrf, session);
        Http.send(ex, 200, "text/html; charset=utf-8",
                "<!doctype html><html><head><title>Log in</title></head><body><form method=\"post\" action=\"/login/\">"
                        + "<input type=\"hidden\" name=\"csrfmiddlewaretoken\" value=\"" + csrf + "\"></form></body></html>");
    }

    private static void setCookies(HttpExchange ex, String csrf, String session) {
        ex.getResponseHeaders().add("Set-Cookie", CSRF_COOKIE + "=" + csrf + "; Path=/; SameSite=Lax");
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly; SameSite=Lax");
    }

    /** sub is the path after the API prefix, e.g. "user/favourites/5". */
    void handle(HttpExchange ex, String sub) throws IOException {
        String method = ex.getRequestMethod();
        String[] path = sub.replaceAll("/+$", "").split("/");
        Map<String, String> cookies = Http.cookies(ex);
        String csrf = Http.header(ex, "X-CSRFToken");
        if (csrf.isEmpty() || !csrf.equals(cookies.get(CSRF_COOKIE)) || !store.knownCsrfToken(csrf)) {
            Http.error(ex, 403, "CSRF Failed: " + NO_CREDENTIALS);
            return;
        }
        if (!path[0].equals("user")) {
            Http.error(ex, 404, "Not found: " + sub);
            return;
        }
        String route = method + " " + (path.length > 1 ? path[1] : "");
        if (route.equals("POST login")) {
            login(ex);
            return;
        }
        if (route.equals("POST logout")) {
            store.endSession(cookies.get(SESSION_COOKIE));
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
            Http.json(ex, 200, Map.of());
            return;
        }
        Store.User user = store.sessionUser(cookies.get(SESSION_COOKIE));
        if (user == null) {
            Http.error(ex, 403, NO_CREDENTIALS);
            return;
        }
        switch (route) {
            case "GET ":
                Http.json(ex, 200, Map.of("data", restUser(user)));
                return;
            case "POST ":
                editUser(ex, user);
                return;
            case "POST change-password":
                changePassword(ex, user);
                return;
            case "GET favourites":
            case "POST favourites":
            case "DELETE favourites":
                favourites(ex, user, method, path.length > 2 ? path[2] : null);
                return;
            case "GET saved-searches":
            case "POST saved-searches":
            case "DELETE saved-searches":
                savedSearches(ex, user, method, path);
                return;
            default:
                Http.error(ex, 404, "Not found: " + method + " " + sub);
        }
    }

    // ---------------------------------------------------------------- user

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = Http.form(Http.body(ex));
        Store.User user = store.checkPassword(form.get("email"), form.getOrDefault("password", ""));
        if (user == null) {
            Http.error(ex, 400, "Unable to log in with provided credentials.");
            return;
        }
        store.endSession(Http.cookies(ex).get(SESSION_COOKIE));
        setCookies(ex, store.newCsrfToken(), store.newSession(user.n)); // Django rotates the CSRF token on login
        Http.json(ex, 200, Map.of("data", restUser(user)));
    }

    /** models/responses/user/User.java */
    private Map<String, Object> restUser(Store.User u) {
        synchronized (store) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Store.encodeId("user", u.n));
            m.put("full_name", u.name);
            m.put("email", u.email);
            m.put("phone", u.phone);
            m.put("is_anonymous", false);
            m.put("is_staff", false);
            m.put("is_superuser", false);
            m.put("email_subscriptions", new ArrayList<>(u.emailSubscriptions));
            return m;
        }
    }

    /** POST user: the profile form (full_name, email, phone) or the subscriptions JSON {"email_subscriptions": [...]}. */
    @SuppressWarnings("unchecked")
    private void editUser(HttpExchange ex, Store.User user) throws IOException {
        String body = Http.body(ex);
        if (Http.header(ex, "Content-Type").contains("json")) {
            Object subscriptions = Http.jsonObject(body).get("email_subscriptions");
            if (!(subscriptions instanceof List)) {
                Http.error(ex, 400, "email_subscriptions must be a list.");
                return;
            }
            synchronized (store) {
                user.emailSubscriptions.clear();
                for (Object s : (List<Object>) subscriptions) user.emailSubscriptions.add(String.valueOf(s));
            }
        } else {
            Map<String, String> form = Http.form(body);
            synchronized (store) {
                String email = form.get("email");
                if (email != null) {
                    email = email.trim();
                    if (!GraphQLApi.EMAIL.matcher(email).matches()) {
                        Http.error(ex, 400, "Enter a valid email address.");
                        return;
                    }
                    Store.User other = store.userByEmail(email);
                    if (other != null && other != user) {
                        Http.error(ex, 400, "A user with that email already exists.");
                        return;
                    }
                    user.email = email;
                }
                if (form.get("full_name") != null) user.name = form.get("full_name").trim();
                if (form.get("phone") != null) user.phone = form.get("phone").trim();
            }
        }
        Http.json(ex, 200, Map.of("data", restUser(user)));
    }

    private void changePassword(HttpExchange ex, Store.User user) throws IOException {
        Map<String, String> form = Http.form(Http.body(ex));
        String next = form.getOrDefault("new_password", "");
        synchronized (store) {
            if (!user.password.equals(form.get("password"))) {
                Http.error(ex, 400, "Your current password was entered incorrectly.");
                return;
            }
            if (!next.equals(form.get("confirm_new_password"))) {
                Http.error(ex, 400, "The two new password fields didn't match.");
                return;
            }
            if (next.length() < 6) {
                Http.error(ex, 400, "The new password must be at least 6 characters.");
                return;
            }
            user.password = next;
        }
        Http.json(ex, 200, Map.of("data", restUser(user)));
    }

    // ---------------------------------------------------------------- favourites

    private void favourites(HttpExchange ex, Store.User user, String method, String id) throws IOException {
        if (method.equals("GET") && id == null) {
            List<Object> out = new ArrayList<>();
            synchronized (store) {
                for (int n : user.favourites) {
                    Map<String, Object> l = store.listing(n);
                    if (l != null) out.add(restListing(l));
                }
            }
            Http.json(ex, 200, Map.of("data", out));
            return;
        }
        Integer n = id == null || !id.matches("\\d+") ? null : Integer.valueOf(id);
        if (n == null || method.equals("GET")) {
            Http.error(ex, 404, "Not found.");
            return;
        }
        synchronized (store) {
            if (method.equals("POST")) {
                if (store.listing(n) == null) {
                    Http.error(ex, 404, "There is no listing " + n + ".");
                    return;
                }
                user.favourites.add(n);
            } else if (!user.favourites.remove(n)) {
                Http.error(ex, 404, "Listing " + n + " is not in your favourites.");
                return;
            }
        }
        Http.json(ex, 200, Map.of("meta", Map.of("actions_performed", List.of(method.equals("POST") ? "added" : "removed"))));
    }

    /** models/responses/listing/Listing.java, the fields the app reads from a favourite. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> restListing(Map<String, Object> l) {
        Map<String, Object> address = (Map<String, Object>) l.get("address");
        List<Object> at = (List<Object>) l.get("location");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.get("_n"));
        m.put("name", l.get("name"));
        m.put("title", l.get("name"));
        m.put("url", Store.SITE + l.get("path"));
        m.put("address1", address.get("street"));
        m.put("postal_code", address.get("postalCode"));
        m.put("city", restCity((Map<String, Object>) l.get("_city")));
        m.put("neighborhood", ((Map<String, Object>) l.get("_nbhd")).get("name"));
        m.put("location", Map.of("lat", at.get(1), "lng", at.get(0)));
        m.put("rent_range", l.get("rentRange"));
        m.put("beds_range", l.get("bedsRange"));
        m.put("baths_range", l.get("bathsRange"));
        m.put("dimensions_range", l.get("sizeRange"));
        m.put("property_type", l.get("type"));
        m.put("featured_status", l.get("highlightStatus"));
        m.put("summary", l.get("summary"));
        m.put("created", l.get("created"));
        m.put("updated", l.get("modified"));
        List<Map<String, Object>> images = (List<Map<String, Object>>) l.get("images");
        m.put("photo_count", images.size());
        if (!images.isEmpty()) {
            Map<String, Object> scales = new LinkedHashMap<>();
            for (Map<String, Object> s : (List<Map<String, Object>>) images.get(0).get("scales")) {
                scales.put((String) s.get("name"), Map.of("url", s.get("url"), "width", s.get("width"), "height", s.get("height")));
            }
            m.put("photo", Map.of("scales", scales));
        }
        return m;
    }

    /** models/responses/location/City.java */
    static Map<String, Object> restCity(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.get("_n"));
        m.put("name", c.get("name"));
        m.put("slug", c.get("_slug"));
        m.put("url", Store.SITE + c.get("_slug"));
        m.put("label", c.get("name") + ", " + c.get("regionCode"));
        m.put("region", Map.of("code", c.get("regionCode"), "name", c.get("_regionName")));
        return m;
    }

    // ---------------------------------------------------------------- saved searches

    private void savedSearches(HttpExchange ex, Store.User user, String method, String[] path) throws IOException {
        String id = path.length > 2 ? path[2] : null;
        String action = path.length > 3 ? path[3] : null;
        if (id == null) {
            if (method.equals("GET")) {
                List<Object> out = new ArrayList<>();
                synchronized (store) {
                    for (Store.SavedSearch s : user.savedSearches) out.add(alert(s, false));
                }
                Http.json(ex, 200, Map.of("data", out, "meta", Map.of("total", out.size())));
            } else if (method.equals("POST")) {
                Map<String, Object> request = request(Http.body(ex));
                synchronized (store) {
                    if (duplicate(user, request, null)) {
                        Http.error(ex, 400, "A saved search with these criteria already exists.");
                        return;
                    }
                    Store.SavedSearch s = store.addSavedSearch(user, request, isTrue(request.get("email_notifications")));
                    Http.json(ex, 200, Map.of("data", alert(s, false), "meta", Map.of("actions_performed", List.of("created"))));
                }
            } else {
                Http.error(ex, 404, "Not found.");
            }
            return;
        }
        synchronized (store) {
            Store.SavedSearch s = null;
            for (Store.SavedSearch candidate : user.savedSearches) if (String.valueOf(candidate.id).equals(id)) s = candidate;
            if (s == null) {
                Http.error(ex, 404, "There is no saved search " + id + ".");
                return;
            }
            String route = method + (action == null ? "" : " " + action);
            switch (route) {
                case "GET": {
                    boolean includeData = "true".equalsIgnoreCase(Http.form(ex.getRequestURI().getRawQuery()).get("include-data"));
                    Http.json(ex, 200, Map.of("data", alert(s, includeData), "meta", Map.of("actions_performed", List.of())));
                    return;
                }
                case "POST": {
                    Map<String, Object> request = request(Http.body(ex));
                    if (duplicate(user, request, s)) {
                        Http.error(ex, 400, "A saved search with these criteria already exists.");
                        return;
                    }
                    s.request = request;
                    s.emailNotifications = isTrue(request.get("email_notifications"));
                    Http.json(ex, 200, Map.of("data", alert(s, false), "meta", Map.of("actions_performed", List.of("updated"))));
                    return;
                }
                case "POST reset":
                    for (Map<String, Object> l : matches(s)) s.seen.add((Integer) l.get("_n"));
                    Http.json(ex, 200, Map.of("data", alert(s, false), "meta", Map.of("actions_performed", List.of("reset"))));
                    return;
                case "DELETE":
                    user.savedSearches.remove(s);
                    Http.json(ex, 200, Map.of("meta", Map.of("actions_performed", List.of("deleted"))));
                    return;
                default:
                    Http.error(ex, 404, "Not found.");
            }
        }
    }

    /** A flag as the app's Gson writes booleans (1 or 0), or a JSON boolean. */
    private static boolean isTrue(Object v) {
        return Boolean.TRUE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 1;
    }

    /** The FilterRequest body with null and empty values dropped, so equal criteria compare equal. */
    private static Map<String, Object> request(String body) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : Http.jsonObject(body).entrySet()) {
            Object v = e.getValue();
            if (v == null || v instanceof String && ((String) v).isBlank() || v instanceof List && ((List<?>) v).isEmpty()) continue;
            if (v instanceof Number) v = ((Number) v).doubleValue();
            if (v instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object o : (List<?>) v) list.add(o instanceof Number ? ((Number) o).doubleValue() : o);
                v = list;
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    private static boolean duplicate(Store.User user, Map<String, Object> request, Store.SavedSearch except) {
        Map<String, Object> criteria = new LinkedHashMap<>(request);
        criteria.remove("email_notifications");
        for (Store.SavedSearch s : user.savedSearches) {
            if (s == except) continue;
            Map<String, Object> other = new LinkedHashMap<>(s.request);
            other.remove("email_notifications");
            if (other.equals(criteria)) return true;
        }
        return false;
    }

    private List<Map<String, Object>> matches(Store.SavedSearch s) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("namedArea", s.request.get("obj_path"));
        return Search.run(store, place, Search.filtersFromRequest(s.request), "recent").listings;
    }

    /** models/responses/alerts/Alert.java, with its filters as models/responses/FilterResponse.java. */
    private Map<String, Object> alert(Store.SavedSearch s, boolean includeData) {
        List<Map<String, Object>> found = matches(s);
        List<Integer> unseen = new ArrayList<>();
        List<Object> unseenData = new ArrayList<>();
        for (Map<String, Object> l : found) {
            if (s.seen.contains(l.get("_n"))) continue;
            unseen.add((Integer) l.get("_n"));
            unseenData.add(restListing(l));
        }
        Map<String, Object> area = s.request.get("obj_path") == null ? null : Search.resolveArea(store, String.valueOf(s.request.get("obj_path")));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", s.id);
        a.put("name", savedSearchName(store, s));
        a.put("created", s.created);
        a.put("email_notifications", String.valueOf(s.emailNotifications));
        a.put("url", Store.SITE + (area == null ? "" : area.get("path")));
        a.put("new_listings", unseen.size());
        a.put("unseen_property_ids", unseen);
        if (includeData) a.put("new_listings_data", unseenData);
        a.put("populated_place", place(area));
        a.put("filters", filterResponse(s.request));
        return a;
    }

    /** "The Annex, Toronto" / "Toronto, ON" / "All areas", with the number of criteria. */
    static String savedSearchName(Store store, Store.SavedSearch s) {
        Map<String, Object> area = s.request.get("obj_path") == null ? null : Search.resolveArea(store, String.valueOf(s.request.get("obj_path")));
        String name = area == null ? "All areas"
                : area.get("city") instanceof Map ? area.get("name") + ", " + ((Map<?, ?>) area.get("city")).get("name")
                : area.get("name") + ", " + area.get("regionCode");
        int criteria = Search.filtersFromRequest(s.request).size();
        return criteria == 0 ? name : name + " (" + criteria + (criteria == 1 ? " filter)" : " filters)");
    }

    /** models/responses/location/Place.java */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> place(Map<String, Object> area) {
        if (area == null) return null;
        Map<String, Object> p = new LinkedHashMap<>();
        boolean neighbourhood = "Neighbourhood".equals(area.get("__typename"));
        Map<String, Object> city = neighbourhood ? (Map<String, Object>) area.get("city") : area;
        p.put("type", neighbourhood ? "neighbourhood" : "city");
        p.put("obj_path", area.get("path"));
        p.put("city", restCity(city));
        if (neighbourhood) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", area.get("_n"));
            n.put("name", area.get("name"));
            n.put("slug", area.get("slug"));
            n.put("url", Store.SITE + area.get("path"));
            n.put("city", restCity(city));
            p.put("neighbourhood", n);
        }
        return p;
    }

    /** beds, baths and parking_spots as "1,2"; rentrange as [min, max]; the rest as sent. */
    private static Map<String, Object> filterResponse(Map<String, Object> r) {
        Map<String, Object> f = new LinkedHashMap<>();
        for (String key : List.of("beds", "baths", "parking_spots")) {
            if (r.get(key) == null) continue;
            List<String> parts = new ArrayList<>();
            for (Object o : Search.doubles(r.get(key))) parts.add(String.valueOf((int) Search.number(o)));
            f.put(key, String.join(",", parts));
        }
        if (r.get("rentrange") != null) f.put("rentrange", Search.doubles(r.get("rentrange")));
        if (r.get("dimensions") != null) {
            List<Object> sizes = new ArrayList<>();
            for (Object o : Search.doubles(r.get("dimensions"))) sizes.add((int) Search.number(o));
            f.put("dimensions", sizes);
        }
        for (String key : List.of("amenities", "categories", "date_available", "furnished", "is_available", "long_term",
                "short_term", "obj_path", "pets", "tours", "types")) {
            if (r.get(key) != null) f.put(key, r.get(key));
        }
        return f;
    }
}
