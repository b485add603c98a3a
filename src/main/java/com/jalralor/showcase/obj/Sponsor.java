/*
 * Holds a sponsor's link, image URL, name and key, plus two display flags, and tags itself with
 * objectId 996. The setters store "" in place of null. A getter still returns null for a field
 * that was never set, except the image URL getter, which returns "".
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.text.TextUtils;

import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.utils.WebViewHelper;

public class Sponsor extends RootObject
{
	private String sponsorUrl, 
					sponsorImageUrl,
					sponsorName,
					sponsorKey;

	private boolean isSubList = false;
	private boolean isTextOnly = false;

	
	public Sponsor()
	{
		objectId = 996;
	}
	
	public String getSponsorUrl()
	{
		return sponsorUrl;
	}

	public void setSponsorUrl(String text)
	{
		if (text == null)
		{
			sponsorUrl = "";
		}
		else
		{
			sponsorUrl = text;
		}
	}

	public String getSponsorImageUrl()
	{
        if(sponsorImageUrl == null){ return ""; }
        if(sponsorImageUrl.contains("http") && !sponsorImageUrl.contains("https")){
            return sponsorImageUrl.replace("http","https");
        }
        return sponsorImageUrl;
	}

	public void setSponsorImageUrl(String text)
	{
		if (text == null)
		{
			sponsorImageUrl = "";
		}
		else
		{
			sponsorImageUrl = text;
		}
	}

	public String getSponsorName()
	{
		return sponsorName;
	}

	public void setSponsorName(String name)
	{
		if (name == null)
		{
			sponsorName = "";
		}
		else
		{
			sponsorName = name;
		}
	}

	public String getSponsorKey()
	{
		return sponsorKey;
	}

	public void setSponsorKey(String key)
	{
		if (key == null)
		{
			sponsorKey = "";
		}
		else
		{
			sponsorKey = key;
		}
	}

	public boolean isTextOnly()
	{
		return isTextOnly;
	}

	public void setTextOnly(boolean value)
	{
		isTextOnly = value;
	}

	public boolean isSubList()
	{
		return isSubList;
	}

	public void setSubList(boolean value)
	{
		isSubList = value;
	}
	
	/**
	 * Does nothing when the link is null or empty; the title is passed through to the browser
	 * helper.
	 */
	public void openWeb(Activity activity, String title)
	{
		if (!TextUtils.isEmpty(sponsorUrl))
		{
			WebViewHelper.openWithBrowser(activity, title, sponsorUrl);
		}
	}
}
