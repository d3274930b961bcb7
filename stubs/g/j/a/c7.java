package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import java.util.List;

/**
 * Stand-in for the storefront SDK: the Product response (id, title, descriptionHtml, productType,
 * availableForSale); i() images, j() priceRange, k() variants, l() vendor.
 */
public class c7 extends JsonResponse {

    public c7(JsonObject json) {
        super("Product", json);
    }

    public Images i() {
        return (Images) get("images");
    }

    public PriceRange j() {
        return (PriceRange) get("priceRange");
    }

    public Variants k() {
        return (Variants) get("variants");
    }

    public String l() {
        return (String) get("vendor");
    }

    /** The ImageConnection response; i() its edges (z4). */
    public static class Images extends JsonResponse {

        public Images(JsonObject json) {
            super("ImageConnection", json);
        }

        public List<?> i() {
            return (List<?>) get("edges");
        }
    }

    /** The ProductPriceRange response; i() its minVariantPrice. */
    public static class PriceRange extends JsonResponse {

        public PriceRange(JsonObject json) {
            super("ProductPriceRange", json);
        }

        public v5 i() {
            return (v5) get("minVariantPrice");
        }
    }

    /** The ProductVariantConnection response; i() its edges (t7). */
    public static class Variants extends JsonResponse {

        public Variants(JsonObject json) {
            super("ProductVariantConnection", json);
        }

        public List<?> i() {
            return (List<?>) get("edges");
        }
    }
}
