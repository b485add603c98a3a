/*
 * Shows the user's agenda on a WeekView calendar. When the view is created, it reads bookmarked
 * sessions, bookmarked schedule-at-a-glance entries and the registrant's appointments from the
 * local database, and joins them into one list in that order. Each entry becomes a WeekViewEvent
 * whose id is its index in that list. The calendar pulls events month by month through
 * onMonthChange, and a tapped event is mapped back through that index to open a session detail
 * dialog or an exhibitor detail screen. The session query must run before the schedule query,
 * because it removes matched bookmarks from the shared bookmark list that the schedule query then
 * scans.
 */
package com.jalralor.showcase.planner;

import android.database.Cursor;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.events.ShowSelectionController;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineQuery;
import com.jalralor.showcase.obj.Appointment;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.ScheduleAtAGlance;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.sessions.ScheduleGlanceQuery;
import com.jalralor.showcase.sessions.SessionObjectQuery;
import com.jalralor.showcase.sessions.SessionUtils;
import com.jalralor.showcase.utils.Formatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A fragment class representing My Agenda screen with calendar. UI backed up from <a href="https://github.com/alamkanak/Android-Week-View">WeekView</a>.
 */
public class MyAgendaCalendarFragment extends ActionBarFragment implements MonthLoader.MonthChangeListener, WeekView.EventClickListener, View.OnClickListener{
    /**
     * Modes stored in mWeekViewType; they only serve to skip setNumberOfVisibleDays when the
     * chosen mode is already active.
     */
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    /**
     * Starts in one-day mode, which is why onCreateView disables the one-day button at first.
     */
    private int mWeekViewType = TYPE_DAY_VIEW;
    private WeekView mWeekView;
    private Button todayButton;
    private Button oneDayButton;
    private Button threeDayButton;
    /**
     * Holds the three header buttons so onClick can switch their enabled state together.
     */
    private ArrayList<Button> daysButtonList = new ArrayList<>();

    /**
     * Built from agendaRootObjectList so that events.get(i) is the event for the agenda entry at
     * index i, as long as every entry is an Appointment or a SessionObject.
     */
    private List<WeekViewEvent> events = new ArrayList<>();
    /**
     * Maps each calendar event to its index in agendaRootObjectList, which is also the event's id;
     * onEventClick uses it to find the tapped object.
     */
    private HashMap<WeekViewEvent, Integer> eventRootObjectHashMap = new HashMap<>();
    /**
     * Combined agenda in a fixed order: sessions, then schedule entries, then appointments. The
     * positions here are the event ids.
     */
    private List<RootObject> agendaRootObjectList = new ArrayList<>();
    /**
     * Loaded in onCreateView. getAllSessions removes the bookmarks it matches, so
     * getAllScheduleGlance only sees the rest.
     */
    private List<SessionObject> bookmarkedSessionObjectList = new ArrayList<>();
    private List<SessionObject> defaultSessionObjectList = new ArrayList<>();
    private List<SessionObject> defaultScheduleGlancebjectList = new ArrayList<>();
    private List<Appointment> defaultAppointmentList = new ArrayList<>();
    /**
     * Bookmarks already matched to a regular session. They are subtracted from
     * bookmarkedSessionObjectList once the session query finishes.
     */
    private List<SessionObject> ignoreSessionList = new ArrayList<>();
    /**
     * Set when at least one appointment was loaded; it decides whether the legend is shown.
     */
    private boolean hasAppointment = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Bookmarks must be loaded before the queries below, because both mark rows as bookmarked
        // by comparing keys against this list.
        bookmarkedSessionObjectList = SessionUtils.getBookmarkedSessionObjects(getActivity().getApplicationContext());

        //display only bookmarked sessions
        defaultSessionObjectList = getAllSessions(true);
        defaultAppointmentList = getMyAppointments();
        // Must run after getAllSessions, since that call strips matched bookmarks from the shared
        // list this query scans.
        defaultScheduleGlancebjectList = getAllScheduleGlance(true);
        // Cleared first so that re-creating the view does not duplicate entries. The add order
        // below fixes the indices later used as event ids.
        agendaRootObjectList.clear();
        agendaRootObjectList.addAll(defaultSessionObjectList);
        agendaRootObjectList.addAll(defaultScheduleGlancebjectList);
        agendaRootObjectList.addAll(defaultAppointmentList);

        View view = inflater.inflate(R.layout.fragment_my_agenda_calendar, container, false);
        todayButton = view.findViewById(R.id.today_button);
        oneDayButton = view.findViewById(R.id.one_day_button);
        // One-day is the initial mode, so its button starts disabled, just as onClick disables the
        // button of the active mode.
        oneDayButton.setEnabled(false);
        threeDayButton = view.findViewById(R.id.three_day_button);
        daysButtonList.add(todayButton);
        daysButtonList.add(oneDayButton);
        daysButtonList.add(threeDayButton);
        hasAppointment = defaultAppointmentList.size() > 0;
        for (Button button : daysButtonList) {
            button.setOnClickListener(this);
        }
        LinearLayout linearLayout = view.findViewById(R.id.days_button_linear_layout);
        View legend = view.findViewById(R.id.legend);
        // The legend appears only when there are appointments to tell apart from sessions.
        if (hasAppointment) {
            legend.setVisibility(View.VISIBLE);
        } else {
            legend.setVisibility(View.GONE);
        }
        // Tints the header button strip with the theme's top color.
        linearLayout.setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());

        mWeekView = view.findViewById(R.id.weekView);
        // Set the column gap
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Six density-independent pixels converted to real pixels for this screen; for example, a
        // density of 2.0 gives a 12 px gap.
        mWeekView.setColumnGap(margin);
        // Set up a date time interpreter to interpret how the date and time will be formatted in
        // the week view. This is optional.
        setupDateTimeInterpreter();

        // Set listeners.
        getSessionsAppointmentEvents(agendaRootObjectList);
        // Events are built just above, so the first onMonthChange call already finds them.
        mWeekView.setMonthChangeListener(this);
        mWeekView.setOnEventClickListener(this);

        // The helper never returns null. It yields the show's start date when that lies in the
        // future, otherwise the current time.
        Calendar hasCalendarDate = convertDisplayDateToCalendarDate();
        if (hasCalendarDate != null) {
            mWeekView.goToDate(hasCalendarDate);
        }
        return view;
    }

    /**
     * Parses the selected show's start date. Any exception while reading or parsing is printed and
     * treated as no date. The parsed date is returned only if it is later than now; a show
     * starting in two weeks opens the calendar there, while one that has already started opens on
     * today.
     */
    private Calendar convertDisplayDateToCalendarDate() {
        Calendar calendar = null;
        Calendar currentTime = Calendar.getInstance();
        try {
            Date newDate = Formatter.convertStringToDate(getDisplayDate());
            if (newDate != null) {
                calendar = Calendar.getInstance();
                calendar.setTime(newDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //if event start date after current date then use that date to display
        //other wise display current date
        if (calendar != null && currentTime.before(calendar)) {
            return calendar;
        }
        return currentTime;
    }

    /**
     * Scans all shows for the one whose key equals the currently selected show key. It returns
     * that show's start date string, or null when no show matches. The equals call needs each show
     * to have a non-null key.
     */
    public String getDisplayDate() {
        String hasStartDate = null;
        ShowSelectionController showSelectionController = new ShowSelectionController(getActivity().getApplicationContext(), 1);
        List<Event> eventList = showSelectionController.getAllEvents();
        Event event = null;
        for (Event eventObj : eventList) {
            if (eventObj.getShowKey().equals(KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey())) {
                event = eventObj;
                break;
            }
        }
        if (event != null) {
            hasStartDate = event.getStartDate();
        }
        return hasStartDate;
    }

    /**
     * WeekView passes a 1-based month, but Calendar.MONTH is 0-based, hence month - 1: newMonth 3
     * (March) matches Calendar.MONTH 2. An event counts if its start or its end falls in that
     * month, so an event crossing a month boundary is returned for both months.
     */
    private boolean eventMatches(WeekViewEvent event, int year, int month) {
        // If event start or end match then display
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1)
                || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);

    }

    /**
     * Set up a date time interpreter which shows the upper-case weekday with month/day, and the
     * hour in 12-hour form with "Noon" for midday.
     */
    private void setupDateTimeInterpreter() {
        // Dates render as the upper-case short weekday plus month/day in the default locale, for
        // example "TUE 3/5" in an English locale.
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" M/d", Locale.getDefault());

                return weekday.toUpperCase() + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Traced values: hour 0 gives "12 AM", 9 gives "9 AM", 15 gives "3 PM", and 12
                // gives "0 PM", which the check below replaces with "Noon".
                String interpretedTime = hour > 11 ? (hour - 12) + " PM" : (hour == 0 ? "12 AM" : hour + " AM");
                if (interpretedTime.toUpperCase().equals("0 PM".toUpperCase())) {
                    interpretedTime = "Noon";
                }
                return interpretedTime;
            }
        });
    }

    /**
     * Rebuilds the calendar events from the given list. Each event is created with its list index
     * i as id, and the same index is stored in the map. Reading events.get(i) right after adding
     * only lines up while every earlier entry also produced an event. ScheduleAtAGlance entries
     * are SessionObjects, so they take the session branch.
     */
    public void getSessionsAppointmentEvents(List<RootObject> rootObjectList) {
        events.clear();
        for (int i = 0; i < rootObjectList.size(); i++) {
            if (rootObjectList.get(i) instanceof Appointment) {
                Appointment appointment = (Appointment) rootObjectList.get(i);
                events.add(appointment.toWeekViewEvent(i, getActivity().getApplicationContext()));
                eventRootObjectHashMap.put(events.get(i), i);
            } else if (rootObjectList.get(i) instanceof SessionObject) {
                SessionObject sessionObject = (SessionObject) rootObjectList.get(i);
                events.add(sessionObject.toWeekViewEvent(i, getActivity().getApplicationContext()));
                eventRootObjectHashMap.put(events.get(i), i);
            }
        }
        // Tells WeekView its data changed, so it asks onMonthChange again for the months it shows.
        mWeekView.notifyDatasetChanged();
    }

    /**
     * Reads session rows into SessionObjects. Rows lacking a start or an end time are skipped. A
     * session is bookmarked when its key matches a loaded bookmark. With onlyBookmarked set, only
     * bookmarked sessions are returned. Matched bookmarks are collected and, after the cursor is
     * done, removed from bookmarkedSessionObjectList.
     */
    private List<SessionObject> getAllSessions(boolean onlyBookmarked) {
        Cursor curs = null;
        List<SessionObject> allSessions = new ArrayList<>();
        try {
            curs = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(SessionObjectQuery.getAllSession(getActivity().getApplicationContext(), true), null);
            // The count check avoids moveToFirst on an empty result, leaving an empty list.
            if (curs.getCount() != 0 && curs.moveToFirst()) {
                do {
                    String keyID = curs.getString(curs.getColumnIndex("key"));
                    String title = curs.getString(curs.getColumnIndex("title"));
                    String cancelled = curs.getString(curs.getColumnIndex("flag_cancelled"));
                    String classStart = curs.getString(curs.getColumnIndex("class_start"));
                    String classEnd = curs.getString(curs.getColumnIndex("class_end"));
                    String venue = curs.getString(curs.getColumnIndex("venue"));
                    String room = curs.getString(curs.getColumnIndex("room"));
                    String level = curs.getString(curs.getColumnIndex("room_level"));
                    String code = curs.getString(curs.getColumnIndex("session_code"));
                    String code2 = curs.getString(curs.getColumnIndex("session_code2"));
                    String sessionCredit = curs.getString(curs.getColumnIndex("session_credits"));
                    // A session needs both times to be placed on the calendar, so rows missing
                    // either are left out.
                    if (!TextUtils.isEmpty(classStart) && !TextUtils.isEmpty(classEnd)) {
                        SessionObject sessionObject = new SessionObject(keyID);
                        boolean isCancelled = false;
                        // Any non-empty value in flag_cancelled, whatever its content, marks the
                        // session cancelled.
                        if (!TextUtils.isEmpty(cancelled)) {
                            isCancelled = true;
                        }
                        sessionObject.setSessionTitle(title);
                        sessionObject.setSessionStartTime(classStart);
                        sessionObject.setSessionEndTime(classEnd);
                        sessionObject.setSessionVenue(venue);
                        sessionObject.setSessionRoom(room);
                        sessionObject.setSessionLevel(level);
                        sessionObject.setCancelled(isCancelled);
                        sessionObject.setSessionCode(code);
                        sessionObject.setSessionCode2(code2);
                        sessionObject.setSessionCredit(sessionCredit);
                        for (SessionObject bookmarkSessionObject : bookmarkedSessionObjectList) {
                            if (sessionObject.getSessionKeyId().equals(bookmarkSessionObject.getSessionKeyId())) {
                                sessionObject.setBookmarked(true);
                                // Bookmarks are only collected here and removed after the loop,
                                // because removing them from the list being iterated would break
                                // the iteration.
                                ignoreSessionList.add(bookmarkSessionObject);
                            }
                        }
                        if (onlyBookmarked) {
                            if (sessionObject.isBookmarked()) {
                                allSessions.add(sessionObject);
                            }
                        } else {
                            allSessions.add(sessionObject);
                        }
                    }
                } while (curs.moveToNext());
            }
        } catch (Exception e) {
            // A failure stops reading, but the sessions parsed before it are still returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on success and on failure alike.
            if (curs != null) {
                curs.close();
            }
        }
        bookmarkedSessionObjectList.removeAll(ignoreSessionList);
        return allSessions;
    }

    /**
     * Works like getAllSessions for schedule-at-a-glance rows, which have no room level. It leaves
     * the bookmark list unchanged. The entries are ScheduleAtAGlance objects held as
     * SessionObjects, so the calendar and the click handler treat them as sessions.
     */
    private List<SessionObject> getAllScheduleGlance(boolean onlyBookmarked) {
        Cursor curs = null;
        List<SessionObject> allSessions = new ArrayList<>();
        try {
            curs = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(ScheduleGlanceQuery.getALLScheduleGlanceQuery(getActivity().getApplicationContext()), null);
            if (curs.getCount() != 0 && curs.moveToFirst()) {
                do {
                    String keyID = curs.getString(curs.getColumnIndex("key"));
                    String title = curs.getString(curs.getColumnIndex("title"));
                    String cancelled = curs.getString(curs.getColumnIndex("flag_cancelled"));
                    String classStart = curs.getString(curs.getColumnIndex("class_start"));
                    String classEnd = curs.getString(curs.getColumnIndex("class_end"));
                    String venue = curs.getString(curs.getColumnIndex("venue"));
                    String room = curs.getString(curs.getColumnIndex("room"));
                    String code = curs.getString(curs.getColumnIndex("session_code"));
                    String code2 = curs.getString(curs.getColumnIndex("session_code2"));
                    String sessionCredit = curs.getString(curs.getColumnIndex("session_credits"));
                    if (!TextUtils.isEmpty(classStart) && !TextUtils.isEmpty(classEnd)) {
                        boolean isCancelled = false;
                        if (!TextUtils.isEmpty(cancelled)) {
                            isCancelled = true;
                        }
                        ScheduleAtAGlance scheduleAtAGlance = new ScheduleAtAGlance(keyID);
                        scheduleAtAGlance.setSessionTitle(title);
                        scheduleAtAGlance.setSessionStartTime(classStart);
                        scheduleAtAGlance.setSessionEndTime(classEnd);
                        scheduleAtAGlance.setSessionVenue(venue);
                        scheduleAtAGlance.setSessionRoom(room);
                        scheduleAtAGlance.setCancelled(isCancelled);
                        scheduleAtAGlance.setSessionCode(code);
                        scheduleAtAGlance.setSessionCode2(code2);
                        scheduleAtAGlance.setSessionCredit(sessionCredit);
                        for (SessionObject bookmarkSessionObject : bookmarkedSessionObjectList) {
                            if (scheduleAtAGlance.getSessionKeyId().equals(bookmarkSessionObject.getSessionKeyId())) {
                                scheduleAtAGlance.setBookmarked(true);
                            }
                        }
                        if (onlyBookmarked) {
                            if (scheduleAtAGlance.isBookmarked()) {
                                allSessions.add(scheduleAtAGlance);
                            }
                        } else {
                            allSessions.add(scheduleAtAGlance);
                        }
                    }
                } while (curs.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return allSessions;
    }

    /**
     * Loads the appointments returned for the registration key. Each row becomes an Appointment,
     * with its status derived from the confirmed column. A query failure is printed and yields
     * whatever rows were read before it.
     */
    public ArrayList<Appointment> getMyAppointments() {
        Cursor curs = null;
        ArrayList<Appointment> allAppointments = new ArrayList<>();
        String additionalWhere = RenderEngineQuery.getRegistrationKey(getActivity().getApplicationContext());
        try {
            curs = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(RenderEngineQuery.getAppointments(getActivity().getApplicationContext(), additionalWhere), null);
            if (curs.getCount() > 0 && curs.moveToFirst()) {
                do {
                    //update appointmentList
                    String appointeeKey = curs.getString(curs.getColumnIndex("appointee_key"));
                    String company_name = curs.getString(curs.getColumnIndex("company_name"));
                    String booth = curs.getString(curs.getColumnIndex("booth_no"));
                    String start_time = curs.getString(curs.getColumnIndex("start_date"));
                    String end_time = curs.getString(curs.getColumnIndex("end_date"));
                    int confirmed = curs.getInt(curs.getColumnIndex("confirmed"));
                    // map the stored confirmation value to the appointment status
                    int status = 30;
                    // Traced mapping: confirmed 2 gives status 10, confirmed 3 gives 20, and any
                    // other value gives 30.
                    if (confirmed == 2) status = 10;
                    else if(confirmed == 3) status = 20;
                    Appointment appointment = new Appointment();
                    appointment.setAppointeeKeyID(appointeeKey);
                    appointment.setExhibitorName(company_name);
                    appointment.setBooth(booth);
                    appointment.setStartTime(start_time);
                    appointment.setEndTime(end_time);
                    appointment.setStatus(status);
                    // Appointments on the calendar carry exhibitor details but no separate day
                    // label.
                    appointment.setDisplayAppointmentDay(false);
                    appointment.setDisplayExhibitorInfo(true);
                    allAppointments.add(appointment);
                } while (curs.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return allAppointments;
    }


    /**
     * WeekView calls this for each month it loads. It returns a new list of the events touching
     * that month, or an empty list when none do.
     */
    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Populate the week view with matched events based on month.
        List<WeekViewEvent> matchedEvents = new ArrayList<WeekViewEvent>();
        for (WeekViewEvent event : events) {
            if (eventMatches(event, newYear, newMonth)) {
                matchedEvents.add(event);
            }

        }
        return matchedEvents;
    }

    /**
     * Looks up the tapped event's agenda index and checks that it equals the event's id before
     * acting. Sessions, including schedule entries, open their detail dialog. Appointments look up
     * the exhibitor by appointee key and open its detail screen only when one is found.
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        for (int i = 0; i < eventRootObjectHashMap.size(); i++) {
            if (eventRootObjectHashMap.containsKey(event) && event.getId() == eventRootObjectHashMap.get(event)) {
                if (agendaRootObjectList.get(eventRootObjectHashMap.get(event)) instanceof SessionObject) {
                    SessionObject scheduleSelected = (SessionObject) agendaRootObjectList.get(eventRootObjectHashMap.get(event));
                    scheduleSelected.openDetailDialogFromList(this, getActivity());
                } else if (agendaRootObjectList.get(eventRootObjectHashMap.get(event)) instanceof Appointment) {
                    Appointment appointment = (Appointment) agendaRootObjectList.get(eventRootObjectHashMap.get(event));
                    Exhibitor profile = PlannerAppointmentListFragment.getExhibitorWithKeyID(getActivity().getApplicationContext(), appointment.getAppointeeKeyID());
                    if (profile != null) {
                        profile.openExhibitorDetail(getActivity());
                    }
                }
                // Handling happens at most once per tap, so the loop ends here.
                break;
            }
        }
    }

    /**
     * A one-day or three-day tap disables the tapped button and enables the other two, including
     * today. A today tap leaves the enabled states alone and just scrolls. For example, tapping
     * three-day in one-day mode disables three-day, enables one-day and shows three days.
     */
    @Override
    public void onClick(View v) {
        for (Button button : daysButtonList) {
            if (v.getId() != R.id.today_button) {
                button.setEnabled(!(v.getId() == button.getId()));
            }
        }
        int id = v.getId();
        if (id == R.id.today_button) {
            mWeekView.goToToday();
        } else if (id == R.id.one_day_button) {
            // Skips resetting the visible-day count when this mode is already active.
            if (mWeekViewType != TYPE_DAY_VIEW) {
                mWeekViewType = TYPE_DAY_VIEW;
                mWeekView.setNumberOfVisibleDays(1);
            }
        } else if (id == R.id.three_day_button) {
            if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
                mWeekViewType = TYPE_THREE_DAY_VIEW;
                mWeekView.setNumberOfVisibleDays(3);
            }
        }
    }
}
