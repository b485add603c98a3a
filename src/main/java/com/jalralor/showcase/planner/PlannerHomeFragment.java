/*
 * Shows the signed-in user's planner home: a header with name, profile photo and an attendee
 * opt-in checkbox, above a list of menu rows built from local database queries. Each conditional
 * row appears only when its query returns rows, and settings and logout are appended after the
 * queries. Tapping a row routes by its title to a detail fragment, a dialog or logout. The profile
 * photo goes from a choice dialog through the camera or gallery, then the cropper, then a
 * multipart upload in a background task, after which the header image is reloaded. Users who are
 * not signed in are sent to the login fragment instead.
 */
package com.jalralor.showcase.planner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.HomeQuery;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.events.EventListFragment;
import com.jalralor.showcase.events.ShowSelectionController;
import com.jalralor.showcase.exhibitor.ExhibitorListFragment;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineQuery;
import com.jalralor.showcase.individual.AttendeeListFragment;
import com.jalralor.showcase.individual.IndividualQuery;
import com.jalralor.showcase.individual.SpeakerListFragment;
import com.jalralor.showcase.obj.HomeItem;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.extra.BarcodeFragment;
import com.jalralor.showcase.sessions.MeetingListFragment;
import com.jalralor.showcase.sessions.PosterSessionListFragment;
import com.jalralor.showcase.sessions.SessionListFragment;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.webservices.type.Image;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Serves as the adapter's callback, so row taps come back to onMethodCallback. It holds the header
 * views and the row list that refreshData and the adapter share.
 */
public class PlannerHomeFragment extends Fragment implements AmazingAdapter2.AdapterCallback {
    /**
     * Shown in the action bar, and passed to each opened detail fragment under PREVIOUS_TITLE.
     */
    public static final String PLANNER_ACTION_BAR_TITLE = "My Planner";
    public static final int REQUEST_STORAGE_PERMISSION_FOR_PROFILE_PHOTO = 10;

    /**
     * Each menu title is used twice. getAllPlannerData sets it as a row title, and
     * onMethodCallback switches on the same string, so changing a text changes both the label and
     * the route. A title with no matching case falls through to the logging default.
     */
    private static final String MY_SESSIONS = "My Sessions";
    private static final String MY_APPOINTMENTS = "My Appointments";
    private static final String MY_MEETINGS = "My Meetings";
    private static final String MY_SPEAKERS = "My Speakers";
    private static final String MY_EXHIBITORS = "My Exhibitors";
    private static final String MY_ATTENDEES = "My Attendees";
    private static final String MY_POSTER_SESSION = "My Poster Session";
    private static final String MY_AGENDA = "My Agenda";
    private static final String MY_NOTES= "My Notes";
    private static final String MY_DOCUMENTS = "My Documents";
    private static final String MY_BETA_SHOW = "My Beta Show";
    private static final String MY_BARCODE = "My Barcode";
    private static final String MY_SETTINGS = "My Settings";
    private static final String LOGOUT = "Logout";

    /**
     * Bound in onCreateView. refreshData and onPause check it for null because they only touch the
     * spinner once the view exists.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rcView;
    /**
     * Null until onViewCreated. refreshData dereferences it, so refreshData must not run before
     * the adapter is created.
     */
    AmazingAdapter2 amazingAdapter;
    /**
     * Starts empty so the adapter can be built before any data is loaded. refreshData replaces it
     * with a new list on each run.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    // Profile Image
    private ImageView profileImgView;
    private TextView nameTextView;
    private CheckBox checkBox;

    //Camera
    public final int TAKE_PICTURE = 1;
    /**
     * Together with TAKE_PICTURE above, these are the request codes for the camera and gallery
     * intents. onActivityResult tells the three result sources apart by these two values and the
     * cropper's own code, so all three must stay distinct.
     */
    public final int SELECT_FROM_GALLERY = 2;
    /**
     * Tapping it starts the profile photo flow, which is gated by requestPermission.
     */
    private Button editProfileBtn;

    public PlannerHomeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = new User(getActivity().getApplicationContext());
        boolean isLoggedIn = user.isLoggedIn();

        // When no user is signed in, the planner container is replaced with the login fragment,
        // and that fragment is given an OBJ argument that is explicitly null. Otherwise storage
        // permission is requested up front, so the later photo flow can find it already granted.
        if(!isLoggedIn) {
            Fragment fragment = new PlannerLoginFragment();
            Bundle bundle= new Bundle();
            bundle.putParcelable("OBJ", null);
            FragmentManager fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_left_planner, fragment);
            ft.commit();
        } else {
            requestPermission();
        }
    }

    /**
     * Rebuilds every menu row from the database and hands the rows to the adapter. It then stops
     * the pull-to-refresh spinner and re-reads the opt-in checkbox state. It is called from
     * onViewCreated and from the swipe listener, and both run after the adapter exists.
     */
    private void refreshData() {
        rootObjects = getAllPlannerData();
        amazingAdapter.updateList(rootObjects);

        if( swipeRefreshLayout != null ) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
            // Here checkOptInStatus runs only when the refresh layout exists, which means
            // onCreateView has already bound the checkbox it writes to.
            checkOptInStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_planner, container, false);

        // Records a tracking call with the application key each time the view is created.
        String show_key = KeyKeeper.getInstance(getActivity()).getApplicationKey();
        new TrackFunction(getActivity(), show_key, 9).run();

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_planner);
        // Pulling down rebuilds the list through refreshData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        rcView = v.findViewById(R.id.rcView_list_fragment);

        profileImgView = v.findViewById(R.id.imageview_profile);
        nameTextView = v.findViewById(R.id.textview_name);
        checkBox = v.findViewById(R.id.checkbox_opt_in);
        editProfileBtn = v.findViewById(R.id.imageview_camera);

        // Runs after the header views are bound, since checkOptInStatus reads and writes checkBox.
        checkOptInStatus();

        return v;
    }

    /**
     * Shows the opt-in checkbox only when the attendee list menu exists and the signed-in user is
     * a registered attendee; otherwise the box is set to GONE. The initial check state comes from
     * getAttendeeOptInStatus, where any non-zero value counts as opted in. For example, a stored
     * "0" unchecks the box, while a missing row keeps the default 1 and checks it.
     */
    public void checkOptInStatus() {
        boolean hasAttendeeList = hasAttendeeList();
        final int status = getAttendeeOptInStatus();
        final String keyID = getAttendeeOptInKeyID();

        if(hasAttendeeList && isUserRegisteredAttendee()) {
            if(status != 0) {
                checkBox.setChecked(true);
            } else { checkBox.setChecked(false); }

            // On the first call the listener is attached after setChecked, so applying the initial
            // state does not write anything back. Each later toggle writes 1 or 0 for the keyID
            // that was captured when this method ran.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean checked = checkBox.isChecked();
                    String updateQuery;
                    if (checked) {
                        updateQuery = IndividualQuery.updateAttendeeOptInStatus(getActivity().getApplicationContext(), 1, keyID);
                        DatabaseHelper.getInstance(getActivity().getApplicationContext()).dbaExecutor(updateQuery, true);
                    } else {
                        updateQuery = IndividualQuery.updateAttendeeOptInStatus(getActivity().getApplicationContext(), 0, keyID);
                        DatabaseHelper.getInstance(getActivity().getApplicationContext()).dbaExecutor(updateQuery, true);
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the registered-attendee query returns at least one row. Any exception is
     * printed and reported as false, and the cursor is closed on every path.
     */
    private boolean isUserRegisteredAttendee() {
        Cursor attendeeCursor = null;
        boolean isUserRegisteredAttendee = false;

        try {
            String queryAttendee = PlannerQuery.getRegisteredAttendee(getActivity().getApplicationContext());
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
            attendeeCursor = db.rawQuery(queryAttendee, null);

            if (attendeeCursor.getCount() > 0) {
                isUserRegisteredAttendee = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (attendeeCursor != null) {
                attendeeCursor.close();
            }
        }
        return isUserRegisteredAttendee;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, and refreshData has to follow it because refreshData calls
        // updateList on this adapter.
        amazingAdapter =  new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        refreshData();

        amazingAdapter.notifyDataSetChanged();

        // The name and photo are filled in once per view creation; a pull to refresh does not
        // reload them.
        String username = getUserName();

        ((MainActivity)getActivity()).updateActionBarPlannerTitle(PLANNER_ACTION_BAR_TITLE);
        nameTextView.setText(username);

        loadProfileImage(getActivity().getApplicationContext(), profileImgView);

        // The photo dialog opens only when requestPermission reports that storage access is
        // already held. When access has just been requested, the tap does nothing more and the
        // user has to tap again.
        editProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(requestPermission()) {
                    openImageLocationDialog();
                }
            }
        });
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
        // Keeps the soft keyboard hidden whenever this screen resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running refresh spinner so it is not left animating when the fragment comes
        // back.
        if( swipeRefreshLayout != null ) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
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
     * Returns true when HomeQuery.getMenuItemWithNetcode with 39 returns at least one row. It
     * returns false when there are no rows or on any exception. checkOptInStatus uses the result
     * to decide whether the opt-in checkbox is shown.
     */
    public boolean hasAttendeeList() {
        Cursor query_cursor = null;
        boolean isHide = false;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db;
            String query = HomeQuery.getMenuItemWithNetcode(getActivity().getApplicationContext(), 39);
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                isHide = true;
            }
            query_cursor.close();
        } catch(Exception e ) {
            e.printStackTrace();
        } finally {
            if( query_cursor != null ) {
                query_cursor.close();
            }
        }
        return isHide;
    }


    /**
     * Only rows whose class is exactly HomeItem are handled, because the check uses equals rather
     * than instanceof; other row types are ignored. Each fragment opened from the shared bundle
     * receives FROM_MY_PLANNER, PREVIOUS_TITLE and TITLE.
     */
    @Override
    public void onMethodCallback(RootObject rootObject) {
        Bundle bundle = new Bundle();
        if( rootObject.getClass().equals( HomeItem.class) ) {
            HomeItem hi = (HomeItem) rootObject;
            String fragmentName = hi.getTitle();
            bundle.putBoolean("FROM_MY_PLANNER", true);
            bundle.putString("PREVIOUS_TITLE", PLANNER_ACTION_BAR_TITLE);
            bundle.putString("TITLE", hi.getTitle());

            // Uses the right-hand pane when the activity's layout has one and the left pane
            // otherwise, so the same code serves one-pane and two-pane layouts.
            int id = getActivity().findViewById(R.id.fragment_right_planner) != null ?
                    R.id.fragment_right_planner : R.id.fragment_left_planner;

            // Routes by title text. Most cases add the new fragment on top of this one and push a
            // back stack entry named after the title, so Back pops it off again.
            switch(fragmentName) {
                case MY_SESSIONS:
                    Fragment sessionListFragment = new SessionListFragment();
                    sessionListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, sessionListFragment).commit();
                    break;
                case MY_APPOINTMENTS:
                    Fragment plannerAppointmentListFragment = new PlannerAppointmentListFragment();
                    plannerAppointmentListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, plannerAppointmentListFragment).commit();
                    break;
                case MY_MEETINGS:
                    Fragment meetingsListFragment = new MeetingListFragment();
                    meetingsListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, meetingsListFragment).commit();
                    break;
                case MY_SPEAKERS:
                    Fragment speakerListFragment = new SpeakerListFragment();
                    speakerListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, speakerListFragment).commit();
                    break;
                case MY_ATTENDEES:
                    Fragment attendeeListFragment = new AttendeeListFragment();
                    attendeeListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, attendeeListFragment).commit();
                    break;
                case MY_POSTER_SESSION:
                    Fragment posterListFragment = new PosterSessionListFragment();
                    posterListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, posterListFragment).commit();
                    break;
                case MY_EXHIBITORS:
                    Fragment exhibitorListFragment = new ExhibitorListFragment();
                    exhibitorListFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, exhibitorListFragment).commit();
                    break;
                case MY_AGENDA:
                    Fragment agendaFragment = new MyAgendaCalendarFragment();
                    agendaFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, agendaFragment).commit();
                    break;
                case MY_NOTES:
                    Fragment noteFragment = new PlannerNoteFragment();
                    noteFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, noteFragment).commit();
                    break;
                case MY_BETA_SHOW:
                    // Loads events through ShowSelectionController with argument 2, and opens
                    // nothing when the list is empty. Unlike the other cases, the event list gets
                    // its own bundle without TITLE or PREVIOUS_TITLE, and it is added without a
                    // back stack entry.
                    ShowSelectionController controller = new ShowSelectionController(getActivity().getApplicationContext(), 2);
                    List<Event> powerUserEvents = controller.getAllEvents();

                    if(powerUserEvents.size() > 0) {
                        Fragment eventListFragment = new EventListFragment();

                        Bundle eventBundle = new Bundle();
                        eventBundle.putBoolean("FROM_MY_PLANNER", true);
                        eventBundle.putParcelable("EVENT_LIST", Parcels.wrap(powerUserEvents));
                        eventListFragment.setArguments(eventBundle);

                        getFragmentManager().beginTransaction().add(id, eventListFragment).commit();
                    }
                    break;
                case MY_SETTINGS:
                    Fragment settingFragment = new PlannerSettingFragment();
                    settingFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack(fragmentName).add(id, settingFragment).commit();
                    break;
                case MY_BARCODE:
                    // Shown as a dialog fragment instead of being placed in a pane.
                    new BarcodeFragment().show(getFragmentManager(), "BarcodeFragment");
                    break;
                case LOGOUT:
                    // Logout is delegated to User and is given the activity.
                    User user = new User(getActivity().getApplicationContext());
                    user.logout(getActivity());
                    break;
                default:
                    Log.d("PLANNER_HOME","DEFAULT");
            }

        }
    }

    /**
     * Returns true when storage write access is held, and always returns true before Android 6.0,
     * where permissions are granted at install time. Otherwise it asks for both write and read
     * access with request code 1 and returns false at once, since the grant arrives
     * asynchronously.
     */
    public boolean requestPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                        1);
            }
        }
        return hasPermission;
    }

    /**
     * Builds the menu in a fixed order: agenda, sessions, appointments, meetings, speakers,
     * exhibitors, attendees, poster sessions, notes, barcode and beta show, then settings and
     * logout. Each conditional row is added only if its query returns at least one row. For
     * example, if only the session and speaker queries return rows, the list is My Sessions, My
     * Speakers, My Settings, Logout. An exception in any query skips the rest, so the returned
     * list can lack settings and logout.
     */
    private List<RootObject> getAllPlannerData() {
        List<RootObject> list = new ArrayList<>();

        Cursor query_cursor = null;
        Context context = getActivity().getApplicationContext();
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).db;
            String query = PlannerQuery.getAllBookmarksRecordForAgenda(context);
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem agendaItem = new HomeItem();
                agendaItem.setTitle(MY_AGENDA);
                agendaItem.setSubType(100);
                agendaItem.setMyPlannerMenuItemIcon(context);
                agendaItem.setIconLocation(null);
                agendaItem.setPlannerIcon(true);
                list.add(agendaItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.SESSION);
            // The previous cursor is closed before the variable is reused for the next query, and
            // finally closes whichever cursor is current when the method leaves.
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem sessionItem = new HomeItem();
                sessionItem.setTitle(MY_SESSIONS);
                sessionItem.setSubType(1);
                sessionItem.setMyPlannerMenuItemIcon(context);
                sessionItem.setIconLocation(null);
                sessionItem.setPlannerIcon(true);
                list.add(sessionItem);
            }

            // Appointments are looked up with the registration key through RenderEngineQuery, not
            // through PlannerQuery like the surrounding rows.
            String rKey = RenderEngineQuery.getRegistrationKey(context);
            query = RenderEngineQuery.getAppointments(context, rKey);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem appointmentItem = new HomeItem();
                appointmentItem.setTitle(MY_APPOINTMENTS);
                appointmentItem.setSubType(40);
                appointmentItem.setMyPlannerMenuItemIcon(context);
                appointmentItem.setIconLocation(null);
                appointmentItem.setPlannerIcon(true);
                list.add(appointmentItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.MEETING);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem meetingItem = new HomeItem();
                meetingItem.setTitle(MY_MEETINGS);
                meetingItem.setSubType(15);
                meetingItem.setMyPlannerMenuItemIcon(context);
                meetingItem.setIconLocation(null);
                meetingItem.setPlannerIcon(true);
                list.add(meetingItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.SPEAKER);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem speakerItem = new HomeItem();
                speakerItem.setTitle(MY_SPEAKERS);
                speakerItem.setSubType(3);
                speakerItem.setMyPlannerMenuItemIcon(context);
                speakerItem.setIconLocation(null);
                speakerItem.setPlannerIcon(true);
                list.add(speakerItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.EXHIBITOR);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem exhibitorItem = new HomeItem();
                exhibitorItem.setTitle(MY_EXHIBITORS);
                exhibitorItem.setSubType(2);
                exhibitorItem.setMyPlannerMenuItemIcon(context);
                exhibitorItem.setIconLocation(null);
                exhibitorItem.setPlannerIcon(true);
                list.add(exhibitorItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.ATTENDEE);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem attendeeItem = new HomeItem();
                attendeeItem.setTitle(MY_ATTENDEES);
                attendeeItem.setSubType(12);
                attendeeItem.setMyPlannerMenuItemIcon(context);
                attendeeItem.setIconLocation(null);
                attendeeItem.setPlannerIcon(true);
                list.add(attendeeItem);
            }

            query = PlannerQuery.getBookmarksRecord(context, BookmarkType.POSTER_SESSION);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem posterItem = new HomeItem();
                posterItem.setTitle(MY_POSTER_SESSION);
                posterItem.setSubType(13);
                posterItem.setMyPlannerMenuItemIcon(context);
                posterItem.setIconLocation(null);
                posterItem.setPlannerIcon(true);
                list.add(posterItem);
            }

            query = PlannerQuery.PlannerHomeQuery.getPlannerNote(context);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem noteItem = new HomeItem();
                noteItem.setTitle(MY_NOTES);
                noteItem.setSubType(42);
                noteItem.setMyPlannerMenuItemIcon(context);
                noteItem.setIconLocation(null);
                noteItem.setPlannerIcon(true);
                list.add(noteItem);
            }

            query = PlannerQuery.PlannerHomeQuery.getMyPlannerDocument(context);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem documentItem = new HomeItem();
                documentItem.setTitle(MY_DOCUMENTS);
                documentItem.setSubType(31);
                documentItem.setMyPlannerMenuItemIcon(context);
                documentItem.setIconLocation(null);
                documentItem.setPlannerIcon(true);
            }

            query = PlannerQuery.PlannerHomeQuery.getExpressBarcode(context);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem barcodeItem = new HomeItem();
                barcodeItem.setTitle(MY_BARCODE);
                barcodeItem.setSubType(41);
                barcodeItem.setMyPlannerMenuItemIcon(context);
                barcodeItem.setIconLocation(null);
                barcodeItem.setPlannerIcon(true);
                list.add(barcodeItem);
            }

            query = PlannerQuery.PlannerHomeQuery.getMyPlannerPowerUserStatus(context);
            query_cursor.close();
            query_cursor = db.rawQuery(query, null);
            if( query_cursor.getCount() > 0 ) {
                HomeItem betaShowItem = new HomeItem();
                betaShowItem.setTitle(MY_BETA_SHOW);
                betaShowItem.setSubType(43);
                betaShowItem.setMyPlannerMenuItemIcon(context);
                betaShowItem.setIconLocation(null);
                betaShowItem.setPlannerIcon(true);
                list.add(betaShowItem);
            }

            // Settings and logout need no query and are appended after every earlier query has
            // succeeded.
            HomeItem settingItem = new HomeItem();
            settingItem.setTitle(MY_SETTINGS);
            settingItem.setSubType(10);
            settingItem.setMyPlannerMenuItemIcon(context);
            settingItem.setIconLocation(null);
            settingItem.setPlannerIcon(true);
            list.add(settingItem);

            HomeItem logoutItem = new HomeItem();
            logoutItem.setTitle(LOGOUT);
            logoutItem.setSubType(45);
            logoutItem.setMyPlannerMenuItemIcon(context);
            logoutItem.setIconLocation(null);
            logoutItem.setPlannerIcon(true);
            list.add(logoutItem);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if( query_cursor != null ) {
                query_cursor.close();
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled camera, gallery or crop leaves the
        // current photo untouched.
        if (resultCode == Activity.RESULT_OK) {
            String path = "";

            if (requestCode == TAKE_PICTURE) {
                // With no output URI set on the capture intent, the camera app returns a thumbnail
                // bitmap in the "data" extra. A missing bundle or bitmap shows the retry toast.
                Bundle bundle = data.getExtras();
                if(bundle != null) {
                    Bitmap bitmap = (Bitmap) bundle.get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    if( bitmap != null ) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // The bitmap is inserted into the media store to get a URI, because the
                        // cropper is started from a URI. This camera crop does not fix the aspect
                        // ratio, unlike the gallery crop.
                        String uriForImage = MediaStore.Images.Media.insertImage(getActivity().getApplicationContext().getContentResolver(), bitmap, "Title", null);
                        Uri uri = Uri.parse(uriForImage);
                        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(getActivity().getApplicationContext(), this);
                    } else {
                        Toast.makeText(getActivity(), "There was a problem with saving your photo. Please try again!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "There was a problem with saving your photo. Please try again!", Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode == SELECT_FROM_GALLERY) {
                // A gallery pick arrives as a URI in getData and goes straight to the cropper with
                // a fixed aspect ratio.
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .start(getActivity().getApplicationContext(), this);
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropper returns a file URI. Its path is handed to the upload task, which
                // reloads the header image when it finishes.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                path = resultUri.getPath();

                new UploadImageToServer(getActivity(), path, profileImgView).execute();
            }
        }
    }

    /**
     * Choice 0 launches the camera, but only if some app can handle the capture intent; otherwise
     * the tap does nothing. Choice 1 opens the gallery picker limited to images. Both return
     * through onActivityResult.
     */
    public void openImageLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] locations = {"Take Photo", "Gallery"};

        builder.setTitle("Select image from:").setItems(locations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if(takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, TAKE_PICTURE);
                    }
                } else if (which == 1) {
                    Intent captureGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    captureGalleryIntent.setType("image/*");
                    startActivityForResult(captureGalleryIntent, SELECT_FROM_GALLERY);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Static so the upload task can call it after posting. The URL is built from the stored user
     * key. Memory caching is disabled so a freshly uploaded photo is fetched again rather than
     * taken from a cached copy, and noface01 is shown while loading.
     */
    private static void loadProfileImage(Context context, ImageView imgView) {
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        String userImgUrl= Image.getInstance(context).getCrmImage(userKey);

        Picasso.get()
                .load(userImgUrl)
                .placeholder(R.drawable.noface01)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imgView);
    }

    /**
     * Posts a cropped photo file off the main thread while a progress dialog is shown, then
     * reloads the header image. As a static nested class it holds no implicit reference to the
     * fragment. It keeps the activity for the dialog and the application context for key lookups
     * and the reload.
     */
    public static class UploadImageToServer extends AsyncTask<Void, Void, Boolean> {
        Activity activity;
        Context context;
        ProgressDialog progressDialog;
        ImageView imageViewProfile;

        // Tag
        private static final String TAG = "UploadImageToServer";

        // PATH
        String filepath;

        /**
         * The activity must be non-null, because the application context is taken from it here.
         */
        public UploadImageToServer(Activity activity, String filepath, ImageView imageViewProfile) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
            this.filepath = filepath;
            this.imageViewProfile = imageViewProfile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Saving Image...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Success means a non-null response body that contains GOOD. A null body covers any
            // exception inside postImage.
            String response = postImage(filepath);

            return response != null && response.contains("GOOD");
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);

            // The result flag is not consulted: the dialog is dismissed and the image reloaded
            // whether or not the upload succeeded.
            progressDialog.dismiss();

            loadProfileImage(context, imageViewProfile);
        }

        /**
         * These are the pieces of the hand-built multipart body. The part opens with the line
         * --***** and the body ends with --*****--.
         */
        private final static String crlf = "\r\n";
        private final static String twoHyphens = "--";
        private static final String boundary = "*****";

        /**
         * The form field name under which the file is sent.
         */
        private static final String PHOTO = "photo";

        /**
         * Sends one multipart part holding the whole file to a URL built from the show key and
         * contact key. It returns the response body as text, or null if any step throws.
         */
        public String postImage(String filepath) {
            String showKey = KeyKeeper.getInstance(context).getShowKey();
            String contactKey = KeyKeeper.getInstance(context).getUserKey();
            try {
                String uploadImageUrl = Image.getInstance(context).getUploadProfilePic(showKey, contactKey);

                HttpURLConnection connection = (HttpURLConnection)new URL( uploadImageUrl ).openConnection();
                // Values are in milliseconds: 10 seconds to read and 15 seconds to connect.
                connection.setReadTimeout( 10000 );
                connection.setConnectTimeout( 15000 );

                connection.setRequestMethod( "POST" );
                connection.setUseCaches( false );
                connection.setDoInput(true);
                connection.setDoOutput( true );

                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Cache-Control", "no-cache");
                // The boundary declared here must match the one written into the body, or the
                // parts cannot be split.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                DataOutputStream httpout = new DataOutputStream(connection.getOutputStream());

                httpout.writeBytes(twoHyphens + boundary + crlf);
                httpout.writeBytes("Content-Disposition: form-data; name=\"" + PHOTO + "\";filename=\""
                        + new File(filepath).getName() + "\";" + crlf);
                // A blank line ends the part headers; the raw file bytes follow.
                httpout.writeBytes(crlf);

                // Streams the file through a buffer of 1024 × 1024 = 1,048,576 bytes. Only the
                // count each read returns is written, so a short final read is not padded.
                int maxBufferSize = 1024 * 1024;
                int bufferSize;
                FileInputStream fileInputstream = new FileInputStream(filepath);
                bufferSize = maxBufferSize;
                byte[] buffer = new byte[bufferSize];

                int length = -1;
                while ((length = fileInputstream.read(buffer)) != -1) {
                    httpout.write(buffer, 0, length);
                }
                fileInputstream.close();

                // After the file data come a line break and the closing boundary.
                httpout.writeBytes(crlf);
                httpout.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                httpout.flush();
                httpout.close();

                // Asking for the response message sends the request and waits for the server's
                // status line.
                Log.d(TAG, connection.getResponseMessage());

                //retrieve result
                InputStream in = connection.getInputStream();
                // Error status codes make getInputStream throw, which lands in the catch and
                // yields null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder sb = new StringBuilder();

                // Reads the whole body in 512-character chunks, appending only the count each read
                // returns, until the end of the stream.
                char[] buf = new char[512];
                int r = 0;

                while (true) {
                    r = reader.read(buf);
                    if (r == -1) {
                        break;
                    }
                    sb.append(buf, 0, r);
                }

                connection.disconnect();
                return sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Returns the opt-in status as an int, and keeps the default 1 when there is no row, the
     * column is null, or anything throws. For example, "0" gives 0 and "1" gives 1. A non-numeric
     * value makes Integer.valueOf throw before the assignment, so 1 is kept.
     */
    public int getAttendeeOptInStatus() {
        Cursor optInCursor = null;
        int status = 1;

        try {
            String queryOptInStatus = IndividualQuery.getAttendeeOptInStatusQuery2(getActivity().getApplicationContext());
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
            optInCursor = db.rawQuery(queryOptInStatus, null);

            Log.d("query", "getAttendeeOptInStatus: " + queryOptInStatus);

            // The getCount and moveToFirst checks together guard against an empty cursor, and only
            // the first row is read.
            if (optInCursor.getCount() > 0 && optInCursor.moveToFirst()) {
                String statusString = optInCursor.getString(optInCursor.getColumnIndex("status"));

                if (statusString != null) {
                    status = Integer.valueOf(statusString);
                }
                Log.d("STATUS", "getAttendeeOptInStatus: " + status );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (optInCursor != null) {
                optInCursor.close();
            }
        }
        return status;
    }

    /**
     * Returns key_id from the first row of the opt-in query, or an empty string when there is no
     * row or the query fails. checkOptInStatus passes this value into every status update.
     */
    public String getAttendeeOptInKeyID() {
        Cursor optInCursor = null;
        String keyID = "";

        try {
            String queryOptInKeyID = IndividualQuery.getAttendeeOptInStatusQuery(getActivity().getApplicationContext());
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
            optInCursor = db.rawQuery(queryOptInKeyID, null);

            if (optInCursor.getCount() > 0 && optInCursor.moveToFirst()) {
                keyID = optInCursor.getString(optInCursor.getColumnIndex("key_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (optInCursor != null) {
                optInCursor.close();
            }
        }
        return keyID;
    }

    /**
     * Joins first_name and last_name with one space; for example, A and B give "A B". With no row
     * or on an error it returns an empty string, which blanks the name view.
     */
    public String getUserName() {
        Cursor userCursor = null;
        String username = "";

        try {
            String query = IndividualQuery.getUserInfo(getActivity().getApplicationContext());
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase();
            userCursor = db.rawQuery(query, null);

            if (userCursor.getCount() > 0 && userCursor.moveToFirst()) {
                String firstname = userCursor.getString(userCursor.getColumnIndex("first_name"));
                String lastname = userCursor.getString(userCursor.getColumnIndex("last_name"));

                username = firstname + " " + lastname;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return username;
    }
}
