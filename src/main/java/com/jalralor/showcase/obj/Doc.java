/*
 * Describes one document: its title, URL, extension, key, description, parent key, flag, sub type,
 * an optional question, and whether it came from a survey question. Every string setter except
 * setDocQuestion maps null to an empty string. getDisplayDocumentText builds the label shown for
 * the document.
 */
package com.jalralor.showcase.obj;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.RootObject;

public class Doc extends RootObject {

	private String docTitle;
	private String docUrl;
	private String docExtension;
	private String docKeyId;
	private String docDescription;
	private String docParentKey;
	private String docFlag;
	private boolean isFromSurveyQuestion;
	private int docSubType;
	private String docQuestion;


	/**
	 * Only the title, the survey flag and the sub type get starting values, so the other getters
	 * return null until their setters run.
	 */
	public Doc() {
		super();
		this.docTitle = "";
		this.isFromSurveyQuestion = false;
		this.docSubType = 0;
		this.objectId = 997;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public int getDocSubType() {
		return docSubType;
	}

	public void setDocSubType(int docSubType) {
		this.docSubType = docSubType;
	}

	public void setDocTitle(String docTitle) {
		if (docTitle == null)
			this.docTitle = "";
		else
			this.docTitle = docTitle;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		if (docUrl == null)
			this.docUrl = "";
		else
			this.docUrl = docUrl;
	}

	public String getDocExtension() {
		return docExtension;
	}

	public void setDocExtension(String docExtension) {
		if (docExtension == null)
			this.docExtension = "";
		else
			this.docExtension = docExtension;
	}

	public String getDocKeyId() {
		return docKeyId;
	}

	public void setDocKeyId(String docKeyId) {
		if (docKeyId == null)
			this.docKeyId = "";
		else
			this.docKeyId = docKeyId;
	}

	public String getDocDescription() {
		return docDescription;
	}

	public void setDocDescription(String docDescription) {
		if (docDescription == null)
			this.docDescription = "";
		else
			this.docDescription = docDescription;
	}

	public String getDocParentKey() {
		return docParentKey;
	}

	public void setDocParentKey(String docParentKey) {
		if (docParentKey == null)
			this.docParentKey = "";
		else
			this.docParentKey = docParentKey;
	}

	/**
	 * @return the docFlag
	 */

	public String getDocFlag() {
		return docFlag;
	}

	/**
	 * @param docFlag
	 *            the docFlag to set
	 */
	public void setDocFlag(String docFlag) {
		if (docFlag == null)
			this.docFlag = "";
		else
			this.docFlag = docFlag;
	}

	public boolean isFromSurveyQuestion() {
		return isFromSurveyQuestion;
	}

	public void setFromSurveyQuestion(boolean isFromSurveyQuestion) {
		this.isFromSurveyQuestion = isFromSurveyQuestion;
	}

	/**
	 * Joins title and description with a dash. The description is skipped when it is empty or is
	 * the literal text null in any letter case.
	 */
	public String getDisplayDocumentText(){
		StringBuilder documentText = new StringBuilder(docTitle);
		// For example, Guide and Floor plan give Guide - Floor plan. An empty title gives Floor
		// plan alone, and a description of NULL gives Guide.
		if(!TextUtils.isEmpty(docDescription) && !docDescription.equalsIgnoreCase("null")) {
			if(!TextUtils.isEmpty(docTitle)){
				documentText.append(" - ");
			}
			documentText.append(docDescription);
		}

		return documentText.toString();
	}

	/**
	 * Stores the question as given, null included, unlike the other string setters.
	 */
	public void setDocQuestion(String docQuestion) {
		this.docQuestion = docQuestion;
	}

	public String getDocQuestion() {
		return this.docQuestion;
	}
}
