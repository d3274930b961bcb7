/*
 * Takes an article's title and HTML content from a q_2 response; the id, formatted date and image
 * URL it reads go only into locals.
 */
package app.article;

import g.j.a.q_2;
import g.j.a.v4;
import com.shopify.graphql.support.ID;

import org.joda.time.DateTime;

public class ArticleSnippet
{
    public String title;
    public String contentHtml;
    
	public ArticleSnippet(q_2 s) {
		ID id = (ID) s.a("id");

		DateTime date = (DateTime) s.a("publishedAt");

		String formattedDate = date.toString("d MMM yyyy");

		v4 image = (v4) s.a("image");

		String imageUrl = image.i();

		title = (String) s.a("title");

		contentHtml = (String) s.a("contentHtml");
	}
}
