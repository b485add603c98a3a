/*
 * Shows the session schedule as a list with day or time headers, along with a horizontal day
 * strip, a prefix search box and a filter dialog. onCreateView loads the bookmarks first and then
 * the sessions from the database. Each session is attached to a shared day group and a shared
 * start-time group, and a search index is built over the loaded list. Day taps, search text and
 * filter results all end in refreshLayout, which wraps the sessions in header rows and hands them
 * to the list adapter. The search index must be rebuilt whenever defaultSessionObjectList is
 * replaced.
 */
package com.jalralor.showcase.sessions;

import android.annotation.SuppressLint;
import android.app.Fragment;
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
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.sessions.sessionFilter.SessionFilterConfig;
import com.jalralor.showcase.sessions.sessionFilter.SessionFilterFragment;
import com.jalralor.showcase.sessions.sessionFilter.SessionFilterQuery;
import com.jalralor.showcase.utils.CompareHelper;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the callback target for four sources: row taps and dialog closes from AmazingAdapter2,
 * day taps from the day-strip adapter, edits in the search box, and the filter dialog's done
 * button.
 */
public class SessionListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback, SessionDayGroupAdapter.SessionDateAdapterCallback, TextWatcher, SessionFilterFragment.ButtonClickHandler {

    public static final String DATA = "DATA";
    /**
     * Starts empty and is only used to construct the list adapter; the displayed rows are later
     * pushed through updateList.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    /**
     * Prefix index over defaultSessionObjectList; it becomes stale as soon as that list is
     * replaced, so every replacement is followed by buildSearchIndex.
     */
    private SessionSearchIndex sessionSearchIndex;
    /**
     * Compared by session key when sessions are loaded and when a detail dialog closes, so it has
     * to be filled before getAllSessions runs.
     */
    private List<SessionObject> bookmarkedSessionObjectList = new ArrayList<>();
    /**
     * Base list for day filtering, empty search and index building; a filter result replaces it as
     * a whole.
     */
    private List<SessionObject> defaultSessionObjectList = new ArrayList<>();
    /**
     * Registry of day groups, only appended to and never cleared, so a day label keeps one object
     * across reloads; "Display All" is always registered first by getAllSessions.
     */
    private List<SessionGroupDay> sessionGroupDayList = new ArrayList<>();
    /**
     * Registry of start-time groups, shared the same way; addTimeHeader sorts it in place.
     */
    private List<SessionGroup> sessionGroupList = new ArrayList<>();


    public List<SessionObject> getDefaultSessionObjectList() {
        return defaultSessionObjectList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private AmazingAdapter2 amazingAdapter;
    private RecyclerView recyclerViewDate;
    EditText searchEditText;
    TextView sortButton;
    TextView hintText;
    protected SessionDayGroupAdapter sessionDayGroupAdapter;
    RecyclerView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before getAllSessions, which sets each session's bookmark flag by matching
        // keys against this list.
        bookmarkedSessionObjectList = SessionUtils.getBookmarkedSessionObjects(getActivity().getApplicationContext());

        boolean fromPlanner;
        fromPlanner = isFromPlanner();
        // When the planner flag is true, only bookmarked sessions are kept.
        defaultSessionObjectList = getAllSessions(fromPlanner);
        // The search index covers the list loaded here, and is rebuilt when filters are applied.
        sessionSearchIndex = buildSearchIndex();
        View view = inflater.inflate(R.layout.fragment_list_session, container, false);

        View include_search = view.findViewById(R.id.include_search);
        View include_date_selection = view.findViewById(R.id.include_date_selection);

        include_search.findViewById(R.id.search_box).setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());
        searchEditText = include_search.findViewById(R.id.editText_search);
        // The accessibility mode replaces this hint with a shorter one.
        searchEditText.setHint("What are you looking for?");
        if (((MainActivity) getActivity()).isAccessibilityEnable())
            searchEditText.setHint("Search");
        searchEditText.addTextChangedListener(this);
        sortButton = include_search.findViewById(R.id.imageButton_sort);
        sortButton.setVisibility(View.GONE);
        // Runs before the filter config is built, because it fills the three label fields that are
        // passed into that config.
        isDisplayFilter = checkFilterSetup();
        // Receives the current option sets; onDoneBtnClicked later stores the user's selections in
        // these fields.
        SessionFilterConfig sessionFilterConfig = new SessionFilterConfig(sessionTracksFilterOptionsSelected, sessionTopicsFilterOptionsSelected, sessionTypesFilterOptionsSelected, this);
        sessionFilterConfig.setSessionTopicLabel(sessionTopicLabel);
        sessionFilterConfig.setSessionTrackLabel(sessionTrackLabel);
        sessionFilterConfig.setSessionTypeLabel(sessionTypeLabel);

        ((MainActivity) getActivity()).setSessionFilterConfig(sessionFilterConfig);
        hintText = include_search.findViewById(R.id.textView_hint);
        listView = view.findViewById(R.id.listView_list_fragment);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(mDividerItemDecoration);

        recyclerViewDate = include_date_selection.findViewById(R.id.recycler_view_session_day_list);
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        displayCustomButtonRight(true);

        return view;
    }

    String sessionTrackLabel;
    String sessionTopicLabel;
    String sessionTypeLabel;


    private boolean isDisplayFilter = false;
    /**
     * Reads the filter-group rows, keeps the title of each recognised net code in the matching
     * label field, and reports whether any row came back. A query error is printed and yields
     * false, so the filter button stays hidden; the cursor is closed in every case.
     */
    private boolean checkFilterSetup() {

        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(SessionFilterQuery.getFilterSetup(getActivity().getApplicationContext()), null);
            if (cursor.getCount() > 0){
                if (cursor.moveToFirst()) {
                    do {

                        String netCode = cursor.getString(cursor.getColumnIndex("net_code"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));

                        // net codes of the track, topic and type filter groups
                        switch (netCode) {
                            case "61":
                                sessionTrackLabel = title;
                                break;
                            case "62":
                                sessionTopicLabel = title;
                                break;
                            case "63":
                                sessionTypeLabel = title;
                                break;
                        }
                    } while (cursor.moveToNext());
                }
                // Set to true once the row count is above zero, whether or not any net code
                // matched a case.
                result = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The day adapter shares sessionGroupDayList, which getAllSessions already filled during
        // onCreateView.
        sessionDayGroupAdapter = new SessionDayGroupAdapter(getActivity().getApplicationContext(), sessionGroupDayList, this);

        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        listView.setAdapter(amazingAdapter);

        recyclerViewDate.setAdapter(sessionDayGroupAdapter);
        sessionDayGroupAdapter.notifyDataSetChanged();

        // Decides visibility from the adapter's item count, so it must run after the adapter is
        // attached.
        hideDateViewForSingleDay();
        // A null day is turned into "Display All", so the first screen shows every loaded session
        // under day headers.
        selected(null);
    }

    private void hideDateViewForSingleDay() {
        if (sessionDayGroupAdapter == null) return;
        if (recyclerViewDate == null) return;
        // The strip is shown only when the adapter reports more than two items; otherwise it is
        // hidden.
        boolean hasGroupDay = sessionDayGroupAdapter.getItemCount() > 2;
        if (hasGroupDay)
            recyclerViewDate.setVisibility(View.VISIBLE);
        else
            recyclerViewDate.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void updateHint() {
        // numberOfItem counts sessions only, not header rows.
        hintText.setText("result: " + numberOfItem);
    }

    private int numberOfItem = 0;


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

        // The button is updated only while this fragment is the one in front, so it does not
        // change another screen's action bar.
        Fragment fragment = ((MainActivity) getActivity()).getCurrentVisibleFragment();
        if (fragment != null && fragment instanceof SessionListFragment) {
            displayCustomButtonRight(isDisplayFilter);
        }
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
    public void onMethodCallback(RootObject object) {
        // Uses exact class equality, so header rows and any subclass of SessionObject do not open
        // a dialog.
        if (object.getClass().equals(SessionObject.class)) {
            SessionObject sessionObject = (SessionObject) object;
            sessionObject.openDetailDialogFromList(this, getActivity());
        }
    }

    /**
     * Runs the session query and keeps only rows that have both a start and an end time. Each kept
     * session gets its bookmark flag set and is tied to the day group and time group that
     * Formatter derives from its start. Any exception is printed and returns whatever was
     * collected so far, and the cursor is closed in finally.
     */
    private List<SessionObject> getAllSessions(boolean bookmarkedOnly) {
        List<SessionObject> sessionObjectList = new ArrayList<>();
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(SessionObjectQuery.getAllSession(getActivity().getApplicationContext(), bookmarkedOnly), null);

            // Registers the "Display All" group before any real day, which puts it first in the
            // list the day strip shows; this still happens when the query is empty.
            SessionGroupDay sessionGroupDay = getOrAddSessionGroupDay("Display All");
            // An empty result returns early; the finally block still closes the cursor.
            if (c.getCount() == 0) return sessionObjectList;
            if (c.moveToFirst()) {
                do {
                    String sessionId = c.getString(c.getColumnIndex("key"));
                    String sessionTitle = c.getString(c.getColumnIndex("title"));
                    String flagCancelled = c.getString(c.getColumnIndex("flag_cancelled"));
                    String classStart = c.getString(c.getColumnIndex("class_start"));
                    String classEnd = c.getString(c.getColumnIndex("class_end"));
                    String sessionVenue = c.getString(c.getColumnIndex("venue"));
                    String sessionRoom = c.getString(c.getColumnIndex("room"));
                    String sessionRoomLabel = c.getString(c.getColumnIndex("room_level"));
                    String sessionCode = c.getString(c.getColumnIndex("session_code"));
                    String sessionCode2 = c.getString(c.getColumnIndex("session_code2"));
                    String sessionCredit = c.getString(c.getColumnIndex("session_credits"));

                    if (!TextUtils.isEmpty(classStart) && !TextUtils.isEmpty(classEnd)) {
                        SessionObject sessionObject = new SessionObject(sessionId);

                        String day = Formatter.formatDateTime(classStart, 14);
                        String time = Formatter.formatDateTime(classStart, 0);

                        // Any non-empty cancellation flag marks the session as cancelled.
                        boolean isAvailable = TextUtils.isEmpty(flagCancelled);

                        sessionObject.setSessionTitle(sessionTitle);
                        sessionObject.setSessionStartTime(classStart);
                        sessionObject.setSessionEndTime(classEnd);
                        sessionObject.setSessionVenue(sessionVenue);
                        sessionObject.setSessionRoom(sessionRoom);
                        sessionObject.setSessionLevel(sessionRoomLabel);
                        sessionObject.setCancelled(!isAvailable);
                        sessionObject.setSessionCode(sessionCode);
                        sessionObject.setSessionCode2(sessionCode2);
                        sessionObject.setSessionCredit(sessionCredit);

                        // Compares against every bookmark without stopping early, so duplicate
                        // bookmarks only set the same flag again.
                        for (SessionObject bookmarkedObject : bookmarkedSessionObjectList)
                            if (sessionObject.getSessionKeyId().equals(bookmarkedObject.getSessionKeyId()))
                                sessionObject.setBookmarked(true);

                        boolean isAdd = true;
                        if (bookmarkedOnly)
                            isAdd = sessionObject.isBookmarked();

                        if (isAdd) {
                            // Groups are created only for sessions that are kept, so with
                            // bookmarkedOnly a day that has no bookmarked session does not get
                            // added to the registry by this call.
                            sessionGroupDay = getOrAddSessionGroupDay(day);
                            SessionGroup sessionGroup = getOrAddSessionGroup(time);
                            sessionObject.setSessionGroupDay(sessionGroupDay);
                            sessionObject.setSessionGroup(sessionGroup);
                            sessionObjectList.add(sessionObject);
                        }

                    }

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        return sessionObjectList;
    }

    /**
     * Same loading and grouping as the planner-flag overload, but the query is limited to the
     * given session codes; onDoneBtnClicked uses it for a non-empty filter result.
     */
    private List<SessionObject> getAllSessions(ArrayList<String> sessionCodeList, boolean bookmarkedOnly) {
        List<SessionObject> sessionObjectList = new ArrayList<>();
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(SessionObjectQuery.getAllSession(getActivity().getApplicationContext(), sessionCodeList), null);
            SessionGroupDay sessionGroupDay = getOrAddSessionGroupDay("Display All");

            if (c.getCount() == 0) return sessionObjectList;
            if (c.moveToFirst()) {
                do {
                    String sessionId = c.getString(c.getColumnIndex("key"));
                    String sessionTitle = c.getString(c.getColumnIndex("title"));
                    String flagCancelled = c.getString(c.getColumnIndex("flag_cancelled"));
                    String classStart = c.getString(c.getColumnIndex("class_start"));
                    String classEnd = c.getString(c.getColumnIndex("class_end"));
                    String sessionVenue = c.getString(c.getColumnIndex("venue"));
                    String sessionRoom = c.getString(c.getColumnIndex("room"));
                    String sessionCode = c.getString(c.getColumnIndex("session_code"));
                    String sessionCode2 = c.getString(c.getColumnIndex("session_code2"));
                    String sessionCredit = c.getString(c.getColumnIndex("session_credits"));

                    if (!TextUtils.isEmpty(classStart) && !TextUtils.isEmpty(classEnd)) {
                        SessionObject sessionObject = new SessionObject(sessionId);

                        String day = Formatter.formatDateTime(classStart, 14);
                        String time = Formatter.formatDateTime(classStart, 0);

                        boolean isAvailable = TextUtils.isEmpty(flagCancelled);

                        sessionObject.setSessionTitle(sessionTitle);
                        sessionObject.setSessionStartTime(classStart);
                        sessionObject.setSessionEndTime(classEnd);
                        sessionObject.setSessionVenue(sessionVenue);
                        sessionObject.setSessionRoom(sessionRoom);
                        sessionObject.setCancelled(!isAvailable);
                        sessionObject.setSessionCode(sessionCode);
                        sessionObject.setSessionCode2(sessionCode2);
                        sessionObject.setSessionCredit(sessionCredit);

                        for (SessionObject bookmarkedObject : bookmarkedSessionObjectList)
                            if (sessionObject.getSessionKeyId().equals(bookmarkedObject.getSessionKeyId()))
                                sessionObject.setBookmarked(true);

                        boolean isAdd = true;
                        if (bookmarkedOnly)
                            isAdd = sessionObject.isBookmarked();

                        if (isAdd) {
                            sessionGroupDay = getOrAddSessionGroupDay(day);
                            SessionGroup sessionGroup = getOrAddSessionGroup(time);
                            sessionObject.setSessionGroupDay(sessionGroupDay);
                            sessionObject.setSessionGroup(sessionGroup);
                            sessionObjectList.add(sessionObject);
                        }

                    }

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        return sessionObjectList;
    }

    /**
     * Linear lookup by day text, adding a new group when none matches. Returning the existing
     * instance lets later equals checks on a session's day group match the registry entry.
     */
    private SessionGroupDay getOrAddSessionGroupDay(String day) {
        for (SessionGroupDay sessionGroupDay : sessionGroupDayList)
            if (sessionGroupDay.getSessionDay().equals(day))
                return sessionGroupDay;

        SessionGroupDay sessionGroupDay = new SessionGroupDay(day);
        sessionGroupDayList.add(sessionGroupDay);
        return sessionGroupDay;
    }


    /**
     * Same get-or-add rule as the day groups, keyed by the formatted start-time text.
     */
    private SessionGroup getOrAddSessionGroup(String time) {
        for (SessionGroup sessionGroup : sessionGroupList)
            if (sessionGroup.getSessionText().equals(time))
                return sessionGroup;

        SessionGroup sessionGroup = new SessionGroup(time);
        sessionGroupList.add(sessionGroup);
        return sessionGroup;
    }

    @Override
    public void selected(SessionGroupDay day) {
        if (day == null)
            day = new SessionGroupDay("Display All");

        // For "Display All", the list that comes back is defaultSessionObjectList itself, not a
        // copy.
        List<SessionObject> filterList = getFilterScheduleAtAGlance(day);
        refreshLayout(filterList, day);

    }

    private List<SessionObject> getFilterScheduleAtAGlance(SessionGroupDay day) {
        List<SessionObject> sessionObjectList = new ArrayList<>();


        // The label check comes first, so a fresh "Display All" object made by selected() works
        // even though it is not the registered instance.
        if (day.getSessionDay().equals("Display All")) return getDefaultSessionObjectList();

        for (SessionObject sessionObject : getDefaultSessionObjectList()) {
            // Matches by the toString of the day groups, not by reference.
            if (sessionObject.getSessionGroupDay().toString().equals(day.toString()))
                sessionObjectList.add(sessionObject);
        }

        return sessionObjectList;
    }

    private Collection<? extends RootObject> addHeader(List<SessionObject> searchList, SessionGroupDay selectedDay) {

        // A null day (search or filter result) or "Display All" gets day headers; a single chosen
        // day gets start-time headers.
        boolean isDay = selectedDay == null || selectedDay.getSessionDay().equals("Display All");

        if (!isDay)
            return addTimeHeader(searchList);
        else
            return addDayHeader(searchList);

    }


    /**
     * Walks the day registry in insertion order and, for each day, scans the sessions for that
     * day. A header is emitted before the first session of each new day. Example: with days
     * [Display All, D1, D2] and sessions A(D1), B(D2), C(D1), the rows are header D1 (index 0), A,
     * C, header D2 (index 1), B.
     */
    private List<RootObject> addDayHeader(List<SessionObject> searchList) {
        List<RootObject> list = new ArrayList<>();
        // A placeholder that no real session day is expected to equal, so the first matching
        // session always gets a header.
        SessionGroupDay prevDay = new SessionGroupDay("Display All");
        int headerIDX = 0;
        for (SessionGroupDay sessionGroupDay : sessionGroupDayList) {
            for (SessionObject sessionObject : searchList) {
                SessionGroupDay day = sessionGroupDay;
                if (day.equals(sessionObject.getSessionGroupDay())) {
                    if (!sessionObject.getSessionGroupDay().equals(prevDay)) {
                        list.add(new ListHeader(String.valueOf(day.getSessionDay()), headerIDX));
                        prevDay = sessionGroupDay;
                        headerIDX++;
                    }
                    list.add(sessionObject);
                }
            }
        }
        return list;
    }

    /**
     * Same grouping as addDayHeader, but by start-time group. The registry is sorted first, so
     * headers appear in the order CompareHelper.SessionTimeCompare defines, whatever order the
     * sessions arrived in.
     */
    private List<RootObject> addTimeHeader(List<SessionObject> searchList) {
        List<RootObject> list = new ArrayList<>();

        Collections.sort(sessionGroupList, new CompareHelper.SessionTimeCompare());

        SessionGroup prevGroup = null;

        int headerIDX = 0;
        for (SessionGroup sessionGroup : sessionGroupList) {
            for (SessionObject sessionObject : searchList) {
                SessionGroup group = sessionGroup;
                if (group.equals(sessionObject.getSessionGroup())) {
                    // The null check covers the first header; after that, a header is emitted only
                    // when the group changes.
                    if (prevGroup == null || !sessionObject.getSessionGroup().equals(prevGroup)) {
                        list.add(new ListHeader(group.getSessionText(), headerIDX));
                        prevGroup = sessionGroup;
                        headerIDX++;
                    }
                    list.add(sessionObject);
                }
            }
        }

        return list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lower-cased and trimmed, so input made only of spaces counts as empty and brings back
        // the full list.
        String keyword = s.toString().toLowerCase().trim();
        List<SessionObject> objects;
        if (!TextUtils.isEmpty(keyword)) {
            objects = sessionSearchIndex.searchPrefix(keyword);
            // The day strip is hidden while searching because results are shown under day headers
            // from all days, not for a single selected day.
            recyclerViewDate.setVisibility(View.GONE);
        } else {
            // Clearing the search returns to all loaded sessions, not to the day that was selected
            // earlier.
            objects = getDefaultSessionObjectList();
            recyclerViewDate.setVisibility(View.VISIBLE);
        }
        // A null day makes refreshLayout use day headers.
        refreshLayout(objects, null);
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDoneBtnClicked(SessionFilterFragment f, ArrayList<String> sessionCodeList, HashSet<String> sessionTrackFilterOptionsSelected, HashSet<String> sessionTopicsFilterOptionsSelected, HashSet<String> sessionTypesFilterOptionsSelected) {

        // An empty code list reloads the full session set, still respecting the planner flag; a
        // non-empty one loads only sessions with those codes.
        if (sessionCodeList.isEmpty()) {
            defaultSessionObjectList = getAllSessions(isFromPlanner());
            refreshLayout(defaultSessionObjectList, null);

        } else {
            f.dismiss();
            defaultSessionObjectList = getAllSessions(sessionCodeList, isFromPlanner());
            refreshLayout(defaultSessionObjectList, null);
        }
        // Rebuilt after the base list is replaced, so searches cover the filtered set.
        sessionSearchIndex = buildSearchIndex();

        // Stored so that the next onCreateView passes these selections to a new
        // SessionFilterConfig.
        this.sessionTracksFilterOptionsSelected = sessionTrackFilterOptionsSelected;
        this.sessionTopicsFilterOptionsSelected = sessionTopicsFilterOptionsSelected;
        this.sessionTypesFilterOptionsSelected = sessionTypesFilterOptionsSelected;

        f.dismiss();
    }

    HashSet<String> sessionTracksFilterOptionsSelected = new HashSet<>();
    HashSet<String> sessionTopicsFilterOptionsSelected = new HashSet<>();
    HashSet<String> sessionTypesFilterOptionsSelected = new HashSet<>();

    /**
     * Converts sessions into header-plus-session rows and pushes them to the adapter. Example:
     * three sessions over two days give five rows, and the hint reads "result: 3".
     */
    private void refreshLayout(List<SessionObject> result, SessionGroupDay selectedDay) {
        List<RootObject> rootObjectList = new ArrayList<>();

        rootObjectList.addAll(addHeader(result, selectedDay));
        amazingAdapter.updateList(rootObjectList);
        numberOfItem = result.size();
        updateHint();
    }

    /**
     * Indexes whatever defaultSessionObjectList holds at call time; the caller must store the
     * returned index in sessionSearchIndex for searches to use it.
     */
    public SessionSearchIndex buildSearchIndex() {
        List<SessionObject> list = getDefaultSessionObjectList();

        SessionSearchIndex index = new SessionSearchIndex();
        index.refreshSearchIndex(list);
        return index;
    }

    @Override
    public void OnCloseDialog(RootObject object) {
        // Reloaded because the detail dialog may have added or removed a bookmark.
        bookmarkedSessionObjectList = SessionUtils.getBookmarkedSessionObjects(getActivity().getApplicationContext());
        for (SessionObject sessionObject : defaultSessionObjectList) {
            // Each flag is cleared before re-matching, so sessions that are no longer bookmarked
            // lose the mark.
            sessionObject.setBookmarked(false);
            for (SessionObject eachSession : bookmarkedSessionObjectList)
                if (eachSession.getSessionKeyId().equals(sessionObject.getSessionKeyId()))
                    sessionObject.setBookmarked(true);
        }
        // Only the flags have changed, so the existing rows are redrawn without rebuilding the row
        // list.
        amazingAdapter.notifyDataSetChanged();
    }


}
