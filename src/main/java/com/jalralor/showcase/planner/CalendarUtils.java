/*
 * Mirrors a session's bookmark state into the device calendar through Android calendar intents.
 * calendarMethod is the only entry point. It acts only when the session has both a start and an
 * end time and the planner's add-to-calendar setting is on. It then either launches an insert
 * screen filled in with the session's times, title and venue, or opens the calendar view at the
 * session's start time. Both paths parse the session's time strings through Formatter.
 */
package com.jalralor.showcase.planner;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.utils.Formatter;

import java.util.Calendar;

public class CalendarUtils {

    public static void calendarMethod(Context context, SessionObject session, Bookmark mBookmark) {
        //Only add item to calendar if session have start and end time.
        if (session.getSessionStartTime() != null && session.getSessionEndTime() != null) {
            if (PlannerSetting.getInstance(context).getAddToCalendarSetting()) {
                // A bookmark record that exists sends the session to the insert path; otherwise
                // the calendar is opened at the session's start time.
                if (mBookmark.isBookmarkRecordExisted()) {
                    addSessionToCalendar(context, session);
                } else {
                    removeSessionFromCalendar(context, session);
                }
            }
        }
    }

    private static void addSessionToCalendar(Context context, SessionObject session) {
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        beginTime.setTime(Formatter.convertStringToDateCustom(session.getSessionStartTime(), 18));
        endTime.setTime(Formatter.convertStringToDateCustom(session.getSessionEndTime(), 18));

        // Begin and end are passed as epoch milliseconds. FLAG_ACTIVITY_NEW_TASK lets the activity
        // start from a Context that may not be an Activity.
        Intent intent = new Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
            .putExtra(CalendarContract.Events.TITLE, session.getSessionTitle())
            .putExtra(CalendarContract.Events.EVENT_LOCATION, session.getSessionVenue())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }
    }

    private static void removeSessionFromCalendar(Context context, SessionObject session) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(Formatter.convertStringToDateCustom(session.getSessionStartTime(), 18));

        // Builds a URI of the form CONTENT_URI/time/<millis>, which CalendarContract defines as a
        // request to show the calendar at that moment.
        final Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        ContentUris.appendId(builder, startTime.getTimeInMillis());
        Intent deleteSession = new Intent(Intent.ACTION_VIEW).setData(builder.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without an activity that handles the view intent, startActivity would throw, so the
        // request is dropped silently.
        if (context.getPackageManager().queryIntentActivities(deleteSession, 0).size() > 0) {
            context.startActivity(deleteSession);
        }
    }
}
