/*
 * Builds the filter choices from one JSON object. The brand, category and size lists come from the
 * "brands", "categorie" and "sizes" arrays, and the discount bounds come from "min_sconto_web" and
 * "max_sconto_web".
 */
package app.filter.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterSet
{
	public BrandOption[] brands;
	public CategoryOption[] categories;
	public int minDiscount;
	public int maxDiscount;
	public SizeOption[] sizes;

	public static FilterSet fromJson(JSONObject ob)
	{
		FilterSet fs = new FilterSet();

		ArrayList<BrandOption> brandList = new ArrayList<BrandOption>();
		// optJSONArray returns null for a missing or non-array key, and the loop's length() call
		// then throws, so all three arrays must be present.
		JSONArray brands = ob.optJSONArray("brands");

		for (int i = 0; i < brands.length(); i++)
		{
			brandList.add(new BrandOption(brands.optString(i)));
		}

		fs.brands = brandList.toArray(new BrandOption[0]);

		ArrayList<CategoryOption> categoryList = new ArrayList<CategoryOption>();
		JSONArray categories = ob.optJSONArray("categorie");

		for (int i = 0; i < categories.length(); i++)
		{
			categoryList.add(new CategoryOption(categories.optString(i)));
		}

		fs.categories = categoryList.toArray(new CategoryOption[0]);

		double maxprice = ob.optDouble("max_prezzo_web");
		// optInt gives 0 when the key is missing or not numeric, so absent bounds become a range
		// from 0 to 0.
		fs.maxDiscount = ob.optInt("max_sconto_web");
		double minprice = ob.optDouble("min_prezzo_web");
		fs.minDiscount = ob.optInt("min_sconto_web");
		
		boolean bM = ob.optBoolean("uomo");
		boolean bW = ob.optBoolean("donna");

		ArrayList<SizeOption> sizeList = new ArrayList<SizeOption>();
		JSONArray sizes = ob.optJSONArray("sizes");

		for (int i = 0; i < sizes.length(); i++)
		{
			sizeList.add(new SizeOption(sizes.optString(i)));
		}

		fs.sizes = sizeList.toArray(new SizeOption[0]);

		return fs;
	}
}
