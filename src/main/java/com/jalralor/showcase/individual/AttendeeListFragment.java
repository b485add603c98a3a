/*
 * Shows a searchable, sortable attendee list read from the local database, with letter or company
 * headers and a side index bar that scrolls to them. onCreateView loads the bookmark keys first,
 * then the attendee rows (passing isFromPlanner() as the bookmarked-only flag), then builds a
 * prefix search index over the full list. onViewCreated attaches the adapter and the sort dialog,
 * then runs an initial last-name sort. Typing swaps currentAttendeeList between prefix matches and
 * the full list, and refreshLayout re-sorts it with the last chosen comparator. Each sort builds
 * one flat list of headers and attendees that feeds both the adapter and the index bar.
 */
package com.jalralor.showcase.individual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.CustomIndexBar;
import com.jalralor.showcase.custom.CustomIndexScrollEntity;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.individual.Attendee;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.planner.PlannerQuery;
import com.jalralor.showcase.utils.CompareHelper;
import com.jalralor.showcase.utils.OrientationUtil;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the adapter callback for item taps and dialog close, as the search box text watcher,
 * and as the index bar implementer that supplies updateIndexBar.
 */
public class AttendeeListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback,
        TextWatcher, CustomIndexBar.CustomIndexBarImplement {


    private AmazingAdapter2 amazingAdapter;

    /**
     * These labels are both the sort dialog items and the hint text; the dialog lists them as
     * first, last, company, which the click handler maps to which values 0, 1 and anything else.
     */
    private static final String SORT_OPTION_FIRST_NAME = "First Name";
    private static final String SORT_OPTION_LAST_NAME = "Last Name";
    private static final String SORT_OPTION_COMPANY_NAME = "Company Name";

    Activity hostActivity;
    private CustomIndexBar customIndexBar;
    RecyclerView recyclerView;
    private TextView textViewFlowIndex;
    EditText searchEditText;
    TextView sortButton, hintText;
    LinearLayoutManager linearLayoutManager;

    private AttendeeSearchIndex attendeeSearchIndex;

    /**
     * Holds the last comparator used so refreshLayout can reapply the same sort after a search; it
     * is matched with equals against the three comparator fields below.
     */
    private Comparator<RootObject> currentComparator;

    /**
     * Given to the adapter once in onViewCreated; later contents arrive through updateList rather
     * than through this field.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    /**
     * defaultAttendeeList holds every loaded attendee, and currentAttendeeList is what is shown,
     * either that same list object or search results. Sorting is done in place with
     * Collections.sort, so sorting currentAttendeeList while it is the default list also reorders
     * defaultAttendeeList.
     */
    private List<Attendee> defaultAttendeeList = new ArrayList<>();
    private List<Attendee> currentAttendeeList = new ArrayList<>();


    /**
     * Key ids of bookmarked attendees, compared with each attendee's key id to set its bookmarked
     * flag.
     */
    private List<String> bookmarkedAttendeeList = new ArrayList<>();


    /**
     * Header text and position pairs, rebuilt on every updateIndexBar call; kept as a field so the
     * index change listener reads the latest entries.
     */
    private List<CustomIndexScrollEntity> indexScrollEntityList = new ArrayList<>();


    private CompareHelper.LastNameCompare lastNameCompare = new CompareHelper.LastNameCompare();
    private CompareHelper.FirstNameCompare firstNameCompare = new CompareHelper.FirstNameCompare();
    private CompareHelper.SpeakerAndAttendeeCompanyNameCompare attendeeCompanyNameCompare = new CompareHelper.SpeakerAndAttendeeCompanyNameCompare();

    public static final String DATA = "DATA";

    public AttendeeListFragment() {
    }





    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create ArrayList using query result
        bookmarkedAttendeeList = getAllBookmarkedAttendeeKey();

        defaultAttendeeList = getAllAttendeeWithoutHeaderText(isFromPlanner());
        // At this point both fields refer to the same list object.
        currentAttendeeList = defaultAttendeeList;

        // The index is built once from the full list, so searches always run over every loaded
        // attendee, never over the current filtered list.
        attendeeSearchIndex = buildSearchIndex();

        View theView = inflater.inflate(R.layout.fragment_list_attendee, container, false);
        // initialize UI

        View searchBox = theView.findViewById(R.id.include_search);
        View search_box = searchBox.findViewById(R.id.search_box);
        search_box.setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());

        customIndexBar = theView.findViewById(R.id.indexBar);
        textViewFlowIndex = theView.findViewById(R.id.tv_toast);
        recyclerView = theView.findViewById(R.id.rcView_list_fragment);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        searchEditText = searchBox.findViewById(R.id.editText_search);
        searchEditText.setHint("Who are you looking for?");
        sortButton = searchBox.findViewById(R.id.imageButton_sort);
        hintText = searchBox.findViewById(R.id.textView_hint);

        // The adapter and listeners are attached in onViewCreated, once these view references are
        // set.
        return theView;
    }
    /**
     * Each sort method sets numberOfItem and currentSortOption before calling updateHint; for
     * example 42 attendees sorted by last name show "result: 42 | sort by Last Name".
     */
    private int numberOfItem = 0;
    private String currentSortOption = "";
    @SuppressLint("SetTextI18n")
    private void updateHint(){
        hintText.setText("result: "+numberOfItem + " | sort by " + currentSortOption);
        sortButton.setText("Sort by:\n" + currentSortOption);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the sort below, since every sort method calls
        // amazingAdapter.updateList.
        amazingAdapter = new AmazingAdapter2(getActivity(),rootObjects, this);
        recyclerView.setAdapter(amazingAdapter);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortOptionsDialog();
            }
        });
        // set listener
        searchEditText.addTextChangedListener(this);


        // A null argument sorts currentAttendeeList; this also sets currentComparator, so searches
        // keep last-name order until another option is picked.
        sortAttendeesByLastName(null);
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
    public void onMethodCallback(RootObject object) {
        // getClass().equals matches only the exact Attendee class, so header rows and any subclass
        // instances do not open the detail dialog.
        if(object.getClass().equals(Attendee.class)){
            Attendee attendee= (Attendee)object;
            attendee.openDetailDialogList(this, getActivity());
        }
    }

    /**
     * Builds one Attendee per row and marks it bookmarked when its key id appears in
     * bookmarkedAttendeeList; with showBookmarkedItemOnly only bookmarked ones are kept.
     * Exceptions are printed, not thrown, and the attendees gathered before the failure are
     * returned.
     */
    private List<Attendee> getAllAttendeeWithoutHeaderText(boolean showBookmarkedItemOnly) {
        List<Attendee> al = null;
        Cursor cr = null;
        try {
            al = new ArrayList<Attendee>();
            Attendee attendee;

            String aQuery = IndividualQuery.getAllAttendeesQuery(getActivity().getApplicationContext());
            // getActivity() is used for the application context, so this relies on the fragment
            // being attached, as it is during onCreateView.
            cr = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(aQuery, null);

            try {
                Log.d("ATTENDEE", "getAllAttendeeWithoutHeaderText: " + IndividualQuery.getAllAttendeesQuery(getActivity().getApplicationContext()));

                if (cr != null) {
                    if (cr.getCount() > 0 && cr.moveToFirst()) {
                        do {
                            String firstname = cr.getString(cr.getColumnIndex("first_name"));
                            String lastname = cr.getString(cr.getColumnIndex("last_name"));
                            String credential = cr.getString(cr.getColumnIndex("credentials"));
                            String jobTitle = cr.getString(cr.getColumnIndex("title"));
                            String companyName = cr.getString(cr.getColumnIndex("company_name"));
                            String key_id = cr.getString(cr.getColumnIndex("_id"));
                            String parent_key = cr.getString(cr.getColumnIndex("parent_key"));


                            // The image URL is looked up by the row's parent key, not its own _id.
                            String imageURL = Image.getInstance(getActivity().getApplicationContext()).getCrmImage(parent_key);

                            attendee = new Attendee();
                            attendee.setKeyId(key_id);

                            attendee.setFirstName(firstname);
                            attendee.setLastName(lastname);
                            attendee.setCredentials(credential);
                            attendee.setImageURL(imageURL);
                            attendee.setJobTitle(jobTitle);
                            attendee.setCompanyName(companyName);
                            attendee.setParentKey(parent_key);



                            { // set bookmarked

                                // Scans every bookmark key for each row, so the cost grows with
                                // rows times bookmarks; a repeated key just sets the flag again.
                                for(String id:bookmarkedAttendeeList){
                                    if(key_id.equals(id)){
                                        attendee.setBookmarked(true);
                                    }
                                }

                            }


                            if(showBookmarkedItemOnly){
                                if(attendee.isBookmarked()){
                                    al.add(attendee);
                                }
                            }else{
                                al.add(attendee);
                            }

                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null)
                    cr.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return al;
    }


    /**
     * Queries bookmark records of type 12 and collects their link_key column; an empty result
     * gives an empty list, and on an exception the keys read so far are returned after the stack
     * trace is printed.
     */
    public List<String> getAllBookmarkedAttendeeKey() {

        List<String> allKeyIds = null;
        Cursor cr = null;

        try {
            allKeyIds = new ArrayList<>();

            int type = 12;
            String aQuery = PlannerQuery.getBookmarksRecord(getActivity().getApplicationContext(), type);

            try {
                cr = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(aQuery, null);
                if (cr != null) {
                    if (cr.getCount() > 0 && cr.moveToFirst()) {
                        do {
                            String key = cr.getString(cr.getColumnIndex("link_key"));
                            allKeyIds.add(key);
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null)
                    cr.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allKeyIds;
    }


    /**
     * Every choice passes null, so the re-sort applies to currentAttendeeList and keeps any active
     * search filter.
     */
    public void openSortOptionsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] arrName = {SORT_OPTION_FIRST_NAME, SORT_OPTION_LAST_NAME, SORT_OPTION_COMPANY_NAME};
        builder.setTitle("Sort By").setItems(arrName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    sortAttendeesByFirstName(null);
                }else if(which == 1){
                    sortAttendeesByLastName(null);
                }else{
                    sortAttendeesByCompanyName(null);
                }

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.getListView().setDividerHeight(2);
        alertDialog.show();
    }



    /**
     * Expects the list already sorted by last name and inserts a ListHeader whenever the
     * uppercased first letter changes. Example: Adams, allen, Baker gives A, Adams, allen, B,
     * Baker. Empty names fall under ' ', and because nextLetter starts as ' ', empty names at the
     * very start get no header. The header position counts headers (0, 1, 2), not list indices.
     */
    private List<RootObject> addHeaderByLastName(List<Attendee> tempAttendeeList){
        List<RootObject> rootObjectList = new ArrayList<>();

        char nextLetter = ' ';
        char lastLetter;
        int position = 0;

        rootObjectList.clear();
        for(Attendee attendee:tempAttendeeList){
            String lastName = attendee.getLastName();
            lastLetter = lastName.length() > 0 ? lastName.charAt(0) : ' ';
            lastLetter = Character.toUpperCase(lastLetter);
            if(lastLetter != Character.toUpperCase(nextLetter)){
                ListHeader listHeader = new ListHeader(String.valueOf(lastLetter),position);
                rootObjectList.add(listHeader);
                nextLetter = lastLetter;
                position++;
            }
            rootObjectList.add(attendee);
        }

        return rootObjectList;
    }

    /**
     * Same letter grouping as addHeaderByLastName, but on the first name, so it expects a list
     * sorted by first name.
     */
    private List<RootObject> addHeaderByFirstName(List<Attendee> sortedAttendeeList){

        List<RootObject> rootObjectList = new ArrayList<>();
        char nextLetter = ' ';
        char lastLetter;
        int position = 0;

        rootObjectList.clear();
        for(Attendee attendee:sortedAttendeeList){
            String lastName = attendee.getFirstName();
            lastLetter = lastName.length() > 0 ? lastName.charAt(0) : ' ';
            lastLetter = Character.toUpperCase(lastLetter);
            if(lastLetter != Character.toUpperCase(nextLetter)){
                ListHeader listHeader = new ListHeader(String.valueOf(lastLetter),position);
                rootObjectList.add(listHeader);
                nextLetter = lastLetter;
                position++;
            }
            rootObjectList.add(attendee);
        }
        return rootObjectList;
    }

    /**
     * Groups through an insertion-ordered map, so headers appear in the order their first attendee
     * occurs in the sorted list, and each group keeps the sorted order. Each map key becomes one
     * header, and a blank key is shown as "Other".
     */
    private List<RootObject> addHeaderByCompanyName(List<Attendee> sortedAttendeeList){

        List<RootObject> rootObjectList = new ArrayList<>();
        int position = 0;

        rootObjectList.clear();

        LinkedHashMap<String, List<Attendee>> hashMapAttendee = new LinkedHashMap<>();

        // The map is filled in place; it must be a LinkedHashMap here for the header order to
        // follow the sort.
        groupAttendeeByCompany(sortedAttendeeList, hashMapAttendee);

        for(String key : hashMapAttendee.keySet()){
            String htext = String.valueOf(key);
            if(htext.trim().length() == 0){
                htext = "Other";
            }
            ListHeader listHeader = new ListHeader(htext,position);
            position++;

            // add listHeader
            rootObjectList.add(listHeader);

            // add list of attendees that belong to listHeader
            List<Attendee> attendeeList = hashMapAttendee.get(key);
            rootObjectList.addAll(attendeeList);
        }

        return rootObjectList;
    }

    /**
     * Sorts the given list in place, or currentAttendeeList when null, then records comparator,
     * count and label before updating the adapter, hint and index bar. The index bar positions are
     * indices into the same rootObjectList handed to the adapter.
     */
    public void sortAttendeesByCompanyName(List<Attendee> searchedList){
        if(searchedList == null){
            searchedList = currentAttendeeList;
        }
        Collections.sort(searchedList, attendeeCompanyNameCompare);
        List<RootObject> rootObjectList = addHeaderByCompanyName(searchedList);
        currentComparator = attendeeCompanyNameCompare;
        numberOfItem = searchedList.size();
        currentSortOption = SORT_OPTION_COMPANY_NAME;
        amazingAdapter.updateList(rootObjectList);
        updateHint();
        updateIndexBar(rootObjectList);
    }

    /**
     * Buckets each attendee by company name into the map passed in, adding to an existing list or
     * creating one.
     */
    private void groupAttendeeByCompany(List<Attendee> attendee, HashMap<String, List<Attendee>> hashMap) {


        for (Attendee item : attendee) {
            String cName = item.getCompanyName();
            // Names that are whole numbers or decimals, with an optional sign, are keyed by their
            // exact text, except values below 10, which share key "0". Example: "7" and "-5" go to
            // "0", "12" to "12".
            if (cName != null && cName.matches("[-+]?[0-9]*\\.?[0-9]+") && cName.length() != 0) {
                if(Double.parseDouble(cName) < 10){
                    cName = "0";
                }
                if (hashMap.containsKey(cName)) {
                    hashMap.get(cName).add(item);
                } else {
                    List<Attendee> test = new ArrayList<>();
                    test.add(item);
                    hashMap.put(cName, test);
                }
            } else if (!TextUtils.isEmpty(cName) && !Character.isDigit(cName.charAt(0))) {
                cName = String.valueOf(cName.charAt(0)).toUpperCase();
                if (hashMap.containsKey(cName)) {
                    hashMap.get(cName).add(item);
                } else {
                    List<Attendee> test = new ArrayList<>();
                    test.add(item);
                    hashMap.put(cName, test);
                }
            } else if (!TextUtils.isEmpty(cName) && Character.isDigit(cName.charAt(0))) {
                if (hashMap.containsKey("0-9")) {
                    hashMap.get("0-9").add(item);
                } else {
                    List<Attendee> test = new ArrayList<>();
                    test.add(item);
                    hashMap.put("0-9", test);
                }
            } else {
                if (hashMap.containsKey("Other")) {
                    hashMap.get("Other").add(item);
                } else {
                    List<Attendee> test = new ArrayList<>();
                    test.add(item);
                    hashMap.put("Other", test);
                }
            }
        }
    }
    /**
     * Same flow as sortAttendeesByCompanyName with the last-name comparator and letter headers; a
     * null argument sorts currentAttendeeList in place.
     */
    public void sortAttendeesByLastName(List<Attendee> searchedList){
        if(searchedList == null){
            searchedList = currentAttendeeList;
        }
        Collections.sort(searchedList, lastNameCompare);
        List<RootObject> rootObjectList = addHeaderByLastName(searchedList);
        currentComparator = lastNameCompare;
        numberOfItem = searchedList.size();
        currentSortOption = SORT_OPTION_LAST_NAME;
        amazingAdapter.updateList(rootObjectList);
        updateHint();
        updateIndexBar(rootObjectList);

    }
    /**
     * Same flow with the first-name comparator and first-letter headers; the sort also reorders
     * whatever list object is passed in.
     */
    public void sortAttendeesByFirstName(List<Attendee> searchedList){
        if(searchedList == null){
            searchedList = currentAttendeeList;
        }
        Collections.sort(searchedList, firstNameCompare);
        List<RootObject> rootObjectList = addHeaderByFirstName(searchedList);
        currentComparator = firstNameCompare;
        numberOfItem = searchedList.size();
        currentSortOption = SORT_OPTION_FIRST_NAME;
        amazingAdapter.updateList(rootObjectList);
        updateHint();
        updateIndexBar(rootObjectList);
    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    /**
     * Must run after defaultAttendeeList is loaded, since the index is filled from it only once.
     */
    public AttendeeSearchIndex buildSearchIndex(){
        AttendeeSearchIndex searchIndex = new AttendeeSearchIndex();
        searchIndex.refreshSearchIndex(defaultAttendeeList);
        return searchIndex;
    }


    /**
     * Picks the sort from currentComparator, falling back to a new LastNameCompare when none is
     * set. The three checks are separate ifs, so the sort that runs is whichever comparator field
     * currentComparator equals.
     */
    public void refreshLayout(List<Attendee> currentAttendeesList){
        if(currentComparator == null){
            currentComparator = new CompareHelper.LastNameCompare();
        }
        if(currentComparator.equals(firstNameCompare)){
            sortAttendeesByFirstName(currentAttendeesList);
        }
        if(currentComparator.equals(lastNameCompare)){
            sortAttendeesByLastName(currentAttendeesList);
        }
        if(currentComparator.equals(attendeeCompanyNameCompare)){
            sortAttendeesByCompanyName(currentAttendeesList);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is lowercased before the prefix search; an empty box restores the full list,
        // and either way the result is re-sorted with the current comparator.
        String querySearch = s.toString().toLowerCase();
        if (!TextUtils.isEmpty(querySearch)) {
            currentAttendeeList = attendeeSearchIndex.searchPrefix(querySearch);
        }else{
            currentAttendeeList = defaultAttendeeList;
        }
        refreshLayout(currentAttendeeList);
    }

    @Override
    public void OnCloseDialog(RootObject object) {

        bookmarkedAttendeeList = getAllBookmarkedAttendeeKey();

        for(Attendee attendee:currentAttendeeList){
            attendee.setBookmarked(false);
            for(String id:bookmarkedAttendeeList){
                if(attendee.getKeyId().equals(id)){
                    attendee.setBookmarked(true);
                }
            }
        }


        amazingAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateIndexBar(List<RootObject> rootObjectList) {
        // In landscape the index bar and its letter popup are hidden, but the entries are still
        // rebuilt so they match the list.
        if(!OrientationUtil.isPotrait(getActivity())){
            textViewFlowIndex.setVisibility(View.GONE);
            customIndexBar.setVisibility(View.GONE);
        }
        customIndexBar.setSelectedIndexTextView(textViewFlowIndex);

        indexScrollEntityList.clear();
        // Each header's index in rootObjectList becomes its scroll target. Example: A, Adams,
        // Allen, B gives A at 0 and B at 3.
        for (int i = 0; i < rootObjectList.size(); i++) {
            if (rootObjectList.get(i).getClass().equals(ListHeader.class)) {
                CustomIndexScrollEntity entity = new CustomIndexScrollEntity(String.valueOf(((ListHeader) rootObjectList.get(i)).getText()), i);
                indexScrollEntityList.add(entity);
            }
        }

        customIndexBar.setIndexList(indexScrollEntityList);
        // Replaces the listener on each call; it finds the first entry whose text matches the
        // touched index and scrolls that header to the top with zero offset.
        customIndexBar.setOnIndexChangedListener(new CustomIndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String s) {
                for (int i = 0; i < indexScrollEntityList.size(); i++)
                    if (s.equals(indexScrollEntityList.get(i).getIndexText())) {
                        linearLayoutManager.scrollToPositionWithOffset(indexScrollEntityList.get(i).getPosition(),0);
                        return;
                    }
            }
        });
    }

}
