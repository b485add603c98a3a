/*
 * Fetches a Google Cloud Messaging registration token through InstanceID, using the sender id
 * stored in KeyKeeper.
 */
package com.jalralor.showcase.utils;

import android.content.Context;
import android.util.Log;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.google.android.gms.iid.InstanceID;

public class NotificationTokenUtil {

	private static final String TAG = "NotificationTokenUtil";
	
	/**
	 * InstanceID.getToken blocks on network I/O, so callers should stay off the main thread. Any
	 * exception is logged and null is returned.
	 */
	public static String getTokenFromGoogle(Context c) {
		String token = null;
		try {
			InstanceID instanceID = InstanceID.getInstance(c);
			token = instanceID.getToken(KeyKeeper.getInstance(c).getSenderId(),
			"GCM", null);
			Log.i(TAG, "GCM Registration Token received");

		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
		}
		return token;
	}
}
