/*
 * Loads a comma-separated session display setup from the database, falls back to a fixed default,
 * and splits the setup into items. It also carries a config style string that callers set and
 * read. initialize must run before getSessionDisplayConfigItems, because the setup field starts
 * null.
 */
package com.jalralor.showcase.obj;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.sessions.SessionObjectQuery;

/**
 * Holds the display configuration used for the session details and the session listing.
 **/
public class SessionDisplayConfig
{
	// used when the database holds no session display setup
	private static final String DEFAULT_SESSION_DISPLAY_SETUP = "1LD,2LD,3LD,4LD,5LD,6LD,7LD";


	private String sessionDisplayConfig = null;
	

	public static final String LIST_CONFIG = "L";
	public static final String DETAIL_CONFIG = "D";
	
	private Context context;
	private String configStyle = null;
	
	
	
	public SessionDisplayConfig(Context context)
	{
		this.context = context;
	}
	
	public void initialize()
	{
		// The default is set first, so a failed query or a result with no non-empty row leaves it
		// in place.
		sessionDisplayConfig = DEFAULT_SESSION_DISPLAY_SETUP;
		
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).db;
			try (Cursor c = db.rawQuery(SessionObjectQuery.getSessionSetup(context), null)){
				
				if (c.getCount() > 0 && c.moveToFirst())
				{
					// Every row is visited and each non-empty value overwrites the one before, so
					// the last non-empty row wins.
					do
					{
						String data = c.getString(c.getColumnIndex("session_display_setup"));

						if (!TextUtils.isEmpty(data))
						{
							sessionDisplayConfig = data;
							Log.d("TAG",sessionDisplayConfig);
						}
					}
					while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getSessionDisplayConfigItems()
	{
		// Whitespace around commas is dropped: "1LD, 2LD" gives {"1LD", "2LD"}.
		return sessionDisplayConfig.split("\\s*,\\s*");
	}

	
	public void setConfigStyle(String configStyle)
	{
		this.configStyle = configStyle;
	}
	

	
	public  String getConfigStyle()
	{
		return configStyle;
	}
}
