/*
 * Shows a dialog where the user picks filter options in up to three categories (tracks, topics,
 * types) and turns the picks into a list of matching session keys. onCreateView first reads the
 * earlier selections and labels from the arguments. It then shows only the category buttons the
 * database reports, loads each category's options, and binds the first visible category to one
 * shared adapter. The adapter writes checkbox changes straight into the selection set it was
 * given, which is one of this fragment's own sets, so Done sees them without copying. Done runs
 * one session query per category, combines the results and hands them to the ButtonClickHandler,
 * while Clear empties everything and reports an empty list.
 */
package com.jalralor.showcase.sessions.sessionFilter;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.parceler.Parcels;

public class SessionFilterFragment extends DetailDialogFragment {


    /**
     * Bundle keys shared with SessionFilterConfig: the DATA_ keys carry Parceler-wrapped
     * selected-key sets and the LABEL_ keys carry the category button texts.
     */
    public static final String DATA_TRACK = "DATA_TRACK";
    public static final String DATA_TOPIC = "DATA_TOPIC";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String LABEL_TRACK = "LABEL_TRACK";
    public static final String LABEL_TOPIC = "LABEL_TOPIC";
    public static final String LABEL_TYPE = "LABEL_TYPE";

    /**
     * Set through setButtonClickHandler before the dialog is shown; both the Clear and Done
     * listeners call it.
     */
    ButtonClickHandler buttonClickHandler;

    private TextView clearTextView, doneTextView;
    private View customToggleSessionTracksButton, customToggleTestTopicsButton, customToggleSearchTypesButton;
    private RecyclerView filterValuesRecyclerView;

    /**
     * All options for each category, loaded once in setDefaultFilterList; the toggle listener
     * swaps these into the adapter.
     */
    ArrayList<SessionFilterOption> sessionTracksFilterValues, sessionTopicsFilterValues, sessionTypesFilterValues;
    SessionFilterOptionAdapter sessionFilterOptionAdapter;

    /**
     * Selected option key ids for each category; these same objects are handed to the adapter,
     * which adds and removes keys as boxes are ticked.
     */
    HashSet<String> sessionTracksFilterOptionsSelected,sessionTopicsFilterOptionsSelected, sessionTypesFilterOptionsSelected;
    String sessionTrackLabel;
    String sessionTopicLabel;
    String sessionTypeLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_session_filter, container, false);

        //get all the filtered/selected options by User
        getAlreadySelectedFilterOptions();

        clearTextView = rootView.findViewById(R.id.textview_clear);
        // Captured so the anonymous listeners can pass this dialog to the handler.
        final SessionFilterFragment sessionFilterFragment = this;
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sets are cleared in place, so the adapter, which holds the same objects,
                // shows every box unchecked on its next bind; the handler then gets an empty
                // session list along with the three emptied sets.
                sessionTracksFilterOptionsSelected.clear();
                sessionTopicsFilterOptionsSelected.clear();
                sessionTypesFilterOptionsSelected.clear();
                buttonClickHandler.onDoneBtnClicked(sessionFilterFragment, new ArrayList<String>(), sessionTracksFilterOptionsSelected, sessionTopicsFilterOptionsSelected, sessionTypesFilterOptionsSelected);
            }
        });

        doneTextView = rootView.findViewById(R.id.textview_done);
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get as list of sessions as per selected filter option
                HashSet<String> sessionsFortracksFilterselected = getFilteredSessions(sessionTracksFilterOptionsSelected);
                HashSet<String> sessionsForTopicsFilterSelected = getFilteredSessions(sessionTopicsFilterOptionsSelected);
                HashSet<String> sessionsForTypesFilterSelected = getFilteredSessions(sessionTypesFilterOptionsSelected);

                //intersect all kind
                HashSet<String> trackSessionsIntersectInTopicsSessions = new HashSet<String>(sessionsFortracksFilterselected);
                // The result starts from the track sessions and is narrowed by each later category
                // whose lookup returned any sessions, so a category with no sessions is skipped
                // rather than emptying the result. Example: tracks give {A,B,C} and topics give
                // {B,C,D}, so the set becomes {B,C}; if types then give {C,E}, it ends as {C}.
                if(!sessionsForTopicsFilterSelected.isEmpty()){
                    // If no earlier category returned sessions, this category's sessions replace
                    // the empty set instead of intersecting it.
                    if(trackSessionsIntersectInTopicsSessions.isEmpty()){
                        trackSessionsIntersectInTopicsSessions.addAll(sessionsForTopicsFilterSelected);
                    }else{
                        trackSessionsIntersectInTopicsSessions.retainAll(sessionsForTopicsFilterSelected);

                    }
                }

                if(!sessionsForTypesFilterSelected.isEmpty()){
                    // Types replace the set only when both the track and topic lookups themselves
                    // returned nothing; otherwise they narrow it. Example: tracks {}, topics {}
                    // and types {E} give {E}.
                    if(sessionsFortracksFilterselected.isEmpty() && sessionsForTopicsFilterSelected.isEmpty()){
                        trackSessionsIntersectInTopicsSessions.addAll(sessionsForTypesFilterSelected);
                    }else{
                        trackSessionsIntersectInTopicsSessions.retainAll(sessionsForTypesFilterSelected);
                    }
                }

                // Copied into a list because the handler takes an ArrayList; the order follows
                // HashSet iteration and is not defined.
                ArrayList<String> intersectingSessionsArrayList = new ArrayList<String>();
                intersectingSessionsArrayList.addAll(trackSessionsIntersectInTopicsSessions);

                //send data on activity to notify done btn clicked
                buttonClickHandler.onDoneBtnClicked(sessionFilterFragment, intersectingSessionsArrayList, sessionTracksFilterOptionsSelected, sessionTopicsFilterOptionsSelected, sessionTypesFilterOptionsSelected);
            }
        });

        // Their visibility is set by getFilterCategories and tested by setDefaultFilterList, and
        // the toggle listener compares clicked views against these references to tell the buttons
        // apart.
        customToggleSessionTracksButton = rootView.findViewById(R.id.custom_toggle_button_session_tracks);
        customToggleTestTopicsButton = rootView.findViewById(R.id.custom_toggle_button_test_topics);
        customToggleSearchTypesButton = rootView.findViewById(R.id.custom_toggle_button_search_types);

        //set custom toggle button labels
        TextView custom_button_session_tracks = rootView.findViewById(R.id.custom_button_session_tracks);
        // The labels come from the arguments, which getAlreadySelectedFilterOptions has already
        // read by this point.
        custom_button_session_tracks.setText(sessionTrackLabel);
        TextView custom_button_test_topics = rootView.findViewById(R.id.custom_button_test_topics);
        custom_button_test_topics.setText(sessionTopicLabel);
        TextView custom_button_search_types = rootView.findViewById(R.id.custom_button_search_types);
        custom_button_search_types.setText(sessionTypeLabel);

        filterValuesRecyclerView = rootView.findViewById(R.id.listview_items);

        // Must run before setDefaultFilterList, which picks the first list to show from the
        // visibility set here.
        getFilterCategories();


        //load filter values and display the first visible category
        setDefaultFilterList();

        customToggleSessionTracksButton.setOnClickListener(customToggleButtonOnClickListener);
        customToggleTestTopicsButton.setOnClickListener(customToggleButtonOnClickListener);
        customToggleSearchTypesButton.setOnClickListener(customToggleButtonOnClickListener);

        return rootView;
    }

    /**
     * Reads the selections and labels passed in by SessionFilterConfig. Any set missing from the
     * bundle becomes a new empty set, so clear, contains and the session queries always receive a
     * set. If there are no arguments at all, all six fields are left unchanged.
     */
    private void getAlreadySelectedFilterOptions() {
        if(getArguments() != null){


            sessionTracksFilterOptionsSelected = Parcels.unwrap(getArguments().getParcelable(DATA_TRACK));
            if(sessionTracksFilterOptionsSelected == null){
                sessionTracksFilterOptionsSelected = new HashSet<String>();
            }

            sessionTopicsFilterOptionsSelected = Parcels.unwrap(getArguments().getParcelable(DATA_TOPIC));
            if (sessionTopicsFilterOptionsSelected == null){
                sessionTopicsFilterOptionsSelected = new HashSet<String>();
            }

            sessionTypesFilterOptionsSelected = Parcels.unwrap(getArguments().getParcelable(DATA_TYPE));
            if (sessionTypesFilterOptionsSelected == null){
                sessionTypesFilterOptionsSelected = new HashSet<String>();
            }

            sessionTrackLabel = getArguments().getString(LABEL_TRACK);
            sessionTopicLabel = getArguments().getString(LABEL_TOPIC);
            sessionTypeLabel = getArguments().getString(LABEL_TYPE);

        }

    }

    /**
     * Event Listener for custom toggle button for filter categories
     */
    View.OnClickListener customToggleButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch highlights its button, then points the one shared adapter at that
            // category's options and selection set before redrawing. Both must be swapped
            // together, or ticks would land in another category's set. This relies on
            // setDefaultFilterList having created the adapter.
            if(v.equals(customToggleSessionTracksButton)){
                switchToCurrent(0);
                sessionFilterOptionAdapter.resetList(sessionTracksFilterValues);
                sessionFilterOptionAdapter.setFilterOptionsSelected(sessionTracksFilterOptionsSelected);
                sessionFilterOptionAdapter.notifyDataSetChanged();
            }else if(v.equals(customToggleTestTopicsButton)){
                switchToCurrent(1);
                sessionFilterOptionAdapter.resetList(sessionTopicsFilterValues);
                sessionFilterOptionAdapter.setFilterOptionsSelected(sessionTopicsFilterOptionsSelected);
                sessionFilterOptionAdapter.notifyDataSetChanged();
            } else if(v.equals(customToggleSearchTypesButton)){
                switchToCurrent(2);
                sessionFilterOptionAdapter.resetList(sessionTypesFilterValues);
                sessionFilterOptionAdapter.setFilterOptionsSelected(sessionTypesFilterOptionsSelected);
                sessionFilterOptionAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Loads the options for all three categories up front, then creates the adapter for the first
     * visible button, in the order tracks, topics, types. Only that branch sets the layout manager
     * and the divider; if no button is visible, no adapter is created.
     */
    private void setDefaultFilterList() {
        sessionTracksFilterValues = getFilterValuesForCategory(61);
        sessionTopicsFilterValues = getFilterValuesForCategory(62);
        sessionTypesFilterValues = getFilterValuesForCategory(63);

        int viewGroup = customToggleSessionTracksButton.getVisibility();
        if (viewGroup == View.VISIBLE) {
            sessionFilterOptionAdapter = new SessionFilterOptionAdapter(sessionTracksFilterValues, sessionTracksFilterOptionsSelected, getActivity());
            filterValuesRecyclerView.setAdapter(sessionFilterOptionAdapter);
            filterValuesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
            filterValuesRecyclerView.addItemDecoration(dividerItemDecoration);
        }else if (customToggleTestTopicsButton.getVisibility() == View.VISIBLE) {
            sessionFilterOptionAdapter = new SessionFilterOptionAdapter(sessionTopicsFilterValues, sessionTopicsFilterOptionsSelected, getActivity());
            filterValuesRecyclerView.setAdapter(sessionFilterOptionAdapter);
            filterValuesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
            filterValuesRecyclerView.addItemDecoration(dividerItemDecoration);
        }else if (customToggleSearchTypesButton.getVisibility() == View.VISIBLE) {
            sessionFilterOptionAdapter = new SessionFilterOptionAdapter(sessionTypesFilterValues, sessionTypesFilterOptionsSelected, getActivity());
            filterValuesRecyclerView.setAdapter(sessionFilterOptionAdapter);
            filterValuesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
            filterValuesRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Performs when toggle button is clicked
     * @param buttonPosition 0 for tracks, 1 for topics and 2 for types
     */
    private void switchToCurrent(int buttonPosition) {
        // The chosen button gets the white colour drawable and the other two get the rounded
        // outline; a position outside 0 to 2 changes no background.
        Drawable roundDrawable = getActivity().getResources().getDrawable(R.drawable.button_round_outline);
        Drawable selectedDrawable = getActivity().getResources().getDrawable(R.color.customWhite);
        if (buttonPosition == 0) {//tracks
            customToggleSessionTracksButton.setBackground(selectedDrawable);
            customToggleTestTopicsButton.setBackground(roundDrawable);
            customToggleSearchTypesButton.setBackground(roundDrawable);
        } else if (buttonPosition == 1) {//topic
            customToggleSessionTracksButton.setBackground(roundDrawable);
            customToggleTestTopicsButton.setBackground(selectedDrawable);
            customToggleSearchTypesButton.setBackground(roundDrawable);
        } else if (buttonPosition == 2) {//types
            customToggleSessionTracksButton.setBackground(roundDrawable);
            customToggleTestTopicsButton.setBackground(roundDrawable);
            customToggleSearchTypesButton.setBackground(selectedDrawable);
        }
    }

    /**
     * Shows the toggle button for each sub_type value the category query returns: 61 for tracks,
     * 62 for topics and 63 for types. Other values are ignored, and buttons not named keep the
     * visibility they have in the layout. Any exception is printed, and the cursor is closed in
     * finally.
     */
    public void getFilterCategories(){
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity()).getReadableDatabase().rawQuery(SessionFilterQuery.getFilterCategories(getActivity()),null);
            if(cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    do {
                        final int categorySubTypeId = cursor.getInt(cursor.getColumnIndex("sub_type"));
                        if (categorySubTypeId == 61){
                            customToggleSessionTracksButton.setVisibility(View.VISIBLE);
                        }else if (categorySubTypeId == 62){
                            customToggleTestTopicsButton.setVisibility(View.VISIBLE);
                        }else if (categorySubTypeId == 63){
                            customToggleSearchTypesButton.setVisibility(View.VISIBLE);
                        }
                    }while (cursor.moveToNext());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

    }

    /**
     * Maps a category sub type to the pair of ids the option query needs; a value other than 61,
     * 62 or 63 leaves both at 0 and the query still runs. Each row yields one SessionFilterOption
     * built from its key_id and title, and an empty result gives an empty list.
     */
    public ArrayList<SessionFilterOption> getFilterValuesForCategory(int eventFilterCategorySubType){
        ArrayList<SessionFilterOption> sessionFilterOptionArrayList = new ArrayList<SessionFilterOption>();
        int filterCategoryId = 0;
        int filterCategorySubTypeId = 0;

        switch (eventFilterCategorySubType) {
            case 61:
                filterCategoryId = 1023;
                filterCategorySubTypeId = 1033;
                break;
            case 62:
                filterCategoryId = 1017;
                filterCategorySubTypeId = 1031;
                break;
            case 63:
                filterCategoryId = 1021;
                filterCategorySubTypeId = 1034;
                break;
        }

        String query = SessionFilterQuery.getFilterOptionsInCategory(getActivity(), filterCategoryId, filterCategorySubTypeId);

        Cursor cursor =  DatabaseHelper.getInstance(getActivity()).getReadableDatabase().rawQuery(query,null);
        if(cursor.getCount() > 0){
            if(cursor.moveToFirst()){
                try {
                    do {
                        String filterOptionTitle = cursor.getString(cursor.getColumnIndex("title"));
                        String filteroptionKeyID = cursor.getString(cursor.getColumnIndex("key_id"));

                        SessionFilterOption sessionFilterOption = new SessionFilterOption(filteroptionKeyID, filterOptionTitle);
                        sessionFilterOptionArrayList.add(sessionFilterOption);

                    }while(cursor.moveToNext());
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }}
        return sessionFilterOptionArrayList;
    }

    /**
     * Collects the distinct session keys linked to any of the given option key ids, using one
     * query for the whole set. The HashSet drops duplicates when a session matches several
     * options. An empty result returns an empty set, which the Done handler treats as no
     * constraint from that category.
     */
    public HashSet<String> getFilteredSessions(HashSet<String> list){
        ArrayList<String> linkKeys = new ArrayList<String>();
        HashSet<String> filteredSessions = new HashSet<String>();
        Cursor cursor = null;
        linkKeys.addAll(list);

        String query = SessionFilterQuery.getSessionsByCategoryLinkID(getActivity(), linkKeys);
        cursor = DatabaseHelper.getInstance(getActivity()).getReadableDatabase().rawQuery(query, null);
        if(cursor.getCount() > 0 ){
            if (cursor.moveToFirst()){
                try {
                    do {
                        String sessionkeyID = cursor.getString(cursor.getColumnIndex("key"));
                        filteredSessions.add(sessionkeyID);
                    }while (cursor.moveToNext());
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            }
        }
        return filteredSessions;
    }

    /**
     * Must be called before the dialog is shown; SessionFilterConfig does so right after setting
     * the arguments.
     */
    public void setButtonClickHandler(ButtonClickHandler buttonClickHandler) {
        this.buttonClickHandler = buttonClickHandler;
    }

    /**
     * Receives this dialog, the combined session keys and the three selection sets on both Done
     * and Clear; on Clear the list and the sets are empty.
     */
    public interface ButtonClickHandler{
        void onDoneBtnClicked(SessionFilterFragment dialgFragment, ArrayList<String> sessionList, HashSet<String> trackOptSelected, HashSet<String> topicOptSelcted, HashSet<String> typeOptSelected);
    }
}
