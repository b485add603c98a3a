/*
 * Holds one planner note in mutable fields and tags itself with objectId 601. The header, body and
 * timestamp getters replace a missing value with a fixed placeholder, so callers can display them
 * without null checks. The two key getters return whatever was stored, null included.
 */
package com.jalralor.showcase.obj;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.utils.Formatter;

public class PlannerNote extends RootObject {

	String noteKey, noteBody;
	String noteHeader;
	
	String noteTimeStamp;
	int noteType;
	int noteCategory;
	
	String noteLinkKey;
	
	public PlannerNote(){
		objectId = 601;
	}

	/**
	 * Null and empty both come back as "", so callers cannot tell an unset header from a cleared
	 * one.
	 */
	public String getNoteHeader() {
		if(TextUtils.isEmpty(noteHeader))
			return "";
		return noteHeader;
	}

	public void setNoteHeader(String noteHeader) {
		this.noteHeader = noteHeader;
	}
	
	public String getNoteBody() {
		if(TextUtils.isEmpty(noteBody))
			return "";
		return noteBody;
	}

	public void setNoteBody(String noteBody) {
		this.noteBody = noteBody;
	}
	
	
	public int getNoteCategory(){
		return noteCategory;
	}
	
	public void setNoteCategory(int category){
		noteCategory = category;
	}


	public int getNoteType(){
		return noteType;
	}
	
	public void setNoteType(int type){
		noteType = type;
	}
	
	/**
	 * With no stored value the result is the literal "UNKNOWN"; otherwise the raw string is
	 * formatted twice and the two results are joined by one space.
	 */
	public String getNoteTimeStamp(){
		if(TextUtils.isEmpty(noteTimeStamp)){
			return "UNKNOWN";
		} else {
			// date part followed by time part
			return Formatter.formatDateTime(noteTimeStamp, 17) + " " + Formatter.formatDateTime(noteTimeStamp, 0);
		}
	}
	
	public void setNoteTimeStamp(String date){
		noteTimeStamp = date;
	}


	public String getNoteLinkKey() {
		return noteLinkKey;
	}


	public void setNoteLinkKey(String noteLinkKey) {
		this.noteLinkKey = noteLinkKey;
	}


	public String getNoteKey() {
		return noteKey;
	}


	public void setNoteKey(String noteKey) {
		this.noteKey = noteKey;
	}
	
}
