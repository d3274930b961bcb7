/*
 * A country name with its alpha2 code. toString returns only the name, so anything that prints the
 * object shows the name.
 */
package app.geo;

import org.json.JSONObject;

public class Country {
    public String name;
    public String alpha2;

    public Country(String name, String alpha2) {
        this.name = name;
        this.alpha2 = alpha2;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A null object leaves both fields null, while absent keys give empty strings.
     */
    public Country(JSONObject c) {
        if (c == null) return;
        int id = c.optInt("id");
        this.name = c.optString("name");
        this.alpha2 = c.optString("alpha2");
    }
}
