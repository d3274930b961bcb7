/*
 * Turns a JSON "buckets" array into SearchBucket objects. A null object or a missing array leaves
 * buckets null.
 */
package app.search;

import org.json.JSONArray;
import org.json.JSONObject;

public class RangeAggregation {
    public SearchBucket[] buckets;

    public RangeAggregation(JSONObject jb) {
        if (jb == null) return;
        JSONArray jbuckets = jb.optJSONArray("buckets");
        if (jbuckets != null) {
            buckets = new SearchBucket[jbuckets.length()];
            for (int i = 0; i < jbuckets.length(); i++) {
                // A non-object entry gives null here, which SearchBucket accepts, so every slot is
                // filled.
                buckets[i] = new SearchBucket(jbuckets.optJSONObject(i));
            }
        }
    }
}
