/*
 * Stands in for the app's web service at http://api.example/tourist/*.php (gone), for the image hosts
 * (api.example, images.example, media.example) and for the Google Places nearby-search page
 * (http://maps.googleapis.com/maps/api/place/nearbysearch/json). The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings, so requests arrive with absolute URIs and are routed by Host
 * and path. Its data is the seed file (system property tourist.seed, default stubs/seed.json); device
 * keys, ratings and feedback are kept in memory. Images are solid placeholder PNGs made here.
 */
package tourist.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class TouristService implements HttpHandler {

    private static final String BASE = "http://api.example/tourist/";
    private static final int[] PALETTE = {0x8D6E63, 0x5C6BC0, 0x26A69A, 0xEF6C00, 0x7E57C2, 0x9E9D24, 0xEC407A, 0x42A5F5};

    private final List<Map<String, Object>> states, cities, categories, places, festivals, users, near;
    private final List<Rating> ratings = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();          // reg_id -> key
    private final List<Map<String, String>> feedback = new ArrayList<>();

    private record Rating(String user, String place, double rating, String review, String date) {}

    /** A failure answer: {"status":"failure","message":...}. */
    private static final class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    /** Starts the service on 127.0.0.1:http.proxyPort unless it already runs there (any class loader). */
    public static void startOnce() {
        int port = Integer.getInteger("http.proxyPort", 18080);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            try {
                server.createContext("/", new TouristService(Path.of(System.getProperty("tourist.seed", "stubs/seed.json"))));
            } catch (IOException | RuntimeException e) {
                server.stop(0);
                throw e;
            }
            // started from a daemon thread, so the dispatcher is a daemon too and never keeps the JVM alive
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // already running
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private TouristService(Path seedFile) throws IOException {
        Map<String, Object> seed;
        try {
            seed = (Map<String, Object>) plain(new JSONObject(Files.readString(seedFile)));
        } catch (JSONException e) {
            throw new IOException("Bad seed " + seedFile, e);
        }
        states = list(seed, "states");
        cities = list(seed, "cities");
        categories = list(seed, "categories");
        places = list(seed, "places");
        festivals = list(seed, "festivals");
        users = list(seed, "users");
        near = list(seed, "near");
        for (Map<String, Object> r : list(seed, "ratings")) {
            ratings.add(new Rating(s(r, "user"), s(r, "place"), ((Number) r.get("rating")).doubleValue(), s(r, "review"), s(r, "date")));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> seed, String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    private static String s(Map<String, Object> row, String key) {
        return (String) row.get(key);
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try {
            String host = x.getRequestHeaders().getFirst("Host");
            if (host == null) host = x.getRequestURI().getHost();
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = x.getRequestURI().getPath();
            Map<String, String> fields = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), fields);
            form(new String(x.getRequestBody().readAllBytes(), UTF_8), fields);

            if (host.equals("api.example") && path.startsWith("/tourist/") && path.endsWith(".php")) {
                Object answer;
                try {
                    answer = page(path.substring("/tourist/".length()), fields);
                } catch (Fail f) {
                    answer = obj("status", "failure", "message", f.getMessage());
                }
                send(x, 200, "application/json; charset=utf-8", json(answer).getBytes(UTF_8));
            } else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/place/nearbysearch/json")) {
                send(x, 200, "application/json; charset=utf-8", json(nearby(fields)).getBytes(UTF_8));
            } else if (x.getRequestMethod().equals("GET")
                    && (host.equals("api.example") || host.equals("images.example") || host.equals("media.example"))) {
                send(x, 200, "image/png", png(path));
            } else {
                send(x, 404, "text/plain", "Not found".getBytes(UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    // ---- the service's pages ----

    private synchronized Object page(String page, Map<String, String> f) {
        switch (page) {
            case "Credentials.php": {
                String key = devices.computeIfAbsent(need(f, "reg_id"), id -> UUID.randomUUID().toString().replace("-", ""));
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> st : states) {
                    rows.add(obj("s_id", st.get("id"), "s_name", st.get("name"), "s_img", st.get("img"), "s_dark", st.get("dark"), "s_light", st.get("light")));
                }
                return obj("key", key, "state", rows);
            }
            case "get_State_data.php": {
                Map<String, Object> st = byName(states, need(f, "name"), "state");
                checkKey(f);
                return obj("state", List.of(obj("s_id", st.get("id"), "s_logo", st.get("logo"), "s_dark", st.get("dark"), "s_light", st.get("light"))));
            }
            case "get_state_info.php": {
                Map<String, Object> st = byName(states, need(f, "name"), "state");
                int start = number(need(f, "start")), total = number(need(f, "total"));
                checkKey(f);
                List<Map<String, Object>> own = where(cities, c -> st.get("id").equals(c.get("state")));
                List<Object> rows = null;
                if (start < own.size()) {
                    rows = new ArrayList<>();
                    for (Map<String, Object> c : own.subList(start, Math.min(own.size(), start + total))) {
                        rows.add(obj("cities", c.get("name"), "img_small", c.get("img"), "city_rating", average(p -> c.get("id").equals(p.get("city")))));
                    }
                }
                return obj("Tourist", List.of(obj("s_img", st.get("img"))), "Tourist_places", rows);
            }
            case "fetch_tourist_data.php": {
                Map<String, Object> c = byName(cities, need(f, "name"), "city");
                checkKey(f);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> p : where(places, p -> c.get("id").equals(p.get("city")))) {
                    rows.add(obj("c_id", p.get("id"), "place_name", p.get("name"), "img_path", p.get("img"), "total_rating", average(q -> q == p)));
                }
                return obj("t_id", c.get("id"), "Tourist_places", rows);
            }
            case "place_details.php": {
                String name = need(f, "place_name"), cityId = need(f, "city_id");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> p : where(places, p -> cityId.equals(p.get("city")) && name.equalsIgnoreCase(s(p, "name")))) {
                    rows.add(obj("Latitude", p.get("lat"), "Longitude", p.get("lng")));
                }
                return obj("Tourist_places", rows);
            }
            case "get_info_img.php": {
                Map<String, Object> c = byName(cities, need(f, "name"), "city");
                return obj("Tourist_places", List.of(obj("latitude", c.get("lat"), "longitude", c.get("lng"))));
            }
            case "get_place_info.php": {
                String name = need(f, "place_name"), cityId = need(f, "city_id");
                List<Map<String, Object>> found = where(places, p -> cityId.equals(p.get("city")) && name.equalsIgnoreCase(s(p, "name")));
                if (found.isEmpty()) throw new Fail("Unknown place");
                Map<String, Object> p = found.get(0);
                return obj("Tourist_places", List.of(obj("info", p.get("info"), "entryfee", p.get("entryfee"), "location", p.get("location"), "timing", p.get("timing"), "img_path", p.get("img"))));
            }
            case "fetch_history.php": {
                Map<String, Object> st = byId(states, need(f, "state_id"), "state");
                return obj("history", List.of(obj("s_history", st.get("history"))));
            }
            case "fetch_festivals.php": {
                Map<String, Object> st = byId(states, need(f, "state_id"), "state");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> fe : where(festivals, fe -> st.get("id").equals(fe.get("state")))) {
                    rows.add(obj("id", fe.get("id"), "name", fe.get("name"), "history", fe.get("history"), "data", fe.get("data"), "image", fe.get("image")));
                }
                return obj("festivals", rows);
            }
            case "tourist_search.php":
                return obj("Tourist_places", search(need(f, "name").toLowerCase(Locale.ROOT)));
            case "category_data.php":
                return categoryData(byId(states, need(f, "state_id"), "state"), f.get("category_id"));
            case "submitplaceRating.php": {
                String user = s(byId(users, need(f, "user_id"), "user"), "id");
                String review = need(f, "review");
                double rating;
                try {
                    rating = Double.parseDouble(need(f, "rating"));
                } catch (NumberFormatException e) {
                    throw new Fail("Rating must be a number");
                }
                if (!(rating > 0 && rating <= 5)) throw new Fail("Rating must be above 0 and at most 5");
                String place = s(byId(places, need(f, "place_id"), "place"), "id");
                // one rating per user and place: a new one replaces the old
                ratings.removeIf(r -> r.user().equals(user) && r.place().equals(place));
                ratings.add(new Rating(user, place, rating, review, LocalDate.now().toString()));
                return obj("status", "success", "message", "Your rating has been submitted");
            }
            case "viewPlacerating.php": {
                byId(users, need(f, "user_id"), "user");
                String place = s(byId(places, need(f, "place_id"), "place"), "id");
                List<Object> rows = new ArrayList<>();
                for (Rating r : ratings) {
                    if (r.place().equals(place)) {
                        rows.add(obj("user_name", byId(users, r.user(), "user").get("name"), "rating_date", r.date(),
                                "user_rating", String.format(Locale.ROOT, "%.1f", r.rating()), "rating_review_desc", r.review()));
                    }
                }
                return obj("Tourist_PlaceRating", rows);
            }
            case "login.php": {
                String email = need(f, "email"), password = need(f, "password");
                for (Map<String, Object> u : users) {
                    if (email.equalsIgnoreCase(s(u, "email")) && password.equals(u.get("password"))) {
                        return obj("status", "success", "message", "Login successful", "userid", u.get("id"), "fullname", u.get("name"));
                    }
                }
                throw new Fail("Invalid email or password");
            }
            case "submitfeedback.php": {
                Map<String, String> entry = new LinkedHashMap<>();
                for (String k : new String[]{"name", "email", "mobile", "description"}) entry.put(k, need(f, k));
                feedback.add(entry);
                return obj("status", "success", "message", "Thank you for your feedback");
            }
            case "deletedeviceiddata.php":
                if (devices.remove(need(f, "reg_id")) == null) throw new Fail("Unknown device");
                return obj("status", "success", "more", "Device data deleted");
            default:
                throw new Fail("Unknown page " + page);
        }
    }

    private List<Object> search(String word) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : states) {
            if (s(st, "name").toLowerCase(Locale.ROOT).contains(word)) {
                rows.add(obj("key", "state", "s_id", st.get("id"), "s_name", st.get("name"), "s_img", st.get("img"),
                        "total_rating", average(p -> st.get("id").equals(cityOf(p).get("state"))), "s_dark", st.get("dark"), "s_light", st.get("light")));
            }
        }
        for (Map<String, Object> c : cities) {
            if (s(c, "name").toLowerCase(Locale.ROOT).contains(word)) {
                Map<String, Object> st = byId(states, s(c, "state"), "state");
                rows.add(obj("key", "city", "t_id", c.get("id"), "cities", c.get("name"), "img", c.get("img"),
                        "total_rating", average(p -> c.get("id").equals(p.get("city"))), "s_dark", st.get("dark"), "s_light", st.get("light")));
            }
        }
        for (Map<String, Object> p : places) {
            if (s(p, "name").toLowerCase(Locale.ROOT).contains(word)) {
                Map<String, Object> st = byId(states, s(cityOf(p), "state"), "state");
                rows.add(obj("key", "place", "t_id", p.get("city"), "c_id", p.get("id"), "place_name", p.get("name"), "img_path", p.get("img"),
                        "total_rating", average(q -> q == p), "s_dark", st.get("dark"), "s_light", st.get("light")));
            }
        }
        return rows;
    }

    private Object categoryData(Map<String, Object> st, String categoryId) {
        List<Map<String, Object>> own = where(places, p -> st.get("id").equals(cityOf(p).get("state")));
        List<Object> rows = new ArrayList<>();
        if (categoryId == null || categoryId.isBlank()) {
            for (Map<String, Object> cat : categories) {
                if (own.stream().anyMatch(p -> cat.get("id").equals(p.get("cat")))) {
                    rows.add(obj("cat_id", cat.get("id"), "cat_name", cat.get("name"), "cat_img", BASE + cat.get("img")));
                }
            }
        } else {
            String cat = s(byId(categories, categoryId, "category"), "id");
            for (Map<String, Object> p : own) {
                if (cat.equals(p.get("cat"))) {
                    rows.add(obj("t_id", p.get("city"), "cities", cityOf(p).get("name"), "c_id", p.get("id"), "place_name", p.get("name"), "img_path", p.get("img")));
                }
            }
        }
        return obj("categories", rows);
    }

    /** Nearby search: seeded places of the type within 50 km of location, nearest first. */
    private Object nearby(Map<String, String> f) {
        // Unlike Google's nearby search, which takes its search radius from the request and
        // answers REQUEST_DENIED when no valid key is sent, this stub never reads a key or radius
        // field and always searches a fixed 50 km.
        String[] at = f.getOrDefault("location", "").split(",");
        String type = f.get("type");
        double lat, lng;
        try {
            lat = Double.parseDouble(at[0].trim());
            lng = Double.parseDouble(at[1].trim());
        } catch (RuntimeException e) {
            return obj("status", "INVALID_REQUEST", "results", List.of());
        }
        List<Map<String, Object>> hits = where(near, n -> n.get("type").equals(type) && km(lat, lng, n) <= 50);
        // Hits are always sorted nearest first, whereas Google's nearby search ranks by prominence
        // unless the request asks for rankby=distance.
        hits.sort(Comparator.comparingDouble(n -> km(lat, lng, n)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : hits) {
            // Each result carries only name, vicinity, geometry and an optional rating, whereas
            // Google's results also hold fields such as place_id and types.
            Map<String, Object> row = obj("name", n.get("name"), "vicinity", n.get("vicinity"));
            if (n.containsKey("rating")) row.put("rating", n.get("rating"));
            row.put("geometry", obj("location", obj("lat", n.get("lat"), "lng", n.get("lng"))));
            rows.add(row);
        }
        // Every hit goes out in one answer with no next_page_token, whereas Google's nearby search
        // returns at most 20 results a page.
        return obj("status", rows.isEmpty() ? "ZERO_RESULTS" : "OK", "results", rows);
    }

    /** Haversine distance in km from (lat, lng) to a seeded near place. */
    private static double km(double lat, double lng, Map<String, Object> n) {
        double lat2 = ((Number) n.get("lat")).doubleValue(), lng2 = ((Number) n.get("lng")).doubleValue();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // ---- lookups ----

    private static String need(Map<String, String> f, String field) {
        String v = f.get(field);
        if (v == null || v.trim().isEmpty()) throw new Fail(field + " is required");
        return v.trim();
    }

    private static int number(String v) {
        try {
            int n = Integer.parseInt(v);
            if (n >= 0) return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail("Not a count: " + v);
    }

    private void checkKey(Map<String, String> f) {
        if (!devices.containsValue(need(f, "key"))) throw new Fail("Invalid key");
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) if (test.test(r)) out.add(r);
        return out;
    }

    private static Map<String, Object> byName(List<Map<String, Object>> rows, String name, String what) {
        for (Map<String, Object> r : rows) if (name.equalsIgnoreCase(s(r, "name"))) return r;
        throw new Fail("Unknown " + what + " " + name);
    }

    private static Map<String, Object> byId(List<Map<String, Object>> rows, String id, String what) {
        for (Map<String, Object> r : rows) if (id.equals(r.get("id"))) return r;
        throw new Fail("Unknown " + what + " " + id);
    }

    private Map<String, Object> cityOf(Map<String, Object> place) {
        return byId(cities, s(place, "city"), "city");
    }

    /** The average of the stored ratings of the matching places, "%.1f", or "" when there are none. */
    private String average(Predicate<Map<String, Object>> placeTest) {
        double sum = 0;
        int count = 0;
        for (Rating r : ratings) {
            if (placeTest.test(byId(places, r.place(), "place"))) {
                sum += r.rating();
                count++;
            }
        }
        return count == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / count);
    }

    // ---- JSON ----

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** An answer as JSON text; a null value is written as null. */
    private static String json(Object v) {
        return new JSONObject((Map<?, ?>) v).toString();
    }

    /** The seed as plain values: objects as maps, arrays as lists, JSON null as null. */
    private static Object plain(Object v) {
        if (v instanceof JSONObject o) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(o.opt(key)));
            }
            return m;
        }
        if (v instanceof JSONArray a) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(plain(a.opt(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }

    // ---- placeholder image ----

    /** A 96x64 PNG of one solid colour, picked from the path so that different images tell apart. */
    private static byte[] png(String path) throws IOException {
        int w = 96, h = 64, rgb = PALETTE[Math.floorMod(path.hashCode(), PALETTE.length)];
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
