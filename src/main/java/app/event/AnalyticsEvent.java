/*
 * Holds one analytics event and turns it into a JSONObject. toJson copies the public fields into
 * fixed keys, nests the details map as its own object and writes the event type as its enum
 * constant name. Fields are set directly or through the eight-argument constructor.
 */
package app.event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent extends BaseEvent {

    public String simpleId;
    public String timeZone;
    public enum EventType {
        START, END, CLICKED, LAUNCH, PUSH_CALLBACK, INAPP_CALLBACK,BEACON_EVENT
    }

    public Long timestamp;
    /**
     * time from beginning of the session
     */
    public Long elapsedTime;
    public Map<String, String> details;
    public EventType eventType;
    /**
     * event step in current session
     */
    public int step;

    public String referrer;

    public AnalyticsEvent() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("simpleId", simpleId);
        // org.json drops a key whose value is null, so a null timestamp, elapsedTime, timeZone or
        // referrer is simply absent from the output.
        json.put("timestamp", timestamp);
        json.put("elapsedTime", elapsedTime);
        json.put("timezone", timeZone);
        JSONObject jDetails = new JSONObject();
        // details must be non-null here or the loop throws NullPointerException; an empty map
        // yields "details": {}.
        for (Map.Entry<String, String> entry : details.entrySet()) {
            jDetails.put(entry.getKey(), entry.getValue());
        }
        json.put("details", jDetails);
        // eventType must be set as well; name() gives the constant's text, for example "CLICKED".
        json.put("eventType", eventType.name());
        json.put("step", step);
        json.put("referrer", referrer);
        return json;
    }

    @Override
    public String toString() {
        return "Event{" +
                "simpleId='" + simpleId + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", timestamp=" + timestamp +
                ", elapsedTime=" + elapsedTime +
                ", details=" + details +
                ", eventType=" + eventType +
                ", step=" + step +
                ", referrer='" + referrer + '\'' +
                '}';
    }

    /**
     * Stores the details map by reference, so later changes to the caller's map show up in toJson.
     */
    public AnalyticsEvent(String simpleId, String timeZone, Long timestamp, Long elapsedTime, Map<String, String> details,EventType eventType,int step,String referrer) {

        this.simpleId = simpleId;
        this.timeZone = timeZone;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.elapsedTime = elapsedTime;
        this.details = details;
        this.step = step;
        this.referrer = referrer;
    }

}
