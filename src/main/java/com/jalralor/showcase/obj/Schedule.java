/*
 * A session object marked with objectId 502 and otherwise unchanged.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.session.root.SessionObject;

public class Schedule extends SessionObject
{
	
	
	public Schedule()
	{
		objectId = 502;
		
	}
	
}
