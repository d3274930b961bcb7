/*
 * Parses a terms object the same way SelectedFilter parses its input. Each entry of "buckets"
 * becomes a SearchBucket, non-object entries included, and buckets stays null when the object or
 * the array is missing.
 */
package app.search;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermsFilter {
    public SearchBucket[] buckets;

    public TermsFilter(JSONObject jb) {
        if (jb == null) return;
        JSONArray jbuckets = jb.optJSONArray("buckets");
        if (jbuckets != null) {
            buckets = new SearchBucket[jbuckets.length()];
            for (int i = 0; i < jbuckets.length(); i++) {
                buckets[i] = new SearchBucket(jbuckets.optJSONObject(i));
            }
        }
        int doc_count_error_upper_bound = jb.optInt("doc_count_error_upper_bound");
        int sum_other_doc_count = jb.optInt("sum_other_doc_count");
    }
}
