/*
 * A category filter choice; the name is stored as a SameLanguageText, so toString returns it
 * unchanged in every language.
 */
package app.filter.model;

import app.action.SameLanguageText;

public class CategoryOption extends FilterOption
{
	public SameLanguageText category;

	public CategoryOption(String category)
	{
		this.category = new SameLanguageText(category);
	}

	@Override
	public String toString()
	{
		return category.localize();
	}
}
