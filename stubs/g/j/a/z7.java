package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import java.util.List;

/** Stand-in for the storefront SDK: the QueryRoot response; l() node, o() shop. */
public class z7 extends JsonResponse {

    public z7(JsonObject json) {
        super("QueryRoot", json);
    }

    public JsonResponse l() {
        return (JsonResponse) get("node");
    }

    public Shop o() {
        return (Shop) get("shop");
    }

    /** The Shop response; j() shipsToCountries. */
    public static class Shop extends JsonResponse {

        public Shop(JsonObject json) {
            super("Shop", json);
        }

        @SuppressWarnings("unchecked")
        public List<v2> j() {
            return (List<v2>) get("shipsToCountries");
        }
    }
}
