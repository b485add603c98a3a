/*
 * Shows a searchable, sortable and category-filterable list of exhibitors read from the local
 * database. onCreateView loads highlight, bookmark, marketplace and appointment data first, then
 * builds the exhibitor list, a key-id cache map and a search index from it. onViewCreated attaches
 * the adapter and starts a background task that maps category titles to cached key ids for the
 * filter dialog. Search text, the sort dialog, the filter dialog and a dashboard product argument
 * each yield a list of exhibitors, which refreshLayout sorts with the last chosen comparator,
 * interleaves with ListHeader rows and passes to AmazingAdapter2 and the side index bar. The host
 * must be a MainActivity, since getActivity() is cast to it.
 */
package com.jalralor.showcase.exhibitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AdminSetup;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.custom.CustomIndexBar;
import com.jalralor.showcase.custom.CustomIndexScrollEntity;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.exhibitor.exhibitorFilter.ExhibitorFilterConfig;
import com.jalralor.showcase.exhibitor.exhibitorFilter.ExhibitorFilterFragment;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineQuery;
import com.jalralor.showcase.obj.AppointmentFromCursor;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.Product;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.sessions.SessionListFragment;
import com.jalralor.showcase.utils.CompareHelper;
import com.jalralor.showcase.utils.CursorToJson;
import com.jalralor.showcase.utils.OrientationUtil;
import com.jalralor.showcase.utils.WebViewHelper;
import com.jalralor.showcase.webservices.type.Image;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.parceler.Parcels;

public class ExhibitorListFragment extends ActionBarFragment implements
        AmazingAdapter2.AdapterCallback,
        TextWatcher,
        ExhibitorFilterFragment.ButtonClickHandler,
        CustomIndexBar.CustomIndexBarImplement {


    public static final String DATA = "DATA";
    /**
     * Argument key read in onCreateView; the value read under it is later replaced by
     * checkFilterSetup's result before the view is returned.
     */
    public static final String DISPLAY_FILTER = "DISPLAY_FILTER";
    public static final String PRODUCT_OBJECT = "PRODUCT_OBJECT";

    /**
     * These labels serve as the sort dialog entries, as the text shown by updateHint, and as the
     * record of which sort is active.
     */
    private static final String SORT_OPTION_COMPANY_NAME = "Company Name";
    private static final String SORT_OPTION_BOOTH = "Booth";

    private AmazingAdapter2 amazingAdapter;
    private ExhibitorQuery exhibitorQuery;
    /**
     * When true, getAllExhibitors drops exhibitors whose booth is empty; read from the admin
     * setting in onCreateView.
     */
    private boolean isExcludeTBD = false;
    private List<RootObject> rootObjects = new ArrayList<RootObject>();
    /**
     * Every exhibitor kept by getAllExhibitors, in load order; a null argument to either sort
     * method falls back to this list, and since sorting is done in place, it is reordered whenever
     * it is sorted.
     */
    private List<Exhibitor> defaultExhibitorList = new ArrayList<Exhibitor>();
    /**
     * Set by search, filtering and the dashboard product path; the sort dialog and OnCloseDialog
     * act on it, so it must match what the adapter is showing.
     */
    private List<Exhibitor> currentExhibitorList; //this is the final list to refresh

    private List<Exhibitor> highlightedExhibitors = new ArrayList<Exhibitor>();
    private List<Exhibitor> bookmarkedExhibitors = new ArrayList<Exhibitor>();
    private List<Exhibitor> marketPlaceExhibitors = new ArrayList<Exhibitor>();

    /**
     * Built once over the default list; a change to that list made later is not indexed unless
     * buildSearchIndex runs again.
     */
    private ExhibitorSearchIndex exhibitorSearchIndex; //build anchoring search

    /**
     * Holds one of the two comparator fields below; refreshLayout compares against those exact
     * instances to choose how to re-sort a new result.
     */
    private Comparator<RootObject> currentComparator;

    private CompareHelper.CompanyNameCompare companyNameCompare = new CompareHelper.CompanyNameCompare();
    private CompareHelper.BoothNumberCompare2 boothNumberCompare = new CompareHelper.BoothNumberCompare2();

    //============================== map
    private HashMap<String, Exhibitor> exhibitorKeyIDRefMap = new HashMap<String, Exhibitor>(); //<key id, exhibitor object>
    /**
     * Filled by the CheckForFiltering callback, so it stays empty until that background task
     * finishes; it holds only key ids present in exhibitorKeyIDRefMap.
     */
    private HashMap<String, List<String>> categoryExhibitorsMap = new HashMap<String, List<String>>(); //category_title <-> exhibitor keyIDs
    private ArrayList<String> categoryNames = new ArrayList<String>(); //store loaded category names

    /**
     * Passed to ExhibitorFilterConfig in onViewCreated and replaced with the selection from the
     * filter dialog's Done button.
     */
    private HashSet<String> checkedFilterOptions = new HashSet<>();
    //============================== ui
    private CustomIndexBar customIndexBar;
    /**
     * One entry per header row, with its position in the list given to the adapter; rebuilt by
     * every updateIndexBar call.
     */
    private List<CustomIndexScrollEntity> indexScrollEntityList = new ArrayList<>();
    private TextView textViewFlowIndex;
    private boolean isDisplayFilter = false;
    /**
     * Exhibitor count of the last sorted result, headers not included; shown by updateHint.
     */
    private int numberOfItem = 0;

    private String currentSortOption = "";

    /**
     * Copied into each exhibitor that matches a marketplace key in getAllExhibitors, so it must be
     * loaded before that method runs.
     */
    private String marketPlaceExhibitorURLLogoName = "";

    /**
     * Empty unless a Product arrives in the arguments; a non-empty value delays the first list
     * display until the category map is ready.
     */
    String productNameFromMobileDashboard = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onCreateView, which runs later in the fragment
        // lifecycle and queries through it.
        exhibitorQuery = new ExhibitorQuery(getActivity().getApplicationContext(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A single try covers all the loading, so an exception partway skips every later step and
        // leaves those fields at their initial values.
        try {
            isExcludeTBD = AdminSetup.setting(getActivity().getApplicationContext(), "hide_tbd_exh");
            highlightedExhibitors = getHighlightedExhibitors();
            bookmarkedExhibitors = getBookmarkedExhibitors();
            marketPlaceExhibitors = getMarketPlaceExhibitor();
            marketPlaceExhibitorURLLogoName = getMarketPlaceExhibitorLogo();
            // Must run after the three lookups above, as it reads highlightedExhibitors,
            // bookmarkedExhibitors, marketPlaceExhibitors and the logo value while building each
            // row; it also fills exhibitorKeyIDRefMap.
            defaultExhibitorList = getAllExhibitors(isFromPlanner());

            // Assigns the same list object, not a copy, so sorting currentExhibitorList here also
            // reorders the default list.
            currentExhibitorList = getDefaultExhibitorList();

            // Indexed after the default list is complete, since buildSearchIndex reads that list.
            exhibitorSearchIndex = buildSearchIndex();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //get product name from main activity
        if (getArguments() != null) {
            Product product = Parcels.unwrap(getArguments().getParcelable(PRODUCT_OBJECT));
            if (product != null) {
                productNameFromMobileDashboard = product.getName();
            }
            isDisplayFilter = getArguments().getBoolean(DISPLAY_FILTER, true); //unique case for checking per exh
        }

        View layoutView = inflater.inflate(R.layout.fragment_list_exhibitor, container, false);

        View headerView = layoutView.findViewById(R.id.include_search);

        //=============================== indexBar
        customIndexBar = layoutView.findViewById(R.id.indexBar);
        // TextView passed to the index bar in updateIndexBar to show the index letter being
        // touched.
        textViewFlowIndex = layoutView.findViewById(R.id.tv_toast);

        //set for top section background
        headerView.findViewById(R.id.search_box)
                .setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());

//======================================================listview setting

        recyclerView = layoutView.findViewById(R.id.listView_list_fragment);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);


        //editText settings
        searchEditText = headerView.findViewById(R.id.editText_search);
        searchEditText.setHint("Who are you looking for?");

        sortButton = headerView.findViewById(R.id.imageButton_sort);
        hintText = headerView.findViewById(R.id.textView_hint);


        // Set from whether the filter-setup query returns any rows; onViewCreated and onResume
        // pass this value to displayCustomButtonRight.
        isDisplayFilter = checkFilterSetup();
        return layoutView;
    }


    //handle case for filter in exhibitor list
    private boolean checkFilterSetup() {
        // Returns true when the query yields at least one row, and false when it yields none or
        // throws; the cursor is closed in every case.
        Cursor cursor = null;
        boolean checkFilter = false;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(ExhibitorQuery.getFilterSetup(getActivity().getApplicationContext()), null);
            if (cursor.getCount() > 0) {
                checkFilter = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkFilter;
    }

    TextView sortButton;
    EditText searchEditText;
    RecyclerView recyclerView;
    TextView hintText;
    LinearLayoutManager linearLayoutManager;

    /**
     * Example: with numberOfItem 12 and the booth sort active, the hint reads "result: 12 | sort
     * by Booth" and the button reads "Sort by:" then "Booth" on a second line.
     */
    @SuppressLint("SetTextI18n")
    private void updateHint() {
        hintText.setText("result: " + numberOfItem + " | sort by " + currentSortOption);
        sortButton.setText("Sort by:\n" + currentSortOption);
    }

    /**
     * Views found in onCreateView are wired here; the adapter starts on the empty rootObjects list
     * and gets its rows through updateList in the sort methods.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //=====================================Listener & adapter
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        recyclerView.setAdapter(amazingAdapter);

        searchEditText.addTextChangedListener(this);

        //sort booth & company name option
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortOptionsDialog();
            }
        });

        //=======================================filter
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        // The config object is handed to MainActivity only after the category data arrives, so the
        // filter dialog gets a filled map and name list.
        final ExhibitorFilterConfig exhibitorFilterConfig = new ExhibitorFilterConfig(this);
        exhibitorFilterConfig.setCheckedFilterOptions(checkedFilterOptions);
        // The task reads exhibitorKeyIDRefMap on a background thread, so the map must already be
        // filled, as onCreateView does before this method runs.
        new CheckForFiltering(databaseHelper, exhibitorQuery, exhibitorKeyIDRefMap,
                new CheckForFiltering.AsyncResponse() {
                    @Override
                    public void processFinish(CheckForFiltering.TempInfo tempInfo) {
                        // The task can finish after the fragment has left its activity; returning
                        // here avoids the MainActivity cast and the UI calls below.
                        if (getActivity() == null) {
                            return;
                        }
                        exhibitorFilterConfig.setCategoryExhibitorsMap(tempInfo.getCategoryExhibitorsMap());
                        exhibitorFilterConfig.setCategoryNames(tempInfo.getCategoryNames());

                        categoryNames = tempInfo.getCategoryNames();
                        categoryExhibitorsMap = tempInfo.getCategoryExhibitorsMap();

                        ((MainActivity) getActivity()).setExhibitorFilterConfig(exhibitorFilterConfig);

                        displayCustomButtonRight(isDisplayFilter);

                        //check if comes from mobile dashboard, display current section exhibitors
                        if (!TextUtils.isEmpty(productNameFromMobileDashboard)) {
                            // Reads categoryExhibitorsMap, filled just above, and looks up the
                            // product name as a category title.
                            getExhibitorsFromMobileDashboardProduct();
                        }
                    }
                }
        ).execute();

        // Without a dashboard product the full list is shown right away; otherwise the list is
        // first shown from the async callback, filtered to that product's category.
        if (TextUtils.isEmpty(productNameFromMobileDashboard)) {
            sortExhibitorByCompany(null);
        }

    }

    /**
     * Treats the dashboard product's name as a category title. An unknown title gives an empty
     * list, and key ids missing from the cache are skipped, so the shown list only holds
     * exhibitors that getAllExhibitors kept.
     */
    private void getExhibitorsFromMobileDashboardProduct() {
        List<String> exhibitorsKeyIDs = categoryExhibitorsMap.get(productNameFromMobileDashboard);
        if (exhibitorsKeyIDs == null) {
            exhibitorsKeyIDs = new ArrayList<>();
        }
        //filtered exhibitor by category
        List<Exhibitor> filteredExhibitorList = new ArrayList<>();
        for (String keyID : exhibitorsKeyIDs) {
            if (exhibitorKeyIDRefMap.containsKey(keyID)) {
                filteredExhibitorList.add(exhibitorKeyIDRefMap.get(keyID));
            }
        }

        currentExhibitorList = filteredExhibitorList;
        refreshLayout(filteredExhibitorList);
    }

    /**
     * The dialog sorts currentExhibitorList in place; index 0 is the booth option because it comes
     * first in the options array.
     */
    public void openSortOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] options = {SORT_OPTION_BOOTH, SORT_OPTION_COMPANY_NAME};

        builder.setTitle("Sort By")
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            sortExhibitorByBoothNumber(currentExhibitorList);

                        } else {
                            sortExhibitorByCompany(currentExhibitorList);
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.getListView().setDividerHeight(2);
        alertDialog.show();
    }

    /**
     * Adds a ListHeader each time the upper-cased first letter of a name differs from the previous
     * one, so equal initials must be adjacent, as after the company-name sort. Example: "apple",
     * "Avis", "beta" gives header A, apple, Avis, header B, beta, with header counters 0 and 1.
     */
    private List<RootObject> addHeaderByName(List<Exhibitor> inputList) {
        List<RootObject> outputList = new ArrayList<>();

        char currentHeader = ' ';
        int counter = 0;
        for (int i = 0; i < inputList.size(); i++) {
            char indexChar = Character.toUpperCase(((Exhibitor) inputList.get(i)).getName().charAt(0)); //current char at position of i

            if (indexChar != Character.toUpperCase(currentHeader)) { //check if already add header or not
                currentHeader = indexChar;
                outputList.add(new ListHeader(String.valueOf(indexChar), counter++));
            }
            outputList.add(inputList.get(i));
        }

        return outputList;
    }

    /**
     * Headers appear in the order their groups were first met, since the LinkedHashMap keeps
     * insertion order; each header is followed by every exhibitor of its group. A key that is
     * blank after trimming is titled "Other".
     */
    private List<RootObject> addHeaderByBooth(List<Exhibitor> inputList) {
        List<RootObject> outputList = new ArrayList<RootObject>();
        LinkedHashMap<String, List<Exhibitor>> uniqueValues = new LinkedHashMap<String, List<Exhibitor>>();
        groupExhibitorsByBooth(inputList, uniqueValues);

        // Extract map values and assign them to the list items
        int counter = 0;
        for (Object title : uniqueValues.keySet()) {
            String titleString = String.valueOf(title);
            if (titleString.trim().length() == 0) {
                titleString = "Other";
            }
            outputList.add(new ListHeader(titleString, counter++));
            outputList.addAll(uniqueValues.get(title));
        }

        return outputList;
    }

    /**
     * Picks a group key for each booth: a number below 10 goes to "0", another number is its own
     * key, text starting with a non-digit is keyed by its first character, and empty text or text
     * starting with a digit goes to "Other". Example: "5" goes to "0", "12" to "12", "A3" to "A",
     * "12A" to "Other".
     */
    private void groupExhibitorsByBooth(List<Exhibitor> inputList, HashMap<String, List<Exhibitor>> uniqueValues) {
        for (Exhibitor exhibitor : inputList) {
            String boothNumberString = exhibitor.getCompareBooth();
            // The regex accepts an optional sign, digits and at most one decimal point followed by
            // at least one digit, such as "12", "-3" or "1.5".
            if (boothNumberString.matches("[-+]?[0-9]*\\.?[0-9]+") && boothNumberString.length() != 0) {

                // Reached only for strings that match the number pattern. A signed or decimal
                // value such as "1.5" also matches the pattern, so it is parsed as a double.
                if (Double.parseDouble(boothNumberString) < 10) {
                    boothNumberString = "0";
                }

                if (uniqueValues.containsKey(boothNumberString)) {
                    uniqueValues.get(boothNumberString).add(exhibitor);

                } else {
                    List<Exhibitor> tempList = new ArrayList<Exhibitor>();
                    tempList.add(exhibitor);
                    uniqueValues.put(boothNumberString, tempList);
                }
            } else {

                if (!TextUtils.isEmpty(boothNumberString)) {

                    if (!Character.isDigit(boothNumberString.charAt(0))) {
                        String alphabetKey = String.valueOf(boothNumberString.charAt(0));
                        if (uniqueValues.containsKey(alphabetKey)) {
                            uniqueValues.get(alphabetKey).add(exhibitor);
                        } else {
                            List<Exhibitor> tempList = new ArrayList<Exhibitor>();
                            tempList.add(exhibitor);
                            uniqueValues.put(alphabetKey, tempList);
                        }

                    } else {
                        if (uniqueValues.containsKey("Other")) {
                            uniqueValues.get("Other").add(exhibitor);
                        } else {
                            List<Exhibitor> tempList = new ArrayList<Exhibitor>();
                            tempList.add(exhibitor);
                            uniqueValues.put("Other", tempList);
                        }
                    }

                } else {
                    if (uniqueValues.containsKey("Other")) {
                        uniqueValues.get("Other").add(exhibitor);
                    } else {
                        List<Exhibitor> tempList = new ArrayList<Exhibitor>();
                        tempList.add(exhibitor);
                        uniqueValues.put("Other", tempList);
                    }
                }

            }
        }
    }

    private List<Exhibitor> getDefaultExhibitorList() {
        return defaultExhibitorList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the custom right button again only when MainActivity reports a SessionListFragment as
     * the visible fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fr = ((MainActivity) getActivity()).getCurrentVisibleFragment();
        if (fr != null && fr instanceof SessionListFragment) {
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

    /**
     * Handles only rows whose class is exactly Exhibitor, so header rows are ignored. An alt press
     * opens the detail dialog with this fragment as its listener; any other press opens the
     * marketplace URL in a browser when that URL is not empty.
     */
    @Override
    public void onMethodCallback(RootObject rootObject) {
        if (rootObject.getClass().equals(Exhibitor.class)) {
            Exhibitor exhibitor = (Exhibitor) rootObject;

            if (exhibitor.isAltPress()) {
                exhibitor.openDetailDialogFromList(this, getActivity());

            } else if (!TextUtils.isEmpty(marketPlaceExhibitorLogoUrl())) {
                WebViewHelper.openWithBrowser(getActivity(), "Back to " + exhibitor.getName(), marketPlaceExhibitorLogoUrl());
            }
        }
    }

    /**
     * Reads section_text5 from the first row of the marketplace query; returns null when there is
     * no row or the query throws. Each call runs the query again.
     */
    private String marketPlaceExhibitorLogoUrl() {
        String logoUrl = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getMarketPlaceExhibitorLogoURLQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                logoUrl = cursor.getString(cursor.getColumnIndex("section_text5"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("ERROR", "onMethodCallback: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logoUrl;
    }

    /**
     * Converts the appointment rows to JSON, then through Gson to AppointmentFromCursor objects,
     * and returns their company names in row order; getAllExhibitors matches these names against
     * exhibitor names.
     */
    public String[] getAppointments() {
        String registrationKey = RenderEngineQuery.getRegistrationKey(getActivity());
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).db.rawQuery(RenderEngineQuery.getAppointments(getActivity(), registrationKey), null);
        CursorToJson cursorToJson = new CursorToJson();
        JSONArray resultsJSON = cursorToJson.run(cursor);

        Gson gson = new Gson();
        AppointmentFromCursor[] appointmentFromCursorArray = gson.fromJson(resultsJSON.toString(), AppointmentFromCursor[].class);
        List<AppointmentFromCursor> list = new ArrayList<>(Arrays.asList(appointmentFromCursorArray));

        String[] exhibitorsAppointmentName = new String[list.size()];
        for (int i = 0; i < exhibitorsAppointmentName.length; i++) {
            exhibitorsAppointmentName[i] = list.get(i).getCompany_name();
        }
        return exhibitorsAppointmentName;
    }

    /**
     * Reads every exhibitor row and sets its appointment, highlight, bookmark and marketplace
     * flags by comparing key ids with the lists loaded before it. Only kept exhibitors go into the
     * result and into exhibitorKeyIDRefMap, so later filtering and category mapping never see
     * dropped ones.
     */
    public List<Exhibitor> getAllExhibitors(boolean displayBookmarked) {
        Cursor cursor = null;
        List<Exhibitor> exhibitors = new ArrayList<Exhibitor>();

        //get all exhibitors who have appointments
        String[] exhibitorWhoHaveAppointments = new String[]{};
        // Appointments are looked up only for a logged-in user; otherwise the empty array leaves
        // every hasAppointment flag unset.
        if (new User(getActivity().getApplicationContext()).isLoggedIn()) {
            exhibitorWhoHaveAppointments = getAppointments();
        }

        try {
            String keyID = null;

            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getAllExhibitorsQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    keyID = cursor.getString(cursor.getColumnIndex("key_id"));
                    String name = cursor.getString(cursor.getColumnIndex("company_name"));
                    String boothID = cursor.getString(cursor.getColumnIndex("booth_no"));

                    Exhibitor exhibitor = new Exhibitor();
                    exhibitor.setKeyId(keyID);

                    // Matched by exact company name, not by key id, so two exhibitors sharing a
                    // name would both be flagged.
                    if (Arrays.asList(exhibitorWhoHaveAppointments).contains(name)) {
                        exhibitor.setHasAppointment(true);
                    }
                    exhibitor.setName(name);
                    exhibitor.setBooth(boothID);

                    //check for highlight
                    for (Exhibitor ex : highlightedExhibitors) {
                        if (exhibitor.getKeyId().equals(ex.getKeyId())) {
                            exhibitor.setHighLighted(true);
                        }
                    }
                    //check for bookmarked
                    for (Exhibitor bEx : bookmarkedExhibitors) {
                        if (exhibitor.getKeyId().equals(bEx.getKeyId())) {
                            exhibitor.setBookmarked(true);
                        }
                    }

                    //check for marketplace
                    for (Exhibitor mEx : marketPlaceExhibitors) {
                        if (exhibitor.getKeyId().equals(mEx.getKeyId())) {
                            exhibitor.setHasMarketPlace(true);
                            exhibitor.setMarketPlaceLogoURL(marketPlaceExhibitorURLLogoName);
                        }
                    }

                    // Despite its name, notExclude is true when the row is to be dropped: booth
                    // empty while TBD hiding is on, or bookmark-only mode with the exhibitor not
                    // bookmarked.
                    boolean notExclude = (isExcludeTBD && exhibitor.isEmptyBooth()) || (displayBookmarked && !exhibitor.isBookmarked());
                    if (!notExclude) {
                        exhibitors.add(exhibitor); //final exhibitors
                        exhibitorKeyIDRefMap.put(keyID, exhibitor); //put for cache
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exhibitors;
    }

    /**
     * Holds one category's title and key from the category query, so each category's members can
     * be looked up by key.
     */
    static class ExhibitorCategoryTemp {
        String title;
        String key;

        public ExhibitorCategoryTemp(String t, String k) {
            this.title = t;
            this.key = k;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Static so it can run inside the static background task without a fragment reference; returns
     * one entry per row, in row order, and an empty list on no rows or error.
     */
    private static List<ExhibitorCategoryTemp> genCategoryExhibitorMap(
            DatabaseHelper databaseHelper,
            ExhibitorQuery exhibitorQuery) {


        //generate category & key_id for mapping to exhibitor keys ids
        List<ExhibitorCategoryTemp> exhibitorCategoryTempList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = databaseHelper.db.rawQuery(exhibitorQuery.getExhibitorProductCategory(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                    String category_title = cursor.getString(cursor.getColumnIndex("title"));

                    exhibitorCategoryTempList.add(new ExhibitorCategoryTemp(category_title, key_id));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exhibitorCategoryTempList;
    }

    /**
     * Returns a map with at most one key, the category's title, listing the cached key ids found
     * in that category. A category with no cached members gives an empty map, so its title is
     * missing from categoryExhibitorsMap while still listed among the names.
     */
    private static HashMap<String, List<String>> storeExhibitorsInCategoryInMap(
            DatabaseHelper databaseHelper,
            ExhibitorCategoryTemp category,
            ExhibitorQuery exhibitorQuery,
            HashMap<String, Exhibitor> exhibitorKeyIDRefMap) {

        //<category title, key_ids>
        HashMap<String, List<String>> categoryExhibitorsMap = new HashMap<>();

        Cursor cursor = null;
        try {
            cursor = databaseHelper.db.rawQuery(exhibitorQuery.getExhibitorInCategory(category.getKey()), null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String keyID = cursor.getString(cursor.getColumnIndex("key_id"));

                    if (exhibitorKeyIDRefMap.containsKey(keyID)) {

                        List<String> exhibitorKeyIDs;
                        if (categoryExhibitorsMap.containsKey(category.getTitle())) {
                            exhibitorKeyIDs = categoryExhibitorsMap.get(category.getTitle());
                        } else {
                            exhibitorKeyIDs = new ArrayList<>();
                        }
                        // The cache is keyed by each exhibitor's own key id, so this adds the same
                        // id that was read from the row.
                        exhibitorKeyIDs.add(exhibitorKeyIDRefMap.get(keyID).getKeyId());

                        categoryExhibitorsMap.put(category.getTitle(), exhibitorKeyIDs);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categoryExhibitorsMap;
    }

    /**
     * Builds bare Exhibitor objects holding only a key id from parent_key; getAllExhibitors uses
     * them just for key comparison.
     */
    private List<Exhibitor> getHighlightedExhibitors() {
        Cursor cursor = null;
        List<Exhibitor> list = new ArrayList<Exhibitor>();
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getAllHighlightedExhibitorsQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String parentKey = cursor.getString(cursor.getColumnIndex("parent_key"));
                    Exhibitor exhibitor = new Exhibitor();
                    exhibitor.setKeyId(parentKey);
                    list.add(exhibitor);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same shape as the highlight lookup: each marketplace row yields an Exhibitor carrying only
     * its parent_key as key id.
     */
    private List<Exhibitor> getMarketPlaceExhibitor() {
        Cursor cursor = null;
        List<Exhibitor> list = new ArrayList<Exhibitor>();
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getMarketPlaceExhibitorQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String parentKey = cursor.getString(cursor.getColumnIndex("parent_key"));
                    Exhibitor exhibitor = new Exhibitor();
                    exhibitor.setKeyId(parentKey);
                    list.add(exhibitor);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Uses a throwaway Exhibitor just to hold the value Image.getSponsorLogo returns. With no row
     * or an exception, the method returns whatever logo value a new Exhibitor starts with.
     */
    private String getMarketPlaceExhibitorLogo() {
        Cursor cursor = null;
        Exhibitor exhibitor = new Exhibitor();
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getMarketPlaceExhibitorLogoQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String sectionText6 = cursor.getString(cursor.getColumnIndex("section_text6"));
                if (!TextUtils.isEmpty(sectionText6)) {
                    // String.split takes a regex, where a bare | means alternation, so
                    // Pattern.quote makes it split on the literal bar. Example: "a|b|c|logo.png"
                    // gives index 3 "logo.png"; fewer than four fields throws, and the catch below
                    // handles it.
                    String[] sectionText6Array = sectionText6.split(Pattern.quote("|"));
                    if (!TextUtils.isEmpty(sectionText6Array[3])) {
                        sectionText6 = sectionText6Array[3]; //get sponsor logo image
                    }
                }
                exhibitor.setMarketPlaceLogoURL(
                        Image.getInstance(getActivity().getApplicationContext())
                                .getSponsorLogo(sectionText6));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("ERROR", "getMarketPlaceExhibitorLogo: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exhibitor.getMarketPlaceLogoURL();
    }

    /**
     * Bookmarked rows give their exhibitor key in link_key, unlike the highlight and marketplace
     * lookups, which use parent_key.
     */
    private List<Exhibitor> getBookmarkedExhibitors() {
        Cursor cursor = null;
        List<Exhibitor> list = new ArrayList<Exhibitor>();
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getMyExhibitorQuery(), null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String exhibitorLinkKey = cursor.getString(cursor.getColumnIndex("link_key"));
                    Exhibitor exhibitor = new Exhibitor();
                    exhibitor.setKeyId(exhibitorLinkKey);
                    list.add(exhibitor);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Indexes the default list only, so searches never reflect category filtering.
     */
    public ExhibitorSearchIndex buildSearchIndex() {
        ExhibitorSearchIndex exhibitorSearchIndex = new ExhibitorSearchIndex();
        exhibitorSearchIndex.refreshSearchIndex(getDefaultExhibitorList());
        return exhibitorSearchIndex;
    }

    /**
     * A null result means the default list. The list is sorted in place, then grouped under booth
     * headers; numberOfItem counts exhibitors only, and the hint, adapter and index bar are
     * updated from the same header list.
     */
    public void sortExhibitorByBoothNumber(List<Exhibitor> result) {
        if (result == null) {
            result = getDefaultExhibitorList();
        }

        Collections.sort(result, boothNumberCompare);
        List<RootObject> headerResult = addHeaderByBooth(result);

        currentComparator = boothNumberCompare;
        numberOfItem = result.size();
        currentSortOption = SORT_OPTION_BOOTH;

        amazingAdapter.updateList(headerResult);
        updateHint();
        updateIndexBar(headerResult);

    }

    /**
     * Same steps as the booth sort but with name headers; called with null on first display to
     * show the sorted default list.
     */
    public void sortExhibitorByCompany(List<Exhibitor> result) {
        if (result == null) {
            result = getDefaultExhibitorList();
        }

        Collections.sort(result, companyNameCompare);
        List<RootObject> headerResult = addHeaderByName(result);

        currentComparator = companyNameCompare;
        numberOfItem = result.size();
        currentSortOption = SORT_OPTION_COMPANY_NAME;

        amazingAdapter.updateList(headerResult);
        updateHint();
        updateIndexBar(headerResult);
    }

    /**
     * Re-sorts a new result with the last chosen comparator, or by company name if none was chosen
     * yet. The two checks are exclusive because currentComparator holds one of the two instances.
     */
    public void refreshLayout(List<Exhibitor> result) {
        if (currentComparator == null) {
            currentComparator = companyNameCompare;
        }
        if (currentComparator.equals(companyNameCompare)) {
            sortExhibitorByCompany(result);
        }
        if (currentComparator.equals(boothNumberCompare)) {
            sortExhibitorByBoothNumber(result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Search text is lowercased before the prefix lookup; results come from the index over the
     * whole default list, so a category selection in currentExhibitorList is replaced by the
     * search result.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String searchText = s.toString().toLowerCase();
        // With empty text, the full default list is restored. A non-empty search narrows
        // currentExhibitorList to its result.
        List<Exhibitor> searchResult = getDefaultExhibitorList();

        if (!TextUtils.isEmpty(searchText)) {
            searchResult = exhibitorSearchIndex.searchPrefix(searchText);
        }
        currentExhibitorList = searchResult;
        refreshLayout(searchResult);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Treats each selected entry as a category title and takes the union of their key ids; the
     * HashSet lists an exhibitor in several selected categories only once. Example: A has k1,k2
     * and B has k2,k3, giving k1,k2,k3 in set order, which refreshLayout then re-sorts.
     */
    private List<Exhibitor> getFilteredExhibitors(HashSet<String> selectedCategories) {
        //filtered exhibitor by category
        List<Exhibitor> filteredExhibitorList = new ArrayList<>();

        HashSet<String> keyIDPool = new HashSet<>();
        for (String category : selectedCategories) {
            if (categoryExhibitorsMap.containsKey(category) && categoryExhibitorsMap.get(category) != null) {
                keyIDPool.addAll(categoryExhibitorsMap.get(category));
            }
        }

        for (String keyID : keyIDPool) {
            filteredExhibitorList.add(exhibitorKeyIDRefMap.get(keyID));
        }
        return filteredExhibitorList;
    }

    /**
     * Appends every cached exhibitor, which is the set kept by getAllExhibitors, to the given
     * list.
     */
    private void clearFilters(List<Exhibitor> list) {
        for (String id : exhibitorKeyIDRefMap.keySet()) {
            list.add(exhibitorKeyIDRefMap.get(id));
        }
    }

    /**
     * A non-empty selection shows the union of the chosen categories and a toast when it is empty;
     * an empty selection shows every cached exhibitor. The dialog is dismissed in both cases.
     */
    @Override
    public void onDoneBtnClicked(ExhibitorFilterFragment filterFragment, HashSet<String> keyIDs) {

        checkedFilterOptions = keyIDs; //store for refresh list
        List<Exhibitor> filteredList = new ArrayList<>();
        if (keyIDs.size() > 0) {
            filteredList = getFilteredExhibitors(keyIDs);
            currentExhibitorList = filteredList;

            refreshLayout(filteredList);
            if (filteredList.size() == 0) {
                Toast.makeText(getActivity(), "No results", Toast.LENGTH_SHORT).show();
            }

        } else {
            currentExhibitorList = getDefaultExhibitorList();

            clearFilters(filteredList);
            refreshLayout(filteredList);
        }

        filterFragment.dismiss();
    }

    /**
     * Resets the stored selection and shows every cached exhibitor, the same as pressing Done with
     * nothing selected.
     */
    @Override
    public void onClearBtnClicked(ExhibitorFilterFragment filterFragment, HashSet<String> set) {
        List<Exhibitor> filteredList = new ArrayList<>();
        checkedFilterOptions = new HashSet<>(); //reset
        currentExhibitorList = getDefaultExhibitorList();

        clearFilters(filteredList);
        refreshLayout(filteredList);

        filterFragment.dismiss();
    }

    /**
     * Re-reads bookmarks from the database and resets each flag on the current list. The adapter
     * rows hold these same Exhibitor objects, since the header methods add the list items
     * themselves, so notifyDataSetChanged shows the new flags without a re-sort.
     */
    @Override
    public void OnCloseDialog(RootObject rootObject) {
        //refresh bookmark status && layout
        bookmarkedExhibitors = getBookmarkedExhibitors();
        for (Exhibitor ex : currentExhibitorList) {
            ex.setBookmarked(false);
            for (Exhibitor b : bookmarkedExhibitors) {
                if (ex.getKeyId().equals(b.getKeyId())) {
                    ex.setBookmarked(true);
                }
            }
        }
        amazingAdapter.notifyDataSetChanged();
    }

    /**
     * In landscape both index views are hidden and nothing is built. In portrait, each header
     * becomes an entry holding its position in the list given to the adapter. Example: header A,
     * x, y, header B, z gives A at 0 and B at 3.
     */
    @Override
    public void updateIndexBar(List<RootObject> input) {
        //check for portrait
        if (!OrientationUtil.isPotrait(getActivity())) {
            textViewFlowIndex.setVisibility(View.GONE);
            customIndexBar.setVisibility(View.GONE);
            return;
        }

        customIndexBar.setSelectedIndexTextView(textViewFlowIndex);

        indexScrollEntityList.clear();
        for (int i = 0; i < input.size(); i++) {
            if (input.get(i).getClass().equals(ListHeader.class)) {
                ListHeader listHeader = (ListHeader) input.get(i);
                CustomIndexScrollEntity customSession = new CustomIndexScrollEntity(String.valueOf(listHeader.getText()), i);
                indexScrollEntityList.add(customSession);
            }
        }
        customIndexBar.setIndexList(indexScrollEntityList);

        // The listener reads the field list, which is refilled on each call, so it scrolls to the
        // first header whose text matches in the latest list.
        customIndexBar.setOnIndexChangedListener(new CustomIndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String indexText) {
                for (int i = 0; i < indexScrollEntityList.size(); i++) {
                    if (indexText.equals(indexScrollEntityList.get(i).getIndexText())) {
                        linearLayoutManager.scrollToPositionWithOffset(indexScrollEntityList.get(i).getPosition(), 0);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Static nested task, so it holds no implicit reference to the fragment; it queries category
     * membership off the main thread and hands the result to the delegate on the main thread.
     */
    private static class CheckForFiltering extends AsyncTask<Void, Void, CheckForFiltering.TempInfo> {

        private HashMap<String, List<String>> categoryExhibitorsMap = new HashMap<>();
        private ArrayList<String> categoryNames = new ArrayList<>();

        DatabaseHelper databaseHelper;
        ExhibitorQuery exhibitorQuery;
        HashMap<String, Exhibitor> exhibitorKeyIDRefMap;
        AsyncResponse delegate;

        CheckForFiltering(
                DatabaseHelper db,
                ExhibitorQuery query,
                HashMap<String, Exhibitor> map,
                AsyncResponse fun
        ) {
            databaseHelper = db;
            exhibitorQuery = query;
            exhibitorKeyIDRefMap = map;
            delegate = fun;
        }

        /**
         * Each category's one-key map is merged with putAll, so when two categories share a title
         * the later one's key ids replace the earlier ones.
         */
        @Override
        protected TempInfo doInBackground(Void... voids) {

            List<ExhibitorCategoryTemp> categories = genCategoryExhibitorMap(
                    databaseHelper,
                    exhibitorQuery
            );

            //while storing data, genarate mapping category - exhibitor key id for filter use
            for (ExhibitorCategoryTemp c : categories) {
                categoryNames.add(c.getTitle()); //name only collect
                categoryExhibitorsMap.putAll(storeExhibitorsInCategoryInMap(
                        databaseHelper,
                        c,
                        exhibitorQuery,
                        exhibitorKeyIDRefMap));
            }

            return new TempInfo(categoryNames, categoryExhibitorsMap);
        }

        /**
         * Carries the task's name list and category map by reference; the fragment stores these
         * same objects as its fields.
         */
        class TempInfo {
            private HashMap<String, List<String>> categoryExhibitorsMap = new HashMap<>();
            private ArrayList<String> categoryNames = new ArrayList<>();

            public TempInfo(ArrayList<String> names, HashMap<String, List<String>> catMap) {
                categoryExhibitorsMap = catMap;
                categoryNames = names;
            }

            public HashMap<String, List<String>> getCategoryExhibitorsMap() {
                return categoryExhibitorsMap;
            }

            public ArrayList<String> getCategoryNames() {
                return categoryNames;
            }
        }

        /**
         * Callback the fragment supplies; processFinish runs from onPostExecute, so it may touch
         * views.
         */
        interface AsyncResponse {
            void processFinish(TempInfo output);
        }

        @Override
        protected void onPostExecute(TempInfo result) {
            delegate.processFinish(result);
        }
    }
}
