/*
 * Builds the filter sections for a product list and applies the chosen filters to a page of
 * products. Filters come as a map keyed by vendor, product_type, size, min_sconto_web and
 * max_sconto_web. buildFilters reads the map to mark selected options and expanded sections, and
 * applyFilters reads it to drop products. The static context, set by the constructor, supplies
 * titles and the discount step, so a FilterBuilder must be created before the static methods run.
 */
package app.checkout2;

import android.content.Context;

import app.filter.model.BrandOption;
import app.filter.model.CategoryOption;
import app.filter.model.DiscountOption;
import app.filter.model.FilterOption;
import app.filter.model.FilterSection;
import app.filter.model.FilterSet;
import app.filter.model.SizeOption;
import app.shop.product.Product;
import app.shop.product.ProductGroup;

import it.zenvevex.move.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterBuilder {

    public static Context context;
    public static FilterBuilder instance = null;

    public FilterBuilder(Context context) {
        this.context = context;
    }

    /**
     * Brands, categories and sizes each get a section only when more than one choice is available.
     * The discount section needs a maximum discount above zero and more than one range. With no
     * filter for a section every option is selected; with a filter only the matching option is. A
     * section starts expanded when its key is in filters, and all titles except the size title are
     * upper-cased.
     */
    public static FilterSection[] buildFilters(FilterSet values, FilterSet availableValues, HashMap filters) {
        List<FilterSection> result = new ArrayList<>();

        if (availableValues.brands != null && availableValues.brands.length > 1) {
            FilterSection dataSource = new FilterSection();
            dataSource.name = context.getString(R.string.products_filter_brands_title).toUpperCase();
            dataSource.expanded = filters.containsKey("vendor");

            // The section shares the available options array, so the selected flags set below are
            // written on those same option objects.
            dataSource.options = availableValues.brands;

            for (BrandOption option : availableValues.brands) {
                option.selected = !filters.containsKey("vendor") || option.name.equals(filters.get("vendor"));
            }

            result.add(dataSource);
        }

        if (availableValues.categories != null && availableValues.categories.length > 1) {
            FilterSection dataSource = new FilterSection();
            dataSource.name = context.getString(R.string.products_filter_subcategories_title).toUpperCase();
            dataSource.expanded = filters.containsKey("product_type");

            dataSource.options = availableValues.categories;

            for (CategoryOption option : availableValues.categories) {
                // Categories match on their localized label, the same text applyFilters compares
                // with each product's type.
                option.selected = !filters.containsKey("product_type") || option.category.localize().equals(filters.get("product_type"));
            }

            result.add(dataSource);
        }

        if (availableValues.sizes.length > 1) {
            FilterSection dataSource = new FilterSection();
            dataSource.name = context.getString(R.string.products_filter_size_title);
            dataSource.expanded = filters.containsKey("size");

            dataSource.options = availableValues.sizes;

            for (SizeOption option : availableValues.sizes) {
                option.selected = !filters.containsKey("size") || option.label.equals(filters.get("size"));
            }

            result.add(dataSource);
        }

        if (availableValues.maxDiscount > 0) {
            FilterSection dataSource = buildDiscountFilter(availableValues);

            if (dataSource.options.length > 1) {
                dataSource.expanded = filters.containsKey("min_sconto_web") || filters
                        .containsKey("max_sconto_web");

                buildDiscountFilter(values);

                for (int i = 0; i < dataSource.options.length; i++) {
                    DiscountOption option = (DiscountOption) dataSource.options[i];
                    // A discount option matches only when both stored bounds equal its percent and
                    // maxDiscount. CollectionLinkCallback stores those bounds as Double, which
                    // these casts expect.
                    option.selected = (!filters.containsKey("min_sconto_web") && !filters.containsKey("max_sconto_web")) || (((Double) filters
                            .get("min_sconto_web")) == option.percent && (((Double) filters.get("max_sconto_web")) == option.maxDiscount));
                }

                result.add(dataSource);
            }
        }

        // Sections come out in the order brands, categories, size, discount, leaving out any that
        // were not built.
        FilterSection[] resultArray = new FilterSection[result.size()];

        result.toArray(resultArray);

        return resultArray;
    }

    /**
     * Rounds the minimum and maximum discount to the nearest multiple of sale_filter_step and
     * makes one range per step between them, starting at no less than 10. With step 10, minimum 23
     * and maximum 57: 2.3 rounds to 2, giving 20, and 5.7 rounds to 6, giving 60. The ranges are
     * then 20-29, 30-39, 40-49, 50-59 and 60-69. A minimum of 4 rounds to 0 and is raised to 10,
     * and a rounded maximum below the start gives no options.
     */
    public static FilterSection buildDiscountFilter(FilterSet filterSet) {
        FilterSection dataSource = new FilterSection();
        dataSource.name = context.getString(R.string.products_filter_discount_title).toUpperCase();
        dataSource.expanded = false;

        List<FilterOption> options = new ArrayList<>();

        int minIndex = Math.round(new Float(filterSet.minDiscount) / new Float(context.getResources().getInteger(R.integer.sale_filter_step)));
        int minValue = (Math.max(10, context.getResources().getInteger(R.integer.sale_filter_step) * minIndex));

        int maxIndex = Math.round(new Float(filterSet.maxDiscount) / new Float(context.getResources().getInteger(R.integer.sale_filter_step)));
        int maxValue = (context.getResources().getInteger(R.integer.sale_filter_step) * maxIndex);

        // Each range covers a whole step inclusive and ends one below where the next range starts.
        while (minValue <= maxValue) {
            options.add(new DiscountOption(minValue, minValue + context.getResources().getInteger(R.integer.sale_filter_step) - 1));
            minValue += context.getResources().getInteger(R.integer.sale_filter_step);
        }

        FilterOption[] resultArray = new DiscountOption[options.size()];

        options.toArray(resultArray);

        dataSource.options = resultArray;

        return dataSource;
    }

    /**
     * Keeps only products that meet every filter present, writes them back into the same
     * ProductGroup and returns it. With none of the five keys present, the group comes back
     * untouched. Discount bounds are inclusive: with bounds 20 and 29, products at 20% and 29%
     * stay and a product at 30% is dropped.
     */
    public static ProductGroup applyFilters(ProductGroup products, HashMap<String, Object> filters) {
        if (filters.containsKey("min_sconto_web") || filters.containsKey("max_sconto_web") || filters.containsKey("size") || filters.containsKey("vendor") || filters
                .containsKey("product_type")) {
            Product[] prodArray = products.products;
            ArrayList<Product> result = new ArrayList<>();

            for (Product product : prodArray) {

                boolean matchesFilter = true;

                // The type and vendor checks read productType and brand directly, so products must
                // have both when those filters are set.
                if (filters.containsKey("product_type") && !product.productType.label.localize()
                        .equals((String) filters.get("product_type"))) {
                    matchesFilter = false;
                }

                // Search results carry an empty brand name, so a vendor filter with a non-empty
                // name drops them.
                if (filters.containsKey("vendor") && !product.brand.brandName
                        .equals((String) filters.get("vendor"))) {
                    matchesFilter = false;
                }

                if (filters.containsKey("min_sconto_web") && ((Double) filters
                        .get("min_sconto_web")) > product.price.discountPercent) {
                    matchesFilter = false;
                }

                if (filters.containsKey("max_sconto_web") && ((Double) filters
                        .get("max_sconto_web")) < product.price.discountPercent) {
                    matchesFilter = false;
                }

                if (filters.containsKey("size")) {
                    boolean validSize = false;
                    // Size matches any tag, ignoring case; a product with no tags never matches a
                    // size filter.
                    if (product.tags != null) {
                        for (String tag : product.tags) {
                            if (tag.equalsIgnoreCase((String) filters.get("size"))) {
                                validSize = true;
                            }
                        }
                    }
                    if (!validSize) {
                        matchesFilter = false;
                    }
                }

                if (matchesFilter) {
                    result.add(product);
                }
            }

            // The dropped products are gone from the group afterwards, so a caller that needs the
            // full list must keep its own copy.
            prodArray = result.toArray(new Product[]{});

            products.products = prodArray;
        }

        return products;
    }

    public interface Callback {
    }
}
