package g.j.a.d9;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;

import g.j.a.v2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Stand-in for the storefront SDK: the base of its response objects. Each keeps the JSON object it
 * is built from and decodes every field, as {@code a(field)} returns it, into the type the app casts
 * it to: ID, Money as BigDecimal, DateTime (joda), CountryCode (v2), the SDK classes of g.j.a for
 * the schema types the app names, and a JsonResponse of the field's type for any other object.
 * Lists decode element by element; other scalars stay Boolean, Integer, BigDecimal or String as
 * the JSON gives them. An object that names its __typename (a node) is decoded as that type.
 */
public class JsonResponse extends AbstractResponse<JsonResponse> {

    /** Schema: "Type=class" for the types with a class, "[Type.]field:Type" for field types. */
    private static final String SCHEMA = "QueryRoot=z7 Shop=z7$Shop Mutation=z5 Payload=z5$Payload"
            + " Checkout=m0 AvailableShippingRates=m0$ShippingRates CheckoutLineItemConnection=m0$LineItems"
            + " ShippingRate=e8 CheckoutLineItemEdge=v1 CheckoutLineItem=r1 ProductVariant=p7 Product=c7"
            + " ImageConnection=c7$Images ProductPriceRange=c7$PriceRange ProductVariantConnection=c7$Variants"
            + " ImageEdge=z4 Image=v4 ProductVariantEdge=t7 Collection=m2 Order=e6 MailingAddress=e6$Address"
            + " DiscountAllocation=f4 MoneyV2=v5 OrderLineItemConnection=n6 OrderLineItemEdge=o6"
            + " OrderLineItem=m6 OrderEdge=i6 CustomerAccessToken=z2 Article=q_2 ArticleEdge=u Page=s6"
            + " ShopPolicy=h8"
            + " blogByHandle:Blog articleByHandle:Article"
            + " id:ID price:Money compareAtPrice:Money totalPrice:Money subtotalPrice:Money totalTax:Money"
            + " totalShippingPrice:Money paymentDue:Money processedAt:DateTime publishedAt:DateTime"
            + " createdAt:DateTime updatedAt:DateTime completedAt:DateTime expiresAt:DateTime"
            + " shipsToCountries:CountryCode Mutation.*:Payload shop:Shop checkout:Checkout"
            + " customerAccessToken:CustomerAccessToken availableShippingRates:AvailableShippingRates"
            + " shippingRates:ShippingRate shippingLine:ShippingRate variant:ProductVariant image:Image"
            + " images:ImageConnection product:Product productByHandle:Product priceRange:ProductPriceRange"
            + " minVariantPrice:MoneyV2 maxVariantPrice:MoneyV2 allocatedAmount:MoneyV2"
            + " originalTotalPrice:MoneyV2 variants:ProductVariantConnection"
            + " shippingDiscountAllocations:DiscountAllocation shippingAddress:MailingAddress"
            + " defaultAddress:MailingAddress customerAddress:MailingAddress orders:OrderConnection"
            + " order:Order articles:ArticleConnection collectionByHandle:Collection"
            + " collections:CollectionConnection products:ProductConnection pageByHandle:Page"
            + " privacyPolicy:ShopPolicy refundPolicy:ShopPolicy shippingPolicy:ShopPolicy"
            + " termsOfService:ShopPolicy Checkout.lineItems:CheckoutLineItemConnection"
            + " Order.lineItems:OrderLineItemConnection CheckoutLineItemConnection.edges:CheckoutLineItemEdge"
            + " ImageConnection.edges:ImageEdge ProductVariantConnection.edges:ProductVariantEdge"
            + " OrderLineItemConnection.edges:OrderLineItemEdge OrderConnection.edges:OrderEdge"
            + " ArticleConnection.edges:ArticleEdge ProductConnection.edges:ProductEdge"
            + " CollectionConnection.edges:CollectionEdge CheckoutLineItemEdge.node:CheckoutLineItem"
            + " ImageEdge.node:Image ProductVariantEdge.node:ProductVariant OrderLineItemEdge.node:OrderLineItem"
            + " OrderEdge.node:Order ArticleEdge.node:Article ProductEdge.node:Product"
            + " CollectionEdge.node:Collection";

    private static final Map<String, String> CLASSES = new HashMap<>();
    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        for (String entry : SCHEMA.split(" ")) {
            int at = entry.indexOf('=');
            if (at > 0) {
                CLASSES.put(entry.substring(0, at), "g.j.a." + entry.substring(at + 1));
            } else {
                at = entry.lastIndexOf(':');
                FIELDS.put(entry.substring(0, at), entry.substring(at + 1));
            }
        }
    }

    /** The schema type of this object. */
    public final String type;
    public final JsonObject json;

    public JsonResponse(String type, JsonObject json) {
        this.type = type;
        this.json = json;
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Every key is decoded through the schema table above, and a key the table does not
            // list keeps its JSON shape; the SDK's generated response classes instead throw
            // SchemaViolationError for a field they do not know.
            responseData.put(entry.getKey(), decode(getFieldName(entry.getKey()), entry.getValue()));
        }
    }

    /** Builds the object of the given schema type: its class in g.j.a, or else a JsonResponse. */
    public static JsonResponse of(String type, JsonObject json) {
        String name = CLASSES.get(type);
        if (name == null) {
            return new JsonResponse(type, json);
        }
        try {
            return (JsonResponse) Class.forName(name).getConstructor(JsonObject.class).newInstance(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public Object a(String field) {
        return get(field);
    }

    @Override
    public boolean unwrapsToObject(String field) {
        // This always answers false here, whereas the SDK's generated classes answer true for
        // fields that hold response objects.
        return false;
    }

    private String typeOf(String field) {
        String type = FIELDS.get(this.type + "." + field);
        if (type == null) {
            type = FIELDS.get(this.type + ".*");
        }
        if (type == null) {
            type = FIELDS.get(field);
        }
        return type != null ? type : field;
    }

    private Object decode(String field, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(decode(field, element));
            }
            return list;
        }
        if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            JsonElement typename = object.get("__typename");
            return of(typename != null ? typename.getAsString() : typeOf(field), object);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        switch (typeOf(field)) {
            case "ID":
                return new ID(primitive.getAsString());
            case "Money":
                return new BigDecimal(primitive.getAsString());
            case "DateTime":
                return DateTime.parse(primitive.getAsString());
            case "CountryCode":
                return new v2(primitive.getAsString());
            default:
                break;
        }
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.intValueExact();
            } catch (ArithmeticException e) {
                return number;
            }
        }
        return primitive.getAsString();
    }
}
