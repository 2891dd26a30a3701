/* Part of the web-service stand-in (see StubServer): the services of the sign-in (issue 3): check-user-step1. */
package stub;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SigninServices {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        // Users by mobile number; a fresh sign-in code each time (no SMS here: the code is printed).
        server.service("check-user-step1", r -> {
            String mobile = r.field("mobile_no");
            if (mobile.isEmpty()) {
                return StubServer.error("Please enter your mobile number");
            }
            String exists = "1";
            Map<String, String> user;
            synchronized (server.users) {
                user = server.users.get(mobile);
                if (user == null) {
                    exists = "0";
                    user = new ConcurrentHashMap<>();
                    user.put("user_id", String.valueOf(server.users.size() + 1));
                    user.put("mobile_no", mobile);
                    server.users.put(mobile, user);
                }
            }
            user.put("type", r.field("type"));
            user.put("device_id", r.field("device_id"));
            String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
            user.put("otp", otp);
            System.out.println("Sign-in code for " + mobile + ": " + otp);
            Map<String, Object> reply = StubServer.ok();
            reply.put("contact_exists", exists);
            reply.put("user_id", user.get("user_id"));
            reply.put("otp", otp);
            return reply;
        });
    }
}
