/*
 * Puts one HTML string in both forms, so localize always returns it.
 */
package app.article.content;

import app.action.LocalizedText;

public class HtmlText extends LocalizedText
{
    public HtmlText(String text) {
        super();

        italianName = text;
        defaultName = text;
    }
}
