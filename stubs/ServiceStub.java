// Stand-in for the department's student web service (sign-in, save student, app version),
// for tests and local runs; not the real service.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServiceStub {
    private static final Map<String, Map<String, String>> STUDENTS = new ConcurrentHashMap<>();

    /** Students saved so far, keyed by UID (the decoded form fields). */
    public static Map<String, Map<String, String>> students() {
        return STUDENTS;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (Reader in = new FileReader(args.length > 0 ? args[0] : "stubs/stub.properties", StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        HttpServer server = start(settings);
        System.out.println("ServiceStub listening on port " + server.getAddress().getPort());
    }

    /** Starts the stub on 127.0.0.1 at settings "port"; stop it with server.stop(0). */
    public static HttpServer start(Properties settings) throws IOException {
        int port = Integer.parseInt(settings.getProperty("port").trim());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path gets the same handling; proxy-style absolute URIs arrive here too.
        server.createContext("/", exchange -> {
            try (exchange) {
                reply(exchange, answer(settings, parse(exchange.getRequestURI().getRawQuery())));
            }
        });
        server.start();
        return server;
    }

    private static String answer(Properties settings, Map<String, String> q) {
        if (q.containsKey("Mobile") && q.containsKey("UserPassword")) {
            String code;
            try {
                code = new String(Base64.getMimeDecoder().decode(q.get("Mobile")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                code = null;
            }
            return isUser(settings, code, q.get("UserPassword"))
                    ? message("Successfully Login.", true)
                    : message("Incorrect Username Or Password.", false);
        }
        if (q.containsKey("encdata")) {
            Map<String, String> form;
            try {
                form = parse(decrypt(settings.getProperty("requestKey", ""), q.get("encdata")));
            } catch (Exception e) {
                return message("Invalid encrypted data.", false);
            }
            if (!isUser(settings, form.get("UserId"), form.get("Password"))) return message("Invalid User.", false);
            String uid = form.get("UID");
            if (uid == null || uid.isEmpty()) return message("UID is required.", false);
            if (STUDENTS.putIfAbsent(uid, form) != null) return message("Data Already Exists.", true);
            return message("Data Sucessfully Saved.", true);
        }
        return "{\"appVersionDetails\":[{\"VersionNumber\":\"" + esc(settings.getProperty("version", ""))
                + "\",\"WhatsNew\":\"" + esc(settings.getProperty("whatsNew", ""))
                + "\",\"Url\":\"" + esc(settings.getProperty("url", ""))
                + "\",\"Mandatory\":\"" + esc(settings.getProperty("mandatory", "")) + "\"}]}";
    }

    private static boolean isUser(Properties settings, String code, String md5Hex) {
        String password = code == null ? null : settings.getProperty("user." + code.trim());
        return password != null && md5Hex != null && md5(password).equalsIgnoreCase(md5Hex.trim());
    }

    private static String decrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** Splits a=b&c=d into a map, URL-decoding names and values. */
    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String message(String text, boolean status) {
        return "{\"message\":{\"message\":\"" + esc(text) + "\",\"status\":\"" + status + "\"}}";
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
