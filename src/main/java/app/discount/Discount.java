/*
 * Builds a discount-code record from one JSON row. Absent keys become "", false or 0, and a null
 * row leaves every field at its default, conditions included.
 */
package app.discount;

import org.json.JSONObject;

public class Discount {
    public String endDate;
    public String couponCode;
    public String startDate;
    public DiscountConditions conditions;
    public int percent;
    public boolean excludeDiscounted;
    public boolean firstPurchase;
    public boolean hidden;

    public Discount(JSONObject row) {
        if (row == null) return;
        this.endDate = row.optString("a");
        this.couponCode = row.optString("codice");
        this.startDate = row.optString("da");
        this.excludeDiscounted = row.optBoolean("exclude_discounted");
        this.firstPurchase = row.optBoolean("first_purchase");
        this.hidden = row.optBoolean("hidden");
        int id_codici_sconto = row.optInt("id_codici_sconto");
        // Always created, so conditions is non-null whenever row is. A missing "row" key passes
        // null and leaves the condition lists null.
        this.conditions = new DiscountConditions(row.optJSONObject("row"));
        // optInt truncates a decimal, so a sconto of 12.5 gives a percent of 12.
        this.percent = row.optInt("sconto");
    }
}
