package com.jalralor.showcase.obj.session;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.session.root.SessionObject;

import org.parceler.Parcel;

/**
 * This is a subclass of the 
 * SessionObjects class
 * 
 * */
@Parcel
public class Meeting extends SessionObject {
	
	/**
	 * The no-argument constructor leaves the object id as set by the superclass, and Parcelable
	 * reading uses it. read() then restores the id from the parcel.
	 */
	public Meeting(){
		
	}
	
	public Meeting(String keyId){
		super(keyId);
		
		//Mark this object as a meeting
		this.objectId = ObjectId.MEETING;
		
	}

	@Override
	public int getBookmarkedType(){
		return BookmarkType.MEETING;
	}
}
