/*
 * Puts one text in both forms, so localize returns it for every language.
 */
package app.action;

public class SameLanguageText extends LocalizedText
{
	public SameLanguageText(String text)
	{
		super();

		italianName = text;
		defaultName = text;
	}
}
