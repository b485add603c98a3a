/*
 * Immutable record of a video's title, header, link and description, tagged with objectId 980 when
 * built from values.
 */
package com.jalralor.showcase.obj;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.RootObject;

public class Video extends RootObject
{
	private String title, headerText, videoLink, descriptionText;

	
	/**
	 * This form leaves every field null and does not set objectId here.
	 */
	public Video()
	{
		
	}
	
	public Video(String title, String headerText, String videoLink, String descriptionText)
	{
		objectId = 980;
		
		this.title = title;
		
		// Header and link are stored as "" when null or empty, so this constructor never leaves
		// them null; title is kept as given.
		if (TextUtils.isEmpty(headerText))		this.headerText = "";
		else									this.headerText = headerText;
		
		if (TextUtils.isEmpty(videoLink))		this.videoLink = "";
		else									this.videoLink = videoLink;
		
		if (TextUtils.isEmpty(descriptionText))	this.descriptionText = descriptionText;
		else									this.descriptionText = descriptionText;
	}

	public String getTitle()			{ return title; }
	public String getHeaderText() 		{ return headerText; }
	public String getVideoLink() 		{ return videoLink; }
	public String getDescriptionText() 	{ return descriptionText; }
}
