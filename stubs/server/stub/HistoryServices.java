/* Part of the web-service stand-in (see StubServer): the services of the booking history (issue 8): get-booking-history, cancel-booking, post-review. */
package stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HistoryServices {

    static void register(StubServer server) {
        // The user's bookings, newest first, in the fields BookingHistoryActivity reads (every one present).
        server.service("get-booking-history", r -> {
            String userId = r.field("user_id");
            if (userId.isEmpty()) {
                return StubServer.error("Please sign in again");
            }
            String userName = "";
            for (Map<String, String> user : server.users.values()) {
                if (userId.equals(user.get("user_id"))) {
                    userName = value(user, "name", "");
                }
            }
            List<Object> cars = new ArrayList<>();
            List<Object> drivers = new ArrayList<>();
            synchronized (server.bookings) {
                for (int i = server.bookings.size() - 1; i >= 0; i--) {
                    Map<String, String> b = server.bookings.get(i);
                    if (!userId.equals(b.get("user_id"))) {
                        continue;
                    }
                    if (!"1".equals(b.get("cancel_status")) && !"3".equals(b.get("status")) && over(b)) {
                        b.put("status", "3");
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("booking_id", b.get("booking_id"));
                    item.put("accept_status", value(b, "accept_status", "0"));
                    item.put("booking_amount", value(b, "booking_amount", "0"));
                    item.put("booking_type", "1".equals(b.get("booking_type")) ? "Round Trip" : "One Way Trip");
                    item.put("cancel_status", value(b, "cancel_status", "0"));
                    item.put("from_address", value(b, "from_address", ""));
                    item.put("to_address", value(b, "to_address", ""));
                    item.put("km", value(b, "km", "0"));
                    item.put("user_name", userName);
                    item.put("booking_status", value(b, "status", "0"));
                    item.put("has_review", value(b, "has_review", "0"));
                    if ("car".equals(b.get("kind"))) {
                        item.put("car_name", value(b, "car_name", "Car " + value(b, "car_type_id", "")));
                        item.put("start_date", value(b, "start_date", ""));
                        item.put("return_date", value(b, "return_date", ""));
                        cars.add(item);
                    } else {
                        String period = value(b, "period_type", "");
                        item.put("booking_date", value(b, "booking_date", ""));
                        item.put("booking_time", value(b, "booking_time", ""));
                        item.put("driver_name", value(b, "driver_name", ""));
                        item.put("driver_type", "1".equals(b.get("driver_type")) ? "Automatic" : "Manual");
                        item.put("period_type", "1".equals(period) ? "Hourly" : "2".equals(period) ? "Daily" : "3".equals(period) ? "Monthly" : period);
                        item.put("period_value", value(b, "period_value", ""));
                        drivers.add(item);
                    }
                }
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("car_bookings", cars);
            reply.put("driver_bookings", drivers);
            return reply;
        });

        // user_type "c" comes from the car page, "d" from the driver page.
        server.service("cancel-booking", r -> {
            Map<String, String> b = find(server, r, "c".equals(r.field("user_type")) ? "car" : "driver");
            if (b == null) {
                return StubServer.error("No such booking of yours");
            }
            if ("1".equals(b.get("cancel_status"))) {
                return StubServer.error("This booking is already cancelled");
            }
            if (!"0".equals(value(b, "status", "0"))) {
                return StubServer.error("This ride has already started");
            }
            if (r.field("cancel_reason").isEmpty() || "0".equals(r.field("cancel_reason"))) {
                return StubServer.error("Please choose a reason");
            }
            b.put("cancel_status", "1");
            b.put("cancel_reason", r.field("cancel_reason"));
            return StubServer.ok();
        });

        // to_type "1" comes from the car page, "2" from the driver page.
        server.service("post-review", r -> {
            Map<String, String> b = find(server, r, "1".equals(r.field("to_type")) ? "car" : "driver");
            if (b == null) {
                return StubServer.error("No such booking of yours");
            }
            if ("1".equals(b.get("has_review"))) {
                return StubServer.error("This booking is already reviewed");
            }
            if (!"3".equals(b.get("status"))) {
                return StubServer.error("Only a finished ride can be reviewed");
            }
            float star;
            try {
                star = Float.parseFloat(r.field("star"));
            } catch (NumberFormatException e) {
                star = 0;
            }
            if (star < 1 || star > 5) {
                return StubServer.error("Please give 1 to 5 stars");
            }
            b.put("star", r.field("star"));
            b.put("comment", r.field("comment"));
            b.put("has_review", "1");
            return StubServer.ok();
        });
    }

    /** The booking of the request's booking_id, when it is the requesting user's and of that kind; else null. */
    private static Map<String, String> find(StubServer server, StubServer.Request r, String kind) {
        synchronized (server.bookings) {
            for (Map<String, String> b : server.bookings) {
                if (r.field("booking_id").equals(b.get("booking_id")) && r.field("user_id").equals(b.get("user_id"))
                        && kind.equals(b.get("kind"))) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Whether the booking's trip has ended: a car at its return (or leave-on) time, a driver after the booked period. */
    private static boolean over(Map<String, String> b) {
        Calendar end = Calendar.getInstance();
        try {
            if ("car".equals(b.get("kind"))) {
                end.setTime(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(value(b, "return_date", value(b, "start_date", ""))));
            } else {
                end.setTime(new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH).parse(b.get("booking_date") + " " + b.get("booking_time")));
                String period = value(b, "period_type", "");
                end.add("1".equals(period) ? Calendar.HOUR : "2".equals(period) ? Calendar.DATE : Calendar.MONTH, DriverBookingServices.toInt(value(b, "period_value", "")));
            }
        } catch (ParseException e) {
            return false;
        }
        return end.before(Calendar.getInstance());
    }

    private static String value(Map<String, String> map, String key, String otherwise) {
        String v = map.get(key);
        return v == null ? otherwise : v;
    }
}
