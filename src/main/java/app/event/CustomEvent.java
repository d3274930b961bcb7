/*
 * Holds an app-defined event with a free-form type name and string parameters, and serializes it
 * under the keys timestamp, details, customEventType and timezone; the id is kept but not
 * serialized.
 */
package app.event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent {

    /**
     * This field hides BaseEvent.id. The overridden getId and setId use this one, so code that
     * reads the id field through a BaseEvent reference sees the inherited field instead.
     */
    public Long id;
    /**
     * time when event occurred
     */
    public Long timestamp;
    public Map<String, String> params;
    public String eventType;
    public String timezone;
    public CustomEvent() {
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public CustomEvent(Long timestamp, Map<String, String> params, String eventType, String timezone) {
        this.timestamp = timestamp;
        this.params = params;
        this.eventType = eventType;
        this.timezone = timezone;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("timestamp", timestamp);
        JSONObject details = new JSONObject();
        // params must be non-null or the loop throws NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            details.put(entry.getKey(), entry.getValue());
        }
        json.put("details", details);
        json.put("customEventType", eventType);
        json.put("timezone", timezone);
        return json;
    }

    @Override
    public String toString() {
        return "CustomEvent{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", params=" + params +
                ", eventType='" + eventType + '\'' +
                ", timezone='" + timezone + '\'' +
                '}';
    }
}
