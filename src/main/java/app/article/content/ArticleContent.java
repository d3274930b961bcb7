/*
 * Wraps the "body" and "title" entries of a response item as an HtmlText body and a
 * SameLanguageText title; the two constructors do the same work for s6 and h8 items.
 */
package app.article.content;

import g.j.a.h8;
import g.j.a.s6;

import app.action.SameLanguageText;

public class ArticleContent {
    public HtmlText body;
    public SameLanguageText title;

    public ArticleContent(s6 item) {
        body = new HtmlText((String) item.a("body"));
        title = new SameLanguageText((String) item.a("title"));
    }

    public ArticleContent(h8 item) {
        body = new HtmlText((String) item.a("body"));
        title = new SameLanguageText((String) item.a("title"));
    }
}
