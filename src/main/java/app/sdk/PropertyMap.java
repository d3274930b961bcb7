/*
 * Collects event properties by name. getValues copies each PropertyType's property string into a
 * new map and returns it read-only, which is the form AnalyticsEvent receives.
 */
package app.sdk;

import app.event.PropertyType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
    public Map<String, PropertyType> values;

    public PropertyMap() {
        this.values = new HashMap<>();
    }

    public Map<String, String> getValues() {

        HashMap<String, String> newMap = new HashMap<>();

        for(Map.Entry<String, PropertyType> entry : this.values.entrySet()) {
            newMap.put(entry.getKey(), entry.getValue().property);
        }


        return Collections.unmodifiableMap(newMap);
    }
}
