package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the tracking and push server of the norrovio SDK (norrovio_endpoint): registers
 * devices, takes event batches, push tokens, emails, phone numbers and locations from registered
 * devices, and answers push deep links and payloads. It records every request it receives
 * (tests read them) and answers from what it holds: a new uuid per registration, 200 only for a
 * uuid it registered, the deep link and payload set for a push.
 */
public final class TrackingStandIn {

    /** Every request received, in order: "path" plus its query, form or JSON fields. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    /** The uuids this server handed out. */
    public static final Set<String> uuids = ConcurrentHashMap.newKeySet();

    /** Deep-link target per pushId, as the push campaign set it. */
    public static final Map<String, String> deepLinks = new ConcurrentHashMap<>();

    /** JSON payload per path under /api/push/, as the push campaign set it. */
    public static final Map<String, String> payloads = new ConcurrentHashMap<>();

    private static final AtomicInteger registrations = new AtomicInteger();

    public static void install(HttpServer server) {
        server.createContext("/tracking/", TrackingStandIn::tracking);
        server.createContext("/api/push/", TrackingStandIn::push);
    }

    /** The requests received on a path, oldest first. */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> request : received) {
                if (request.get("path").equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private static void tracking(HttpExchange exchange) throws IOException {
        Map<String, String> fields = record(exchange);
        String path = fields.get("path");
        String uuid = fields.get("uuid");
        try {
            if (fields.containsKey("data")) {
                uuid = new JSONObject(fields.get("data")).optString("uuid", null);
            }
        } catch (JSONException e) {
            uuid = null;
        }
        if (path.equals("/tracking/registerUuid.json")) {
            String newUuid = "uuid-" + registrations.incrementAndGet();
            uuids.add(newUuid);
            StandInServer.reply(exchange, 200, "application/json",
                    "{\"status\":\"OK\",\"uuid\":\"" + newUuid + "\"}");
        } else if (uuid != null && uuids.contains(uuid)) {
            StandInServer.reply(exchange, 200, "application/json", "{\"status\":\"OK\"}");
        } else {
            StandInServer.reply(exchange, 403, "application/json", "{\"status\":\"UNKNOWN_UUID\"}");
        }
    }

    private static void push(HttpExchange exchange) throws IOException {
        Map<String, String> fields = record(exchange);
        String path = fields.get("path");
        String answer = path.equals("/api/push/deepLink.json") && deepLinks.containsKey(fields.get("pushId"))
                ? new JSONObject(Collections.singletonMap("url", deepLinks.get(fields.get("pushId")))).toString()
                : payloads.get(path);
        if (answer == null) {
            StandInServer.reply(exchange, 404, "application/json", "{}");
        } else {
            StandInServer.reply(exchange, 200, "application/json", answer);
        }
    }

    /** Reads the query, then a form or JSON body, into one map and records it. */
    private static Map<String, String> record(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("path", exchange.getRequestURI().getPath());
        decodeForm(exchange.getRequestURI().getRawQuery(), fields);
        String body = StandInServer.body(exchange);
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                fields.put("body", body);
            }
        } else {
            decodeForm(body, fields);
        }
        received.add(fields);
        return fields;
    }

    private static void decodeForm(String form, Map<String, String> fields) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
