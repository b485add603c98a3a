package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class About extends RootObject {

	private String text;

	/**
	 * A null text becomes "", so removeTagPWithTagBr never meets null.
	 */
	public About(String text) {
		if (text == null)
			this.text = "";
		else
			this.text = text;
		this.objectId = 998;
	}

	public String getText() {
		return text;
	}

	/**
	 * Appends a line break after every closing paragraph tag.
     */
	public String removeTagPWithTagBr(){
		return text.replace("</p>","</p><br/>").trim();
	}
}
