package app.action;

/**
 * One row of an ActionAdapter list. selected starts false for every new item.
 */
public class ActionItem
{
	public String title;
	public String subtitle;
	public String key;
	public Class targetActivity;
	public boolean selected = false;
	
	public static ActionItem create(String title, String subtitle, Class cls)
	{
		ActionItem ai = new ActionItem();
		
		ai.title = title;
		ai.subtitle = subtitle;
		ai.targetActivity = cls;
		
		return ai;
	}
	
	public ActionItem(String title, String subtitle, Class targetActivity)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.targetActivity = targetActivity;
	}

	public ActionItem()
	{
		
	}
}
