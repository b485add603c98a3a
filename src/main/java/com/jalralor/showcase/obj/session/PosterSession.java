/*
 * A Parcel-annotated SessionObject whose level, venue and room getters return empty strings and
 * whose bookmark type is BookmarkType.POSTER_SESSION.
 */
package com.jalralor.showcase.obj.session;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.obj.session.root.SessionObject;

import org.parceler.Parcel;

@SuppressWarnings("unused")
@Parcel
public class PosterSession extends SessionObject {

	public PosterSession() {
		super();
	}

	public PosterSession(String sessionGroup) {
		super(sessionGroup);
		// Only this constructor assigns objectId; PosterSession$$Parcelable.read calls the
		// no-argument one and restores the value from the parcel.
		objectId = 202;
	}

	@Override
	public String getSessionLevel() {
		return "";
	}

	@Override
	public String getSessionVenue() {
		return "";
	}

	@Override
	public String getSessionRoom() {
		return "";
	}

	@Override
	public int getBookmarkedType() {
		return BookmarkType.POSTER_SESSION;
	}
}
