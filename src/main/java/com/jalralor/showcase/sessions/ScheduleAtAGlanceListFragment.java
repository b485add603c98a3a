/*
 * Shows a searchable list of schedule sessions read from the local database, grouped under day or
 * time headers, with a horizontal strip for picking a day. onCreateView loads bookmarks and every
 * session before any view exists, which fills the shared day and time group lists and the search
 * index. onViewCreated then gives the day list to SessionDayGroupAdapter and an empty row list to
 * AmazingAdapter2, and renders all sessions. Day taps, search text and closed detail dialogs all
 * lead back into refreshLayout or a bookmark repaint, which rebuild or redraw the rows.
 */
package com.jalralor.showcase.sessions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.ScheduleAtAGlance;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.utils.CompareHelper;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the callback for three sources: row taps from AmazingAdapter2, day picks from
 * SessionDayGroupAdapter, and edits in the search box.
 */
public class ScheduleAtAGlanceListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback, SessionDayGroupAdapter.SessionDateAdapterCallback, TextWatcher {
    public static final String DATA = "DATA";
    RecyclerView listView;
    TextView sortButton;
    EditText searchEditText;
    /**
     * Starting row list handed to AmazingAdapter2; later rows arrive through updateList, not
     * through this field.
     */
    private List<RootObject> rootObjects;
    private List<SessionObject> bookmarkedSessionObjectList;
    private List<SessionObject> defaultScheduleAtAGlanceList;
    /**
     * Holds one entry per distinct day string plus the leading "Display All" entry; this same list
     * object is the date strip's data, so groups added here appear as cards.
     */
    private List<SessionGroupDay> sessionGroupDayList;
    /**
     * Holds one entry per distinct start-time string across all days; addTimeHeader sorts it in
     * place.
     */
    private List<SessionGroup> sessionGroupList;
    private SessionSearchIndex searchIndex;
    /**
     * Counts sessions only, never headers; it feeds the "result: N" hint.
     */
    private int numberOfItem;
    private RecyclerView recyclerViewDate;
    protected SessionDayGroupAdapter sessionDayGroupAdapter;
    private AmazingAdapter2 amazingAdapter;
    TextView hintText;

    /**
     * Lists start empty so loops and getters work before onCreateView fills them.
     */
    public ScheduleAtAGlanceListFragment() {
        this.rootObjects = new ArrayList<>();
        this.bookmarkedSessionObjectList = new ArrayList<>();
        this.defaultScheduleAtAGlanceList = new ArrayList<>();
        this.sessionGroupDayList = new ArrayList<>();
        this.sessionGroupList = new ArrayList<>();
        this.numberOfItem = 0;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Returns the live master list, not a copy; "Display All" filtering and an empty search both
     * pass this very list to refreshLayout.
     */
    public List<SessionObject> getDefaultScheduleAtAGlanceList() {
        return this.defaultScheduleAtAGlanceList;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bookmarks must be loaded before getAllScheduleGlance, which flags each session by
        // matching key ids against this list.
        this.bookmarkedSessionObjectList = SessionUtils.getBookmarkedSessionObjects(this.getActivity().getApplicationContext());
        this.defaultScheduleAtAGlanceList = getAllScheduleGlance();
        // The index is built from the list loaded on the line above, so it has to come after it.
        this.searchIndex = this.buildSearchIndex();
        View view = inflater.inflate(R.layout.fragment_list_schedule_glance, container, false);
        View searchItem = view.findViewById(R.id.include_search);
        View dateItem = view.findViewById(R.id.include_date_selection);
        searchItem.findViewById(R.id.search_box).setBackgroundColor(Theme.getInstance(this.getActivity().getApplicationContext()).getThemeColorTop());
        this.searchEditText = searchItem.findViewById(R.id.editText_search);
        this.searchEditText.setHint("What are you looking for?");
        this.searchEditText.addTextChangedListener(this);
        this.sortButton = searchItem.findViewById(R.id.imageButton_sort);
        this.sortButton.setVisibility(View.GONE);
        this.hintText = searchItem.findViewById(R.id.textView_hint);
        this.listView = view.findViewById(R.id.listView_list_fragment);
        this.listView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getActivity(), 1);
        this.listView.addItemDecoration(itemDecoration);
        this.recyclerViewDate = dateItem.findViewById(R.id.recycler_view_session_day_list);
        // 0 is LinearLayoutManager.HORIZONTAL, so the day cards scroll sideways.
        this.recyclerViewDate.setLayoutManager(new LinearLayoutManager(this.getActivity().getApplicationContext(), 0, false));
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters are made here because onCreateView has already filled sessionGroupDayList;
        // selected(null) then renders every session under day headers.
        this.sessionDayGroupAdapter = new SessionDayGroupAdapter(this.getActivity().getApplicationContext(), this.sessionGroupDayList, this);
        this.amazingAdapter = new AmazingAdapter2(this.getActivity(), this.rootObjects, this);
        this.listView.setAdapter(this.amazingAdapter);
        this.recyclerViewDate.setAdapter(this.sessionDayGroupAdapter);
        this.sessionDayGroupAdapter.notifyDataSetChanged();
        this.hideDateViewForSingleDay();
        this.selected((SessionGroupDay) null);
    }

    private void hideDateViewForSingleDay() {
        if (this.sessionDayGroupAdapter == null) {
            return;
        }

        if (this.recyclerViewDate == null) {
            return;
        }

        // The first entry is "Display All", so a count of 2 means a single real day and the strip
        // is hidden; sessions on two dates give 3 entries and the strip shows.
        boolean isMultipleDays = this.sessionDayGroupAdapter.getItemCount() > 2;

        if (isMultipleDays) {
            recyclerViewDate.setVisibility(View.VISIBLE);
        } else {
            recyclerViewDate.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void updateHint() {
        hintText.setText("result: " + this.numberOfItem);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Matches the exact class, so ListHeader rows and any other row types are ignored on tap.
     */
    public void onMethodCallback(RootObject obj) {
        if (obj.getClass().equals(ScheduleAtAGlance.class)) {
            ScheduleAtAGlance scheduleAtAGlance = (ScheduleAtAGlance) obj;
            scheduleAtAGlance.openDetailDialogFromList(this, this.getActivity());
        }

    }

    /**
     * Builds one ScheduleAtAGlance per cursor row and registers day and time groups as a side
     * effect. If anything throws, the stack trace is printed and the sessions read so far are
     * returned.
     */
    private List<SessionObject> getAllScheduleGlance() {
        List<SessionObject> mList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance(this.getActivity().getApplicationContext()).db.rawQuery(ScheduleGlanceQuery.getALLScheduleGlanceQuery(this.getActivity().getApplicationContext()), (String[]) null);
            // Registered before any real day so it sits at index 0, which matches the date
            // adapter's default selected position of 0.
            this.getOrAddSessionGroupDay("Display All");
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    String keyId = cursor.getString(cursor.getColumnIndex("key"));
                    String sessionTitle = cursor.getString(cursor.getColumnIndex("title"));
                    String flagCancelled = cursor.getString(cursor.getColumnIndex("flag_cancelled"));
                    String sessionStartTime = cursor.getString(cursor.getColumnIndex("class_start"));
                    String sessionEndTime = cursor.getString(cursor.getColumnIndex("class_end"));
                    String sessionVenue = cursor.getString(cursor.getColumnIndex("venue"));
                    String sessionRoom = cursor.getString(cursor.getColumnIndex("room"));
                    String sessionCode = cursor.getString(cursor.getColumnIndex("session_code"));
                    String sessionCode2 = cursor.getString(cursor.getColumnIndex("session_code2"));
                    String sessionCredit = cursor.getString(cursor.getColumnIndex("session_credits"));

                    // The query's left join can leave start or end empty; such rows are dropped
                    // and create no day or time group.
                    if (!TextUtils.isEmpty(sessionStartTime) && !TextUtils.isEmpty(sessionEndTime)) {
                        // The style-14 string is the day grouping key and the style-0 string is
                        // the time key. Sessions with equal strings share one group object, and
                        // time groups ignore the day, so equal times on two different days share
                        // one SessionGroup.
                        String sessionDayString = Formatter.formatDateTime(sessionStartTime, 14);
                        String sessionTimeString = Formatter.formatDateTime(sessionStartTime, 0);
                        SessionGroupDay sessionGroupDay = this.getOrAddSessionGroupDay(sessionDayString);
                        SessionGroup sessionGroup = this.getOrAddSessionGroupTime(sessionTimeString);
                        // Any non-empty flag_cancelled value counts as cancelled.
                        boolean isCancelled = !TextUtils.isEmpty(flagCancelled);
                        ScheduleAtAGlance schedule = new ScheduleAtAGlance(keyId);
                        schedule.setSessionTitle(sessionTitle);
                        schedule.setSessionStartTime(sessionStartTime);
                        schedule.setSessionEndTime(sessionEndTime);
                        schedule.setSessionVenue(sessionVenue);
                        schedule.setSessionRoom(sessionRoom);
                        schedule.setCancelled(isCancelled);
                        schedule.setSessionGroupDay(sessionGroupDay);
                        schedule.setSessionGroup(sessionGroup);
                        schedule.setSessionCode(sessionCode);
                        schedule.setSessionCode2(sessionCode2);
                        schedule.setSessionCredit(sessionCredit);
                        // Linear scan with no early exit; a key listed twice just sets the flag
                        // twice.
                        Iterator bookmarkIterator = this.bookmarkedSessionObjectList.iterator();

                        while (bookmarkIterator.hasNext()) {
                            SessionObject bookmarkSchedule = (SessionObject) bookmarkIterator.next();
                            if (schedule.getSessionKeyId().equals(bookmarkSchedule.getSessionKeyId())) {
                                schedule.setBookmarked(true);
                            }
                        }

                        mList.add(schedule);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return mList;
    }

    /**
     * Get-or-add by exact string match keeps first-seen order. The query orders rows by
     * class_start, so day groups appear in that order after "Display All".
     */
    private SessionGroupDay getOrAddSessionGroupDay(String sessionDay) {
        Iterator dayIterator = this.sessionGroupDayList.iterator();

        while (dayIterator.hasNext()) {
            SessionGroupDay session = (SessionGroupDay) dayIterator.next();
            if (session.getSessionDay().equals(sessionDay)) {
                return session;
            }
        }

        SessionGroupDay newSessionGroupDay = new SessionGroupDay(sessionDay);
        this.sessionGroupDayList.add(newSessionGroupDay);
        return newSessionGroupDay;
    }

    private SessionGroup getOrAddSessionGroupTime(String sessionGroupTime) {
        Iterator groupIterator = this.sessionGroupList.iterator();

        while (groupIterator.hasNext()) {
            SessionGroup session = (SessionGroup) groupIterator.next();
            if (session.getSessionText().equals(sessionGroupTime)) {
                return session;
            }
        }

        SessionGroup newSessionGroup = new SessionGroup(sessionGroupTime);
        this.sessionGroupList.add(newSessionGroup);
        return newSessionGroup;
    }

    /**
     * Null comes from the first render; a fresh "Display All" group stands in, and only its day
     * string matters further on.
     */
    public void selected(SessionGroupDay sessionGroupDay) {
        if (sessionGroupDay == null) {
            sessionGroupDay = new SessionGroupDay("Display All");
        }

        this.refreshLayout(this.getFilterScheduleAtAGlance(sessionGroupDay), sessionGroupDay);
    }

    /**
     * Days are matched through toString rather than identity, so any group with the same text
     * selects the same sessions.
     */
    private List<SessionObject> getFilterScheduleAtAGlance(SessionGroupDay sessionDay) {
        List<SessionObject> mList = new ArrayList<>();

        if (sessionDay.getSessionDay().equals("Display All")) {
            return this.getDefaultScheduleAtAGlanceList();
        } else {

            Iterator sessionIterator = this.getDefaultScheduleAtAGlanceList().iterator();

            while (sessionIterator.hasNext()) {
                SessionObject obj = (SessionObject) sessionIterator.next();
                if (obj.getSessionGroupDay().toString().equals(sessionDay.toString())) {
                    mList.add(obj);
                }
            }

            return mList;
        }
    }

    /**
     * A specific day gets time headers; null (the search path) or "Display All" gets day headers.
     */
    private Collection<? extends RootObject> addHeader(List<SessionObject> mList, SessionGroupDay selectedSessionDay) {
        return selectedSessionDay != null && !selectedSessionDay.getSessionDay().equals("Display All") ? this.addTimeHeader(mList) : this.addDayHeader(mList);
    }

    /**
     * Walks day groups in list order and, for each one, takes the matching sessions in input
     * order, with a header before the first. For example, sessions A(day1), B(day2), C(day1) give
     * [header day1 #0, A, C, header day2 #1, B]. A session whose day group is not in
     * sessionGroupDayList is left out. Cost is days times sessions.
     */
    private List<RootObject> addDayHeader(List<SessionObject> list) {
        List<RootObject> mList = new ArrayList<>();
        // Seeded with a "Display All" group so the first matching session of a real day triggers
        // its header.
        SessionGroupDay lastSessionGroupBy = new SessionGroupDay("Display All");
        int count = 0;
        Iterator dayIterator = this.sessionGroupDayList.iterator();

        while (dayIterator.hasNext()) {
            SessionGroupDay sessionGroupDay = (SessionGroupDay) dayIterator.next();
            Iterator sessionIterator = list.iterator();

            while (sessionIterator.hasNext()) {
                SessionObject sessionObject = (SessionObject) sessionIterator.next();
                if (sessionGroupDay.equals(sessionObject.getSessionGroupDay())) {
                    if (!sessionObject.getSessionGroupDay().equals(lastSessionGroupBy)) {
                        mList.add(new ListHeader(String.valueOf(sessionGroupDay.getSessionDay()), count));
                        ++count;
                        lastSessionGroupBy = sessionGroupDay;
                    }

                    mList.add(sessionObject);
                }
            }
        }

        return mList;
    }

    private List<RootObject> addTimeHeader(List<SessionObject> list) {
        List<RootObject> mList = new ArrayList<>();
        // Sorts the shared field in place, so the time-group order persists for later calls.
        Collections.sort(this.sessionGroupList, new CompareHelper.SessionTimeCompare());
        int count = 0;
        SessionGroup lastSessionGroup = null;
        Iterator groupIterator = this.sessionGroupList.iterator();

        while (groupIterator.hasNext()) {
            SessionGroup sessionGroup = (SessionGroup) groupIterator.next();
            Iterator sessionIterator = list.iterator();

            while (sessionIterator.hasNext()) {
                SessionObject sessionObject = (SessionObject) sessionIterator.next();
                if (sessionGroup.equals(sessionObject.getSessionGroup())) {
                    if (lastSessionGroup == null || !sessionObject.getSessionGroup().equals(lastSessionGroup)) {
                        // The header index grows by one per header, the same way addDayHeader
                        // numbers its headers.
                        mList.add(new ListHeader(sessionGroup.getSessionText(), count++));
                        lastSessionGroup = sessionGroup;
                    }

                    mList.add(sessionObject);
                }
            }
        }
        return mList;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Lower-casing and trimming happen before the prefix lookup, so "  Keynote" and "keynote" find
     * the same sessions. Search results use day headers and hide the date strip; an empty query
     * shows every session and makes the strip visible.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().toLowerCase().trim();
        List<SessionObject> mList;
        if (!TextUtils.isEmpty(query)) {
            mList = this.searchIndex.searchPrefix(query);
            this.recyclerViewDate.setVisibility(View.GONE);
        } else {
            mList = this.getDefaultScheduleAtAGlanceList();
            this.recyclerViewDate.setVisibility(View.VISIBLE);
        }

        this.refreshLayout(mList, (SessionGroupDay) null);
    }

    /**
     * Example: 3 sessions over 2 days become 5 rows (2 headers plus 3 sessions), and the hint
     * reads "result: 3".
     */
    private void refreshLayout(List<SessionObject> sessions, SessionGroupDay sessionGroupDay) {
        List<RootObject> headerList = new ArrayList<>();
        headerList.addAll(this.addHeader(sessions, sessionGroupDay));
        this.amazingAdapter.updateList(headerList);
        this.numberOfItem = sessions.size();
        this.updateHint();
    }

    /**
     * Indexes the master list as loaded; nothing shown here rebuilds the index later.
     */
    public SessionSearchIndex buildSearchIndex() {
        SessionSearchIndex searchIndex = new SessionSearchIndex();
        searchIndex.refreshSearchIndex(this.getDefaultScheduleAtAGlanceList());
        return searchIndex;
    }

    /**
     * Re-reads bookmarks, clears every session's flag, then sets it again wherever a key matches.
     * Clearing first is what lets a removed bookmark disappear. The rows hold these same session
     * objects, because addAll copies references, so notifyDataSetChanged repaints without
     * rebuilding the rows.
     */
    public void OnCloseDialog(RootObject object) {
        this.bookmarkedSessionObjectList = SessionUtils.getBookmarkedSessionObjects(this.getActivity().getApplicationContext());
        Iterator sessionIterator = this.defaultScheduleAtAGlanceList.iterator();

        while (sessionIterator.hasNext()) {
            SessionObject sessionObject = (SessionObject) sessionIterator.next();
            sessionObject.setBookmarked(false);
            Iterator bookmarkIterator = this.bookmarkedSessionObjectList.iterator();

            while (bookmarkIterator.hasNext()) {
                SessionObject bookmarkedSessionObject = (SessionObject) bookmarkIterator.next();

                if (bookmarkedSessionObject.getSessionKeyId().equals(sessionObject.getSessionKeyId())) {
                    sessionObject.setBookmarked(true);
                }
            }
        }

        this.amazingAdapter.notifyDataSetChanged();
    }
}
