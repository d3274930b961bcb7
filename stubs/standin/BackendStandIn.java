package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in for the shop's REST backend, at /backend: product search by text with paging
 * (/search?query=&page=), the current deals (/discounts, from backend.json) and the filter choices
 * of the products that match the parameters (/filters?collection=&tag=&vendor=&product_type=&size=
 * &min_sconto_web=&max_sconto_web=). Search and filters are worked out from shop.json.
 */
public final class BackendStandIn {

    public static final int RESULTS_PER_PAGE = 4;

    private final JsonArray products;
    private final JsonArray collections;
    private final JsonArray discounts;

    public static void install(HttpServer server) throws IOException {
        BackendStandIn backend = new BackendStandIn();
        server.createContext("/backend/search", backend::search);
        server.createContext("/backend/discounts", exchange ->
                StandInServer.reply(exchange, 200, "application/json", backend.discounts.toString()));
        server.createContext("/backend/filters", backend::filters);
    }

    private BackendStandIn() throws IOException {
        JsonObject shop = read("shop.json");
        products = shop.getAsJsonArray("products");
        collections = shop.getAsJsonArray("collections");
        discounts = read("backend.json").getAsJsonArray("discounts");
    }

    private static JsonObject read(String name) throws IOException {
        try (Reader in = new InputStreamReader(BackendStandIn.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static String parameter(URI uri, String name) {
        String query = uri.getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length > 1) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The products whose title or vendor holds every word of the text, a page at a time. */
    private void search(HttpExchange exchange) throws IOException {
        String text = parameter(exchange.getRequestURI(), "query");
        String page = parameter(exchange.getRequestURI(), "page");
        int number = page == null ? 1 : Integer.parseInt(page);
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            String words = (product.get("title").getAsString() + " " + product.get("vendor").getAsString()).toLowerCase(Locale.ITALY);
            boolean all = true;
            for (String word : text == null ? new String[0] : text.toLowerCase(Locale.ITALY).split("\\s+")) {
                all &= words.contains(word);
            }
            if (all) {
                JsonObject result = new JsonObject();
                result.addProperty("id", StorefrontStandIn.productNumber(product.get("handle").getAsString()) + "-" + product.get("handle").getAsString());
                result.addProperty("title", product.get("title").getAsString());
                result.addProperty("image_link", product.getAsJsonArray("images").get(0).getAsString());
                BigDecimal price = product.get("price").getAsBigDecimal();
                if (product.has("compareAtPrice")) {
                    result.addProperty("price", product.get("compareAtPrice").getAsBigDecimal());
                    result.addProperty("sale_price", price);
                } else {
                    result.addProperty("price", price);
                }
                found.add(result);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = (number - 1) * RESULTS_PER_PAGE; i < Math.min(found.size(), number * RESULTS_PER_PAGE); i++) {
            results.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", number);
        answer.addProperty("total_found", found.size());
        answer.addProperty("results_per_page", RESULTS_PER_PAGE);
        answer.addProperty("query", text);
        answer.add("results", results);
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private void filters(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        TreeSet<String> brands = new TreeSet<>();
        TreeSet<String> types = new TreeSet<>();
        TreeSet<String> sizes = new TreeSet<>();
        int minDiscount = 100;
        int maxDiscount = 0;
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (!matches(product, uri)) {
                continue;
            }
            brands.add(product.get("vendor").getAsString());
            types.add(product.get("productType").getAsString());
            for (JsonElement variant : product.getAsJsonArray("variants")) {
                sizes.add(variant.getAsJsonObject().get("title").getAsString());
            }
            if (product.has("compareAtPrice")) {
                double discount = discount(product);
                minDiscount = Math.min(minDiscount, (int) discount);
                maxDiscount = Math.max(maxDiscount, (int) Math.ceil(discount));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("brands", array(brands));
        answer.add("categorie", array(types));
        answer.add("sizes", array(sizes));
        answer.addProperty("min_sconto_web", Math.min(minDiscount, maxDiscount));
        answer.addProperty("max_sconto_web", maxDiscount);
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    /** Whether the product matches each parameter given: collection, tag, vendor, type, size, discount range. */
    private boolean matches(JsonObject product, URI uri) {
        String collection = parameter(uri, "collection");
        String tag = parameter(uri, "tag");
        String size = parameter(uri, "size");
        String min = parameter(uri, "min_sconto_web");
        String max = parameter(uri, "max_sconto_web");
        boolean sized = size == null;
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            sized |= variant.getAsJsonObject().get("title").getAsString().equals(size);
        }
        boolean member = collection == null;
        for (JsonElement element : collections) {
            member |= element.getAsJsonObject().get("handle").getAsString().equals(collection)
                    && element.getAsJsonObject().getAsJsonArray("products").contains(product.get("handle"));
        }
        return member && sized && (tag == null || product.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))
                && is(product, "vendor", parameter(uri, "vendor")) && is(product, "productType", parameter(uri, "product_type"))
                && (min == null || (int) discount(product) >= Double.parseDouble(min))
                && (max == null || (int) discount(product) <= Double.parseDouble(max));
    }

    private static boolean is(JsonObject product, String field, String value) {
        return value == null || product.get(field).getAsString().equals(value);
    }

    /** The percentage off the compare-at price, 0 without one. */
    private static double discount(JsonObject product) {
        return product.has("compareAtPrice")
                ? 100 - 100 * product.get("price").getAsDouble() / product.get("compareAtPrice").getAsDouble() : 0;
    }

    private static JsonArray array(Iterable<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
