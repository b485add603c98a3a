/*
 * Turns server message-sync JSON into SQLite rows and builds the URLs that fetch it. A table is
 * loaded in a fixed order. retriveDatabaseColumn fills the shared static column set from the table
 * schema. createInsertString stores the INSERT OR REPLACE prefix in the static mInsertString.
 * insertValues builds the matching value list for each row, and insertInToDB runs the statement.
 * Both the column list and the value list drop JSON keys that are not table columns. Because the
 * column set and the prefix are static, loading a second table replaces the first table's state.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ShowMessageSync {
	
	public static final String SHOW_MESSAGE_SYNC = "showMessageSync";
	
	/**
	 * Formats the instant with a US locale in GMT, whatever the device time zone is. Both URL
	 * builders use it for the current time.
	 */
	public static String gmtDateConvert (final java.util.Date lastSyncDateTime) throws Exception {
		SimpleDateFormat dateGMT;
		String toGMT;
		dateGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
		dateGMT.setTimeZone(TimeZone.getTimeZone("GMT")); // '+00:00'
		toGMT = dateGMT.format(lastSyncDateTime);
	    return toGMT;
	}

	public static final String JSON_TABLE_NAME = "TABLE_NAME";
	public static final String JSON_DATABASE_NAME = "DATABASE_NAME";

	//JSON Object names
	public static final String JSON_TABLE_INFO = "TABLE_INFO";
	public static final String JSON_DATA = "DATA";
	/**
	 * Column names of the table read last by dbColumnString. It is null until the first read, so
	 * insertColumn and insertValues must run after retriveDatabaseColumn.
	 */
	static HashSet<String> mDatabaseColumn;
	
	public static String mInsertString;
	
	public static void retriveDatabaseColumn(Context context, String tablename, String databaseName) throws Exception{
		String query = "PRAGMA table_info(" + quoteIdentifier(tablename) + ")";
		Boolean mainDBFlag = false;
		// Only the exact, case-sensitive value Main_DB sets the flag. A null databaseName throws
		// here.
		if(databaseName.equals("Main_DB")){
			mainDBFlag = true;
		} else {
			mainDBFlag = false;
		}
		dbColumnString(context, query, mainDBFlag);
							
	}
	
	public static void createInsertString(JSONObject jsonObject, String tablename, String databaseName){
		//Inser String
		Boolean mainDBFlag = false;
		if(databaseName.equals("Main_DB")){
			mainDBFlag = true;
		} 
		if(mainDBFlag){
			// For table tab, with JSON keys key_id and description that both exist as columns,
			// this gives INSERT OR REPLACE INTO SHOW_DB."tab" (key_id,description). Any other
			// databaseName uses the USER_DB prefix instead.
			mInsertString = "INSERT OR REPLACE INTO SHOW_DB."+quoteIdentifier(tablename)+" ("+insertColumn(jsonObject)+")";
		} else {
			mInsertString = "INSERT OR REPLACE INTO USER_DB."+quoteIdentifier(tablename)+" ("+insertColumn(jsonObject)+")";
		}					
	}
	
	private static String quoteIdentifier(String identifier) {
		// Doubling embedded quotes keeps the name a single identifier: my"tab becomes "my""tab".
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
	
	//Collects the column names of the table described by the PRAGMA query.
	private static void dbColumnString(Context context, String query, Boolean database) throws Exception {
		// A new set is made on every call, so columns from an earlier table never carry over.
		mDatabaseColumn = new HashSet<String>();
		
		Cursor c = null;
				
		try {
			
			if (database) {
				//MAIN DB
				c = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
			} else {
				//USER DB
				c = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
			}

			String name;
			int NameColumn;
			if (c.moveToFirst()) {
				do {
					NameColumn = c.getColumnIndex("name");
					name = c.getString(NameColumn);	
					mDatabaseColumn.add(name);	

				} while (c.moveToNext()) ;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (c != null) {
				c.close();
			}
			
		}		
	}
	
	public static String insertColumn(JSONObject jsonObject){
		
		//Since were comparing the sqite columns with the jsoncolumns, we want to look for both sets.
		//List data type so we can join and later on uses a toStirng(join)
		List<String> result = new ArrayList<String>();
		Iterator<?> iterator = jsonObject.keys();

		while(iterator.hasNext()){
			String jsonKey = (String) iterator.next();
			// Uses the same filter and key iteration as insertValues, so the column list and the
			// value list line up position by position.
			if(mDatabaseColumn.contains(jsonKey)){
				result.add(jsonKey);
			}
		} // end of while loop		

		// For keys key_id, extra and description, where extra is not a column, the result is
		// key_id,description. If no key matches, the result is an empty string.
		return TextUtils.join(",", result);
	} // end of table comparison
	
	public static String insertValues(JSONObject jsonObject) throws Exception{
		List<String> values = new ArrayList<String>();
		Iterator<?> iterator = jsonObject.keys();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			if(mDatabaseColumn.contains(key)) {
				// Integer values go in unquoted and JSON null becomes SQL NULL. Everything else,
				// including longs and doubles, is quoted as a string literal.
				if (jsonObject.isNull(key)) {
					values.add("NULL");
				} else if (intCheck(jsonObject.get(key))) {
					// Example: key_id a'b, active 1 and link_key null give values ('a''b',1,NULL).
					// sqlEscapeString wraps text in single quotes and doubles the quotes inside
					// it.
					values.add(Integer.toString(jsonObject.getInt(key))); 
				} else {
					values.add(DatabaseUtils.sqlEscapeString(jsonObject.getString(key)));
				} // end if statement
				
			}
					
		}	
		
		return " values (" + TextUtils.join(",", values) + ")";
	} // end insert string to sqlite3
	
	private static Boolean intCheck(Object value) {
			
			if (value instanceof Integer) {
				return true;
			}
			
			return false;
		}//end of intString
	
	public static String loadMessageURL(Context mContext, String lastSyncDateTime) {

		String returnValue;
		String showKey;
		String userKey;
		String sub_type;
		String endDate;
		String http1 = "https://mobilesync.eventhost.example/SyncMessages?userKey=";
		String http3 = "&startDate=";
		String http5 = "&endDate=";
		String http7 = "&showKey=";
		String http9 = "&sub_type=";
		String syncStart = "";

		try {
			syncStart = gmtDateConvert(new Date());
			showKey = KeyKeeper.getInstance(mContext).getShowKey();
			userKey = KeyKeeper.getInstance(mContext).getUserKey();
			// A single sub_type value. syncURL differs only in asking for three values, separated
			// by a percent-encoded vertical bar.
			sub_type = "28";

			// A null or empty lastSyncDateTime makes endDate the current GMT time, the same as
			// startDate.
			if (TextUtils.isEmpty(lastSyncDateTime))
				endDate = gmtDateConvert(new Date());
			else
				endDate = lastSyncDateTime;

			returnValue = http1 + userKey + http3 + syncStart + http5 + endDate + http7 + showKey + http9 + sub_type;

		} catch (Exception e) {
			// Any failure, from KeyKeeper or from date formatting, gives null instead of a URL, so
			// callers must check for null.
			returnValue = null;
		}

		return returnValue;
	}
	
	public static String syncURL(Context mContext, String lastSyncDateTime) {

		String returnValue;
		String showKey;
		String userKey;
		String sub_type;
		String http1 = "https://mobilesync.eventhost.example/SyncMessages?userKey=";
		String http3 = "&startDate=";
		String http5 = "&endDate=";
		String http7 = "&showKey=";
		String http9 = "&sub_type=";
		String syncStart = "";
		String endDate;
		
		try {						
			syncStart = gmtDateConvert(new Date());
			showKey = KeyKeeper.getInstance(mContext).getShowKey();
			userKey = KeyKeeper.getInstance(mContext).getUserKey();
			sub_type = "28%7C27%7C26";
			
			if (TextUtils.isEmpty(lastSyncDateTime))
				endDate = gmtDateConvert(new Date());
			else
				endDate = lastSyncDateTime;

			returnValue = http1 + userKey + http3 
					+syncStart + http5 
					+ endDate + http7
					+ showKey + http9 + sub_type;
		} catch (Exception e) {
			returnValue = null;
		}

		return returnValue;
	}
	
	
	public static void insertInToDB(String databaseName, String insertString, Context mContext) throws Exception {
									
		//Check wheather is it User_DB or Show_DB
		if(databaseName.equals("Main_DB")){
			try {
				// In both branches SQL errors are printed and not rethrown, so the caller carries
				// on after a failed row. databaseName must be non-null for the equals check.
				DatabaseHelper.getInstance(mContext).db.execSQL(insertString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else { 
			//Inserting  into User_DB
			try {		
				DatabaseHelper.getInstance(mContext).db.execSQL(insertString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
