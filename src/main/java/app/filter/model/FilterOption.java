/*
 * Base of the filter choices, holding only whether the choice is selected.
 */
package app.filter.model;

public class FilterOption
{
	public boolean selected;
}
