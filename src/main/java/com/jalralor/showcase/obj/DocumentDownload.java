/*
 * Holds the title, extension, key, date, URL and local file path of a downloaded document, tagged
 * with object id 992.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class DocumentDownload extends RootObject {

	// Private, default variables.
	private String docsTitle;
	private String docsExtension;
	private String docsKey;
	private String docsDate;
	private String docsUrl;
	private String docsFilePath;
	
	/**
	 * Sets only objectId. Every string field stays null until its setter runs, and the setters
	 * store null as given.
	 */
	public DocumentDownload() {
		super();
		this.objectId = 992;
	}

	// Getters and setters
	public String getDocsTitle() {
		return docsTitle;
	}
	public void setDocsTitle(String docsTitle) {
		this.docsTitle = docsTitle;
	}
	public String getDocsExtension() {
		return docsExtension;
	}
	public void setDocsExtension(String docsExtension) {
		this.docsExtension = docsExtension;
	}
	public String getDocsKey() {
		return docsKey;
	}
	public void setDocsKey(String docsKey) {
		this.docsKey = docsKey;
	}
	public String getDocsDate() {
		return docsDate;
	}
	public void setDocsDate(String docsDate) {
		this.docsDate = docsDate;
	}
	public String getDocsUrl() {
		return docsUrl;
	}
	public void setDocsUrl(String docsUrl) {
		this.docsUrl = docsUrl;
	}

	public String getDocsFilePath() {
		return docsFilePath;
	}

	public void setDocsFilePath(String docsFilePath) {
		this.docsFilePath = docsFilePath;
	}

}
