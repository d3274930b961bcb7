/*
 * Unlike the Storefront API, it checks the query against no schema: a field that the stored object
 * lacks comes back null instead of an error. Arguments it does not read, such as sortKey, reverse,
 * last and before, are ignored. Any token of 32 lowercase hex digits is accepted. Every price, tax
 * and total is in euros.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the storefront server: GraphQL at POST /api/graphql.json and the checkout pages at
 * /checkouts/<token>. It parses the query text (GraphQL), answers exactly the fields asked for from
 * the shop it ships (shop.json) and from what the mutations made, all kept in memory; objects
 * that have an id always carry it and node(s) carry __typename, which the SDK asks for unseen.
 * Connections take first/after (the cursor is the index), products take a search query of
 * vendor:, product_type:, tag:, title: terms and free text on the title. Billing: a checkout's
 * page answers unpaid until a test's own call to markPaid, which turns the checkout into an order
 * of its customer and sends the page on to /thank_you. A product's metafield(namespace:, key:)
 * comes from its "metafields" in shop.json; each image the data names is served at /images/<name>
 * as one plain placeholder (placeholder.jpg).
 */
@SuppressWarnings("unchecked")
public final class StorefrontStandIn {

    private static final String BASE_URL = "http://127.0.0.1:" + StandInServer.PORT;
    private static final Set<String> CONNECTIONS = Set.of("products", "collections", "articles", "pages",
            "images", "variants", "lineItems", "orders", "addresses", "discountApplications");
    private static final Pattern TERM = Pattern.compile("(?:(\\w+):)?(\"[^\"]*\"|'[^']*'|\\S+)");
    private static final Gson GSON = new Gson();

    private static StorefrontStandIn instance;

    private final JsonObject shop;
    private final JsonObject blog;
    private final JsonArray products;
    private final JsonArray collections;
    private final JsonArray pages;
    private final JsonArray rates;
    private final JsonArray discounts;
    private final Map<String, JsonObject> nodes = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private int ids;
    private int orders;

    public static void install(HttpServer server) throws IOException {
        instance = new StorefrontStandIn();
        server.createContext("/api/graphql.json", instance::graphql);
        server.createContext("/checkouts/", instance::page);
        server.createContext("/images/", instance::picture);
    }

    /** Billing: only a test calls this, with a checkout's id (or its page's token), to mark it paid. */
    public static void markPaid(String checkoutId) {
        instance.pay(checkoutId);
    }

    /** The number that ends a product's id: how the shop's search index names the product. */
    public static String productNumber(String handle) {
        for (JsonElement product : instance.products) {
            if (handle.equals(text(product.getAsJsonObject(), "handle"))) {
                String id = text(product.getAsJsonObject(), "id");
                return id.substring(id.lastIndexOf('/') + 1);
            }
        }
        return null;
    }

    private StorefrontStandIn() throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(StorefrontStandIn.class.getResourceAsStream("shop.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        shop = data.getAsJsonObject("shop");
        shop.addProperty("__typename", "Shop");
        for (String policy : List.of("privacyPolicy", "termsOfService", "refundPolicy", "shippingPolicy")) {
            node("ShopPolicy", shop.getAsJsonObject(policy));
        }
        products = data.getAsJsonArray("products");
        for (JsonElement element : products) {
            JsonObject product = node("Product", element.getAsJsonObject());
            JsonArray images = new JsonArray();
            for (JsonElement url : product.getAsJsonArray("images")) {
                images.add(image(url.getAsString(), text(product, "title")));
            }
            product.add("images", images);
            product.addProperty("description", text(product, "descriptionHtml").replaceAll("<[^>]*>", ""));
            BigDecimal min = null;
            BigDecimal max = null;
            for (JsonElement item : product.getAsJsonArray("variants")) {
                JsonObject variant = node("ProductVariant", item.getAsJsonObject());
                for (String price : List.of("price", "compareAtPrice")) {
                    if (!variant.has(price) && product.has(price)) {
                        variant.add(price, product.get(price));
                    }
                }
                variant.add("image", images.get(0));
                variant.add("product", product);
                variant.add("selectedOptions", GSON.toJsonTree(List.of(Map.of("name", "Taglia", "value", text(variant, "title")))));
                BigDecimal price = amount(variant, "price");
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
            }
            JsonObject range = new JsonObject();
            range.add("minVariantPrice", moneyV2(min));
            range.add("maxVariantPrice", moneyV2(max));
            product.add("priceRange", range);
            stock(product, null, 0);
        }
        collections = data.getAsJsonArray("collections");
        for (JsonElement element : collections) {
            JsonObject collection = node("Collection", element.getAsJsonObject());
            JsonArray members = new JsonArray();
            for (JsonElement handle : collection.getAsJsonArray("products")) {
                members.add(byHandle(products, handle.getAsString()));
            }
            collection.add("products", members);
        }
        pages = data.getAsJsonArray("pages");
        pages.forEach(page -> node("Page", page.getAsJsonObject()));
        blog = node("Blog", data.getAsJsonObject("blog"));
        for (JsonElement element : blog.getAsJsonArray("articles")) {
            JsonObject article = node("Article", element.getAsJsonObject());
            article.add("image", image(text(article, "image"), text(article, "title")));
        }
        rates = data.getAsJsonArray("shippingRates");
        rates.forEach(rate -> rate.getAsJsonObject().addProperty("__typename", "ShippingRate"));
        discounts = data.getAsJsonArray("discounts");
    }

    private void graphql(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token");
        String body = StandInServer.body(exchange);
        JsonObject answer = new JsonObject();
        // Any token of 32 lowercase hex digits passes, where Shopify accepts only the access
        // tokens issued for the shop.
        if (!"POST".equals(exchange.getRequestMethod()) || token == null || !token.matches("[0-9a-f]{32}")) {
            answer.add("errors", errors("Invalid API key or access token (unrecognized login or wrong password)"));
            StandInServer.reply(exchange, 401, "application/json", answer.toString());
            return;
        }
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = contentType != null && contentType.startsWith("application/json")
                    ? JsonParser.parseString(body).getAsJsonObject().get("query").getAsString() : body;
            GraphQL.Operation operation = GraphQL.parse(text);
            synchronized (this) {
                answer.add("data", execute(operation));
            }
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.add("errors", errors(e.getMessage()));
        }
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    private JsonObject execute(GraphQL.Operation operation) {
        JsonObject data = new JsonObject();
        for (Object selection : operation.selections) {
            if (!(selection instanceof GraphQL.Field)) {
                throw new IllegalArgumentException("Fragments are not supported on the root");
            }
            GraphQL.Field field = (GraphQL.Field) selection;
            JsonElement value = select(operation.mutation ? mutate(field) : query(field), field);
            if (field.name.startsWith("node")) {
                (value.isJsonArray() ? value.getAsJsonArray() : List.of(value)).forEach(node -> {
                    if (node.isJsonObject()) {
                        JsonObject stored = nodes.get(text(node.getAsJsonObject(), "id"));
                        node.getAsJsonObject().addProperty("__typename", text(stored, "__typename"));
                    }
                });
            }
            data.add(field.key(), value);
        }
        return data;
    }

    /** The answer to one field: the value projected on the field's selections. */
    private JsonElement select(JsonElement value, GraphQL.Field field) {
        if (value == null || value.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (value.isJsonArray()) {
            if (CONNECTIONS.contains(field.name)) {
                return select(connection(value.getAsJsonArray(), field.args), field);
            }
            JsonArray out = new JsonArray();
            value.getAsJsonArray().forEach(element -> out.add(select(element, field)));
            return out;
        }
        if (value.isJsonObject()) {
            if (field.selections == null) {
                throw new IllegalArgumentException("Field '" + field.name + "' needs a selection of subfields");
            }
            return project(value.getAsJsonObject(), field.selections, new JsonObject());
        }
        // A scalar is returned as is even when the query gives it subfields, where a GraphQL
        // server rejects a selection on a leaf field.
        return value;
    }

    private JsonObject project(JsonObject object, List<Object> selections, JsonObject out) {
        String type = text(object, "__typename");
        for (Object selection : selections) {
            if (selection instanceof GraphQL.Fragment) {
                GraphQL.Fragment fragment = (GraphQL.Fragment) selection;
                if (fragment.type == null || fragment.type.equals(type)) {
                    project(object, fragment.selections, out);
                }
            } else {
                GraphQL.Field field = (GraphQL.Field) selection;
                // A name that the object lacks gives null through select, where Shopify answers a
                // field outside its schema with an error. Arguments on subfields are not read,
                // such as the transform on an image's url or transformedSrc, so every size and
                // crop gives the same address.
                out.add(field.key(), field.name.equals("__typename") ? new JsonPrimitive(type)
                        : field.name.equals("articleByHandle")
                        ? select(byHandle(object.getAsJsonArray("articles"), (String) field.args.get("handle")), field)
                        : select(field.name.equals("metafield") ? metafield(object, field.args) : object.get(field.name), field));
            }
        }
        if (object.has("id") && !out.has("id")) {
            out.add("id", object.get("id"));
        }
        return out;
    }

    /** The object's metafield of the namespace and key asked for (its data's "metafields"), or null. */
    private static JsonObject metafield(JsonObject object, Map<String, Object> args) {
        for (JsonElement element : object.has("metafields") ? object.getAsJsonArray("metafields") : new JsonArray()) {
            JsonObject metafield = element.getAsJsonObject();
            if (text(metafield, "namespace").equals(args.get("namespace")) && text(metafield, "key").equals(args.get("key"))) {
                return metafield;
            }
        }
        return null;
    }

    private static JsonObject connection(JsonArray items, Map<String, Object> args) {
        // Cursors are the item's index in decimal, so after "2" starts at index 3, where Shopify's
        // cursors are opaque strings that this parseInt would reject.
        int from = args.get("after") != null ? Integer.parseInt((String) args.get("after")) + 1 : 0;
        // Without first the whole list comes back, and any first is taken as given, where Shopify
        // requires first or last on a connection and caps the page at 250.
        int to = args.get("first") != null ? Math.min(items.size(), from + ((BigDecimal) args.get("first")).intValue()) : items.size();
        JsonArray edges = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", String.valueOf(i));
            edge.add("node", items.get(i));
            edges.add(edge);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasNextPage", to < items.size());
        pageInfo.addProperty("hasPreviousPage", from > 0);
        JsonObject connection = new JsonObject();
        connection.add("edges", edges);
        connection.add("pageInfo", pageInfo);
        return connection;
    }

    private JsonElement query(GraphQL.Field field) {
        Map<String, Object> args = field.args;
        switch (field.name) {
            case "node":
                return nodes.get(args.get("id"));
            case "nodes":
                JsonArray found = new JsonArray();
                ((List<Object>) args.get("ids")).forEach(id -> found.add(nodes.getOrDefault(id, null)));
                return found;
            case "shop":
                return shop;
            case "products":
                return search((String) args.get("query"));
            case "productByHandle":
                return byHandle(products, (String) args.get("handle"));
            case "collections":
                return collections;
            case "collectionByHandle":
                return byHandle(collections, (String) args.get("handle"));
            case "pages":
                return pages;
            case "pageByHandle":
                return byHandle(pages, (String) args.get("handle"));
            case "blogByHandle":
                return text(blog, "handle").equals(args.get("handle")) ? blog : null;
            case "articles":
                return blog.get("articles");
            case "customer":
                return tokens.get(args.get("customerAccessToken"));
            default:
                throw new IllegalArgumentException("Field '" + field.name + "' doesn't exist on type 'QueryRoot'");
        }
    }

    private JsonArray search(String query) {
        JsonArray found = new JsonArray();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            boolean match = true;
            // Every term must match. A free-text AND is skipped and a trailing * is stripped
            // before a substring match, while OR and NOT count as ordinary title words. Shopify's
            // search syntax treats OR and NOT as operators.
            Matcher term = TERM.matcher(query == null ? "" : query);
            while (match && term.find()) {
                String value = term.group(2).replaceAll("^[\"']|[\"'*]$", "").toLowerCase();
                String name = term.group(1) == null ? "title" : term.group(1);
                if (name.equals("tag")) {
                    match = product.getAsJsonArray("tags").toString().toLowerCase().contains("\"" + value + "\"");
                } else if (name.equals("title")) {
                    match = value.equals("and") || text(product, "title").toLowerCase().contains(value);
                } else if (name.equals("vendor") || name.equals("product_type")) {
                    match = text(product, name.equals("vendor") ? "vendor" : "productType").equalsIgnoreCase(value);
                }
            }
            if (match) {
                found.add(product);
            }
        }
        return found;
    }

    private JsonObject mutate(GraphQL.Field field) {
        Map<String, Object> args = field.args;
        try {
            switch (field.name) {
                case "customerCreate":
                    return customerCreate((Map<String, Object>) args.get("input"));
                case "customerAccessTokenCreate": {
                    Map<String, Object> input = (Map<String, Object>) args.get("input");
                    JsonObject customer = customers.get(String.valueOf(input.get("email")).toLowerCase());
                    if (customer == null || !passwords.get(text(customer, "id")).equals(input.get("password"))) {
                        throw new UserError("Email o password non corretti");
                    }
                    return ok("customerAccessToken", newToken(customer));
                }
                case "customerAccessTokenRenew": {
                    String token = (String) args.get("customerAccessToken");
                    customer(token);
                    return ok("customerAccessToken", token(token));
                }
                case "customerAccessTokenDelete": {
                    String token = (String) args.get("customerAccessToken");
                    customer(token);
                    tokens.remove(token);
                    return ok("deletedAccessToken", new JsonPrimitive(token));
                }
                case "customerRecover":
                    if (!customers.containsKey(String.valueOf(args.get("email")).toLowerCase())) {
                        throw new UserError("Nessun cliente con questa email", "email");
                    }
                    return ok(null, null);
                case "customerUpdate":
                    return customerUpdate(customer((String) args.get("customerAccessToken")),
                            (Map<String, Object>) args.get("customer"));
                case "customerAddressCreate": {
                    JsonObject customer = customer((String) args.get("customerAccessToken"));
                    JsonObject address = address(args.get("address"));
                    customer.getAsJsonArray("addresses").add(address);
                    if (customer.get("defaultAddress").isJsonNull()) {
                        customer.add("defaultAddress", address);
                    }
                    return ok("customerAddress", address);
                }
                case "checkoutCreate":
                    // A missing input counts as an empty one here, where Shopify's checkoutCreate
                    // requires its input.
                    return checkoutCreate(args.get("input") == null ? Map.of() : (Map<String, Object>) args.get("input"));
                default:
                    if (!field.name.startsWith("checkout")) {
                        throw new IllegalArgumentException("Field '" + field.name + "' doesn't exist on type 'Mutation'");
                    }
                    return checkoutUpdate(field.name, args);
            }
        } catch (UserError e) {
            return e.payload;
        }
    }

    private JsonObject customerCreate(Map<String, Object> input) {
        String email = email(input.get("email"), "input", "email");
        String password = (String) input.get("password");
        if (password == null || password.length() < 5) {
            throw new UserError("La password deve avere almeno 5 caratteri", "input", "password");
        }
        if (customers.containsKey(email.toLowerCase())) {
            throw new UserError("Esiste già un cliente con questa email", "input", "email");
        }
        JsonObject customer = node("Customer", GSON.toJsonTree(input).getAsJsonObject());
        customer.remove("password");
        customer.addProperty("displayName", (input.getOrDefault("firstName", "") + " " + input.getOrDefault("lastName", "")).trim());
        customer.addProperty("createdAt", now(0));
        customer.add("orders", new JsonArray());
        customer.add("addresses", new JsonArray());
        customer.add("defaultAddress", JsonNull.INSTANCE);
        customers.put(email.toLowerCase(), customer);
        passwords.put(text(customer, "id"), password);
        return ok("customer", customer);
    }

    private JsonObject customerUpdate(JsonObject customer, Map<String, Object> input) {
        String email = input.containsKey("email") ? email(input.get("email"), "customer", "email") : text(customer, "email");
        String password = (String) input.get("password");
        if (password != null && password.length() < 5) {
            throw new UserError("La password deve avere almeno 5 caratteri", "customer", "password");
        }
        JsonObject other = customers.get(email.toLowerCase());
        if (other != null && other != customer) {
            throw new UserError("Esiste già un cliente con questa email", "customer", "email");
        }
        customers.remove(text(customer, "email").toLowerCase());
        customers.put(email.toLowerCase(), customer);
        for (Map.Entry<String, Object> entry : input.entrySet()) {
            if (!entry.getKey().equals("password")) {
                customer.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
            }
        }
        JsonObject payload = ok("customer", customer);
        if (password != null) {
            passwords.put(text(customer, "id"), password);
            tokens.values().removeIf(owner -> owner == customer);
            payload.add("customerAccessToken", newToken(customer));
        }
        return payload;
    }

    private JsonObject checkoutCreate(Map<String, Object> input) {
        List<JsonObject> variants = variants((List<Object>) input.get("lineItems"), true, "input", "lineItems");
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject checkout = node("Checkout", new JsonObject());
        checkouts.put(token, checkout);
        checkout.addProperty("webUrl", BASE_URL + "/checkouts/" + token);
        checkout.addProperty("createdAt", now(0));
        checkout.addProperty("currencyCode", "EUR");
        checkout.addProperty("requiresShipping", true);
        checkout.addProperty("taxesIncluded", true);
        checkout.add("completedAt", JsonNull.INSTANCE);
        checkout.add("order", JsonNull.INSTANCE);
        checkout.add("shippingLine", JsonNull.INSTANCE);
        checkout.add("shippingAddress", input.containsKey("shippingAddress") ? address(input.get("shippingAddress"))
                : JsonNull.INSTANCE);
        checkout.add("email", GSON.toJsonTree(input.get("email")));
        checkout.add("note", GSON.toJsonTree(input.get("note")));
        checkout.add("customAttributes", GSON.toJsonTree(input.getOrDefault("customAttributes", List.of())));
        checkout.add("shippingDiscountAllocations", new JsonArray());
        checkout.add("discountApplications", new JsonArray());
        checkout.add("lineItems", new JsonArray());
        addLines(checkout, variants, (List<Object>) input.get("lineItems"));
        return ok("checkout", checkout);
    }

    private JsonObject checkoutUpdate(String mutation, Map<String, Object> args) {
        JsonObject checkout = nodes.get(args.get("checkoutId"));
        if (checkout == null || !"Checkout".equals(text(checkout, "__typename")) || !checkout.get("completedAt").isJsonNull()) {
            throw new UserError("Checkout inesistente o già completato", "checkoutId");
        }
        JsonObject payload = ok("checkout", checkout);
        switch (mutation) {
            case "checkoutLineItemsAdd": {
                List<Object> inputs = (List<Object>) args.get("lineItems");
                addLines(checkout, variants(inputs, true, "lineItems"), inputs);
                return payload;
            }
            case "checkoutLineItemsUpdate": {
                List<Object> inputs = (List<Object>) args.get("lineItems");
                JsonArray lines = checkout.getAsJsonArray("lineItems");
                for (int i = 0; i < inputs.size(); i++) {
                    if (indexOf(lines, nodes.get(((Map<String, Object>) inputs.get(i)).get("id"))) < 0) {
                        throw new UserError("Riga del checkout inesistente", "lineItems", String.valueOf(i), "id");
                    }
                }
                List<JsonObject> variants = variants(inputs, false, "lineItems");
                for (int i = 0; i < inputs.size(); i++) {
                    Map<String, Object> input = (Map<String, Object>) inputs.get(i);
                    JsonObject line = nodes.get(input.get("id"));
                    if (variants.get(i) != null) {
                        line.add("variant", variants.get(i));
                    }
                    if (input.get("quantity") != null) {
                        line.addProperty("quantity", ((BigDecimal) input.get("quantity")).intValue());
                    }
                    if (line.get("quantity").getAsInt() <= 0) {
                        lines.remove(indexOf(lines, line));
                    }
                }
                break;
            }
            case "checkoutEmailUpdate":
                checkout.addProperty("email", email(args.get("email"), "email"));
                break;
            case "checkoutAttributesUpdate":
                ((Map<String, Object>) args.get("input")).forEach((key, value) -> {
                    if (!key.equals("allowPartialAddresses")) {
                        checkout.add(key, GSON.toJsonTree(value));
                    }
                });
                break;
            case "checkoutCustomerAssociate": {
                JsonObject customer = customer((String) args.get("customerAccessToken"));
                checkout.add("customer", customer);
                checkout.add("email", customer.get("email"));
                if (checkout.get("shippingAddress").isJsonNull()) {
                    checkout.add("shippingAddress", customer.get("defaultAddress"));
                }
                payload.add("customer", customer);
                break;
            }
            case "checkoutDiscountCodeApply": {
                JsonObject discount = null;
                for (JsonElement element : discounts) {
                    if (text(element.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(args.get("discountCode")))) {
                        discount = element.getAsJsonObject();
                    }
                }
                if (discount == null) {
                    throw new UserError("Codice sconto non valido", "discountCode");
                }
                JsonObject application = new JsonObject();
                application.addProperty("__typename", "DiscountCodeApplication");
                application.add("code", discount.get("code"));
                application.addProperty("applicable", true);
                application.add("value", GSON.toJsonTree(Map.of("__typename", "PricingPercentageValue",
                        "percentage", discount.get("percentage").getAsInt())));
                checkout.add("discountApplications", GSON.toJsonTree(List.of(application)));
                break;
            }
            case "checkoutShippingLineUpdate": {
                JsonObject rate = checkout.getAsJsonArray("lineItems").size() == 0 ? null
                        : byHandle(rates, String.valueOf(args.get("shippingRateHandle")));
                if (rate == null) {
                    throw new UserError("Metodo di spedizione non valido", "shippingRateHandle");
                }
                checkout.add("shippingLine", rate);
                break;
            }
            default:
                throw new IllegalArgumentException("Field '" + mutation + "' doesn't exist on type 'Mutation'");
        }
        recompute(checkout);
        return payload;
    }

    /** The variants that the line inputs name (null where an optional one names none), or a userError. */
    private List<JsonObject> variants(List<Object> inputs, boolean required, String... field) {
        List<JsonObject> variants = new ArrayList<>();
        for (int i = 0; inputs != null && i < inputs.size(); i++) {
            Object id = ((Map<String, Object>) inputs.get(i)).get("variantId");
            JsonObject variant = nodes.get(id);
            if ((required || id != null) && (variant == null || !"ProductVariant".equals(text(variant, "__typename")))) {
                String[] path = Arrays.copyOf(field, field.length + 2);
                path[field.length] = String.valueOf(i);
                path[field.length + 1] = "variantId";
                throw new UserError("Variante non valida", path);
            }
            variants.add(variant);
        }
        return variants;
    }

    private void addLines(JsonObject checkout, List<JsonObject> variants, List<Object> inputs) {
        JsonArray lines = checkout.getAsJsonArray("lineItems");
        for (int i = 0; i < variants.size(); i++) {
            Object quantity = ((Map<String, Object>) inputs.get(i)).get("quantity");
            int count = quantity == null ? 1 : ((BigDecimal) quantity).intValue();
            JsonObject line = null;
            for (JsonElement element : lines) {
                line = element.getAsJsonObject().get("variant") == variants.get(i) ? element.getAsJsonObject() : line;
            }
            if (line == null) {
                line = node("CheckoutLineItem", new JsonObject());
                line.add("title", variants.get(i).getAsJsonObject("product").get("title"));
                line.add("variant", variants.get(i));
                line.addProperty("quantity", 0);
                line.add("customAttributes", new JsonArray());
                lines.add(line);
            }
            line.addProperty("quantity", line.get("quantity").getAsInt() + count);
        }
        recompute(checkout);
    }

    /** Sets the checkout's totals (VAT included), shipping rates and discounts from its lines. */
    private void recompute(JsonObject checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement element : checkout.getAsJsonArray("lineItems")) {
            JsonObject line = element.getAsJsonObject();
            BigDecimal quantity = BigDecimal.valueOf(line.get("quantity").getAsInt());
            subtotal = subtotal.add(amount(line.getAsJsonObject("variant"), "price").multiply(quantity));
        }
        for (JsonElement application : checkout.getAsJsonArray("discountApplications")) {
            BigDecimal percentage = application.getAsJsonObject().getAsJsonObject("value").get("percentage").getAsBigDecimal();
            // Only percentage codes exist here, where Shopify also has fixed-amount and
            // free-shipping discount codes.
            subtotal = subtotal.subtract(subtotal.multiply(percentage).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
        }
        BigDecimal shipping = checkout.get("shippingLine").isJsonNull() ? BigDecimal.ZERO
                : amount(checkout.getAsJsonObject("shippingLine"), "price");
        BigDecimal total = subtotal.add(shipping);
        checkout.addProperty("subtotalPrice", money(subtotal));
        checkout.addProperty("totalPrice", money(total));
        checkout.addProperty("paymentDue", money(total));
        // Tax is always a 22% share included in the total, shipping too: a total of 122.00 gives a
        // net of 100.00 and a totalTax of 22.00. Shopify works taxes out from the shop's tax
        // settings and the address instead.
        BigDecimal net = total.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(122), 2, RoundingMode.HALF_UP);
        checkout.addProperty("totalTax", money(total.subtract(net)));
        checkout.addProperty("ready", true);
        checkout.addProperty("updatedAt", now(0));
        JsonObject available = new JsonObject();
        available.addProperty("__typename", "AvailableShippingRates");
        available.addProperty("ready", true);
        available.add("shippingRates", checkout.getAsJsonArray("lineItems").size() == 0 ? new JsonArray() : rates);
        checkout.add("availableShippingRates", available);
    }

    private synchronized void pay(String checkoutId) {
        JsonObject checkout = nodes.containsKey(checkoutId) ? nodes.get(checkoutId) : checkouts.get(checkoutId);
        if (!checkout.get("completedAt").isJsonNull()) {
            return;
        }
        JsonObject order = node("Order", new JsonObject());
        orders++;
        order.addProperty("orderNumber", 1000 + orders);
        order.addProperty("name", "#" + (1000 + orders));
        order.addProperty("processedAt", now(0));
        order.add("email", checkout.get("email"));
        order.add("shippingAddress", checkout.get("shippingAddress"));
        order.add("phone", checkout.get("shippingAddress").isJsonNull() ? JsonNull.INSTANCE
                : checkout.getAsJsonObject("shippingAddress").get("phone"));
        order.add("totalPrice", checkout.get("totalPrice"));
        order.add("subtotalPrice", checkout.get("subtotalPrice"));
        order.add("totalTax", checkout.get("totalTax"));
        order.addProperty("totalShippingPrice", checkout.get("shippingLine").isJsonNull() ? "0.00"
                : text(checkout.getAsJsonObject("shippingLine"), "price"));
        order.addProperty("currencyCode", "EUR");
        order.addProperty("financialStatus", "PAID");
        order.addProperty("fulfillmentStatus", "UNFULFILLED");
        order.add("shippingDiscountAllocations", new JsonArray());
        JsonArray lines = new JsonArray();
        for (JsonElement element : checkout.getAsJsonArray("lineItems")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject variant = line.getAsJsonObject("variant");
            int quantity = line.get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("__typename", "OrderLineItem");
            item.add("title", line.get("title"));
            item.addProperty("quantity", quantity);
            item.add("variant", variant);
            item.add("originalTotalPrice", moneyV2(amount(variant, "price").multiply(BigDecimal.valueOf(quantity))));
            lines.add(item);
            stock(variant.getAsJsonObject("product"), variant, quantity);
        }
        order.add("lineItems", lines);
        checkout.addProperty("completedAt", now(0));
        checkout.add("order", order);
        if (checkout.has("customer")) {
            checkout.getAsJsonObject("customer").getAsJsonArray("orders").add(order);
        }
    }

    /** Takes a sold quantity off a variant and sets what is still available for sale. */
    private static void stock(JsonObject product, JsonObject sold, int quantity) {
        boolean available = false;
        for (JsonElement element : product.getAsJsonArray("variants")) {
            JsonObject variant = element.getAsJsonObject();
            int left = variant.get("quantityAvailable").getAsInt() - (variant == sold ? quantity : 0);
            variant.addProperty("quantityAvailable", Math.max(0, left));
            variant.addProperty("availableForSale", left > 0);
            available |= left > 0;
        }
        product.addProperty("availableForSale", available);
    }

    /** The checkout's page: unpaid until markPaid, then it sends on to /thank_you. */
    private synchronized void page(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/checkouts/".length()).split("/");
        JsonObject checkout = checkouts.get(path[0]);
        if (checkout == null) {
            StandInServer.reply(exchange, 404, "text/html", "<h1>Checkout inesistente</h1>");
            return;
        }
        boolean paid = !checkout.get("completedAt").isJsonNull();
        boolean thanks = path.length > 1 && path[1].equals("thank_you");
        if (paid != thanks) {
            exchange.getResponseHeaders().set("Location", BASE_URL + "/checkouts/" + path[0] + (paid ? "/thank_you" : ""));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (paid) {
            StandInServer.reply(exchange, 200, "text/html", "<h1>Grazie!</h1><p>Ordine "
                    + text(checkout.getAsJsonObject("order"), "name") + " confermato.</p>");
        } else {
            StandInServer.reply(exchange, 200, "text/html", "<h1>Pagamento</h1><p>Totale: € "
                    + text(checkout, "totalPrice") + "</p><p>Il pagamento non è ancora avvenuto.</p>");
        }
    }

    /** An image the shop data names: the same plain placeholder (placeholder.jpg) for each. */
    private void picture(HttpExchange exchange) throws IOException {
        if (!pictures.contains(BASE_URL + exchange.getRequestURI().getPath())) {
            StandInServer.reply(exchange, 404, "text/plain", "Not found");
            return;
        }
        byte[] bytes;
        try (InputStream in = StorefrontStandIn.class.getResourceAsStream("placeholder.jpg")) {
            bytes = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject customer(String token) {
        JsonObject customer = tokens.get(token);
        if (customer == null) {
            throw new UserError("Token di accesso non valido", "customerAccessToken");
        }
        return customer;
    }

    private JsonObject newToken(JsonObject customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customer);
        return token(token);
    }

    private static JsonObject token(String token) {
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("__typename", "CustomerAccessToken");
        accessToken.addProperty("accessToken", token);
        accessToken.addProperty("expiresAt", now(30));
        return accessToken;
    }

    private JsonObject address(Object input) {
        JsonObject address = node("MailingAddress", GSON.toJsonTree(input).getAsJsonObject());
        address.addProperty("name", (text(address, "firstName") + " " + text(address, "lastName")).replace("null", "").trim());
        return address;
    }

    private static String email(Object email, String... field) {
        if (!(email instanceof String) || !((String) email).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new UserError("Email non valida", field);
        }
        return (String) email;
    }

    private JsonObject image(String url, String alt) {
        pictures.add(url);
        JsonObject image = new JsonObject();
        for (String field : List.of("src", "originalSrc", "transformedSrc", "url")) {
            image.addProperty(field, url);
        }
        image.addProperty("altText", alt);
        return node("Image", image);
    }

    private JsonObject node(String type, JsonObject object) {
        object.addProperty("__typename", type);
        // Ids count up from 1 across all types in creation order, so they start over with each
        // process and shift with the order of shop.json and of the calls made, where Shopify keeps
        // each object's id fixed.
        object.addProperty("id", "gid://shopify/" + type + "/" + ++ids);
        nodes.put(text(object, "id"), object);
        return object;
    }

    /** Where the element stands in the array, by identity (a JsonObject's equals walks its whole tree). */
    private static int indexOf(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject byHandle(JsonArray items, String handle) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), "handle").equals(handle)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A payload whose key (if any) holds the value, with empty error lists. */
    private static JsonObject ok(String key, JsonElement value) {
        JsonObject payload = new JsonObject();
        if (key != null) {
            payload.add(key, value);
        }
        // Every payload carries all three error lists, where in Shopify a checkout payload has no
        // customerUserErrors and a customer payload has no checkoutUserErrors.
        for (String errors : List.of("userErrors", "checkoutUserErrors", "customerUserErrors")) {
            payload.add(errors, new JsonArray());
        }
        return payload;
    }

    private static JsonArray errors(String message) {
        JsonArray errors = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        errors.add(error);
        return errors;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static BigDecimal amount(JsonObject object, String key) {
        return new BigDecimal(text(object, key));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject moneyV2(BigDecimal amount) {
        JsonObject money = new JsonObject();
        money.addProperty("__typename", "MoneyV2");
        money.addProperty("amount", money(amount));
        money.addProperty("currencyCode", "EUR");
        return money;
    }

    private static String now(int days) {
        return Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A userError: its payload carries the message and the path of the input field at fault. */
    private static final class UserError extends RuntimeException {

        final JsonObject payload = ok(null, null);

        UserError(String message, String... field) {
            super(message);
            JsonObject error = new JsonObject();
            // Each error has only field and message, where Shopify's checkout and customer user
            // errors also carry a code, so a query that asks for code gets null.
            error.add("field", field.length == 0 ? JsonNull.INSTANCE : GSON.toJsonTree(field));
            error.addProperty("message", message);
            for (String errors : List.of("userErrors", "checkoutUserErrors", "customerUserErrors")) {
                payload.getAsJsonArray(errors).add(error);
            }
        }
    }
}
