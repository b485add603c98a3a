/*
 * Immutable holder for a question's title, key id and numeric type, all fixed at construction.
 */
package com.jalralor.showcase.obj;

public class Question {

	private String mTitle, mKeyID;
	private int mQuestionType;
	
	public Question(String title, String keyID, int questionType){
		this.mTitle = title;
		this.mKeyID = keyID;
		this.mQuestionType = questionType;
	}
	
	public String getTitle(){
		return this.mTitle;
	}
	
	public String getKeyID(){
		return this.mKeyID;
	}
	
	public int getQuestionType(){
		return this.mQuestionType;
	}
}
