/*
 * Models one exhibitor appointment for display. It holds the booth, the exhibitor name, start and
 * end time strings, a status code, the session group and day it belongs to, and two display flags.
 * The booth and exhibitor-name setters replace null with an empty string, while the time setters
 * store their input as given. toWeekViewEvent parses the two time strings and builds a colored
 * calendar event for a week view.
 */
package com.jalralor.showcase.obj;

import android.content.Context;

import com.alamkanak.weekview.WeekViewEvent;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.sessions.SessionGroup;
import com.jalralor.showcase.sessions.SessionGroupDay;
import com.jalralor.showcase.utils.Formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Appointment extends RootObject {

	/**
	 * Status codes held in status. A new appointment starts as PENDING.
	 */
	public static final int PENDING = 10;
	public static final int CONFIRMED = 20;
	public static final int REJECTED = 30;
	private String booth;
	private String endTime;
	private String exhibitorName;
	private String startTime;
	private String appointeeKeyID;
	private int status = PENDING;
	private SessionGroupDay appointmentGroupDay;
	private SessionGroup appointmentGroup;
	private boolean displayExhibitorInfo = true;
	private boolean displayAppointmentDay = true;

	public Appointment() {
		super();
		objectId = 302;
	}

	/**
	 * @return the appointeeKeyID
	 */
	public String getAppointeeKeyID() {
		return appointeeKeyID;
	}

	/**
	 * @param appointeeKeyID
	 *            the appointeeKeyID to set
	 */
	public void setAppointeeKeyID(String appointeeKeyID) {
		this.appointeeKeyID = appointeeKeyID;
	}

	/**
	 * @return the exhibitorName
	 */
	public String getExhibitorName() {
		return exhibitorName;
	}

	/**
	 * @param exhibitorName
	 *            the exhibitorName to set
	 */
	public void setExhibitorName(String exhibitorName) {
		if (exhibitorName == null)
			this.exhibitorName = "";
		else
			this.exhibitorName = exhibitorName;
	}

	/**
	 * @return the booth
	 */
	public String getBooth() {
		return booth;
	}

	/**
	 * @param booth
	 *            the booth to set
	 */
	public void setBooth(String booth) {
		if (booth == null)
			this.booth = "";
		else
			this.booth = booth;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDisplayStartTime() {
		return Formatter.formatDateTime(startTime, 0);
	}

	public String getDisplayEndTime() {
		return Formatter.formatDateTime(endTime, 0);
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the appointmentGroupDay
	 */
	public SessionGroupDay getAppointmentGroupDay() {
		return appointmentGroupDay;
	}

	/**
	 * @param appointmentGroupDay
	 *            the appointmentGroupDay to set
	 */
	public void setAppointmentGroupDay(SessionGroupDay appointmentGroupDay) {
		this.appointmentGroupDay = appointmentGroupDay;
	}

	/**
	 * @return the appointmentGroup
	 */
	public SessionGroup getAppointmentGroup() {
		return appointmentGroup;
	}

	/**
	 * @param appointmentGroup
	 *            the appointmentGroup to set
	 */
	public void setAppointmentGroup(SessionGroup appointmentGroup) {

		this.appointmentGroup = appointmentGroup;
	}

	/**
	 * @return the displayExhibitorInfo
	 */
	public boolean isDisplayExhibitorInfo() {
		return displayExhibitorInfo;
	}

	/**
	 * @param displayExhibitorInfo
	 *            the displayExhibitorInfo to set
	 */
	public void setDisplayExhibitorInfo(boolean displayExhibitorInfo) {
		this.displayExhibitorInfo = displayExhibitorInfo;
	}

	/**
	 * booth is null until setBooth is called, so this method and getBoothDisplay need setBooth to
	 * have run first. A booth made only of whitespace counts as empty.
	 */
	private boolean isEmptyBooth() {
		if (booth.trim().length() == 0) {
			return true;
		}

		return false;
	}

	public String getBoothDisplay() {
		if (isEmptyBooth()) {
			return "";
		}

		// For example, booth A12 gives Booth: A12, while a booth made of spaces gives an empty
		// string.
		return "Booth: " + booth;
	}

	/**
	 * @return the displayAppointmentDay
	 */
	public boolean isDisplayAppointmentDay() {
		return displayAppointmentDay;
	}

	/**
	 * @param displayAppointmentDay
	 *            the displayAppointmentDay to set
	 */
	public void setDisplayAppointmentDay(boolean displayAppointmentDay) {
		this.displayAppointmentDay = displayAppointmentDay;
	}

	/**
	 * Both time strings are expected in yyyy-MM-dd HH:mm:ss.S form. The given id becomes the event
	 * id and the exhibitor name becomes its title.
	 */
	public WeekViewEvent toWeekViewEvent(int id, Context context) {

		SimpleDateFormat dateFormat;
		// Both dates start at the current time, so a string that fails to parse leaves that end of
		// the event at the moment of the call instead of stopping the conversion.
		Date startDate = new Date();
		Date endDate = new Date();

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);

		try {
			startDate = dateFormat.parse(getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			endDate = dateFormat.parse(getEndTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar.getInstance uses the device default time zone, which is the same zone the
		// formatter parsed in.
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(startDate);
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(endDate);

		WeekViewEvent event = new WeekViewEvent();
		event.setName(this.getExhibitorName());
		event.setStartTime(calendarStart);
		event.setEndTime(calendarEnd);
		event.setId(id);

		// The color comes from the event_color_02 resource and is the same for every appointment,
		// whatever its status.
		int color = context.getResources().getColor(R.color.event_color_02);
		event.setColor(color);

		return event;
	}

}
