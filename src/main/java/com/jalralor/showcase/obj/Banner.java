/*
 * Describes one banner image: its key, click-through URL, stored file path and title. The
 * constructor turns each null argument into an empty string.
 */
package com.jalralor.showcase.obj;

import java.io.File;

public class Banner{

	private String keyID;
	private String url;
	private String bannerLocation;
	private String title;
	
	public Banner(String keyID, String url, String bannerLocation, String title){
		if(keyID == null)
			this.keyID = "";
		else
			this.keyID = keyID;
		
		if(url == null)
			this.url = "";
		else
			this.url = url;
		
		if(bannerLocation == null)
			this.bannerLocation = "";
		else
			this.bannerLocation = bannerLocation;
		
		if(title == null)
			this.title = "";
		else
			this.title = title;

	}

	public String getKeyID(){
		return keyID;
	}

	public String getUrl(){
		return url;
	}

	/**
	 * Represents the absolute PATH in local storage.
     */
	public File getBannerLocation(){
		// Builds a new File on each call. An empty location gives a File with an empty path.
		return new File(bannerLocation);
	}

	public String getTitle(){
		return title;
	}
	
	/**
	 * Stores the title as given, so the title can be null after this call.
	 */
	public void setTitle(String title){
		this.title = title;
	}


}
