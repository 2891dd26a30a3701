/*
 * Stand-in for the app's web-service (the admin.*.example hosts) and for the two Google Maps web APIs the app
 * calls (place autocomplete and directions). JDK only. It answers
 *   POST /web-service/?v=1.0&device-type=1&service=NAME   (form fields, or multipart where the app sends files)
 *   GET  /maps/api/...
 * with JSON in the shapes the app reads. State is kept in memory; data files are in stubs/server/data
 * (another folder through the system property kstransfer.stub.data).
 *
 * Run alone: javac -d target/stub-server $(find stubs/server -name '*.java') && java -cp target/stub-server stub.StubServer 8080
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One request: the query, the form fields and the files of a multipart body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Request(String method, String path, Map<String, String> query) {
            this.method = method;
            this.path = path;
            this.query = query;
        }

        /** A form field, "" when absent. */
        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }
    }

    public interface Service {
        /** The reply: a Map, List, String or Number, written as JSON. */
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, Service> mapsApis = new ConcurrentHashMap<>();
    public final Path dataDir;

    /** Users by mobile number; each a map of its fields ("user_id", "mobile_no", ...). */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Car and driver bookings in the order made; each a map of its fields ("booking_id", "user_id", "kind", ...). */
    public final List<Map<String, String>> bookings = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("kstransfer.stub.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        SigninServices.register(this);
        AccountServices.register(this);
        TripServices.register(this);
        DriverBookingServices.register(this);
        CarBookingServices.register(this);
        HistoryServices.register(this);
    }

    /** Registers a web-service handler under its service name. */
    public void service(String name, Service service) {
        services.put(name, service);
    }

    /** Registers a Maps web API handler under its path, e.g. "/maps/api/directions/json". */
    public void mapsApi(String path, Service service) {
        mapsApis.put(path, service);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's setting kstransfer.server takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The lines of a data file, blank lines and lines starting with # left out. */
    public List<String> dataLines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    public static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", "0");
        return reply;
    }

    public static Map<String, Object> error(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", "1");
        reply.put("msg", msg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        try {
            Request request = read(exchange);
            Service service;
            if (request.path.startsWith("/web-service")) {
                String name = request.query.getOrDefault("service", "");
                service = services.get(name);
                if (service == null) {
                    service = r -> error("Unknown service " + name);
                }
            } else {
                service = mapsApis.get(request.path);
                if (service == null) {
                    status = 404;
                    service = r -> error("Unknown path " + r.path);
                }
            }
            reply = service.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = error(String.valueOf(e));
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), parseForm(rawQuery));
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, contentType, request);
        } else if (body.length > 0) {
            request.fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return request;
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null) {
            return values;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Request request) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            if (part.trim().startsWith("boundary=")) {
                boundary = part.trim().substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so the parts keep their bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                // a repeated name (documents[]) keeps each of its files
                String key = request.files.containsKey(name) ? name + request.files.size() : name;
                request.files.put(key, bytes);
                request.fileNames.put(key, fileName);
            } else {
                request.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port).start();
        System.out.println("Stub server on " + server.url() + " (set -Dkstransfer.server=" + server.url() + ")");
    }
}
