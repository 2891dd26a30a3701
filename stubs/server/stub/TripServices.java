/* Part of the web-service stand-in (see StubServer): the services of the driver search and trip (issue 5): the Maps web APIs, check-driver-available, check-car-available. */
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class TripServices {
    static final String MERCHANT_ID = "KSTRAN00000000000001";
    static final String MERCHANT_KEY = "stubmerchantkey1";
    private static final AtomicInteger orders = new AtomicInteger();
    private static final String[] RATE_FIELDS = {"fare_price", "driver_allownce", "night_allownce", "hourly_charge", "daily_charge", "monthly_charge"};
    private static final String[] OFFER_FIELDS = {"offer_valid", "special_fare_price", "special_daily_charge", "special_monthly_charge", "special_hourly_charge"};

    static void register(StubServer server) {
        server.mapsApi("/maps/api/place/autocomplete/json", r -> autocomplete(server, r.query.getOrDefault("input", "")));
        server.mapsApi("/maps/api/directions/json", r -> directions(r.query.getOrDefault("origin", ""), r.query.getOrDefault("destination", "")));
        server.service("check-driver-available", r -> rates(server, r.field("city"), r.field("type").isEmpty() ? "2" : r.field("type"), true));
        server.service("check-car-available", r -> rates(server, r.field("city"), "1", false));
    }

    /** Predictions: the places whose description starts with the input, ignoring case. */
    static Map<String, Object> autocomplete(StubServer server, String input) throws Exception {
        List<Object> predictions = new ArrayList<>();
        String prefix = input.trim().toLowerCase();
        List<String> lines = server.dataLines("places.txt");
        for (int i = 0; i < lines.size() && !prefix.isEmpty(); i++) {
            String[] p = lines.get(i).split("\\|");
            String description = p[0] + ", " + p[1];
            if (description.toLowerCase().startsWith(prefix)) {
                Map<String, Object> formatting = new LinkedHashMap<>();
                formatting.put("main_text", p[0]);
                formatting.put("secondary_text", p[1]);
                Map<String, Object> prediction = new LinkedHashMap<>();
                prediction.put("description", description);
                prediction.put("place_id", "place-" + (i + 1));
                prediction.put("reference", "place-" + (i + 1));
                prediction.put("structured_formatting", formatting);
                predictions.add(prediction);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("predictions", predictions);
        reply.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    /** One driving route between two "lat,lng" points: a straight path in 20 steps, its length, 40 km/h. */
    static Map<String, Object> directions(String origin, String destination) {
        Map<String, Object> reply = new LinkedHashMap<>();
        double[] a = point(origin), b = point(destination);
        if (a == null || b == null) {
            reply.put("routes", Collections.emptyList());
            reply.put("status", "INVALID_REQUEST");
            return reply;
        }
        List<Object> steps = new ArrayList<>();
        double metres = 0;
        double[] previous = a;
        for (int i = 1; i <= 20; i++) {
            double[] next = {a[0] + (b[0] - a[0]) * i / 20, a[1] + (b[1] - a[1]) * i / 20};
            metres += haversine(previous, next);
            steps.add(Collections.singletonMap("polyline", Collections.singletonMap("points", encode(previous, next))));
            previous = next;
        }
        int distance = (int) Math.round(metres);
        int duration = (int) Math.round(metres / (40000.0 / 3600));
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", textValue(String.format(java.util.Locale.ENGLISH, "%.1f km", distance / 1000.0), distance));
        leg.put("duration", textValue(duration >= 3600 ? (duration / 3600) + " hours " + (duration % 3600 / 60) + " mins" : (duration / 60) + " mins", duration));
        leg.put("start_location", latLng(a[0], a[1]));
        leg.put("end_location", latLng(b[0], b[1]));
        leg.put("steps", steps);
        Map<String, Object> bounds = new LinkedHashMap<>();
        bounds.put("northeast", latLng(Math.max(a[0], b[0]), Math.max(a[1], b[1])));
        bounds.put("southwest", latLng(Math.min(a[0], b[0]), Math.min(a[1], b[1])));
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("bounds", bounds);
        route.put("legs", Collections.singletonList(leg));
        route.put("overview_polyline", Collections.singletonMap("points", encode(a, b)));
        reply.put("routes", Collections.singletonList(route));
        reply.put("status", "OK");
        return reply;
    }

    /** The city's rates from rates.txt with the merchant and a new order id; an error for a city not served. */
    static Map<String, Object> rates(StubServer server, String city, String type, boolean withOffer) throws Exception {
        for (String line : server.dataLines("rates.txt")) {
            String[] p = line.split("\\|");
            if (!p[0].equalsIgnoreCase(city.trim())) {
                continue;
            }
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", p[2]);
            data.put("state_id", p[3]);
            data.put("type", type);
            for (int i = 0; i < RATE_FIELDS.length; i++) {
                data.put(RATE_FIELDS[i], p[4 + i]);
            }
            for (int i = 0; withOffer && i < OFFER_FIELDS.length; i++) {
                data.put(OFFER_FIELDS[i], p[10 + i]);
            }
            data.put("created_dt", now);
            data.put("modified_dt", now);
            data.put("status", "1");
            data.put("deleted", "0");
            Map<String, Object> reply = StubServer.ok();
            reply.put("msg", "Available");
            reply.put("data", data);
            reply.put("city_id", p[2]);
            reply.put("merchant_id", MERCHANT_ID);
            reply.put("merchant_key", MERCHANT_KEY);
            reply.put("order_id", "ORDER" + System.currentTimeMillis() + orders.incrementAndGet());
            return reply;
        }
        return StubServer.error("Our services are not available in " + (city.trim().isEmpty() ? "your city" : city.trim()) + " yet");
    }

    private static double[] point(String text) {
        String[] p = text.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The encoded polyline format of the Directions API for a two-point line. */
    private static String encode(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lat = Math.round(from[0] * 1e5), lng = Math.round(from[1] * 1e5);
        long[] values = {lat, lng, Math.round(to[0] * 1e5) - lat, Math.round(to[1] * 1e5) - lng};
        for (long v : values) {
            long n = v < 0 ? ~(v << 1) : v << 1;
            while (n >= 0x20) {
                out.append((char) ((0x20 | (n & 0x1f)) + 63));
                n >>= 5;
            }
            out.append((char) (n + 63));
        }
        return out.toString();
    }

    private static Map<String, Object> textValue(String text, int value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", text);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> latLng(double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lat", lat);
        m.put("lng", lng);
        return m;
    }
}
