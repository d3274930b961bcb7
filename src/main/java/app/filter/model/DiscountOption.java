/*
 * A discount filter choice; toString truncates percent to an int and adds a percent sign, so a
 * minimum of 30 shows as "30%".
 */
package app.filter.model;

public class DiscountOption extends FilterOption
{
	public double percent;
	public double maxDiscount;

	public DiscountOption(int minDiscount, int maxDiscount)
	{
		this.percent = minDiscount;
		this.maxDiscount = maxDiscount;
	}

	@Override
	public String toString()
	{
		return String.format("%d%%", (int) percent);
	}
}
