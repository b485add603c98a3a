/*
 * Shows the event's meetings as a scrollable list with day or time headers, a horizontal day
 * filter and a text search. onCreateView loads bookmark keys first, then every scheduled meeting
 * from the database, marking each bookmarked one and filing it under shared day and time group
 * objects, then builds a prefix search index over that list. onViewCreated wires both adapters and
 * applies the "Display All" selection. Day taps and typed text each produce a filtered meeting
 * list, which refreshLayout turns into header-plus-row items. Closing a detail dialog re-reads
 * bookmarks and redraws the rows.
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
import com.jalralor.showcase.obj.session.Meeting;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeetingListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback, SessionDayGroupAdapter.SessionDateAdapterCallback,TextWatcher {

    public static final String DATA = "DATA";
    /**
     * Backing list handed to AmazingAdapter2 in onViewCreated; it starts empty, and each later
     * display goes through updateList.
     */
    private List<RootObject> rootObjects = new ArrayList();
    /**
     * Bookmarked meetings hold only key ids; getAllMeeting and OnCloseDialog compare keys against
     * it to set each meeting's bookmark flag.
     */
    private List<SessionObject> bookmarkedMeetingList = new ArrayList<>();
    /**
     * Every meeting kept by the last load, in query order; the "Display All" filter and an empty
     * search hand out this very list, not a copy.
     */
    private List<SessionObject> defaultMeetingList = new ArrayList<>();
    /**
     * Day groups in first-seen order, led by the "Display All" entry that getAllMeeting adds once
     * the query opens; SessionDayGroupAdapter is built over this same list object, so it is
     * cleared and refilled in place, never reassigned.
     */
    private List<SessionGroupDay> sessionGroupDayList = new ArrayList<>();
    /**
     * Time groups in first-seen order across all days; meetings at the same time on different days
     * share one group.
     */
    private List<SessionGroup> sessionGroupList = new ArrayList<>();
    RecyclerView rcView;
    private RecyclerView recyclerViewDate;
    protected  SessionDayGroupAdapter sessionDayGroupAdapter;
    private SessionSearchIndex sessionSearchIndex;
    private AmazingAdapter2 amazingAdapter;
    EditText searchEditText;
    TextView hintText;
    TextView sortButton;
    /**
     * Count of meetings, not headers, from the last refresh; updateHint shows it.
     */
    private int numberOfItem = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public List<SessionObject> getDefaultMeetingList() {
        return defaultMeetingList;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //clear and reloading list
        sessionGroupDayList.clear();
        // Both group lists are emptied before reloading because the getOrAdd helpers only append,
        // and a recreated view would otherwise repeat every group.
        sessionGroupList.clear();
        // Bookmarks must load before meetings, since getAllMeeting reads bookmarkedMeetingList to
        // flag each meeting; the index is built last because it reads defaultMeetingList.
        bookmarkedMeetingList = getAllBookmarkedMeeting();
        defaultMeetingList = getAllMeeting(isFromPlanner());
        sessionSearchIndex = buildSearchIndex();

        View v = inflater.inflate(R.layout.fragment_list_meeting, container, false);

        View searchInclude = v.findViewById(R.id.include_search);
        View dateInclude =  v.findViewById(R.id.include_date_selection);

        View searchContainer = searchInclude.findViewById(R.id.search_box);

        int themeColor = Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop();
        searchContainer.setBackgroundColor(themeColor);

        searchEditText = searchInclude.findViewById(R.id.editText_search);
        searchEditText.setHint("What are you looking for?");
        // Registers this fragment as the watcher, so every edit runs onTextChanged and rebuilds
        // the list.
        searchEditText.addTextChangedListener(this);

        sortButton = searchInclude.findViewById(R.id.imageButton_sort);
        //disable the sort button
        sortButton.setVisibility(View.GONE);

        hintText = searchInclude.findViewById(R.id.textView_hint);

        //set list item
        rcView = v.findViewById(R.id.rcView_list_fragment);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(itemDecor);
        //set date
        recyclerViewDate = dateInclude.findViewById(R.id.recycler_view_session_day_list);
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init adapter
        sessionDayGroupAdapter = new SessionDayGroupAdapter(getActivity().getApplicationContext(),sessionGroupDayList,this);
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        //set adapters
        rcView.setAdapter(amazingAdapter);
        // The day adapter wraps sessionGroupDayList as already filled; rootObjects is still empty
        // until the "Display All" selection below fills the meeting list.
        recyclerViewDate.setAdapter(sessionDayGroupAdapter);
        //Reload list
        sessionDayGroupAdapter.notifyDataSetChanged();
        //hide filter if the session duration is one day
        hideDateViewForSingleDay();
        //the default value
        selected(new SessionGroupDay("Display All"));
    }

    //hide filter if the session duration is one day
    private void hideDateViewForSingleDay() {
        if (sessionDayGroupAdapter == null) return;
        if (recyclerViewDate == null) return;

        // The day list also holds the "Display All" entry, so a count of two or less means at most
        // one real day and the strip is hidden.
        final boolean showFilter = sessionDayGroupAdapter.getItemCount() > 2;

        if (showFilter) {
            recyclerViewDate.setVisibility(View.VISIBLE);
        } else {
            recyclerViewDate.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void updateHint() {
        // The hint reports meetings only, taken from numberOfItem set in refreshLayout.
        hintText.setText("result: " + numberOfItem);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMethodCallback(RootObject rootObject) {
        // Exact class match: header rows and any Meeting subclass are ignored, so only plain
        // Meeting rows open the detail dialog.
        if (rootObject.getClass().equals(Meeting.class)) {
            Meeting sessionRootObject = (Meeting) rootObject;
            sessionRootObject.openDetailDialogFromList(this, getActivity());
        }
    }


    /**
     * Runs the meeting query, skips rows lacking a start or end time, and builds a Meeting per row
     * with its bookmark flag; when isFilterBookmark is set only bookmarked ones are kept. Kept
     * meetings get day and time groups, created on first sight. Any exception is printed and
     * whatever was collected so far is returned.
     */
    private List<SessionObject> getAllMeeting(boolean isFilterBookmark) {

        List<SessionObject> meetings = new ArrayList<>();
        Cursor cursor = null;
        try {
            //initialize cursor
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(MeetingQuery.
                    getAllMeetingQuery(getActivity().getApplicationContext()), null);
            //create tag group
            getOrAddSessionGroupDay("Display All");
            String dayTag;
            String timeTag;
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        //retrieve the value from query
                        String keyId = cursor.getString(cursor.getColumnIndex("key"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String cancelled = cursor.getString(cursor.getColumnIndex("flag_cancelled"));
                        String strStartTime = cursor.getString(cursor.getColumnIndex("class_start"));
                        String strEndTime = cursor.getString(cursor.getColumnIndex("class_end"));
                        String venueTitle = cursor.getString(cursor.getColumnIndex("venue"));
                        String roomTitle = cursor.getString(cursor.getColumnIndex("room"));
                        String code = cursor.getString(cursor.getColumnIndex("session_code"));
                        String code2 = cursor.getString(cursor.getColumnIndex("session_code2"));
                        String credit = cursor.getString(cursor.getColumnIndex("session_credits"));

                        // A continue inside a do-while still runs cursor.moveToNext(), so the skip
                        // moves on to the next row.
                        if (TextUtils.isEmpty(strStartTime) || TextUtils.isEmpty(strEndTime)) {
                            //skip sessions without a start or end time
                            continue;
                        }

                        // Day and time tags come from the same start string through two Formatter
                        // codes; equal tags map to the same group objects below.
                        dayTag = Formatter.formatDateTime(strStartTime, 14);
                        timeTag = Formatter.formatDateTime(strStartTime, 0);
                        // Any non-empty flag_cancelled value marks the meeting cancelled.
                        boolean showRedColor = (!TextUtils.isEmpty(cancelled));

                        //Check against acceptable bookmarked session list
                        Meeting meeting = new Meeting(keyId);
                        meeting.setSubSession(false);
                        meeting.setSessionTitle(title);
                        meeting.setSessionStartTime(strStartTime);
                        meeting.setSessionEndTime(strEndTime);
                        meeting.setSessionVenue(venueTitle);
                        meeting.setSessionRoom(roomTitle);
                        meeting.setCancelled(showRedColor);
                        meeting.setSessionCode(code);
                        meeting.setSessionCode2(code2);
                        meeting.setSessionCredit(credit);
                        // Linear scan over all bookmarks for each meeting; any key match sets the
                        // flag.
                        for (SessionObject bs : bookmarkedMeetingList) {
                            if (meeting.getSessionKeyId().equals(bs.getSessionKeyId())) {
                                meeting.setBookmarked(true);
                            }
                        }
                        boolean validSchedule = true;
                        // In planner mode unbookmarked meetings are dropped entirely, and their
                        // days and times never become groups, so the day strip lists only days
                        // that have bookmarks.
                        if (isFilterBookmark) {
                            validSchedule = meeting.isBookmarked();
                        }

                        if (validSchedule) {
                            SessionGroupDay tagDay = getOrAddSessionGroupDay(dayTag);
                            SessionGroup tagTime = getOrAddSessionGroupTime(timeTag);
                            meeting.setSessionGroupDay(tagDay);
                            meeting.setSessionGroup(tagTime);
                            meetings.add(meeting);
                        }
                    } while (cursor.moveToNext());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return meetings;
    }

    /**
     * Returns the existing group with equal text or appends a new one, so identical tags share one
     * instance that the header builders' equals checks then match.
     */
    private SessionGroup getOrAddSessionGroupTime(String timeText) {
        for (SessionGroup sessionTag : sessionGroupList) {
            if (sessionTag.getSessionText().equals(timeText)) {
                return sessionTag;
            }
        }
        //create and return new date
        SessionGroup newSessionGroup = new SessionGroup(timeText);
        sessionGroupList.add(newSessionGroup);
        return newSessionGroup;
    }

    /**
     * Same get-or-append rule for day groups; sessionGroupDayList order is the order days are
     * first met.
     */
    private SessionGroupDay getOrAddSessionGroupDay(String dayText) {
        for (SessionGroupDay sessionTag : sessionGroupDayList) {
            if (sessionTag.getSessionDay().equals(dayText)) {
                return sessionTag;
            }
        }
        //create and return new date
        SessionGroupDay newSessionGroupDay = new SessionGroupDay(dayText) ;
        sessionGroupDayList.add(newSessionGroupDay);
        return newSessionGroupDay;
    }


    /**
     * Walks time groups in the order they were first met and, for each, emits one header and then
     * every matching meeting. Example: groups [09:00, 10:00] and meetings A 09:00, B 10:00, C
     * 09:00 give header 09:00, A, C, header 10:00, B, with header indexes 0 and 1. Meetings whose
     * group is not in sessionGroupList are left out.
     */
    private List<RootObject> addTimeHeader(List<SessionObject> sessionObjectList) {

        List<RootObject> rootObjectList = new ArrayList<>();
        int index = 0;
        SessionGroup sessionGroupTmp = null;

        for (SessionGroup sessionGroup : sessionGroupList) {
            for (SessionObject sessionObject : sessionObjectList) {
                if (sessionGroup.equals(sessionObject.getSessionGroup())) {
                    if (sessionGroupTmp == null || !sessionObject.getSessionGroup().equals(sessionGroupTmp)) {
                        sessionGroupTmp = sessionGroup;
                        rootObjectList.add(new ListHeader(sessionGroup.getSessionText(), index));
                        index++;
                    }
                    rootObjectList.add(sessionObject);
                }
            }
        }
        return rootObjectList;
    }


    /**
     * Same layout keyed by day; the starting placeholder is a fresh "Display All" day that no
     * meeting carries, so the first matching day differs from it and gets a header.
     */
    private List<RootObject> addDayHeader(List<SessionObject> sessionObjectList) {

        List<RootObject> rootObjectList = new ArrayList<>();
        int index = 0;
        SessionGroupDay sessionGroupDayTmp = new SessionGroupDay("Display All");

        for (SessionGroupDay sessionGroupDay : sessionGroupDayList) {
            for (SessionObject sessionObject : sessionObjectList) {
                if (sessionGroupDay.equals(sessionObject.getSessionGroupDay())) {
                    if (!sessionObject.getSessionGroupDay().equals(sessionGroupDayTmp)) {
                        sessionGroupDayTmp = sessionGroupDay;
                        rootObjectList.add(new ListHeader(String.valueOf(sessionGroupDayTmp.getSessionDay()), index));
                        index++;
                    }
                    rootObjectList.add(sessionObject);
                }
            }
        }
        return rootObjectList;
    }

    /**
     * A null or "Display All" day means meetings can span several days, so day headers are used; a
     * single chosen day is grouped under time headers instead.
     */
    private Collection<? extends RootObject> addHeader(List<SessionObject> filtedSessionObjectList, SessionGroupDay sessionGroupDay) {
        if (sessionGroupDay  == null || sessionGroupDay.getSessionDay().equals("Display All")) {
            return addDayHeader(filtedSessionObjectList);
        } else {
            return addTimeHeader(filtedSessionObjectList);
        }

    }

    /**
     * Returns defaultMeetingList itself for "Display All"; otherwise it returns a new list of the
     * meetings whose day's toString() equals the selected day's, in original order.
     */
    private List<SessionObject> getFilterMeetingSessionGroupDay(SessionGroupDay sessionGroupDay) {

        List<SessionObject> filteredMeetingList = new ArrayList<SessionObject>();
        if (sessionGroupDay.getSessionDay().equals("Display All")) {
            return getDefaultMeetingList();
        } else {
            for (SessionObject sessionObject : getDefaultMeetingList()) {
                if (sessionObject.getSessionGroupDay().toString().equals(sessionGroupDay.toString())) {
                    filteredMeetingList.add(sessionObject);
                }
            }
        }
        return filteredMeetingList;
    }

    //This one is called by clicking on the date filter
    @Override
    public void selected(SessionGroupDay sessionGroupDay) {
        // Also called once from onViewCreated; a null from the day adapter is treated as "Display
        // All".
        if (sessionGroupDay == null) {
            sessionGroupDay = new SessionGroupDay("Display All");
        }
        refreshLayout(getFilterMeetingSessionGroupDay(sessionGroupDay),sessionGroupDay);
    }

    //This one is called when text is typed into edit text widget
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lowercased and trimmed before lookup, so "  Keynote " searches for "keynote", and
        // whitespace alone counts as empty.
        final String searchTerm = s.toString().toLowerCase().trim();
        List<SessionObject> filtedSessionObjectList;
        if (!TextUtils.isEmpty(searchTerm)) {
            // While searching, the day strip is hidden and results span all days regardless of any
            // earlier day pick.
            filtedSessionObjectList = sessionSearchIndex.searchPrefix(searchTerm);
            recyclerViewDate.setVisibility(View.GONE);
        }
        else {
            // Clearing the text restores every meeting, not the day selected before typing, and
            // reapplies the single-day rule to the strip.
            filtedSessionObjectList = getDefaultMeetingList();
            hideDateViewForSingleDay();
        }
        //pass null to header so that can display result for each day
        refreshLayout(filtedSessionObjectList,null);
    }

    private void refreshLayout(List<SessionObject> filteredSessionObjectList, SessionGroupDay sessionGroupDay) {
        List<RootObject> rootObjectList = new ArrayList<>();
        rootObjectList.addAll(addHeader(filteredSessionObjectList,sessionGroupDay));
        amazingAdapter.updateList(rootObjectList);
        // Counts meetings only: three meetings on two days make five rows, but the hint reads
        // "result: 3".
        numberOfItem = filteredSessionObjectList.size();
        updateHint();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Indexes defaultMeetingList as it stands when called, so it must run after that list is
     * loaded; onCreateView calls it right after loading.
     */
    public SessionSearchIndex buildSearchIndex() {
        SessionSearchIndex searchIndex = new SessionSearchIndex();
        searchIndex.refreshSearchIndex(getDefaultMeetingList());
        return searchIndex;
    }


    /**
     * Reads only the "link_key" column of the bookmark query into bare SessionObjects, whose key
     * ids are all the callers compare; errors are printed and yield whatever was read.
     */
    public List<SessionObject> getAllBookmarkedMeeting() {

        List<SessionObject> sessionList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(MeetingQuery.getMyMeetingQuery(getActivity().getApplicationContext()), null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String keyId = cursor.getString(cursor.getColumnIndex("link_key"));
                        SessionObject so = new SessionObject(keyId);
                        sessionList.add(so);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return sessionList;
    }



    @Override
    public void OnCloseDialog(RootObject rootObject) {

        // Re-reads bookmarks after a detail dialog closes, clears every flag and sets it again for
        // keys still bookmarked, then redraws; the set of rows is not rebuilt, only their flags.
        bookmarkedMeetingList = getAllBookmarkedMeeting();

        for (SessionObject sessionObject : defaultMeetingList) {
            sessionObject.setBookmarked(false);
            for (SessionObject bookmarks : bookmarkedMeetingList) {
                if (bookmarks.getSessionKeyId().equals(sessionObject.getSessionKeyId())) {
                    sessionObject.setBookmarked(true);
                }
            }
        }
        amazingAdapter.notifyDataSetChanged();
    }
}
