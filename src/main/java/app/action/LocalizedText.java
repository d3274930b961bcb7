/*
 * Holds one text in an Italian form and a default form, returns the one matching the system
 * language, and travels through a Parcel as those two strings.
 */
package app.action;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalizedText implements Parcelable
{
	public String italianName;
	public String defaultName;


	public static final Parcelable.Creator<LocalizedText> CREATOR = new Parcelable.Creator() {
		public LocalizedText createFromParcel(Parcel in) {
			return new LocalizedText(in);
		}

		@Override
		public Object[] newArray(int i) {
			return new LocalizedText[i];
		}
	};
	
	public String localize()
	{
		// getDisplayLanguage names the language in the default locale, so with an Italian default
		// the name is "italiano".
		String language = Resources.getSystem().getConfiguration().locale.getDisplayLanguage();

		if (language.equalsIgnoreCase("italiano"))
		{
			return italianName;
		}
		else
		{
			return defaultName;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		// The write order must match the read order in the Parcel constructor: Italian first, then
		// default.
		parcel.writeString(italianName);
		parcel.writeString(defaultName);
	}

	public LocalizedText()
	{
	}

	public LocalizedText(Parcel in)
	{
		italianName = in.readString();
		defaultName = in.readString();
	}
}
