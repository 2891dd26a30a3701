/* Part of the web-service stand-in (see StubServer): the services of the car booking (issue 7): the car list of check-car-available (addCars), check-car-available-at-confirm, book-car. */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CarBookingServices {

    static void register(StubServer server) {
        server.service("check-car-available-at-confirm", r -> {
            Map<String, Object> reply = TripServices.rates(server, r.field("city"), "1", false);
            if ("0".equals(reply.get("error"))) {
                reply.put("website", "STUBWEB");
                reply.put("industry_type", "Retail");
                reply.put("callbacl_url", server.url() + "/payment/callback");
            }
            return reply;
        });
        server.service("book-car", r -> {
            if (r.field("user_id").isEmpty() || r.field("from_address").isEmpty() || r.field("to_address").isEmpty() || r.field("start_date").isEmpty()) {
                return StubServer.error("Missing booking details");
            }
            String[] car = null;
            for (String line : server.dataLines("cars.txt")) {
                if (line.split("\\|")[1].equals(r.field("car_type_id"))) {
                    car = line.split("\\|");
                }
            }
            if (car == null) {
                return StubServer.error("Unknown car");
            }
            Map<String, String> booking = new LinkedHashMap<>(r.fields);
            synchronized (server.bookings) {
                if (booked(server, car[1], r.field("start_date"), r.field("return_date")) >= Integer.parseInt(car[9])) {
                    return StubServer.error(car[2] + " is not available for your time");
                }
                booking.put("booking_id", String.valueOf(server.bookings.size() + 1));
                booking.put("kind", "car");
                booking.put("status", "0");
                booking.put("car_name", car[2]);
                server.bookings.add(booking);
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("booking_id", booking.get("booking_id"));
            return reply;
        });
    }

    /** Adds the city's cars to a check-car-available reply, split by whether one is free for the trip's days. */
    static void addCars(StubServer server, StubServer.Request r, Map<String, Object> reply) throws Exception {
        List<Map<String, Object>> available = new ArrayList<>(), notAvailable = new ArrayList<>();
        int km = r.field("km").isEmpty() ? 0 : Integer.parseInt(r.field("km"));
        for (String[] car : cars(server, r.field("city"))) {
            int rate = Integer.parseInt(car[4]);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", car[1]);
            c.put("name", car[2]);
            c.put("seats", car[3]);
            c.put("price_per_km", car[4]);
            // one way: the km there and back at the car's rate; round trip: the rate, which the app multiplies out per day
            c.put("book_price", String.valueOf(r.field("booking_type").equals("1") ? rate : rate * km * 2));
            c.put("base_fare_km", car[5]);
            c.put("driver_allowance", car[6]);
            c.put("night_allowance", car[7]);
            c.put("tax_percentage", car[8]);
            boolean free = booked(server, car[1], r.field("start_date"), r.field("end_date")) < Integer.parseInt(car[9]);
            (free ? available : notAvailable).add(c);
        }
        reply.put("available_cars", available);
        reply.put("not_available_cars", notAvailable);
    }

    static List<String[]> cars(StubServer server, String city) throws Exception {
        List<String[]> cars = new ArrayList<>();
        for (String line : server.dataLines("cars.txt")) {
            String[] car = line.split("\\|");
            if (car[0].equals("*") || car[0].equalsIgnoreCase(city.trim())) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** Car bookings of this car type, not cancelled, whose days (yyyy-MM-dd, the dates' first 10 characters) meet the trip's. */
    static int booked(StubServer server, String carTypeId, String start, String end) {
        String from = day(start), to = end.isEmpty() ? from : day(end);
        int count = 0;
        synchronized (server.bookings) {
            for (Map<String, String> b : server.bookings) {
                if ("car".equals(b.get("kind")) && carTypeId.equals(b.get("car_type_id")) && !"1".equals(b.get("cancel_status"))) {
                    String bFrom = day(b.get("start_date")), bTo = b.containsKey("return_date") ? day(b.get("return_date")) : bFrom;
                    if (bFrom.compareTo(to) <= 0 && from.compareTo(bTo) <= 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    static String day(String date) {
        return date == null || date.length() < 10 ? "" : date.substring(0, 10);
    }
}
