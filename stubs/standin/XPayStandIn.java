package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the XPay payment gateway that the SDK in it.evroza.xpay talks to (reached with
 * setDomain): the nonce API with its 3-D Secure page, the payment-result API and the hosted payment
 * page (QP and XP). It knows one merchant, ALIAS with MAC_KEY: it checks the MAC of what it gets
 * and signs what it answers with that key, as the SDK does. An unknown alias gets an unsigned error
 * 50. It is billing: a payment or a 3-D Secure check comes out unpaid (esito KO) unless a test's
 * own call to pay(codTrans) says otherwise. Each page and 3-D Secure page leads on to its result
 * with a refresh, the step where the real pages wait for the card holder.
 */
public final class XPayStandIn {

    public static final String ALIAS = "ALIAS_STANDIN";
    public static final String MAC_KEY = "STANDIN_MAC_KEY";

    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    /** The hosted-page requests seen, by transaction code. */
    static final Map<String, Map<String, String>> PAGES = new ConcurrentHashMap<>();
    static final AtomicLong OPERATIONS = new AtomicLong(1000);

    /** Marks the transaction codTrans as paid, and its 3-D Secure check as passed. */
    public static void pay(String codTrans) {
        PAID.add(codTrans);
    }

    public static void install(HttpServer server) {
        server.createContext("/ecomm/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/ecomm/ecomm/DispatcherServlet")) {
                page(exchange, query(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/ecomm/api/hostedPayments/creaNonce") || path.equals("/ecomm/api/sdkmobile/paymentSdkResult")) {
                Map<String, String> request = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().entrySet()) {
                    if (field.getValue().isJsonPrimitive()) {
                        request.put(field.getKey(), field.getValue().getAsString());
                    }
                }
                StandInServer.reply(exchange, 200, "application/json", api(path.endsWith("creaNonce"), request).toString());
            } else {
                StandInServer.reply(exchange, 404, "text/plain", "Not found");
            }
        });
    }

    static JsonObject api(boolean nonce, Map<String, String> request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("idOperazione", String.valueOf(OPERATIONS.incrementAndGet()));
        answer.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
        String codTrans = request.get("codiceTransazione");
        String expected = nonce ? mac(request, "apiKey", "codiceTransazione", "divisa", "importo", "timeStamp")
                : mac(request, "apiKey", "codiceTransazione", "timeStamp");
        if (!ALIAS.equals(request.get("apiKey"))) {
            return error(answer, "50", "Alias sconosciuto");
        } else if (!expected.equals(request.get("mac"))) {
            error(answer, "3", "MAC errato");
        } else if (nonce) {
            answer.addProperty("esito", "OK");
            answer.addProperty("html", redirect(request.get("urlRisposta"), secure3DS(codTrans), "3-D Secure"));
        } else if (PAID.contains(codTrans) && PAGES.containsKey(codTrans)) {
            answer.addProperty("esito", "OK");
            answer.addProperty("queryString", payment(result(PAGES.get(codTrans))).toString());
        } else {
            error(answer, "96", "Pagamento non effettuato");
        }
        Map<String, String> signed = new LinkedHashMap<>();
        for (String name : new String[]{"esito", "idOperazione", "timeStamp"}) {
            signed.put(name, answer.get(name).getAsString());
        }
        answer.addProperty("mac", mac(signed, "esito", "idOperazione", "timeStamp"));
        return answer;
    }

    static JsonObject error(JsonObject answer, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("codice", code);
        error.addProperty("messaggio", message);
        answer.addProperty("esito", "KO");
        answer.add("errore", error);
        return answer;
    }

    /** The outcome the 3-D Secure page sends to urlRisposta: a nonce once paid, else an error. */
    static Map<String, String> secure3DS(String codTrans) {
        Map<String, String> result = new LinkedHashMap<>();
        boolean paid = PAID.contains(codTrans);
        result.put("esito", paid ? "OK" : "KO");
        result.put("idOperazione", String.valueOf(OPERATIONS.incrementAndGet()));
        result.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        if (paid) {
            result.put("xpayNonce", UUID.randomUUID().toString());
            result.put("mac", mac(result, "esito", "idOperazione", "xpayNonce", "timeStamp"));
        } else {
            result.put("codice", "96");
            result.put("messaggio", "Autenticazione 3-D Secure non riuscita");
            result.put("mac", mac(result, "esito", "idOperazione", "timeStamp"));
        }
        return result;
    }

    static void page(HttpExchange exchange, Map<String, String> page) throws IOException {
        boolean xp = page.containsKey("TERMINAL_ID");
        String alias = xp ? page.get("TERMINAL_ID") : page.get("alias");
        String mac = xp ? mac(page, "TERMINAL_ID", "TRANSACTION_ID", "AMOUNT", "CURRENCY", "VERSION_CODE", "CO_PLATFORM", "ACTION_CODE", "EMAIL")
                : mac(page, "codTrans", "divisa", "importo");
        if (!ALIAS.equals(alias) || !mac.equals(xp ? page.get("MAC") : page.get("mac"))) {
            StandInServer.reply(exchange, 400, "text/html", "<html><body>Errore MAC</body></html>");
            return;
        }
        PAGES.put(xp ? page.get("TRANSACTION_ID") : page.get("codTrans"), page);
        String html = redirect(xp ? page.get("CHROME_RESULT_URL") : page.get("url"), result(page), "Pagamento");
        StandInServer.reply(exchange, 200, "text/html", html);
    }

    /** The payment's outcome as the page hands it back, signed with the fields the SDK checks. */
    static Map<String, String> result(Map<String, String> page) {
        Map<String, String> result = new LinkedHashMap<>();
        Date now = new Date();
        if (page.containsKey("TERMINAL_ID")) {
            boolean paid = PAID.contains(page.get("TRANSACTION_ID"));
            result.put("TERMINAL_ID", page.get("TERMINAL_ID"));
            result.put("merchantnumber", page.get("TERMINAL_ID"));
            result.put("TRANSACTION_ID", page.get("TRANSACTION_ID"));
            result.put("RESPONSE", paid ? "TRANSACTION_OK" : "TRANSACTION_KO");
            result.put("AMOUNT", page.get("AMOUNT"));
            result.put("CURRENCY", page.get("CURRENCY"));
            result.put("TRANSACTION_DATE", new SimpleDateFormat("yyyyMMdd").format(now));
            result.put("TRANSACTION_TIME", new SimpleDateFormat("HHmmss").format(now));
            result.put("AUTH_CODE", paid ? String.valueOf(100000 + OPERATIONS.incrementAndGet()) : "");
            result.put("$BRAND", paid ? "VISA" : "");
            result.put("MAC", mac(result, "TERMINAL_ID", "TRANSACTION_ID", "RESPONSE", "AMOUNT", "CURRENCY"));
        } else {
            boolean paid = PAID.contains(page.get("codTrans"));
            result.put("alias", page.get("alias"));
            result.put("importo", page.get("importo"));
            result.put("codTrans", page.get("codTrans"));
            result.put("divisa", page.get("divisa"));
            result.put("esito", paid ? "OK" : "KO");
            result.put("data", new SimpleDateFormat("yyyyMMdd").format(now));
            result.put("orario", new SimpleDateFormat("HHmmss").format(now));
            result.put("codAut", paid ? String.valueOf(100000 + OPERATIONS.incrementAndGet()) : "");
            result.put("mac", mac(result, "codTrans", "esito", "importo", "divisa", "data", "orario", "codAut"));
        }
        return result;
    }

    /**
     * The outcome as the payment-result API hands it, in JSON: an XP payment carries its
     * authorisation code, date, card brand and MAC under the names ApiFrontOfficeXPResponse reads.
     */
    static JsonObject payment(Map<String, String> result) {
        JsonObject payment = new Gson().toJsonTree(result).getAsJsonObject();
        if (result.containsKey("TERMINAL_ID")) {
            payment.add("authCode", payment.remove("AUTH_CODE"));
            payment.add("cardType", payment.remove("$BRAND"));
            payment.add("mac", payment.remove("MAC"));
            payment.add("transactionDate", new Gson().toJsonTree(new SimpleDateFormat("yyyyMMdd HHmmss").parse(
                    payment.remove("TRANSACTION_DATE").getAsString() + " " + payment.remove("TRANSACTION_TIME").getAsString(), new ParsePosition(0))));
        }
        return payment;
    }

    /** A page that leads on to target with the given parameters. */
    static String redirect(String target, Map<String, String> parameters, String title) {
        StringBuilder url = new StringBuilder(target);
        String separator = "?";
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            url.append(separator).append(parameter.getKey()).append('=')
                    .append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
            separator = "&";
        }
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body>" + title + "</body></html>";
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** SHA1 over name=value of each name in order, then the key, in lowercase hex: the SDK's MAC. */
    static String mac(Map<String, String> values, String... names) {
        StringBuilder message = new StringBuilder();
        for (String name : names) {
            message.append(name).append('=').append(values.getOrDefault(name, ""));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(message.append(MAC_KEY).toString()
                    .getBytes("ISO-8859-15"));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
