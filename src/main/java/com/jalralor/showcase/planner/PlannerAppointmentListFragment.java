/*
 * Loads the signed-in user's appointments from the local database and shows them in a list, with a
 * horizontal strip of days above it for filtering. getMyAppointments runs in onCreateView and
 * fills three things that later code reads: the full appointment list, the day groups and the
 * start-time groups. onViewCreated then wires both RecyclerViews to adapters over those lists and
 * draws the full list with one header per day. Picking a day in the strip calls selected, which
 * filters by day and redraws with one header per start time. Tapping an appointment row looks up
 * its exhibitor and opens that exhibitor's detail.
 */
package com.jalralor.showcase.planner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.exhibitor.ExhibitorQuery;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineQuery;
import com.jalralor.showcase.obj.Appointment;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.sessions.SessionDayGroupAdapter;
import com.jalralor.showcase.sessions.SessionGroup;
import com.jalralor.showcase.sessions.SessionGroupDay;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * AmazingAdapter2 reports row taps through onMethodCallback, and SessionDayGroupAdapter reports
 * strip taps through selected.
 */
public class PlannerAppointmentListFragment extends ActionBarFragment implements  AmazingAdapter2.AdapterCallback
        ,SessionDayGroupAdapter.SessionDateAdapterCallback{


    /**
     * Set in onAttach; getMyAppointments and the exhibitor lookup both depend on it, so they only
     * work once the fragment is attached.
     */
    private Context mContext;

    /**
     * Passed to AmazingAdapter2 when the adapter is built; after that, rows are replaced through
     * adapter.updateList in refreshLayout.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    private AmazingAdapter2 adapter;
    RecyclerView rcView;
    RecyclerView mRecyclerViewDate ;


    private SessionDayGroupAdapter mSessionDateAdapter;
    /**
     * Holds the unfiltered query result; getFilterAppointments always filters this list, never the
     * rows currently shown.
     */
    private List<Appointment> defaultList = new ArrayList<>();
    /**
     * Day strings already added to mSessDayGroupList, so each day appears in the strip only once.
     */
    private HashSet<String> addedDays = new HashSet<>();
    /**
     * Holds "Display All" at index 0, then each distinct day in the order the query first returns
     * it; the date adapter shows this same list instance, and addDayHeader uses its order.
     */
    private List<SessionGroupDay> mSessDayGroupList = new ArrayList<>();

    /**
     * Works the same way as addedDays, but for start-time strings, keeping mSessTimeGroupList
     * free of repeats.
     */
    private HashSet<String> addedStartTimes= new HashSet<>();
    private List<SessionGroup> mSessTimeGroupList= new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the views exist because the query also fills mSessDayGroupList and
        // mSessTimeGroupList, which the adapters built in onViewCreated read.
        defaultList = getMyAppointments();

        View view = inflater.inflate(R.layout.fragment_list_appointment,container,false );

        View includedLayout = view.findViewById(R.id.include_date_selection);
        rcView = view.findViewById(R.id.rcView_list_fragment);
        mRecyclerViewDate =includedLayout.findViewById(R.id.recycler_view_session_day_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets the list instance itself, so anything getMyAppointments later adds to
        // or clears from mSessDayGroupList shows in the strip after a notifyDataSetChanged.
        mSessionDateAdapter = new SessionDayGroupAdapter(getActivity().getApplicationContext(), mSessDayGroupList, this);

        adapter = new AmazingAdapter2(getActivity(), rootObjects,this);
        mRecyclerViewDate.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewDate.setAdapter(mSessionDateAdapter);
        rcView.setAdapter(adapter);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(dividerItemDecoration);


        mSessionDateAdapter.notifyDataSetChanged();
        // Must run after mSessionDateAdapter is assigned, because the method returns early while
        // it is null.
        hideDateViewForSingleDay();
        // A null day falls through addHeader to the day-header layout, so the first screen lists
        // every appointment grouped by day.
        refreshLayout(defaultList,null);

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
    public void onMethodCallback(RootObject mObject) {
        // Only Appointment rows react; ListHeader rows and any other RootObject taps are ignored.
        if (mObject.getClass().equals(Appointment.class)) {
            Appointment mAppOn = (Appointment) mObject;
            Exhibitor exhibitor = getExhibitorWithKeyID(mContext,mAppOn.getAppointeeKeyID());
            // The lookup returns null when no exhibitor row matches the appointee key or the query
            // fails, and then the tap does nothing.
            if (exhibitor != null) {
                exhibitor.openExhibitorDetail(getActivity());
            }
        }

    }


    //=============================================================================
    // get my appointments
    //=============================================================================

    public ArrayList<Appointment> getMyAppointments(){
        ArrayList<Appointment> appointmentList = new ArrayList<Appointment>();

        String regKey = RenderEngineQuery.getRegistrationKey(mContext);

        Cursor result = null;

        SQLiteDatabase db = null;

        try {
            db = DatabaseHelper.getInstance(mContext).db;
            result = db.rawQuery(RenderEngineQuery.getAppointments(mContext, regKey), null);


            // Puts "Display All" first so it sits at position 0 of the date strip. Each call
            // starts the day and time groups afresh, so calling this again does not repeat them.
            mSessDayGroupList.clear();
            addedDays.clear();
            mSessTimeGroupList.clear();
            addedStartTimes.clear();
            mSessDayGroupList.add(new SessionGroupDay("Display All"));

            // With no rows, the strip holds only "Display All" and the method returns an empty
            // list.
            if (result.getCount() > 0) {
                if (result.moveToFirst()) {
                    do {

                        Appointment mAppointMent;
                        String mAppointeeKeyID     = result.getString(result.getColumnIndex("appointee_key"));
                        String mCompanyName        = result.getString(result.getColumnIndex("company_name"));
                        String mBoothNo            = result.getString(result.getColumnIndex("booth_no"));
                        String mStartDatestr         = result.getString(result.getColumnIndex("start_date"));
                        String mEndDatestr          = result.getString(result.getColumnIndex("end_date"));
                        int    mConfirmed          = result.getInt(result.getColumnIndex("confirmed"));
                        // Maps the stored confirmed value to a status: 2 gives 10, 3 gives 20, and
                        // any other value, including 0 or 1, gives 30.
                        int mAppointStatus = 30;

                        if (mConfirmed == 2){
                            mAppointStatus = 10;
                        } else if (mConfirmed == 3){
                            mAppointStatus = 20;
                        }

                        // The day key and the start-time key come from the same start_date through
                        // different Formatter format arguments; each key decides which strip entry
                        // and which time header an appointment falls under.
                        String mAppMonth = Formatter.formatDateTime(mStartDatestr,14);
                        String startTime = Formatter.formatDateTime(mStartDatestr, 0);
                        mAppointMent = new  Appointment();
                        mAppointMent.setAppointeeKeyID(mAppointeeKeyID);
                        mAppointMent.setExhibitorName(mCompanyName);
                        mAppointMent.setBooth(mBoothNo);
                        mAppointMent.setStartTime(mStartDatestr);
                        mAppointMent.setEndTime(mEndDatestr);
                        mAppointMent.setStatus(mAppointStatus);
                        mAppointMent.setDisplayAppointmentDay(false);
                        mAppointMent.setDisplayExhibitorInfo(true);

                        //add day groups and time groups for the appointments, no repeat
                        SessionGroupDay newPlateFormGroupDay = new SessionGroupDay(mAppMonth);
                        // Each appointment gets its own SessionGroupDay object, and only the first
                        // one for a day goes into mSessDayGroupList, so later code matches days by
                        // their string, not by object.
                        mAppointMent.setAppointmentGroupDay(newPlateFormGroupDay);
                        if (!addedDays.contains(mAppMonth)){
                            mSessDayGroupList.add(newPlateFormGroupDay);
                            addedDays.add(mAppMonth);
                        }


                        SessionGroup newAppointmentGroup = new SessionGroup(startTime);
                        mAppointMent.setAppointmentGroup(newAppointmentGroup);
                        if (!addedStartTimes.contains(startTime)) {
                            mSessTimeGroupList.add(newAppointmentGroup);
                            addedStartTimes.add(startTime);
                        }

                        appointmentList.add(mAppointMent);
                    } while (result.moveToNext());
                }
            }

        } catch (Exception e) {
            // If a row fails, the appointments read before it are still returned and assigned, and
            // the cursor is still closed in finally.
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
        }

        // Also stores the result here, so any direct caller of this method updates the list that
        // filtering reads.
        defaultList = appointmentList;
        return appointmentList;
    }


    @Override
    public void selected(SessionGroupDay selectedDate) {
        // A null selection is treated the same as choosing "Display All".
        if (selectedDate == null) {
            selectedDate = new SessionGroupDay("Display All");
        }
        List<Appointment> filterList = getFilterAppointments(selectedDate);
        refreshLayout(filterList,selectedDate);
    }


    public List<Appointment> getDefaultAppointmentList(){
        return defaultList;
    }

    private List<Appointment> getFilterAppointments(SessionGroupDay selectedDate){
        List<Appointment> filterAppointmentList = new ArrayList<>();

        if (selectedDate.getSessionDay().equals("Display All")) {
            // Returns the defaultList instance itself, not a copy.
            return getDefaultAppointmentList();
        }
        else {
            for (Appointment mAppointment:getDefaultAppointmentList()){
                if (mAppointment.getAppointmentGroupDay().getSessionDay().equals(selectedDate.getSessionDay())){
                    filterAppointmentList.add(mAppointment);
                }
            }
        }
        return filterAppointmentList;
    }

    private void hideDateViewForSingleDay(){
        if (mSessionDateAdapter == null) return;
        if(mRecyclerViewDate==null) return;;
        // The count includes the "Display All" entry, so the strip is shown only when there are at
        // least two real days; with one day the count is 2 and the strip is hidden.
        boolean isShowDateView = mSessionDateAdapter.getItemCount() > 2 ? true :false;

        if (isShowDateView){
            mRecyclerViewDate.setVisibility(View.VISIBLE);
        }else{
            mRecyclerViewDate.setVisibility(View.GONE);
        }

    }

    private Collection<? extends RootObject> addHeader(List<Appointment> filterList,SessionGroupDay selectedDate) {
        // Day headers are used for the full list and time headers for a single day, since a single
        // day would otherwise get just one header.
        if (selectedDate == null || selectedDate.getSessionDay().equals("Display All")) {
            return addDayHeader(filterList);
        }
        else{
            return addTimeHeader(filterList);
        }
    }

    private List<RootObject> addDayHeader(List<Appointment> filterList) {
        List<RootObject> list = new ArrayList<>();
        // Starts at the "Display All" sentinel so that the first real day differs from it and gets
        // a header.
        SessionGroupDay currentGroup =  new SessionGroupDay("Display All");

        // The order comes from mSessDayGroupList, not from filterList; for days [Display All, Mon,
        // Tue] and appointments Mon a, Tue b, Mon c, the output is Mon header, a, c, Tue header,
        // b.
        for (SessionGroupDay grup: mSessDayGroupList){

            for (Appointment appointment : filterList) {

                if (grup.getSessionDay().equals(appointment.getAppointmentGroupDay().getSessionDay())) {

                    if (!appointment.getAppointmentGroupDay().getSessionDay().equals(currentGroup.getSessionDay())) {

                        list.add(new ListHeader(String.valueOf(grup.getSessionDay()), 0));

                        currentGroup =  grup;

                    }

                    list.add(appointment);
                }
            }
        }
        return  list;

    }

    private List<RootObject> addTimeHeader(List<Appointment> filterList) {
        List<RootObject> list = new ArrayList<>();
        SessionGroup currentGroup = null;

        // The order comes from mSessTimeGroupList, which holds start times in the order the query
        // first returned them, even when that order is not chronological.
        for (SessionGroup grup: mSessTimeGroupList){

            for (Appointment appointment : filterList) {

                if (grup.getSessionText().equals(appointment.getAppointmentGroup().getSessionText())) {

                    // Adds a header whenever the appointment's own SessionGroup is not equal to
                    // currentGroup under SessionGroup.equals; the string match above has already
                    // placed it under this group.
                    if (currentGroup == null || !appointment.getAppointmentGroup().equals(currentGroup)) {

                        list.add(new ListHeader(grup.getSessionText(), 0));

                        currentGroup =  grup;

                    }

                    list.add(appointment);
                }
            }

        }

        return  list;

    }

    private void refreshLayout(List<Appointment> filterList,SessionGroupDay selectedDate){
        List<RootObject> rootObjectList = new ArrayList<>();
        rootObjectList.addAll(addHeader(filterList,selectedDate));
        // Rebuilds the whole row list on each call, so headers are never carried over between
        // selections.
        adapter.updateList(rootObjectList);
    }





    //=========================================================
    //  get exhibitor RootObject by exhibitor ID
    //=========================================================
    public static Exhibitor getExhibitorWithKeyID(Context mContext, String keyID) {
        String query = ExhibitorQuery.getExhibitorByIdQuery(mContext,keyID);
        Cursor c = null;
        Exhibitor exhibitorResult = null;

        try {
            c = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery(query, null);

            if (c.getCount() > 0) {
                if (c.moveToNext()) {
                    String keyID2 = c.getString(c.getColumnIndex("key_id"));
                    String name = c.getString(c.getColumnIndex("company_name"));
                    String booth = c.getString(c.getColumnIndex("primary_booth"));
                    exhibitorResult = new Exhibitor();
                    exhibitorResult.setKeyId(keyID2);
                    exhibitorResult.setName(name);
                    exhibitorResult.setBooth(booth);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        c = null;
        return exhibitorResult;
    }






}
