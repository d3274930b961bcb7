/*
 * Reads one aggregation bucket from JSON and returns at once for null. The stats and
 * grouping_count objects are read only when present, so a bucket without them raises no exception.
 */
package app.search;

import org.json.JSONObject;

public class SearchBucket {
    public SearchBucket(JSONObject jb) {
        if (jb == null) return;
        int doc_count = jb.optInt("doc_count");
        int from = jb.optInt("from");
        String key = jb.optString("key");
        JSONObject stats = jb.optJSONObject("stats");
        if (stats != null) {
            double avg = stats.optDouble("avg");
            int count = stats.optInt("count");
            int max = stats.optInt("max");
            int min = stats.optInt("min");
            int sum = stats.optInt("sum");
        }
        JSONObject grouping_count = jb.optJSONObject("grouping_count");
        if (grouping_count != null) {
            int value = grouping_count.optInt("value");
        }
    }
}
