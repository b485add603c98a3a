/*
 * Shows a searchable, sortable list of speakers read from the local database, with group header
 * rows and a side index bar for jumping to a group. onCreateView loads the bookmarks and then the
 * speakers, and builds a prefix search index over the full list. onViewCreated creates the adapter
 * and runs the first sort by last name. Each sort sorts the current speaker list in place, inserts
 * ListHeader rows, and hands that flattened list to the adapter, the hint and the index bar, so
 * index positions match adapter positions. Typing swaps the current list for search matches and
 * re-sorts with the last comparator used.
 */
package com.jalralor.showcase.individual;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.SpeakerFilterConfig;
import com.jalralor.showcase.custom.CustomIndexBar;
import com.jalralor.showcase.custom.CustomIndexScrollEntity;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.individual.Speaker;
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

public class SpeakerListFragment extends ActionBarFragment implements
        AmazingAdapter2.AdapterCallback,
        TextWatcher,
        CustomIndexBar.CustomIndexBarImplement {

    /**
     * Labels shown in the sort dialog and the hint. The dialog's item order (first name, last
     * name, company) decides which "which" index maps to which sort.
     */
    private static final String SORT_OPTION_LAST_NAME = "Last Name";
    private static final String SORT_OPTION_FIRST_NAME = "First Name";
    private static final String SORT_OPTION_COMPANY_NAME = "Company Name";

    private TextView textViewFlowIndex;

    private CustomIndexBar customIndexBar;
    private AmazingAdapter2 amazingAdapter;
    /**
     * Starts empty and is only used to build the adapter; the first sort in onViewCreated replaces
     * the adapter's contents.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    /**
     * The full speaker list as loaded. The search index is built from it, and an empty search term
     * restores it.
     */
    private List<Speaker> defaultSpeakerList = new ArrayList<>();
    /**
     * The list the sort methods act on by default. It is either the same object as
     * defaultSpeakerList or the latest search result, so sorting it in place also reorders
     * defaultSpeakerList when the two are the same.
     */
    private List<Speaker> currentSpeakerList = new ArrayList<>();
    /**
     * Placeholder speakers that carry only a key and a bookmark flag. They are used to mark
     * matching speakers as bookmarked.
     */
    private List<Speaker> bookmarkedSpeakerList = new ArrayList<>();
    private SpeakerSearchIndex speakerSearchIndex;
    private CompareHelper.LastNameCompare lastNameCompare = new CompareHelper.LastNameCompare();
    private CompareHelper.FirstNameCompare firstNameCompare = new CompareHelper.FirstNameCompare();
    private CompareHelper.SpeakerAndAttendeeCompanyNameCompare speakerCompanyNameCompare = new CompareHelper.SpeakerAndAttendeeCompanyNameCompare();
    /**
     * Remembers which of the three comparator fields the last sort used. refreshLayout uses it to
     * pick the sort again after a search.
     */
    private Comparator<RootObject> currentComparator;
    /**
     * Number of speakers shown, with headers not counted.
     */
    private int numberOfItem = 0;
    private String currentSortOption = "";

    public static final String DATA = "DATA";

    /**
     * Reused list: it is cleared and refilled on each index bar update. The index listener reads
     * it when a letter is picked.
     */
    private List<CustomIndexScrollEntity> indexScrollEntityList = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    EditText searchEditText;
    TextView sortButton;
    TextView hintText;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bookmarks must load before speakers, because getAllSpeakerWithoutHeaderText checks each
        // speaker's key against bookmarkedSpeakerList.
        bookmarkedSpeakerList = getAllBookmarkedSpeakerKey();
        defaultSpeakerList = getAllSpeakerWithoutHeaderText(isFromPlanner());
        // Assigns the same list object, not a copy.
        currentSpeakerList = defaultSpeakerList;
        // Built once from the full list, so later searches always cover every loaded speaker.
        speakerSearchIndex = buildSearchIndex();
        View view = inflater.inflate(R.layout.fragment_list_speaker, container, false);
        View includeSearch = view.findViewById(R.id.include_search);
        customIndexBar = view.findViewById(R.id.indexBar);
        this.textViewFlowIndex = view.findViewById(R.id.tv_toast);
        includeSearch.findViewById(R.id.search_box).setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());
        recyclerView = view.findViewById(R.id.listView_list_fragment);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        searchEditText = includeSearch.findViewById(R.id.editText_search);
        searchEditText.setHint("Who are you looking for?");
        sortButton = includeSearch.findViewById(R.id.imageButton_sort);
        hintText = includeSearch.findViewById(R.id.textView_hint);

        return view;
    }

    /**
     * For example, with 12 speakers sorted by last name, the hint reads "result: 12 | sort by Last
     * Name".
     */
    @SuppressLint("SetTextI18n")
    private void updateHint(){
        hintText.setText("result: "+ numberOfItem + " | sort by "+currentSortOption);
        sortButton.setText("Sort by:\n"+currentSortOption);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the sort below, because every sort method calls
        // amazingAdapter.updateList.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        recyclerView.setAdapter(amazingAdapter);
        searchEditText.addTextChangedListener(this);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortOptionsDialog();
            }
        });

       // null means "sort currentSpeakerList". This first call fills the list, the hint and the
       // index bar.
       sortSpeakersByLastName(null);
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
        // Exact class match, so only rows whose class is Speaker itself open a detail dialog;
        // header rows and any subclass are ignored.
        if (rootObject.getClass().equals(Speaker.class)) {
            ((Speaker) rootObject).openDetailDialogList(this, getActivity());
        }
    }

    /**
     * Reads bookmark records and wraps each link_key in a Speaker that has only its key and
     * bookmark flag set. A row counts as bookmarked only when its link_key is non-empty. On any
     * exception the stack trace is printed and the speakers gathered so far are returned.
     */
    public List<Speaker> getAllBookmarkedSpeakerKey(){
        List<Speaker> bookmarkedArr = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(PlannerQuery.getBookmarksRecord(getActivity().getApplicationContext(), 3), null);
            if(cursor != null && !(cursor.getCount() <= 0)) {
                if (cursor.moveToFirst()){
                    do {
                        Speaker speaker = new Speaker();
                        String keyLink = cursor.getString(cursor.getColumnIndex("link_key"));
                        speaker.setKeyId(keyLink);
                        speaker.setBookmarked(!TextUtils.isEmpty(keyLink));
                        bookmarkedArr.add(speaker);
                    }
                    while (cursor.moveToNext());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookmarkedArr;
    }

    /**
     * Builds full Speaker objects from the speaker query. When the role filter string is non-null,
     * the filtered query variant is used; otherwise the unfiltered one. With onlyGetBookmarked
     * true, only speakers whose key appears in bookmarkedSpeakerList are kept.
     */
    public List<Speaker> getAllSpeakerWithoutHeaderText(boolean onlyGetBookmarked) {
        List<Speaker> items = new ArrayList<>();
        String rolesToNotDisplayArray = SpeakerFilterConfig.addSingleQuote(SpeakerFilterConfig.getRoleNotToDisplayArray(getActivity()));
        String query = IndividualQuery.getAllSpeakersQuery(getActivity().getApplicationContext());
        if (rolesToNotDisplayArray != null) {
            query = IndividualQuery.getAllSpeakersQuery(getActivity().getApplicationContext(), rolesToNotDisplayArray);
        }
        Cursor cursor = null;
        try {
           cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query, null);
            if (cursor != null) {
                if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                    do {
                        String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
                        String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
                        String credentials = cursor.getString(cursor.getColumnIndex("credentials"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String companyName = cursor.getString(cursor.getColumnIndex("company_name"));
                        String keyId = cursor.getString(cursor.getColumnIndex("_id"));
                        String partentKey = cursor.getString(cursor.getColumnIndex("parent_key"));
                        String flag = cursor.getString(cursor.getColumnIndex("custom_text1"));
                        String imageUrl = Image.getInstance(getActivity().getApplicationContext()).getCrmImage(partentKey);
                        // Rows whose custom_text1 contains the character "1" anywhere are skipped.
                        // Inside a do-while, continue still runs moveToNext, so the loop goes on
                        // to the next row.
                        if(!TextUtils.isEmpty(flag)){
                            if(flag.contains("1")){
                                continue;
                            }
                        }
                        Speaker speaker = new Speaker();
                        speaker.setKeyId(keyId);
                        speaker.setFirstName(firstName);
                        speaker.setLastName(lastName);
                        speaker.setCredentials(credentials);
                        speaker.setImageURL(imageUrl);
                        speaker.setJobTitle(title);
                        speaker.setCompanyName(companyName);
                        speaker.setParentKey(partentKey);
                        // Linear scan over the bookmarks for each row. The flag is only ever set
                        // to true here, never cleared.
                        for (Speaker itemBookmarked : bookmarkedSpeakerList) {
                            if (keyId.equals(itemBookmarked.getKeyId())) {
                                speaker.setBookmarked(true);
                            }
                        }
                        if (onlyGetBookmarked) {
                            if (speaker.isBookmarked()) {
                                items.add(speaker);
                            }
                        } else {
                            items.add(speaker);
                        }
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return items;
    }

    public void openSortOptionsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] items = {SORT_OPTION_FIRST_NAME, SORT_OPTION_LAST_NAME, SORT_OPTION_COMPANY_NAME};
        builder.setTitle("Sort By")
               .setItems(items, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // Any index other than 0 or 1 falls through to the company sort.
                       if(which == 0){
                           sortSpeakersByFirstName(null);
                       } else if (which == 1){
                           sortSpeakersByLastName(null);
                       } else {
                           sortSpeakersByCompanyName(null);
                       }
                   }
               });
        AlertDialog dialog = builder.create();
        dialog.getListView().setDividerHeight(2);
        dialog.show();
    }

    /**
     * Walks a list already sorted by last name and inserts a ListHeader before each new uppercase
     * first letter. The header's position counts headers, not rows. Example: adams, Baker, brown
     * gives [A(0), adams, B(1), Baker, brown]. Each last name must have at least one character.
     */
    private List<RootObject> addHeaderByLastName(List<Speaker> items){
        List<RootObject> temp = new ArrayList<>();
        char prevHeader = ' ';
        int position = 0;
        for (Speaker item : items) {
            char currHeader = Character.toUpperCase(item.getLastName().charAt(0));
            // prevHeader starts as a space, so the first speaker gets a header unless its last
            // name starts with a space.
            if (currHeader != Character.toUpperCase(prevHeader)) {
                temp.add(new ListHeader(String.valueOf(currHeader), position));
                prevHeader = currHeader;
                position ++;
            }
            temp.add(item);
        }
        return temp;
    }

    /**
     * Same grouping as addHeaderByLastName, keyed on the first letter of the first name, which
     * must be non-empty.
     */
    private List<RootObject> addHeaderByFirstName(List<Speaker> items){
        List<RootObject> temp = new ArrayList<>();
        char prevHeader = ' ';
        int position = 0;
        for (Speaker item : items) {
            char currHeader = Character.toUpperCase(item.getFirstName().charAt(0));
            if (currHeader != Character.toUpperCase(prevHeader)) {
                temp.add(new ListHeader(String.valueOf(currHeader), position));
                prevHeader = currHeader;
                position ++;
            }
            temp.add(item);
        }
        return temp;
    }

    /**
     * Emits one header per company group, followed by that group's speakers. The LinkedHashMap
     * keeps groups in the order they first appear, which follows the company-name sort order. A
     * key made only of whitespace is shown with the header "Other".
     */
    private List<RootObject> addHeaderByCompanyName(List<Speaker> items){
        List<RootObject> temp = new ArrayList<>();
        int position = 0;
        LinkedHashMap<String, List<Speaker>> map = new LinkedHashMap<>();
        groupSpeakersByCompany(items, map);
        for (String header : map.keySet()) {
            String tmpHeader = String.valueOf(header);
            if(tmpHeader.trim().length() == 0){
               tmpHeader = "Other";
            }
            temp.add(new ListHeader(tmpHeader, position++));
            temp.addAll(map.get(header));
        }
        return temp;
    }

    /**
     * Decides each speaker's group key. Purely numeric names are handled by the rule above. A name
     * starting with a non-digit is keyed by its first character in upper case ("acme" gives "A").
     * A name starting with a digit but not purely numeric goes under "0-9" ("3M"). Null or empty
     * names go under "Other". Example: "12" keys "12" while "7" and "-5" key "0".
     */
    private void groupSpeakersByCompany(List<Speaker> items, HashMap<String, List<Speaker>> map) {
        for (Speaker item : items){
            String companyName = item.getCompanyName();
            // Purely numeric company names (optionally signed or decimal) get their own group
            // keyed by the name itself, except values below 10, which all share the key "0".
            // Decimals such as "1.5" and values past int range are compared as doubles.
            if(!TextUtils.isEmpty(companyName) && companyName.matches("[-+]?[0-9]*\\.?[0-9]+")) {
                if(Double.parseDouble(companyName)<10) {
                    companyName = "0";
                }
                if (map.containsKey(companyName)) {
                    map.get(companyName).add(item);
                } else {
                    List<Speaker> list = new ArrayList<>();
                    list.add(item);
                    map.put(companyName, list);
                }
            } else if (!TextUtils.isEmpty(companyName) && !Character.isDigit(companyName.charAt(0))) {
                companyName = String.valueOf(companyName.charAt(0)).toUpperCase();
                if (map.containsKey(companyName)) {
                    map.get(companyName).add(item);
                } else {
                    List<Speaker> list = new ArrayList<>();
                    list.add(item);
                    map.put(companyName, list);
                }
            } else if (!TextUtils.isEmpty(companyName) && Character.isDigit(companyName.charAt(0))) {
                if (map.containsKey("0-9")) {
                    map.get("0-9").add(item);
                } else {
                    List<Speaker> list = new ArrayList<>();
                    list.add(item);
                    map.put("0-9", list);
                }
            } else{
                if (map.containsKey("Other")) {
                    map.get("Other").add(item);
                } else {
                    List<Speaker> list = new ArrayList<>();
                    list.add(item);
                    map.put("Other", list);

                }
            }
        }
    }

    /**
     * Sorts in place, builds the header list, records the sort state, then refreshes the adapter,
     * the hint and the index bar. The adapter and the index bar get the same list, so index
     * positions line up with adapter rows.
     */
    public void sortSpeakersByLastName(List<Speaker> list){
        if(list == null){
            list = currentSpeakerList;
        }
        Collections.sort(list, lastNameCompare);
        List<RootObject> temp = addHeaderByLastName(list);
        currentComparator = lastNameCompare;
        // Taken before headers exist, so it is the speaker count only.
        numberOfItem = list.size();
        currentSortOption = SORT_OPTION_LAST_NAME;
        // refresh list
        amazingAdapter.updateList(temp);
        updateHint();
        updateIndexBar(temp);
    }

    /**
     * Same steps as the last-name sort, using the first-name comparator and first-letter headers.
     */
    public void sortSpeakersByFirstName(List<Speaker> list){
        if(list == null){
            list = currentSpeakerList;
        }
        Collections.sort(list, firstNameCompare);
        List<RootObject> temp = addHeaderByFirstName(list);
        currentComparator = firstNameCompare;
        numberOfItem = list.size();
        currentSortOption = SORT_OPTION_FIRST_NAME;
        // refresh list
        amazingAdapter.updateList(temp);
        updateHint();
        updateIndexBar(temp);
    }

    /**
     * Same steps, but the headers come from groupSpeakersByCompany instead of first letters.
     */
    public void sortSpeakersByCompanyName(List<Speaker> list){
        if(list == null){
            list = currentSpeakerList;
        }
        Collections.sort(list, speakerCompanyNameCompare);
        List<RootObject> temp = addHeaderByCompanyName(list);
        currentComparator = speakerCompanyNameCompare;
        numberOfItem = list.size();
        currentSortOption = SORT_OPTION_COMPANY_NAME;
        // refresh list
        amazingAdapter.updateList(temp);
        updateHint();
        updateIndexBar(temp);
    }

    /**
     * Indexes defaultSpeakerList, so onCreateView must load that list first.
     */
    public SpeakerSearchIndex buildSearchIndex(){
        SpeakerSearchIndex speakerSearchIndex = new SpeakerSearchIndex();
        speakerSearchIndex.refreshSearchIndex(defaultSpeakerList);
        return speakerSearchIndex;
    }

    /**
     * Re-runs whichever sort matches currentComparator, comparing it against the three comparator
     * fields. At most one branch matches, because each sort method sets currentComparator to its
     * own field.
     */
    public void refreshLayout(List<Speaker> list){
        if(currentComparator == null){
            currentComparator = new CompareHelper.LastNameCompare();
        }
        if(currentComparator.equals(firstNameCompare)){
            sortSpeakersByFirstName(list);
        }
        if(currentComparator.equals(lastNameCompare)){
            sortSpeakersByLastName(list);
        }
        if(currentComparator.equals(speakerCompanyNameCompare)){
            sortSpeakersByCompanyName(list);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lower-cased before the prefix search. Each keystroke re-sorts and rebuilds the headers
        // and the index bar.
        String searchTerm = s.toString().toLowerCase();
        if (!TextUtils.isEmpty(searchTerm)) {
            currentSpeakerList = speakerSearchIndex.searchPrefix(searchTerm);
        } else {
            // An empty term restores the full list object, not a copy.
            currentSpeakerList = defaultSpeakerList;
        }
        // Passing the list explicitly makes the sort use the search result rather than relying on
        // the earlier field assignment.
        refreshLayout(currentSpeakerList);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * After a detail dialog closes, bookmarks are re-read. Every speaker in the current list is
     * reset to not bookmarked, then re-flagged if its key appears among the bookmarks. Only row
     * state changes, so notifyDataSetChanged is enough and no re-sort happens.
     */
    @Override
    public void OnCloseDialog(RootObject rootObject) {
        bookmarkedSpeakerList = getAllBookmarkedSpeakerKey();
        for(Speaker item : currentSpeakerList){
            item.setBookmarked(false);
            for(Speaker tmp : bookmarkedSpeakerList){
                if(item.getKeyId().equals(tmp.getKeyId())){
                    item.setBookmarked(true);
                }
            }
        }
        amazingAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateIndexBar(List<RootObject> rootObjects) {
        // In landscape the toast view and the bar are hidden, but the index list and listener
        // below are still rebuilt.
        if(!OrientationUtil.isPotrait(getActivity())){
            textViewFlowIndex.setVisibility(View.GONE);
            customIndexBar.setVisibility(View.GONE);
        }
        customIndexBar.setSelectedIndexTextView(this.textViewFlowIndex);
        indexScrollEntityList.clear();
        // i is the row's index in the flattened list the adapter shows, not ListHeader's own
        // header count, so scrolling to it lands on the header row.
        for(int i = 0; i<rootObjects.size(); i++){
            if(rootObjects.get(i).getClass().equals(ListHeader.class)){
                CustomIndexScrollEntity customIndex = new CustomIndexScrollEntity(
                        String.valueOf(((ListHeader) rootObjects.get(i)).getText()), i);
                indexScrollEntityList.add(customIndex);
            }
        }
        customIndexBar.setIndexList(indexScrollEntityList);
        // A new listener replaces the old one on each update. It scrolls to the first entity whose
        // text matches and puts that header at the top with no offset.
        customIndexBar.setOnIndexChangedListener(new CustomIndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String selectedIndex) {
                for(int i = 0; i <indexScrollEntityList.size(); i++){
                    if(selectedIndex.equals(indexScrollEntityList.get(i).getIndexText())){
                        linearLayoutManager.scrollToPositionWithOffset(indexScrollEntityList.get(i).getPosition(), 0);
                        break;
                    }
                }
            }
        });

    }
}
