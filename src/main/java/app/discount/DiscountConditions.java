/*
 * Holds the limits a discount applies to: lists of articles, brands, categories, main categories
 * and seasons, plus the annotation text. Each list is copied from its JSON array one element at a
 * time with optString, so numbers arrive as strings; for example, 15 becomes "15".
 */
package app.discount;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountConditions {
    public String[] articles;
    public String[] mainCategories;
    public String[] seasons;
    public String annotation;
    public String[] brands;
    public String[] categories;

    public DiscountConditions(JSONObject row) {
        if (row == null) return;
        // An absent "anno" gives the empty string, not null.
        this.annotation = row.optString("anno");
        JSONArray art = row.optJSONArray("articoli");
        // A missing array leaves its field null, while an empty one gives a zero-length array.
        // Readers must check for null before reading length, and the same holds for every list
        // below.
        if (art != null) {
            this.articles = new String[art.length()];
            for (int i = 0; i < art.length(); i++) {
                this.articles[i] = art.optString(i);
            }
        }
        JSONArray brd = row.optJSONArray("brands");
        if (brd != null) {
            this.brands = new String[brd.length()];
            for (int i = 0; i < brd.length(); i++) {
                this.brands[i] = brd.optString(i);
            }
        }
        JSONArray cat = row.optJSONArray("categorie");
        if (cat != null) {
            this.categories = new String[cat.length()];
            for (int i = 0; i < cat.length(); i++) {
                this.categories[i] = cat.optString(i);
            }
        }
        JSONArray mcr = row.optJSONArray("categorie_principali");
        if (mcr != null) {
            this.mainCategories = new String[mcr.length()];
            for (int i = 0; i < mcr.length(); i++) {
                this.mainCategories[i] = mcr.optString(i);
            }
        }
        int id_codici_sconto = row.optInt("id_codici_sconto");
        int id_row = row.optInt("id_row");
        JSONArray ses = row.optJSONArray("stagioni");
        if (ses != null) {
            this.seasons = new String[ses.length()];
            for (int i = 0; i < ses.length(); i++) {
                this.seasons[i] = ses.optString(i);
            }
        }
    }
}
