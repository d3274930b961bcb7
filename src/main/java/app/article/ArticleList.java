/*
 * Turns a page of response edges into ArticleSummary objects, each built from its edge's "node"
 * entry, and keeps the paging cursor and hasMore flag with them.
 */
package app.article;

import g.j.a.q_2;
import g.j.a.u;

import java.util.List;

public class ArticleList {
    public ArticleSummary[] articles;
    public String nextCursor;
    public boolean hasMore = false;

    public ArticleList(List<u> edges, Boolean hasMore, String nextCursor)
	{
		articles = new ArticleSummary[edges.size()];
		
		for (int i = 0; i < articles.length; i++)
		{
			articles[i] = new ArticleSummary((q_2) edges.get(i).a("node"));
		}
		
		this.nextCursor = nextCursor;
		this.hasMore = hasMore;
	}
}
