/*
 * A region code and name read from JSON. toString returns the name, which is null when the source
 * object was null.
 */
package app.geo;

import org.json.JSONObject;

public class Region {
    public String code;
    public String name;

    public Region(JSONObject r) {
        if (r == null) return;
        this.code = r.optString("code");
        this.name = r.optString("name");
    }

    @Override
    public String toString() {
        return name;
    }
}
