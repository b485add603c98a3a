/*
 * Converts date-time strings between SimpleDateFormat patterns chosen by integer codes, and
 * derives day counts and relative "time ago" labels. Most formatting paths first parse input with
 * the fixed pattern yyyy-MM-dd HH:mm:ss through convertStringToDate and then reformat it with the
 * code's pattern, so callers pass strings in that shape. getDateFormat and getFormattedDate each
 * map codes to pattern strings for parsing. They cover overlapping but not identical sets of codes
 * and fall back to yyyy-MM-dd HH:mm:ss for anything else. Failures mostly come back as a null Date
 * or the string "error" rather than as exceptions.
 */
package com.jalralor.showcase.utils;

import android.text.Html;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formatter {

	/**
	 * Format codes shared by formatDateTime, getDateFormat and getFormattedDate; every value must
	 * stay distinct because the switch statements use them as case labels.
	 */
	public static final int 
	FULL_HOURS_TWELVE = 0,
	FULL_HOURS_TWENTY_FOUR = 1,
	JUST_MONTH_THREE_LETTERS = 7,
	ONLY_DAY = 8,
	MONTH_DAY_YEAR = 9,
	ONLY_YEAR = 10,
	MONTH_DAY_NO_YEAR = 11,
	STRIPPED = 12;
	
	public static final int 
	DAY_OF_WEEK_FULL = 2,
	DAY_OF_WEEK_THREE = 3;
	
	public static final int 
	YEAR_MONTH_DAY_IN_NUM = 4,
	EEEE_MMM_d_yyyy = 5,
	EEEE_MMM_d = 14,
	ONLY_MONTH_YEAR = 15,
	EEE_MMM_d = 16,
	EEE_MMM_d_yyyy = 17;
	
	/**
	 * formatDateTime handles CALENDAR and ONLY_MONTH, but getDateFormat has no case for CALENDAR
	 * and getFormattedDate has none for ONLY_MONTH, so those methods fall back to their default
	 * pattern for these codes.
	 */
	public static final int 
	CALENDAR = 18,
	ONLY_MONTH = 19,
			
	YEAR_MONTH_DAY_HOUR_MIN_SECS = 13;
	
	
	
	/**
	 * Removes every hyphen, so "1A-2B-3C" becomes "1A2B3C"; null yields an empty string.
	 */
	public static String strippedKeyID(String keyid) {
		String stripped = "";
		if (keyid != null)
			stripped =keyid.replace("-", "");
		return stripped;
	}
	
	/**
	 * Parses dateTime as yyyy-MM-dd HH:mm:ss and reformats it with the pattern for formatCode,
	 * using yyyy-MM-dd HH:mm:ss for unknown codes. Null, empty or unparseable input returns the
	 * literal "error". For example, an input whose time is 14:07:00, formatted with
	 * FULL_HOURS_TWELVE, gives "2:07 PM".
	 */
	public static String formatDateTime(String dateTime, int formatCode) {
		if (dateTime == null || dateTime.length() == 0){
			return "error";
		}
		SimpleDateFormat df;
		Date date = convertStringToDate(dateTime);
		
		switch (formatCode)
		{
		case FULL_HOURS_TWELVE:
			df = new SimpleDateFormat("h:mm a", Locale.US);
			break;
		case FULL_HOURS_TWENTY_FOUR:
			df = new SimpleDateFormat("HH:mm", Locale.US);
			break;
		case DAY_OF_WEEK_FULL:
			df = new SimpleDateFormat("EEEE", Locale.US);
			break;
		case DAY_OF_WEEK_THREE:
			df = new SimpleDateFormat("EEE", Locale.US);
			break;
		case YEAR_MONTH_DAY_IN_NUM:
			df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			break;
		case EEEE_MMM_d_yyyy:
			df = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.US);
			break;
		case JUST_MONTH_THREE_LETTERS:
			df = new SimpleDateFormat("MMM", Locale.US);
			break;
		case ONLY_DAY:
			df = new SimpleDateFormat("dd", Locale.US);
			break;
		case MONTH_DAY_YEAR:
			df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
			break;
		case ONLY_YEAR:
			df = new SimpleDateFormat("yyyy", Locale.US);
			break;
		case MONTH_DAY_NO_YEAR:
			df = new SimpleDateFormat("MMM dd", Locale.US);
			break;
		case STRIPPED:
			df = new SimpleDateFormat("yy-MM-dd-HH-mm", Locale.US);
			break;
		case CALENDAR:
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
			break;
		case EEEE_MMM_d:
			df = new SimpleDateFormat("EEEE, MMM d", Locale.US);
			break;
		case ONLY_MONTH_YEAR:
			df = new SimpleDateFormat("MMMM, yyyy", Locale.US);
			break;
		case EEE_MMM_d:
			df = new SimpleDateFormat("EEE, MMM d", Locale.US);
			break;
		case EEE_MMM_d_yyyy:
			df = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
			break;
		case ONLY_MONTH:
			df = new SimpleDateFormat("MM", Locale.US);
			break;
		default:
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			
		}
		if (date != null) return df.format(date);
		else return "error";
	}
	
	/**
	 * Parses with the given pattern in the default locale; a ParseException is printed and null is
	 * returned.
	 */
	public static Date parseDate(String date,String pattern){
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date parsed = null;
		try {
			parsed = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	/**
	 * Parses with the pattern from getFormattedDate in the English locale, except that
	 * FULL_HOURS_TWELVE is set directly to h:mm a. Null or unparseable input returns null.
	 */
	public static Date convertStringToDateCustom(String dateTime, int formatCode) {

		Date date = null;
		
		String myFormat = "h:mm a";
			
		if (formatCode != FULL_HOURS_TWELVE)
			myFormat = Formatter.getFormattedDate(formatCode);

		SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat,
				Locale.ENGLISH);

		try {
			if (dateTime != null)
				date = dateFormat.parse(dateTime);
		} catch (ParseException ex) {
		}

		return date;

	}

	/**
	 * Parses the fixed yyyy-MM-dd HH:mm:ss pattern in the default time zone and locale. Null or
	 * unparseable input returns null, which formatDateTime turns into "error".
	 */
	public static Date convertStringToDate(String dateTime) {

		Date date = null;

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			if (dateTime != null)
				date = dateFormat.parse(dateTime);
		} catch (ParseException ex) {
		}

		return date;

	}
	/**
	 * Parses text made of a full month name, day, year and time, and re-emits it as one run of
	 * digits with no separators; null or unparseable input returns "error".
	 */
	public static String convertStringToDateImage(String dateTime){
		Date date = null;

		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM, dd yyyy HH:mm:ss");

		try {
			if (dateTime != null)
				date = dateFormat.parse(dateTime);
		} catch (ParseException ex) {
		}
		
		dateFormat = new SimpleDateFormat("yyyymmddhhmmss");
		if (date != null) return dateFormat.format(date);
		else return "error";
		
	}
	/**
	 * Uses Android's HTML parser to drop tags and decode entities, returning plain text.
	 */
	public static String stripHtml(String value) {
		return Html.fromHtml(value).toString();
	}
	
	/**
	 * Counts whole 24-hour periods between the two dates by truncating division. For example, 47
	 * hours gives 1, and an end before the start gives zero or a negative count.
	 */
	public static long printDifference(Date startDate, Date endDate) {

		long different = endDate.getTime() - startDate.getTime();

		long daysInMilli = 1000 * 60 * 60 * 24;

		long elapsedDays = different / daysInMilli;

		return elapsedDays;

	}
	
	/**
	 * Renders the instant as text in GMT with a US locale; the zone setting changes only the
	 * printed fields, not the Date itself.
	 */
	public static String gmtDateConvert(Date date) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}
	
	
	/**
	 * Parses the text as wall-clock time in the given zone, so the same string yields different
	 * instants for different zones; null or unparseable input returns null.
	 */
	public static Date convertStringToDate(String dateTime, TimeZone zone, String format) {
	 
	    Date date = null;
	  
	    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
	    dateFormat.setTimeZone(zone);
	    
	    try {
	      if (dateTime != null) date = dateFormat.parse(dateTime);
	    } catch (ParseException ex) {}
	  
	    return date;
	  
	  }
	
	/**
	 * Renders the instant in the same way as gmtDateConvert, but in the device's default zone.
	 */
	public static String convertDateToLocalTimeZone(Date date) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	  }
	
	/**
	 * Renders the instant in the same way, but in the caller's zone.
	 */
	public static String convertDateToTimeZone(Date date, TimeZone zone) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
		sdf.setTimeZone(zone);
		return sdf.format(date);
	  }
	
	/**
	 * Treats the timestamp as GMT yyyy-MM-dd HH:mm:ss, re-renders it in the device zone, then
	 * formats that text as h:mm a. For example, 12:30:00 GMT on a device at GMT+2 gives "2:30 PM".
	 * Any failure, including a null Date from an unparseable stamp, is printed and the result
	 * stays "error".
	 */
	public static String convertTimeStampToLocalTimeZone(String createdTimeStamp)
	{
		String timeString = "error";
		
		try 
		{
			String format = Formatter.getDateFormat(Formatter.YEAR_MONTH_DAY_HOUR_MIN_SECS);
			Date createdDate = Formatter.convertStringToDate(createdTimeStamp, TimeZone.getTimeZone("GMT"), format);
			String gmt = Formatter.convertDateToLocalTimeZone(createdDate);
			timeString = Formatter.formatDateTime(gmt, Formatter.FULL_HOURS_TWELVE);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return timeString;
	}
	
	/**
	 * Turns a yyyy-MM-dd HH:mm:ss timestamp into a label relative to now. More than one day shows
	 * the date as MMM dd, yyyy, exactly one day shows "Yesterday", and shorter gaps show hours,
	 * minutes or seconds with an h, m or s suffix.
	 */
	public static String getHowManyMinsBefore(String date) {
		Calendar cal = Calendar.getInstance();
		Date fromDate = null;
		Date toDate = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			fromDate = dateFormat.parse(date);
			toDate = cal.getTime();
			// Both dates make the same round trip through local-zone text and back, which drops
			// sub-second parts before they are subtracted.
			String formateFromDate = Formatter.convertDateToLocalTimeZone(fromDate);
			String formateToDate = Formatter.convertDateToLocalTimeZone(toDate);
			fromDate = Formatter.convertStringToDate(formateFromDate);
			toDate = Formatter.convertStringToDate(formateToDate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		long different = 0L;
		if (toDate != null) {
			different = toDate.getTime() - fromDate.getTime();
			Log.d("NOTIFICATION", "DIFF: " + different);
		}

		// Splits the difference into days, hours, minutes and seconds by successive division and
		// remainder. For example, 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds, so
		// the label is "1h".
		long secondsInMilli = 1000L;
		long minutesInMilli = secondsInMilli * 60L;
		long hoursInMilli = minutesInMilli * 60L;
		long daysInMilli = hoursInMilli * 24L;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		// The checks run in order and a later match overwrites an earlier one. When every larger
		// unit is zero, a gap under 5 seconds becomes "Just a moment ago".
		String dateText = "Just Now";

		if (elapsedDays > 1) {
			dateText = Formatter.formatDateTime(date, Formatter.MONTH_DAY_YEAR);
		}

		if (elapsedDays == 1) {
			dateText = "Yesterday";
		}

		if (elapsedDays == 0 && elapsedHours > 0) {
			dateText = elapsedHours + "h";
		}

		if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes > 0) {
			dateText = elapsedMinutes + "m";
		}

		if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes == 0
				&& elapsedSeconds > 5) {
			dateText = elapsedSeconds + "s";
		}

		if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes == 0
				&& elapsedSeconds < 5) {
			dateText = "Just a moment ago";
		}

		return dateText;
	}
	
	/**
	 * Maps a code to a parse pattern; convertTimeStampToLocalTimeZone calls it with
	 * YEAR_MONTH_DAY_HOUR_MIN_SECS.
	 */
	public static String getDateFormat(int dateCode)
	{
		String dateFormat;	
		
		switch(dateCode)
		{		
			case YEAR_MONTH_DAY_HOUR_MIN_SECS: 
				dateFormat = "yyyy-MM-dd HH:mm:ss";
				break;
			case YEAR_MONTH_DAY_IN_NUM:
				dateFormat = "yyyy-MM-dd";
				break;
			case JUST_MONTH_THREE_LETTERS:
				dateFormat = "MMM";
				break;
			case ONLY_DAY:
				dateFormat = "dd";
				break;
			case MONTH_DAY_YEAR:
				dateFormat = "MMM dd, yyyy";
				break;
			case ONLY_YEAR:
				dateFormat = "yyyy";
				break;
			case MONTH_DAY_NO_YEAR:
				dateFormat = "MMM dd";
				break;
			case STRIPPED:
				dateFormat = "yy-MM-dd-HH-mm";
				break;
			case EEEE_MMM_d_yyyy:
				dateFormat = "EEEE, MMM d, yyyy";
				break;
			case FULL_HOURS_TWELVE:
				dateFormat = "h:mm a";
				break;
			case FULL_HOURS_TWENTY_FOUR:
				dateFormat = "HH:mm";
				break;
			case DAY_OF_WEEK_FULL:
				dateFormat = "EEEE";
				break;
			case DAY_OF_WEEK_THREE:
				dateFormat = "EEE";
				break;
			default:
				dateFormat = "yyyy-MM-dd HH:mm:ss";
				break;
		}
		return dateFormat;
	}
	
	/**
	 * Maps a code to the pattern used by convertStringToDateCustom; it starts from yyyy-MM-dd
	 * HH:mm:ss, so unknown codes keep that pattern.
	 */
	public static String getFormattedDate(int formatCode) {
		String myFormat = "yyyy-MM-dd HH:mm:ss";
        
        switch (formatCode) {
        
        case YEAR_MONTH_DAY_HOUR_MIN_SECS:
        	myFormat = "yyyy-MM-dd HH:mm:ss";
        	break;
        
        case FULL_HOURS_TWELVE:
        	myFormat = "h:mm a";
        	break;
        	
        case FULL_HOURS_TWENTY_FOUR:
        	myFormat = "HH:mm";
        	break;
        	
        case DAY_OF_WEEK_FULL:
        	myFormat = "EEEE";
        	break;
        	
        case DAY_OF_WEEK_THREE:
        	myFormat = "EEE";
        	break;	
        	
        case YEAR_MONTH_DAY_IN_NUM:
        	myFormat = "yyyy-MM-dd";
        	break;
        	
        case EEEE_MMM_d_yyyy:
        	myFormat = "EEEE, MMM d, yyyy";
        	break;
        	
        case JUST_MONTH_THREE_LETTERS:
        	myFormat = "MMM";
        	break;
        	
        case ONLY_DAY:
        	myFormat = "dd";
        	break;
        	
        case MONTH_DAY_YEAR:
        	myFormat = "MMM dd, yyyy";
        	break;
        	
        case ONLY_YEAR:
        	myFormat = "yyyy";
        	break;
        	
        case MONTH_DAY_NO_YEAR:
        	myFormat = "MMM dd";
        	break;
        	
        case STRIPPED:
        	myFormat = "yy-MM-dd-HH-mm";
        	break;
        	
        case CALENDAR:
        	myFormat = "yyyy-MM-dd HH:mm:ss.S";
        	break;
        	
        case EEEE_MMM_d:
        	myFormat = "EEEE, MMM d";
        	break;
        	
        case ONLY_MONTH_YEAR:
        	myFormat = "MMMM, yyyy";
        	break;
        
        case EEE_MMM_d:
        	myFormat = "EEE, MMM d";
        	break;
        	
        case EEE_MMM_d_yyyy:
        	myFormat = "EEE, MMM d, yyyy";
        	break;
      
        default:
        	myFormat = "yyyy-MM-dd HH:mm:ss";
        	break;

        }
        return myFormat;
	}
	
	

}
