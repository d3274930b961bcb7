/*
 * A size filter choice whose label and value are both the given size string; toString returns the
 * label.
 */
package app.filter.model;

public class SizeOption extends FilterOption
{
	public String label;
	public String value;
	
	public SizeOption(String size)
	{
		this.label = size;
		this.value = size;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
}
