/*
 * Groups a named list of filter options with a flag for whether it is expanded.
 */
package app.filter.model;

public class FilterSection
{
	public String name;
	public boolean expanded;
	public FilterOption[] options;
}
