/*
 * Holds one session's text fields, flags and group links, and turns them into display strings, a
 * calendar event and detail screens. getSessionFormattedTime and getSessionDay format the stored
 * start and end strings through Formatter. getLine turns one config item into one labelled line;
 * getInformationWith joins those lines, and getSessionDescriptionLong prefixes them with the
 * title. navigateToDetail and the two dialog openers wrap this object with Parcels for
 * SessionDetailFragment, so only fields handled by the Parcelable write and read reach the detail
 * screen.
 */
package com.jalralor.showcase.obj.session.root;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alamkanak.weekview.WeekViewEvent;
import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.SessionDisplayConfig;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.sessions.SessionDetailFragment;
import com.jalralor.showcase.sessions.SessionGroup;
import com.jalralor.showcase.sessions.SessionGroupDay;
import com.jalralor.showcase.utils.Formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class SessionObject extends RootObject {

    String sessionTitle;
    String sessionStartTime;
    String sessionEndTime;
    String sessionRoom;
    String sessionLevel;
    String sessionVenue;
    String sessionCredit;
    String sessionDescription;
    boolean isCancelled = false;
    String sessionKeyId;
    boolean isBookmarked = false;
    boolean isSubSession = false;
    /**
     * sessionCode2 reaches the display only through getLine case 7.
     */
    String sessionCode2;
    SessionGroup sessionGroup;
    SessionGroupDay sessionGroupDay;
    String sessionCode;

    /**
     * The no-argument constructor is the one the parcel read uses; fields keep their defaults
     * until read fills them.
     */
    public SessionObject(){}
    /**
     * Only sessionKeyId and objectId are set here; every string field stays null.
     */
    public SessionObject(String sessionId){
        sessionKeyId = sessionId;
        objectId = 200;
    }


    public String getSessionTitle() {
        return sessionTitle;
    }

    /**
     * Both branches store the argument unchanged, so null stays null. The same holds for the other
     * time, room, venue, level and credit setters, unlike setSessionCode and
     * setSessionDescription, which turn null into an empty string.
     */
    public void setSessionTitle(String sessionTitle) {
        if (sessionTitle == null) {
            this.sessionTitle = null;
        } else {
            this.sessionTitle = sessionTitle;
        }
    }

    public void setSessionStartTime(String sessionStartTime) {
        if (sessionStartTime == null) {
            this.sessionStartTime = null;
        } else {
            this.sessionStartTime = sessionStartTime;
        }
    }

    public void setSessionEndTime(String sessionEndTime) {
        if (sessionEndTime == null) {
            this.sessionEndTime = null;
        } else {
            this.sessionEndTime = sessionEndTime;
        }
    }

    /**
     * Returns an empty string if either time is missing. Otherwise both times go through
     * Formatter.formatDateTime with style 0 and are joined with " - ". Any exception from either
     * call yields an empty string rather than a half-built range.
     */
    public String getSessionFormattedTime() {
        String result = "";
        if (TextUtils.isEmpty(sessionStartTime) || TextUtils.isEmpty(sessionEndTime)) {
            return result;
        }

        try {
            result = Formatter.formatDateTime(sessionStartTime, 0) + " - " + Formatter.formatDateTime(sessionEndTime, 0);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public String getSessionRoom() {
        return sessionRoom;
    }

    public void setSessionRoom(String sessionRoom) {
        if (sessionRoom == null) {
            this.sessionRoom = null;
        } else {
            this.sessionRoom = sessionRoom;
        }
    }

    public String getSessionVenue() {
        return sessionVenue;
    }

    public void setSessionVenue(String sessionVenue) {
        if (sessionVenue == null) {
            this.sessionVenue = null;
        } else {
            this.sessionVenue = sessionVenue;
        }
    }

    public String getSessionLevel() {
        return sessionLevel;
    }

    public void setSessionLevel(String sessionLevel) {
        if (sessionLevel == null) {
            this.sessionLevel = null;
        } else {
            this.sessionLevel = sessionLevel;
        }
    }

    /**
     * Formats only the start time, with style 5, and gives an empty string when that time is
     * missing or formatting throws.
     */
    public String getSessionDay() {
        if (TextUtils.isEmpty(sessionStartTime)) {
            return "";
        }
        String result = "";

        try {
            result = Formatter.formatDateTime(sessionStartTime, 5);

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    /**
     * After this setter the code is never null, so getSessionCodeDisplay only has to check for
     * emptiness.
     */
    public void setSessionCode(String sessionCode) {
        if (sessionCode == null) {
            this.sessionCode = "";
        } else {
            this.sessionCode = sessionCode;
        }
    }

    public String getSessionKeyId() {
        return sessionKeyId;
    }

    public String getSessionCredit() {
        return sessionCredit;
    }

    public void setSessionCredit(String sessionCredit) {
        if (sessionCredit == null) {
            this.sessionCredit = null;
        } else {
            this.sessionCredit = sessionCredit;
        }
    }

    public String getSessionDescription() {
        return sessionDescription;
    }

    public void setSessionDescription(String sessionDescription) {
        if (sessionDescription == null) {
            this.sessionDescription = "";
        } else {
            this.sessionDescription = sessionDescription;
        }
    }

    /**
     * Trims the code, whereas getLine case 6 shows it untrimmed.
     */
    public String getSessionCodeDisplay() {
        if (!TextUtils.isEmpty(sessionCode)) {
            return "Session Code: " + sessionCode.trim();
        }
        return "";
    }

    public String getSessionCreditDisplay() {
        if (!TextUtils.isEmpty(sessionCredit)) {
            return "Session Credit: " + sessionCredit.trim();
        }
        return "";
    }

    /**
     * Adds the detail fragment into fragment_left_main on top of what is already there instead of
     * replacing it. addToBackStack(null) lets the back button remove it again.
     */
    public void navigateToDetail(Activity activity) {
        Fragment fragment = new SessionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_SESSION", Parcels.wrap(this));
        fragment.setArguments(bundle);
        // The bundle carries this session under SELECTED_SESSION, like the dialog variants below.
        activity.getFragmentManager().beginTransaction().add(R.id.fragment_left_main, fragment).addToBackStack(null).commit();
    }

    public int getBookmarkedType() {
        return BookmarkType.SESSION;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }


    public boolean isSubSession() {
        return isSubSession;
    }

    public void setSubSession(boolean isSubSession) {
        this.isSubSession = isSubSession;
    }

    private String getSessionCode2() {
        return sessionCode2;
    }

    public void setSessionCode2(String sessionCode2) {
        this.sessionCode2 = sessionCode2;
    }

    public SessionGroup getSessionGroup() {
        return sessionGroup;
    }

    public void setSessionGroup(SessionGroup sessionGroup) {
        this.sessionGroup = sessionGroup;
    }

    public SessionGroupDay getSessionGroupDay() {
        return sessionGroupDay;
    }

    public void setSessionGroupDay(SessionGroupDay sessionGroupDay) {
        this.sessionGroupDay = sessionGroupDay;
    }

    /**
     * Shows SessionDetailFragment as a dialog tagged "Dialog Fragment" instead of placing it in a
     * layout container.
     */
    public void openDetailDialog(final Activity activity) {

        SessionDetailFragment dialogFragment = new SessionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_SESSION", Parcels.wrap(this));
        dialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "Dialog Fragment");
    }

    /**
     * Same as openDetailDialog, except that the calling ActionBarFragment is passed to the
     * fragment's constructor.
     */
    public void openDetailDialogFromList(final ActionBarFragment fragment, final Activity activity) {

        SessionDetailFragment dialogFragment = new SessionDetailFragment(fragment);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_SESSION", Parcels.wrap(this));
        dialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "Dialog Fragment");
    }
    /**
     * Times must match "yyyy-MM-dd HH:mm:ss.S" under Locale.US, for example "2017-05-10
     * 09:30:00.0". rowID becomes the event id and the title becomes its name.
     */
    public WeekViewEvent toWeekViewEvent(int rowID, Context context) {

        SimpleDateFormat dateFormatISO = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);


        // Both dates start as the current moment, so a missing or unparsable time still yields an
        // event, placed at now instead of failing.
        Date dateStart = new Date();
        Date dateEnd = new Date();
        try {
            // A null start time makes parse throw NullPointerException, which is caught
            // alongside ParseException.
            dateStart = dateFormatISO.parse(getSessionStartTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            dateEnd = dateFormatISO.parse(getSessionEndTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(dateStart);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(dateEnd);

        WeekViewEvent event = new WeekViewEvent();
        event.setName(getSessionTitle());
        event.setStartTime(calendarStart);
        event.setEndTime(calendarEnd);
        event.setId(rowID);
        event.setColor(context.getResources().getColor(R.color.event_color_03));
        return event;
    }

    /**
     * Returns null when the item is null or does not contain configStyle anywhere. For example,
     * item "2D" applies under style "D" but not under style "L". A first character that is not a
     * digit makes Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private String getLine(String configItem, String configStyle) {
        String result = null;
        if (configItem == null) {
            return null;
        }
        if (!configItem.contains(configStyle)) {
            return null;
        }
        // the first character of a config item selects the field to show
        switch (Integer.parseInt(configItem.substring(0, 1))) {
            case 1:
                // The day is shown on its own line above the time range only when the style is "D"
                // or this is a sub-session, and the day is non-empty. For example, under style
                // "D", day X and range R give "X\nR"; any other case gives R alone.
                if ((!configStyle.equals("D") && !isSubSession) || TextUtils.isEmpty(getSessionDay())) {
                    result = getSessionFormattedTime();
                } else {
                    result = getSessionDay() + "\n" + getSessionFormattedTime();
                }

                break;
            case 2:
                // Cases 2 through 7 add a label to one field. An empty field leaves result null,
                // and getInformationWith drops null lines.
                if (!TextUtils.isEmpty(sessionRoom)) {
                    result = "Room: " + sessionRoom;
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(sessionLevel)) {
                    result = "Level: " + sessionLevel;
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(sessionVenue)) {
                    result = "Venue: " + sessionVenue;
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(sessionCredit)) {
                    result = "Session Credit: " + sessionCredit;
                }
                break;
            case 6:
                if (!TextUtils.isEmpty(sessionCode)) {
                    result = "Session Code: " + sessionCode;
                }
                break;
            case 7:
                if (!TextUtils.isEmpty(sessionCode2)) {
                    result = "Session Code2: " + sessionCode2;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Skips empty items and empty lines, ends each kept line with a newline, and trims the
     * trailing one off. For example, items "2D" and "3D" under style "D", with room "101" and an
     * empty level, give "Room: 101".
     */
    public String getInformationWith(SessionDisplayConfig config) {
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        for (String configItem : config.getSessionDisplayConfigItems()) {
            if (!TextUtils.isEmpty(configItem)) {
                line = getLine(configItem, config.getConfigStyle());
                if (!TextUtils.isEmpty(line)) {
                    stringBuilder.append(line).append("\n");
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    public String getSessionDescriptionLong(SessionDisplayConfig config) {
        String result = "";
        String information = getInformationWith(config);
        // Title and information are joined with no separator, so title "Intro" and information
        // "Room: 101" give "IntroRoom: 101". A null title prints as "null".
        result = sessionTitle + information;
        return result;
    }

    /**
     * The short form is the title alone and is null when no title was set.
     */
    public String getSessionDescriptionShort() {
        String result = "";
        result = sessionTitle;
        return result;
    }


}
