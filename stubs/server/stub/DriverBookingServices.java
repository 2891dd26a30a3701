/* Part of the web-service stand-in (see StubServer): the services of the driver booking (issue 6): check-driver-available-confirm, book-driver, apply-promo-code, get-checksum, add-transaction. */
package stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class DriverBookingServices {

    static void register(final StubServer server) {
        server.service("check-driver-available-confirm", r -> {
            int periodType = toInt(r.field("period_type"));
            if (periodType < 1 || periodType > 3 || toInt(r.field("period_value")) < 1) {
                return StubServer.error("Please select the booking period");
            }
            if (!r.field("booking_date").isEmpty()) {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.field("booking_date"));
                if (date.before(new Date())) {
                    return StubServer.error("The booking time has passed, please select a new time");
                }
            }
            Map<String, Object> reply = TripServices.rates(server, r.field("city"), r.field("driver_type"), false);
            if ("0".equals(reply.get("error"))) {
                reply.put("website", "APPSTAGING");
                reply.put("callbacl_url", server.url() + "/payment/callback?ORDER_ID=" + reply.get("order_id"));
                reply.put("industry_type", "Retail");
            }
            return reply;
        });

        server.service("apply-promo-code", r -> {
            for (String line : server.dataLines("promo_codes.txt")) {
                String[] v = line.split("\\|");
                if (v[0].equalsIgnoreCase(r.field("promo_code"))) {
                    Map<String, Object> reply = StubServer.ok();
                    reply.put("discount_percentage", v[1]);
                    return reply;
                }
            }
            return StubServer.error("Invalid promo code");
        });

        server.service("book-driver", r -> {
            if (userById(server, r.field("user_id")) == null) {
                return StubServer.error("Please sign in again");
            }
            if (r.field("from_address").isEmpty() || r.field("booking_date").isEmpty() || toInt(r.field("period_value")) < 1) {
                return StubServer.error("Booking details are missing");
            }
            Map<String, String> booking = new LinkedHashMap<>(r.fields);
            synchronized (server.bookings) {
                booking.put("booking_id", String.valueOf(server.bookings.size() + 1));
                booking.put("user_id", r.field("user_id"));
                booking.put("kind", "driver");
                booking.put("status", "0");
                server.bookings.add(booking);
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("msg", "Your driver is booked");
            reply.put("booking_id", booking.get("booking_id"));
            return reply;
        });

        server.service("get-checksum", r -> {
            if (r.field("order_id").isEmpty() || r.field("amount").isEmpty()) {
                return StubServer.error("Order details are missing");
            }
            String order = TripServices.MERCHANT_ID + "|" + r.field("order_id") + "|" + r.field("user_id") + "|" + r.field("mobile_no") + "|"
                    + r.field("email") + "|" + r.field("amount") + "|" + TripServices.MERCHANT_KEY;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(order.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("checksumid", hex.toString());
            return reply;
        });

        server.service("add-transaction", r -> {
            synchronized (server.bookings) {
                for (Map<String, String> booking : server.bookings) {
                    if (booking.get("booking_id").equals(r.field("booking_id")) && booking.get("user_id").equals(r.field("user_id"))) {
                        for (String key : new String[]{"order_id", "transaction_datetime", "transaction_status", "payment_mode",
                                "transaction_id", "bank_reference_no"}) {
                            booking.put(key, r.field(key));
                        }
                        booking.put("paid_amount", r.field("booking_amount"));
                        booking.put("payment_status", "TXN_SUCCESS".equals(r.field("transaction_status")) ? "paid" : "unpaid");
                        return StubServer.ok();
                    }
                }
            }
            return StubServer.error("No such booking");
        });
    }

    static Map<String, String> userById(StubServer server, String userId) {
        for (Map<String, String> user : server.users.values()) {
            if (userId.equals(user.get("user_id"))) {
                return user;
            }
        }
        return null;
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
