/* Part of the web-service stand-in (see StubServer): the services of the drawer and account (issue 4): get-app-version, edit-profile, upload-documents, send-support-message. */
package stub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountServices {

    /** Documents received, by user_id: file name -> content. */
    static final Map<String, Map<String, byte[]>> documents = new ConcurrentHashMap<>();
    /** Support messages received, each the posted fields. */
    static final List<Map<String, String>> supportMessages = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Where received profile photos are kept; the app loads them by their file: URL. */
    static Path photoDir;

    static void register(StubServer server) {
        // The app's current version unless the property kstransfer.stub.version names another.
        server.service("get-app-version", r -> {
            Map<String, Object> reply = StubServer.ok();
            reply.put("version", System.getProperty("kstransfer.stub.version", "2.01"));
            return reply;
        });

        server.service("edit-profile", r -> {
            Map<String, String> user = userById(server, r.field("user_id"));
            if (user == null) {
                return StubServer.error("User not found");
            }
            String mobile = r.field("mobile_no");
            if (r.field("name").isEmpty() || !mobile.matches("[0-9]{10}")) {
                return StubServer.error("Name and a 10 digit mobile number are required");
            }
            Map<String, String> other = server.users.get(mobile);
            if (other != null && other != user) {
                return StubServer.error("This mobile number belongs to another user");
            }
            synchronized (server.users) {
                server.users.remove(user.get("mobile_no") == null ? "" : user.get("mobile_no"), user);
                user.put("name", r.field("name"));
                user.put("email", r.field("email"));
                user.put("mobile_no", mobile);
                user.put("contact_number", mobile);
                server.users.put(mobile, user);
            }
            if (r.files.containsKey("photo")) {
                if (photoDir == null) {
                    photoDir = Files.createTempDirectory("kstransfer-profile");
                }
                Path photo = photoDir.resolve(user.get("user_id") + "_" + r.fileNames.get("photo"));
                Files.write(photo, r.files.get("photo"));
                user.put("profile_pic", photo.toUri().toString());
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_id", user.get("user_id"));
            info.put("name", user.get("name"));
            info.put("email", user.get("email"));
            info.put("mobile_no", mobile);
            info.put("signup_completed", "1");
            info.put("u_i_id", or(user.get("u_i_id"), user.get("user_id")));
            info.put("login_id", or(user.get("login_id"), r.field("login_id")));
            info.put("hash", or(user.get("hash"), r.field("hash")));
            info.put("profile_pic", or(user.get("profile_pic"), ""));
            Map<String, Object> reply = StubServer.ok();
            reply.put("user_info", info);
            return reply;
        });

        server.service("upload-documents", r -> {
            if (userById(server, r.field("user_id")) == null) {
                return StubServer.error("User not found");
            }
            if (r.files.isEmpty()) {
                return StubServer.error("Please select a document");
            }
            Map<String, byte[]> kept = documents.computeIfAbsent(r.field("user_id"), k -> new ConcurrentHashMap<>());
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                kept.put(r.fileNames.get(file.getKey()), file.getValue());
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("msg", kept.size() + " document(s) received");
            return reply;
        });

        server.service("send-support-message", r -> {
            if (r.field("name").isEmpty() || r.field("mobile_no").isEmpty() || r.field("message").isEmpty()) {
                return StubServer.error("Name, mobile number and message are required");
            }
            Map<String, String> message = new LinkedHashMap<>();
            for (String key : new String[]{"name", "email", "mobile_no", "message", "device_id"}) {
                message.put(key, r.field(key));
            }
            supportMessages.add(message);
            Map<String, Object> reply = StubServer.ok();
            reply.put("msg", "Your message has been received");
            return reply;
        });
    }

    static Map<String, String> userById(StubServer server, String userId) {
        for (Map<String, String> user : server.users.values()) {
            if (!userId.isEmpty() && userId.equals(user.get("user_id"))) {
                return user;
            }
        }
        return null;
    }

    static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
