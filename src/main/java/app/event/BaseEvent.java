/*
 * Base for events that carry an optional Long id and turn themselves into a JSONObject through
 * toJson.
 */
package app.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public abstract JSONObject toJson() throws JSONException;

}
