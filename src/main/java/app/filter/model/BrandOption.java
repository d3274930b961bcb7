/*
 * A brand filter choice; toString shows its name as given.
 */
package app.filter.model;

public class BrandOption extends FilterOption
{
	public String name;

	public BrandOption(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
