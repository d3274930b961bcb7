package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import org.joda.time.DateTime;

/** Stand-in for the storefront SDK: the CustomerAccessToken response; i() accessToken, j() expiresAt. */
public class z2 extends JsonResponse {

    public z2(JsonObject json) {
        super("CustomerAccessToken", json);
    }

    public String i() {
        return (String) get("accessToken");
    }

    public DateTime j() {
        return (DateTime) get("expiresAt");
    }
}
