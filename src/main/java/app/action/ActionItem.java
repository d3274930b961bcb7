package app.action;

/**
 * One row of an ActionAdapter list. isTerms starts false for every new item.
 */
public class ActionItem
{
	public String title;
	public String pageId;
	public String key;
	public Class targetFragment;
	public boolean isTerms = false;
	
	public static ActionItem create(String title, String pageId, Class cls)
	{
		ActionItem ai = new ActionItem();
		
		ai.title = title;
		ai.pageId = pageId;
		ai.targetFragment = cls;
		
		return ai;
	}
	
	public ActionItem(String title, String pageId, Class targetFragment)
	{
		this.title = title;
		this.pageId = pageId;
		this.targetFragment = targetFragment;
	}

	public ActionItem()
	{
		
	}
}
