/*
 * Shows a list of events in a RecyclerView, with a search box and a two-button toggle that are
 * visible only when Defines.isClientApps() is false. The events arrive wrapped in the arguments
 * under EVENT_LIST. currentEventList holds whichever list the toggle selects, and a
 * ContainerSearchIndex is rebuilt over it on each toggle. Typing filters by show-name prefix, and
 * every change goes through refreshLayout, which adds headers via EventListUtil and hands the
 * result to the adapter. Tapping an event either opens EventDetailFragment or starts
 * DownloadTwoDatabaseAsync, depending on isAltPress.
 */
package com.jalralor.showcase.container;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Defines;
import com.jalralor.showcase.R;
import com.jalralor.showcase.events.EventDetailFragment;
import com.jalralor.showcase.events.EventListUtil;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ContainerListFragment extends Fragment implements AmazingAdapter2.AdapterCallback, TextWatcher, View.OnClickListener {
    RecyclerView rcView;
    TextView headerTextBox;
    EditText searchEditText;
    View searchBox;
    View customToggleBox;
    View customToggleCurrentButton;
    View customToggleMyEventButton;

    private AmazingAdapter2 amazingAdapter;
    /**
     * Argument key under which the Parceler-wrapped event list is passed in, as
     * DownloadShowListingJsonAsyncTask does.
     */
    public static final String EVENT_LIST = "EVENT_LIST";

    /**
     * All events from the arguments; stays empty until onCreateView unwraps them.
     */
    private List<Event> defaultEventList = new ArrayList<>();
    /**
     * Starts empty; becomes the current list when the "my event" toggle is chosen.
     */
    private List<Event> myEventList = new ArrayList<>();
    /**
     * Whichever of the two lists the toggle selected. It is assigned, not copied, so it is the
     * same object as one of them.
     */
    private List<Event> currentEventList = new ArrayList<>();
    private ContainerSearchIndex containerSearchIndex;
    /**
     * Empty list the adapter is created with; refreshLayout replaces its contents through
     * updateList.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    public ContainerListFragment() {
        // Required empty public constructor
    }

    /**
     * These getters return the stored list objects themselves, not copies.
     */
    public List<Event> getDefaultEventList() {
        return defaultEventList;
    }

    public List<Event> getMyEventList() {
        return myEventList;
    }

    public List<Event> getCurrentEventList() {
        return currentEventList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so each view creation unwraps them
        // again.
        if (getArguments() != null) {
            defaultEventList = Parcels.unwrap(getArguments().getParcelable(EVENT_LIST));
            // Both fields refer to the same list; the index keeps its own copy inside
            // ContainerSearchIndex.
            currentEventList = defaultEventList;
            containerSearchIndex = new ContainerSearchIndex(currentEventList);
        }

        View view = inflater.inflate(R.layout.fragment_list_event, container, false);
        rcView = view.findViewById(R.id.rcView_list_fragment);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(itemDecoration);

        headerTextBox = view.findViewById(R.id.textView_header_text_container);
        headerTextBox.setText("CampusInsight");

        searchBox = view.findViewById(R.id.search_box);
        customToggleBox = view.findViewById(R.id.linearLayout_custom_toggleButton);

        // Hidden by default; addLayoutForContainerApp shows them again for the container app.
        if(searchBox != null) searchBox.setVisibility(View.GONE);
        if(customToggleBox != null) customToggleBox.setVisibility(View.GONE);

        searchEditText = view.findViewById(R.id.editText_search);
        // The fragment handles text changes itself, in onTextChanged.
        searchEditText.addTextChangedListener(this);

        customToggleCurrentButton = view.findViewById(R.id.custom_toggle_button_current);
        customToggleMyEventButton = view.findViewById(R.id.custom_toggle_button_my_event);

        customToggleCurrentButton.setOnClickListener(this);
        customToggleMyEventButton.setOnClickListener(this);

        // Runs after the views above are bound, because both calls read headerTextBox and
        // searchBox.
        addLayoutForContainerApp();
        addColorToLayout();

        return view;
    }

    /**
     * For the container app (not client apps), replaces the header text and shows the search box
     * and toggle.
     */
    @SuppressLint("SetTextI18n")
    private void addLayoutForContainerApp() {
        if(!Defines.isClientApps()){
            headerTextBox.setText("Event Portal");
            if(searchBox != null) searchBox.setVisibility(View.VISIBLE);
            if(customToggleBox != null) customToggleBox.setVisibility(View.VISIBLE);
        }
    }

    private void addColorToLayout() {
        setHeaderTextColor();
        setSearchBoxColor();
    }

    private void setSearchBoxColor() {
        if(searchBox != null)searchBox.setBackgroundColor(getColorFromContainerActivity());
    }

    private void setHeaderTextColor() {
        if(headerTextBox != null)headerTextBox.setBackgroundColor(getColorFromContainerActivity());
    }

    /**
     * The selected button gets the solid white background and the other gets the outline drawable.
     * Passing true selects the current-events button.
     */
    private void switchToCurrent(boolean allEvent) {
        Drawable outlineButton = getActivity().getResources().getDrawable(R.drawable.button_round_outline);
        Drawable solidButton = getActivity().getResources().getDrawable(R.color.customWhite);
        if(allEvent){
            customToggleCurrentButton.setBackground(solidButton);
            customToggleMyEventButton.setBackground(outlineButton);
        } else {
            customToggleCurrentButton.setBackground(outlineButton);
            customToggleMyEventButton.setBackground(solidButton);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, after onCreateView has bound rcView, and
        // refreshLayout(null) fills it with the current list.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        refreshLayout(null);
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

    /**
     * Reacts only when the item's class is exactly Event, so other RootObject types, including
     * subclasses of Event, are ignored. An alt press opens EventDetailFragment with the event
     * under SELECT_EVENT; otherwise a DownloadTwoDatabaseAsync task is started for it.
     */
    @Override
    public void onMethodCallback(RootObject rootInfo) {
        if (rootInfo.getClass().equals(Event.class)) {
            Event event = (Event) rootInfo;
            if (event.isAltPress()) {
                EventDetailFragment eventDetailFragment = new EventDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SELECT_EVENT", Parcels.wrap(event));
                eventDetailFragment.setArguments(bundle);
                eventDetailFragment.show(getFragmentManager(), "EventDetailFragment");
            } else {
                DownloadTwoDatabaseAsync downloadTwoDatabaseAsync = new DownloadTwoDatabaseAsync(getActivity(), event);

                // A freshly constructed task is PENDING, so the else branch runs and executes it.
                if (downloadTwoDatabaseAsync.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    downloadTwoDatabaseAsync.cancel(true);
                    downloadTwoDatabaseAsync = new DownloadTwoDatabaseAsync(getActivity(), event);
                    downloadTwoDatabaseAsync.execute();

                } else {
                    downloadTwoDatabaseAsync.execute();
                }
            }
        }
    }

    /**
     * A null argument means the current list. For example, with an empty query onTextChanged
     * passes getCurrentEventList(), which gives the same result as null.
     */
    private void refreshLayout(List<Event> filterEventList) {
        List<Event> eventList = filterEventList == null ? getCurrentEventList() : filterEventList;
        List<RootObject> updatedList = new ArrayList<>();
        updatedList.addAll(EventListUtil.addHeader(eventList));
        amazingAdapter.updateList(updatedList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Lowercases and trims the query to match the lowercased words in the index. A blank or
     * whitespace-only query shows the whole current list; otherwise the list shows only events
     * that have a show-name word starting with the query.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String charSequence = s.toString().toLowerCase().trim();

        List<Event> filteredEvents = !TextUtils.isEmpty(charSequence) ? containerSearchIndex.searchPrefix(charSequence):getCurrentEventList();

        refreshLayout(filteredEvents);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A click on either toggle button switches currentEventList. Any click then rebuilds the
     * search index over the resulting list and redraws with it.
     */
    @Override
    public void onClick(View v) {
        //toggle clicked
        if(v.equals(customToggleCurrentButton)){
            switchToCurrent(true);
            refreshLayout(null);
            switchEventList(true);
        }

        if(v.equals(customToggleMyEventButton)){
            switchToCurrent(false);
            switchEventList(false);
        }


        // A new index is needed because searchPrefix resolves positions in the list the index was
        // built from.
        containerSearchIndex = new ContainerSearchIndex(currentEventList);
        refreshLayout(currentEventList);
    }

    /**
     * True selects the default list and false selects the "my event" list.
     */
    private void switchEventList(boolean isCurrent) {
        if(isCurrent){
            currentEventList = getDefaultEventList();
        }else {
            currentEventList = getMyEventList();
        }
    }

    /**
     * Casts the host activity, so this fragment must be attached to a ContainerActivity.
     */
    public int getColorFromContainerActivity() {return ((ContainerActivity)getActivity()).getThemeColor();}

}
