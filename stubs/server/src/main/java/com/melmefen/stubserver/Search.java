package com.melmefen.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Listing search: the place (named area, named area with distance, box, focus point), the filter set
 * (the GraphQL RentalListingsConnectionFilterSet shape; saved searches are converted to it) and the
 * sort order.
 */
final class Search {
    private static final Set<String> PET_FRIENDLY = Set.of("all", "cats", "dogs", "large", "small");
    private static final List<String> HIGHLIGHT_ORDER = List.of("featured", "promoted", "good_content", "none", "poor_content");
    /**
     * Saved searches (the REST API) name types, categories and amenities in their legacy values; these
     * are the ones that are not the listing's own value (categories also only swap '_' for '-').
     */
    private static final Map<String, String> LEGACY = Map.ofEntries(
            Map.entry("town-house", "town_house"), Map.entry("multi-unit", "multi_unit"),
            Map.entry("private-room", "private_room"), Map.entry("shared-room", "shared_room"),
            Map.entry("rooms", "private_room-shared_room"), Map.entry("houses", "house-town_house-multi_unit-cabin-cottage"),
            Map.entry("vacation-rental", "vacation"),
            Map.entry("ac", "building-features,central-air-conditioning"), Map.entry("balcony", "unit-features,balcony"),
            Map.entry("dishwasher", "unit-features,dishwasher"), Map.entry("fireplace", "unit-features,fireplace"),
            Map.entry("gym", "building-features,fitness-area"), Map.entry("pool", "building-features,swimming-pool"),
            Map.entry("laundry_insuite", "unit-features,ensuite-laundry"), Map.entry("laundry_facility", "building-features,laundry-facilities"),
            Map.entry("wheelchair_access", "unit-features,wheelchair-access"), Map.entry("heating", "utilities,heating"),
            Map.entry("water", "utilities,water"), Map.entry("hydro", "utilities,hydro-electricity"),
            Map.entry("internet", "utilities,internet-wifi"), Map.entry("satellite", "utilities,satellite-tv"),
            Map.entry("cable", "utilities,cable"), Map.entry("floor_carpet", "unit-features,flooring-carpeted"),
            Map.entry("floor_ceramic", "unit-features,flooring-ceramic"), Map.entry("floor_hardwood", "unit-features,flooring-hardwood"));

    private Search() {
    }

    /** What a search found: the matching listings (sorted, before first/last) and the focused place. */
    static final class Result {
        final List<Map<String, Object>> listings;
        final Map<String, Object> focusedPlace;

        Result(List<Map<String, Object>> listings, Map<String, Object> focusedPlace) {
            this.listings = listings;
            this.focusedPlace = focusedPlace;
        }
    }

    @SuppressWarnings("unchecked")
    static Result run(Store store, Map<String, Object> place, Map<String, Object> filters, String sortType) {
        place = place == null ? Map.of() : place;
        Map<String, Object> area = null;
        Double distanceKm = null;
        boolean unknownArea = false;
        Object named = place.get("namedArea");
        Map<String, Object> namedAreaDistance = (Map<String, Object>) place.get("namedAreaDistance");
        if (namedAreaDistance != null && namedAreaDistance.get("namedArea") != null) {
            named = namedAreaDistance.get("namedArea");
            distanceKm = namedAreaDistance.get("distance") == null ? 5.0 : ((Number) namedAreaDistance.get("distance")).doubleValue();
        }
        if (named != null && !String.valueOf(named).isBlank()) {
            area = resolveArea(store, String.valueOf(named));
            unknownArea = area == null;
        }
        double[] box = box(place.get("box"));
        double[] focusPoint = point(place.get("focus"));
        Map<String, Object> focused = area;
        if (focused == null && box != null) focused = placeAt(store, (box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        if (focused == null && focusPoint != null) focused = placeAt(store, focusPoint[0], focusPoint[1]);

        List<Map<String, Object>> out = new ArrayList<>();
        if (!unknownArea) {
            for (Map<String, Object> l : store.listings) {
                double[] at = point(l.get("location"));
                if (box != null) {
                    if (at == null || at[0] < box[0] || at[0] > box[2] || at[1] < box[1] || at[1] > box[3]) continue;
                } else if (area != null && distanceKm != null) {
                    double[] centre = point(area.get("location"));
                    if (at == null || centre == null || km(at, centre) > distanceKm) continue;
                } else if (area != null && l.get("_city") != area && l.get("_nbhd") != area) {
                    continue;
                }
                if (matches(l, filters)) out.add(l);
            }
        }
        out.sort(order(sortType));
        return new Result(out, focused);
    }

    /**
     * A named area as the app sends it: a path ("toronto/annex") or a label ("the annex, toronto, on, ca",
     * "toronto, on, ca"). The first part names a neighbourhood or a city; later parts may name its city
     * and region; a trailing country is ignored.
     */
    static Map<String, Object> resolveArea(Store store, String named) {
        Map<String, Object> byPath = store.nodeByPath(named);
        if (byPath != null && !"RentalListing".equals(byPath.get("__typename"))) return byPath;
        List<String> parts = new ArrayList<>();
        for (String p : named.toLowerCase(Locale.ROOT).split(",")) if (!p.isBlank()) parts.add(p.trim());
        if (parts.size() > 1 && (parts.get(parts.size() - 1).equals("ca") || parts.get(parts.size() - 1).equals("canada"))) {
            parts.remove(parts.size() - 1);
        }
        if (parts.isEmpty()) return null;
        String first = parts.get(0);
        List<String> rest = parts.subList(1, parts.size());
        for (Map<String, Object> n : store.neighbourhoods) {
            Map<?, ?> city = (Map<?, ?>) n.get("city");
            if (names(n, first) && rest.stream().allMatch(r -> names(city, r) || r.equalsIgnoreCase((String) city.get("regionCode")))) {
                return n;
            }
        }
        for (Map<String, Object> c : store.cities) {
            if (names(c, first) && rest.stream().allMatch(r -> r.equalsIgnoreCase((String) c.get("regionCode"))
                    || r.equalsIgnoreCase((String) c.get("_regionName")))) {
                return c;
            }
        }
        return null;
    }

    private static boolean names(Map<?, ?> place, String text) {
        String name = String.valueOf(place.get("name")).toLowerCase(Locale.ROOT);
        String slug = String.valueOf(place.containsKey("slug") ? place.get("slug") : place.get("_slug"));
        return name.equals(text) || slug.equals(text) || Store.slug(name).equals(Store.slug(text))
                || name.startsWith("the ") && name.substring(4).equals(text);
    }

    /** The neighbourhood whose bounds hold the point, else the city, else null. */
    static Map<String, Object> placeAt(Store store, double lng, double lat) {
        for (Map<String, Object> n : store.neighbourhoods) if (inside((double[]) n.get("_bbox"), lng, lat)) return n;
        for (Map<String, Object> c : store.cities) if (inside((double[]) c.get("_bbox"), lng, lat)) return c;
        return null;
    }

    private static boolean inside(double[] b, double lng, double lat) {
        return lng >= b[0] && lng <= b[2] && lat >= b[1] && lat <= b[3];
    }

    /** A box as [[lng, lat], [lng, lat]] (numbers or strings, either corner first), [a, b, c, d] or "a,b,c,d". */
    static double[] box(Object value) {
        List<Double> v = new ArrayList<>();
        flatten(value, v);
        if (v.size() < 4) return null;
        return new double[]{Math.min(v.get(0), v.get(2)), Math.min(v.get(1), v.get(3)),
                Math.max(v.get(0), v.get(2)), Math.max(v.get(1), v.get(3))};
    }

    /** A point [lng, lat]. */
    static double[] point(Object value) {
        List<Double> v = new ArrayList<>();
        flatten(value, v);
        return v.size() < 2 ? null : new double[]{v.get(0), v.get(1)};
    }

    private static void flatten(Object value, List<Double> out) {
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) flatten(o, out);
        } else if (value instanceof Number) {
            out.add(((Number) value).doubleValue());
        } else if (value instanceof String) {
            for (String s : ((String) value).split(",")) {
                if (!s.isBlank()) out.add(Double.parseDouble(s.trim()));
            }
        }
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- filters

    /**
     * Unit filters (beds, baths, rent, size, availability) must hold together for one floor plan; the
     * other filters apply to the listing. Beds of 4 or more and baths of 3 or more mean "at least".
     */
    @SuppressWarnings("unchecked")
    static boolean matches(Map<String, Object> l, Map<String, Object> f) {
        if (f == null || f.isEmpty()) return true;
        boolean unitOk = false;
        for (Map<String, Object> plan : (List<Map<String, Object>>) l.get("floorPlans")) {
            if (count(plan.get("beds"), f.get("beds"), 4) && count(plan.get("baths"), f.get("baths"), 3)
                    && between(plan.get("rent"), f.get("rent")) && between(plan.get("size"), f.get("size"))
                    && availableBy((Map<String, Object>) plan.get("availability"), f.get("availability"))) {
                unitOk = true;
                break;
            }
        }
        if (!unitOk) return false;
        if (!anyOf(f.get("types"), List.of(l.get("type")))) return false;
        if (!anyOf(f.get("listingTypes"), List.of(l.get("listingType")))) return false;
        if (!anyOf(f.get("categories"), (List<Object>) l.get("categories"))) return false;
        if (!anyOf(f.get("terms"), (List<Object>) l.get("termTypes"))) return false;
        if (f.get("parkingSpots") instanceof List && !((List<?>) f.get("parkingSpots")).isEmpty()) {
            double least = ((List<?>) f.get("parkingSpots")).stream().mapToDouble(Search::number).min().orElse(0);
            if (number(l.get("parkingSpots")) < least) return false;
        }
        if (f.get("petOptions") != null && !pets(String.valueOf(f.get("petOptions")), (List<Object>) l.get("petOptions"))) {
            return false;
        }
        if (f.get("furnished") instanceof List && !((List<?>) f.get("furnished")).isEmpty()) {
            boolean ok = false;
            for (Object want : (List<?>) f.get("furnished")) ok |= furnished(String.valueOf(want), (String) l.get("furnished"));
            if (!ok) return false;
        }
        if (f.get("highlightStatus") != null && !f.get("highlightStatus").equals(l.get("highlightStatus"))) return false;
        if (f.get("amenities") instanceof List) {
            List<String> has = new ArrayList<>();
            for (Object a : (List<Object>) l.get("amenities")) has.add(amenityKey(a));
            for (Object want : (List<Object>) f.get("amenities")) if (!has.contains(amenityKey(want))) return false;
        }
        if (f.get("tags") instanceof List && !((List<?>) l.get("tags")).containsAll((List<?>) f.get("tags"))) return false;
        return f.get("lastModified") == null || String.valueOf(l.get("modified")).compareTo(String.valueOf(f.get("lastModified"))) >= 0;
    }

    private static boolean count(Object have, Object wanted, double atLeastFrom) {
        if (!(wanted instanceof List) || ((List<?>) wanted).isEmpty()) return true;
        double h = number(have);
        for (Object w : (List<?>) wanted) {
            double v = number(w);
            if (v >= atLeastFrom ? h >= v : Math.floor(h) == v) return true;
        }
        return false;
    }

    /** [min] or [min, max]; either bound may be null. */
    private static boolean between(Object have, Object range) {
        if (!(range instanceof List) || ((List<?>) range).isEmpty()) return true;
        if (have == null) return false;
        List<?> r = (List<?>) range;
        double h = number(have);
        if (r.get(0) != null && h < number(r.get(0))) return false;
        return r.size() < 2 || r.get(1) == null || h <= number(r.get(1));
    }

    /** Available now, or on or before the first wanted date ("2025-08-01" or an ISO date-time). */
    private static boolean availableBy(Map<String, Object> availability, Object wanted) {
        if (!(wanted instanceof List) || ((List<?>) wanted).isEmpty()) return true;
        if (availability == null) return false;
        if (Boolean.TRUE.equals(availability.get("now"))) return true;
        LocalDate by = LocalDate.parse(String.valueOf(((List<?>) wanted).get(0)).substring(0, 10));
        Object date = availability.get("date");
        return date != null && !LocalDate.parse(String.valueOf(date)).isAfter(by);
    }

    private static boolean anyOf(Object wanted, List<Object> have) {
        if (!(wanted instanceof List) || ((List<?>) wanted).isEmpty()) return true;
        if (have == null) return false;
        for (Object w : (List<?>) wanted) if (have.contains(String.valueOf(w))) return true;
        return false;
    }

    /** "all" = any pet-friendly listing, "none" = no pets allowed, otherwise that option (or "all"). */
    private static boolean pets(String wanted, List<Object> options) {
        boolean friendly = options != null && options.stream().anyMatch(PET_FRIENDLY::contains);
        if (wanted.equals("all")) return friendly;
        if (wanted.equals("none")) return !friendly;
        return options != null && (options.contains(wanted) || options.contains("all"));
    }

    private static boolean furnished(String wanted, String have) {
        if (wanted.equals("yes")) return have != null && !have.equals("no");
        if (wanted.equals("no")) return have == null || have.equals("no");
        return wanted.equals(have);
    }

    /** ["unit-features", "balcony"] or "unit-features,balcony" -> "unit-features,balcony". */
    private static String amenityKey(Object a) {
        List<String> parts = new ArrayList<>();
        if (a instanceof List) {
            for (Object o : (List<?>) a) parts.add(String.valueOf(o).trim().toLowerCase(Locale.ROOT));
        } else {
            for (String s : String.valueOf(a).split(",")) parts.add(s.trim().toLowerCase(Locale.ROOT));
        }
        return String.join(",", parts);
    }

    static double number(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o == null) return 0;
        String s = String.valueOf(o).replaceAll("[^0-9.\\-]", "");
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    @SuppressWarnings("unchecked")
    static Comparator<Map<String, Object>> order(String sortType) {
        Comparator<Map<String, Object>> recent = Comparator.comparing((Map<String, Object> l) -> String.valueOf(l.get("modified")))
                .reversed();
        Comparator<Map<String, Object>> byNumber = Comparator.comparing(l -> (Integer) l.get("_n"));
        switch (sortType == null ? "relevant" : sortType) {
            case "recent":
                return recent.thenComparing(byNumber);
            case "cheapest":
                return Comparator.comparingDouble((Map<String, Object> l) -> number(((List<Object>) l.get("rentRange")).get(0)))
                        .thenComparing(byNumber);
            case "expensive":
                return Comparator.comparingDouble((Map<String, Object> l) -> -number(((List<Object>) l.get("rentRange")).get(1)))
                        .thenComparing(byNumber);
            default:
                return Comparator.comparingInt((Map<String, Object> l) -> HIGHLIGHT_ORDER.indexOf(
                        Objects.toString(l.get("highlightStatus"), "none"))).thenComparing(recent).thenComparing(byNumber);
        }
    }

    // ---------------------------------------------------------------- saved searches (REST FilterRequest)

    /**
     * A saved search's FilterRequest body ({"beds":[1,2], "rentrange":"1000-2000", "types":["apartment-studio"],
     * "pets":true, "amenities":["utilities,heating"], "obj_path":"toronto", …}) as a filter set.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> filtersFromRequest(Map<String, Object> r) {
        Map<String, Object> f = new LinkedHashMap<>();
        putList(f, "beds", doubles(r.get("beds")));
        putList(f, "baths", doubles(r.get("baths")));
        putList(f, "parkingSpots", ints(r.get("parking_spots")));
        putList(f, "rent", doubles(r.get("rentrange")));
        putList(f, "size", doubles(r.get("dimensions")));
        List<Object> types = new ArrayList<>();
        if (r.get("types") instanceof List) {
            for (Object t : (List<Object>) r.get("types")) {
                for (String s : LEGACY.getOrDefault(String.valueOf(t), String.valueOf(t)).split("-")) if (!s.isBlank()) types.add(s);
            }
        }
        putList(f, "types", types);
        if (r.get("pets") instanceof Boolean) f.put("petOptions", (Boolean) r.get("pets") ? "all" : "none");
        if (r.get("furnished") instanceof Boolean) f.put("furnished", List.of((Boolean) r.get("furnished") ? "yes" : "no"));
        if (Boolean.TRUE.equals(r.get("is_available"))) {
            f.put("availability", List.of(LocalDate.now().toString()));
        } else if (r.get("date_available") != null && !String.valueOf(r.get("date_available")).isBlank()) {
            f.put("availability", List.of(String.valueOf(r.get("date_available"))));
        }
        List<Object> terms = new ArrayList<>();
        if (Boolean.TRUE.equals(r.get("short_term"))) terms.add("short");
        if (Boolean.TRUE.equals(r.get("long_term"))) terms.add("long");
        putList(f, "terms", terms);
        List<Object> amenities = new ArrayList<>();
        if (r.get("amenities") instanceof List) {
            for (Object a : (List<Object>) r.get("amenities")) amenities.add(List.of(amenityKey(LEGACY.containsKey(a) ? LEGACY.get(a) : a).split(",")));
        }
        putList(f, "amenities", amenities);
        List<Object> categories = new ArrayList<>();
        if (r.get("categories") instanceof List) {
            for (Object c : (List<Object>) r.get("categories")) categories.add(LEGACY.getOrDefault(String.valueOf(c), String.valueOf(c).replace('-', '_')));
        }
        putList(f, "categories", categories);
        return f;
    }

    private static void putList(Map<String, Object> f, String key, List<Object> values) {
        if (values != null && !values.isEmpty()) f.put(key, values);
    }

    /** Numbers from a list, or from text such as "1000-2000", "3000+" or "1,2". */
    static List<Object> doubles(Object v) {
        List<Object> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) if (o != null) out.add(number(o));
        } else if (v != null) {
            for (String s : String.valueOf(v).split("[-,]")) if (!s.replaceAll("[^0-9.]", "").isEmpty()) out.add(number(s));
        }
        return out;
    }

    private static List<Object> ints(Object v) {
        List<Object> out = new ArrayList<>();
        for (Object d : doubles(v)) out.add((int) number(d));
        return out;
    }
}
