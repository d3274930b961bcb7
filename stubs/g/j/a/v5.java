package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the MoneyV2 response; i() is its amount, a decimal string. */
public class v5 extends JsonResponse {

    public v5(JsonObject json) {
        super("MoneyV2", json);
    }

    public String i() {
        return (String) get("amount");
    }
}
