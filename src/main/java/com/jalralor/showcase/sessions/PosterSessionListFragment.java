/*
 * Shows a searchable list of poster sessions read from the local database. onCreateView first
 * loads the bookmarked session keys, then loads the poster sessions and flags the bookmarked ones,
 * keeping only those when isFromPlanner() is true, and then builds a prefix search index over that
 * list. onViewCreated attaches the adapter and shows the full list. Each edit of the search text
 * then replaces the shown list through refreshLayout, which also updates the result-count hint.
 * Closing a detail dialog re-reads the bookmarks and re-flags the loaded sessions in place.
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
import com.jalralor.showcase.obj.session.PosterSession;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.Theme;

import java.util.ArrayList;
import java.util.List;

public class PosterSessionListFragment extends ActionBarFragment
        implements AmazingAdapter2.AdapterCallback, TextWatcher {
    public static final String DATA = "DATA";
    private RecyclerView listView;
    /**
     * Only the starting list handed to the adapter; later contents arrive through updateList in
     * refreshLayout.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    /**
     * Full list loaded once in onCreateView; an empty filter and refreshLayout(null) fall back to
     * it, and OnCloseDialog re-flags its bookmarks.
     */
    private List<SessionObject> defaultPosterSessionList = new ArrayList<>();
    /**
     * Group order here drives header order in addHeader; entries are added only through
     * getOrAddSessionGroup.
     */
    private List<SessionGroup> posterSessionGroupList = new ArrayList<>();
    private List<SessionObject> bookmarkedPosterSessionList = new ArrayList<>();
    /**
     * Size of the list last passed to refreshLayout, shown by updateHint.
     */
    private int numberOfItem = 0;
    EditText searchEditText;
    TextView sortButton, hintText;
    AmazingAdapter2 amazingAdapter;
    private SessionSearchIndex sessionSearchIndex;


    public PosterSessionListFragment() {
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public List<SessionObject> getDefaultPosterSessionList() {
        return defaultPosterSessionList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: getAllPosterSessions compares each row against
        // bookmarkedPosterSessionList, so bookmarks must load first, and buildSearchIndex reads
        // defaultPosterSessionList, so it must run last.
        bookmarkedPosterSessionList = getAllBookmarkedPosterSession();
        defaultPosterSessionList = getAllPosterSessions(isFromPlanner());
        sessionSearchIndex = buildSearchIndex();
        View view = inflater.inflate(R.layout.fragment_list_poster_session, container, false);
        View layoutView = view.findViewById(R.id.include_search);
        View layout = layoutView.findViewById(R.id.search_box);
        layout.setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());

        listView = view.findViewById(R.id.listView_list_fragment);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(dividerItemDecoration);

        searchEditText = layoutView.findViewById(R.id.editText_search);
        searchEditText.setHint("What are you looking for?");

        sortButton = layoutView.findViewById(R.id.imageButton_sort);
        sortButton.setVisibility(View.GONE);

        hintText = layoutView.findViewById(R.id.textView_hint);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshLayout calls into amazingAdapter, so the adapter must exist before the first
        // refresh below.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        listView.setAdapter(amazingAdapter);

        searchEditText.addTextChangedListener(this);
        // A null argument makes refreshLayout show the full default list.
        refreshLayout(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    private void updateHint() {
        // With 12 sessions shown this reads "result: 12".
        hintText.setText("result: " + numberOfItem);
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
    public void onMethodCallback(RootObject clickedObject) {
        // An exact class match, so subclasses of PosterSession do not open the dialog.
        if (clickedObject.getClass().equals(PosterSession.class)) {
            final PosterSession posterSession = (PosterSession) clickedObject;
            posterSession.openDetailDialogFromList(this, getActivity());
        }
    }

    /**
     * Each returned object carries only the key from the link_key column. Zero rows yield an empty
     * list; on any exception the trace is printed and the rows read so far are returned. The
     * finally block closes the cursor on every path.
     */
    public List<SessionObject> getAllBookmarkedPosterSession() {
        List<SessionObject> bookmarkList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = PosterSessionQuery.getMyPosterSession(getActivity().getApplicationContext());
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String sessionKeyId = cursor.getString(cursor.getColumnIndex("link_key"));
                    SessionObject sessionObject = new SessionObject(sessionKeyId);
                    bookmarkList.add(sessionObject);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookmarkList;
    }

    /**
     * Builds one non-sub-session PosterSession per row, copying title, codes and credits. Errors
     * are handled as in getAllBookmarkedPosterSession.
     */
    private List<SessionObject> getAllPosterSessions(boolean fromPlanner) {
        List<SessionObject> sessionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(PosterSessionQuery.posterSession(getActivity().getApplicationContext()), null);
            // The early return still runs the finally block, so the cursor is closed.
            if (cursor.getCount() == 0) return sessionList;
            if (cursor.moveToFirst()) {
                do {
                    String sessionKeyId = cursor.getString(cursor.getColumnIndex("key"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String cancelled = cursor.getString(cursor.getColumnIndex("flag_cancelled"));
                    String sessionCode = cursor.getString(cursor.getColumnIndex("session_code"));
                    String sessionCode2 = cursor.getString(cursor.getColumnIndex("session_code2"));
                    String sessionCredit = cursor.getString(cursor.getColumnIndex("session_credits"));
                    // Any non-empty flag_cancelled text counts as cancelled; null or "" counts as
                    // not cancelled.
                    boolean isCancelled = !TextUtils.isEmpty(cancelled) ? true : false;
                    PosterSession posterSession = new PosterSession(sessionKeyId);
                    posterSession.setSubSession(false);
                    posterSession.setSessionTitle(title);
                    posterSession.setCancelled(isCancelled);
                    posterSession.setSessionCode(sessionCode);
                    posterSession.setSessionCode2(sessionCode2);
                    posterSession.setSessionCredit(sessionCredit);

                    // Linear scan of the bookmarks for every row; a key match sets the flag, and
                    // no match leaves the default.
                    for (SessionObject temp : bookmarkedPosterSessionList) {
                        if (sessionKeyId.equals(temp.getSessionKeyId()))
                            posterSession.setBookmarked(true);
                    }

                    // From the planner only bookmarked sessions are listed
                    boolean canBeAdd = fromPlanner ? posterSession.isBookmarked() : true;
                    if (canBeAdd)
                        sessionList.add(posterSession);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return sessionList;
    }

    /**
     * Returns the group whose text equals classStart, or appends a new one, so each text appears
     * once, in first-seen order.
     */
    private SessionGroup getOrAddSessionGroup(String classStart) {
        for (SessionGroup temp : posterSessionGroupList) {
            if (temp.getSessionText().equals(classStart))
                return temp;
        }
        SessionGroup sessionGroup = new SessionGroup(classStart);
        posterSessionGroupList.add(sessionGroup);
        return sessionGroup;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The lower-cased text is what searchPrefix receives.
        String filter = s.toString().toLowerCase();
        List<SessionObject> refreshTempSessions = null;
        // Clearing the box restores the full list instead of searching for an empty prefix.
        if (!TextUtils.isEmpty(filter))
            refreshTempSessions = sessionSearchIndex.searchPrefix(filter);
        else refreshTempSessions = getDefaultPosterSessionList();
        refreshLayout(refreshTempSessions);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The sessions are copied into a fresh RootObject list for the adapter, and the count comes
     * from the source list.
     */
    private void refreshLayout(List<SessionObject> posterSessionList) {
        List<RootObject> rootList = new ArrayList<>();
        if (posterSessionList == null) posterSessionList = defaultPosterSessionList;
        rootList.addAll(posterSessionList);
        amazingAdapter.updateList(rootList);
        numberOfItem = posterSessionList.size();
        updateHint();
    }

    /**
     * The parameter shadows the field; the outer loop walks the field, so header order follows
     * group order and headers are numbered from 0. With groups A, B and sessions s1(A), s2(B),
     * s3(A), the result is header A#0, s1, s3, header B#1, s2.
     */
    private List<RootObject> addHeader(List<SessionObject> posterSessionGroupList) {
        int i = 0;
        List<RootObject> rootList = new ArrayList<>();
        SessionGroup indexGroup = null;
        for (SessionGroup group : this.posterSessionGroupList) {
            for (SessionObject temp : posterSessionGroupList) {
                if (group.equals(temp.getSessionGroup())) {
                    if (indexGroup == null || (!temp.getSessionGroup().equals(indexGroup))) {
                        rootList.add(new ListHeader(group.getSessionText(), i++));
                        indexGroup = group;
                    }
                    rootList.add(temp);
                }
            }
        }
        return rootList;
    }

    /**
     * Reads defaultPosterSessionList, so it must run after that list is loaded.
     */
    public SessionSearchIndex buildSearchIndex() {
        SessionSearchIndex index = new SessionSearchIndex();
        List<SessionObject> sessionObjectList = getDefaultPosterSessionList();
        index.refreshSearchIndex(sessionObjectList);
        return index;
    }

    @Override
    public void OnCloseDialog(RootObject rootObject) {
        // Each flag is reset to false before matching, so sessions unbookmarked in the dialog lose
        // their mark. notifyDataSetChanged then redraws the current rows without rebuilding the
        // list.
        bookmarkedPosterSessionList = getAllBookmarkedPosterSession();
        for (SessionObject temp : defaultPosterSessionList) {
            temp.setBookmarked(false);
            for (SessionObject bookmark : bookmarkedPosterSessionList) {
                if (bookmark.getSessionKeyId().equals(temp.getSessionKeyId()))
                    temp.setBookmarked(true);
            }
        }
        amazingAdapter.notifyDataSetChanged();
    }

}
