/*
 * Parses one page of search results. The results array becomes SearchProduct objects, and page,
 * results per page, total and total found are read as ints. custom_results_id and phrase_suggest
 * stay as the raw values from opt. The best_price, brand and categories facets are each walked
 * only when present, and their nested objects go to RangeAggregation, SelectedFilter and
 * TermsFilter, all of which accept null.
 */
package app.search;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResponse {
    public Object customResultsId;
    public SearchProduct[] results;
    public int total;
    public int totalFound;
    public Object phraseSuggest;
    public int resultsPerPage;
    public int page;

    public SearchResponse(JSONObject jb) {
        // A null object leaves results null and every counter at 0.
        if (jb == null) return;
        customResultsId = jb.opt("custom_results_id");
        JSONObject facets = jb.optJSONObject("facets");
        if (facets != null) {
            JSONObject best_price = facets.optJSONObject("best_price");
            if (best_price != null) {
                int doc_count = best_price.optInt("doc_count");
                String label = best_price.optString("label");
                JSONObject meta = best_price.optJSONObject("meta");
                // A missing "range" passes null, and RangeAggregation then returns without
                // reading.
                RangeAggregation range = new RangeAggregation(best_price.optJSONObject("range"));
                boolean visible = best_price.optBoolean("visible");
            }
            JSONObject brand = facets.optJSONObject("brand");
            if (brand != null) {
                int doc_count = brand.optInt("doc_count");
                String label = brand.optString("label");
                JSONObject meta = brand.optJSONObject("meta");
                // SelectedFilter and TermsFilter receive null when "selected" or "terms" is
                // absent, and then return early.
                SelectedFilter fselected = new SelectedFilter(brand.optJSONObject("selected"));
                TermsFilter fts = new TermsFilter(brand.optJSONObject("terms"));
                JSONObject fto = brand.optJSONObject("total");
                if (fto != null) {
                    int fv = fto.optInt("value");
                }
                boolean visible = brand.optBoolean("visible");
            }
            JSONObject categories = facets.optJSONObject("categories");
            if (categories != null) {
                int doc_count = categories.optInt("doc_count");
                String label = categories.optString("label");
                JSONObject meta = categories.optJSONObject("meta");
                SelectedFilter fselected = new SelectedFilter(categories.optJSONObject("selected"));
                TermsFilter fts = new TermsFilter(categories.optJSONObject("terms"));
                JSONObject fto = categories.optJSONObject("total");
                if (fto != null) {
                    int fv = fto.optInt("value");
                }
                boolean visible = categories.optBoolean("visible");
            }
        }
        String hashid = jb.optString("hashid");
        int max_score = jb.optInt("max_score");
        page = jb.optInt("page");
        // Like customResultsId, this holds JSONObject.NULL for an explicit JSON null and Java null
        // when the key is absent.
        phraseSuggest = jb.opt("phrase_suggest");
        String query = jb.optString("query");
        int query_counter = jb.optInt("query_counter");
        String query_name = jb.optString("query_name");
        JSONArray jres = jb.optJSONArray("results");
        // No "results" key leaves results null rather than empty, so callers must check it before
        // iterating.
        if (jres != null) {
            results = new SearchProduct[jres.length()];
            for (int i = 0; i < jres.length(); i++) {
                // A non-object entry still gives a SearchProduct, with null strings and zero
                // prices, because its constructor returns early on null.
                results[i] = new SearchProduct(jres.optJSONObject(i));
            }
        }
        resultsPerPage = jb.optInt("results_per_page");
        total = jb.optInt("total");
        // Each counter is 0 when its key is missing or not a number. optInt truncates decimals, so
        // 20.9 gives 20.
        totalFound = jb.optInt("total_found");
    }
}
