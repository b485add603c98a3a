/*
 * List entry with objectId 1000 that holds only the section text given at construction.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class Separator extends RootObject
{
	private String sectionText;
	
	public Separator(String text)
	{
		objectId = 1000;
		sectionText = text;
	}
	
	public String getSectionText()
	{
		return sectionText;
	}
}
