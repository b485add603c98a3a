/*
 * A Parcel-annotated SessionObject adding no behaviour; only its String constructor assigns
 * objectId.
 */
package com.jalralor.showcase.obj.session;

import com.jalralor.showcase.obj.session.root.SessionObject;

import org.parceler.Parcel;

@SuppressWarnings("unused")
@Parcel
public class ScheduleAtAGlance extends SessionObject {
	public ScheduleAtAGlance() {
		super();
	}

	public ScheduleAtAGlance(String sessionGroup) {
		super(sessionGroup);
		objectId = 203;
	}
}
