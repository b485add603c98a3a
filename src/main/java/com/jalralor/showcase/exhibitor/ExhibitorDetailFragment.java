/*
 * Shows one exhibitor's details in a dialog fragment. It unwraps the exhibitor from the arguments,
 * fills it in from the local SQLite database, and flattens it into a list of display objects for a
 * RecyclerView adapter: logo, exhibitor, address, contact, a row of action buttons, appointments,
 * about text, survey answers and booth staff. getAllRootObject builds that list and also sets the
 * shared button list, the bookmark and note buttons, and the master key, which click handling and
 * refreshButton use afterwards. For a logged-in user, a background thread asks the server about
 * appointment state, replaces or removes the last button, and then notifies the adapter on the UI
 * thread. Taps come back through onMethodCallback, and the flags it sets make onResume either
 * rebuild the whole list or only retoggle the bookmark buttons.
 */
package com.jalralor.showcase.exhibitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.AdminSetup;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.MyDialogListener;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineActivity;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineQuery;
import com.jalralor.showcase.floorplan.FloorPlan3Activity;
import com.jalralor.showcase.mailing.Mail;
import com.jalralor.showcase.notepad.NoteActivity;
import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.Address;
import com.jalralor.showcase.obj.Appointment;
import com.jalralor.showcase.obj.ButtonsRow;
import com.jalralor.showcase.obj.Contact;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.FullImage;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.Survey;
import com.jalralor.showcase.obj.custombutton.AddNoteButton;
import com.jalralor.showcase.obj.custombutton.BookmarkButton;
import com.jalralor.showcase.obj.custombutton.EmailButton;
import com.jalralor.showcase.obj.custombutton.MapItButton;
import com.jalralor.showcase.obj.custombutton.ScheduleAppointmentButton;
import com.jalralor.showcase.obj.custombutton.WebsiteButton;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.individual.BoothStaff;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.sessions.SessionGroupDay;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.utils.FloorPlanDisplayUtils;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Image;
import com.jalralor.showcase.webservices.type.Text;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Serves as the adapter's click callback and as the bookmark's refresh target, so taps in the list
 * and bookmark changes both come back into this fragment.
 */
public class ExhibitorDetailFragment extends DetailDialogFragment implements AmazingAdapter2.AdapterCallback, Bookmark.BookmarkImplement {

    /**
     * Argument key under which callers must put the Parceler-wrapped exhibitor; the string value
     * shown is what is read, whatever the constant's name.
     */
    public static final String
            SELECTED_EXHIBITOR = "SELECTED_SPEAKER";

    /**
     * Starts as the unwrapped argument and is then enriched in place with description, address,
     * contact, bookmark state and booth staff.
     */
    private Exhibitor exhibitor;

    private RecyclerView rcView;
    private TextView emptyListTextView;
    private EditText searchEditTexView;
    private Bookmark bookmark;
    private ExhibitorQuery exhibitorQuery;
    /**
     * Shared with the background appointment check, which replaces or removes its last element; a
     * new list is created on each call to getAllRootObject.
     */
    private List<DetailButton> buttonArrayList;
    /**
     * Read from the local database for a logged-in user; when empty or null, no appointment button
     * is added and no server check runs.
     */
    private String masterKey;
    /**
     * Set only when the server reply is neither "new" nor "no"; otherwise it stays null and is
     * passed as is to the appointment screen.
     */
    private String plannerKey;
    /**
     * Kept as fields so refreshButton can toggle them without searching the button list.
     */
    private BookmarkButton bookmarkButton;
    private AddNoteButton addNoteButton;
    private AmazingAdapter2 amazingAdapter;
    /**
     * Notified with null from onStop; stays null when the no-argument constructor was used.
     */
    MyDialogListener mListener;

    //Default Constructor
    public ExhibitorDetailFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so after such a
     * recreation mListener is null and onStop notifies no one.
     */
    @SuppressLint("ValidFragment")
    public ExhibitorDetailFragment(MyDialogListener mListener) {
        this.mListener = mListener;
    }

    // Objects displayed in the detail list
    private List<RootObject> rootObjects = new ArrayList<>();
    /**
     * Set when the note editor is opened; makes onResume re-read the bookmark and retoggle the
     * bookmark and note buttons.
     */
    private boolean refresh = false;
    /**
     * Set when the appointment screen is opened; makes onResume rebuild the whole list, so
     * appointments and button state are read again.
     */
    private boolean hardRefresh = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here: the query and bookmark helpers must exist before
        // updateExhibitorDetail uses them, the detail query fills the directory key that the booth
        // staff query checks, and staff must be attached before getAllRootObject reads the staff
        // list.
        if (getArguments() != null) {

            exhibitor = ((Exhibitor) Parcels.unwrap(getArguments().getParcelable(SELECTED_EXHIBITOR)));

            exhibitorQuery = new ExhibitorQuery(getActivity().getApplicationContext(), exhibitor);
            bookmark = new Bookmark(getActivity().getApplicationContext(), exhibitor.getKeyId(), exhibitor.getBookmarkedType());
            exhibitor = updateExhibitorDetail(exhibitor);
            exhibitor.setBoothStaffList(getAllBoothStaffs());

            rootObjects = getAllRootObject();
        }

        // Dereferences exhibitor whether or not the argument block ran, so the fragment requires
        // the SELECTED_EXHIBITOR argument.
        new TrackFunction(getActivity(), exhibitor.getKeyId(),
                1).run();

        View view = inflater.inflate(R.layout.fragment_list, container, false);

        rcView = view.findViewById(R.id.rcView_list_fragment);
        emptyListTextView = view.findViewById(R.id.textView_empty_list_fragment);
        searchEditTexView = view.findViewById(R.id.editText_search_list_fragment);

        // Uses a vertical linear layout; the adapter is attached later, in onViewCreated.
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    /**
     * Asks the server about this exhibitor's appointment state off the UI thread, adjusts the last
     * button of the row, then redraws the adapter item at currSize. getAllRootObject passes the
     * index the ButtonsRow is about to take. For example, with a logo, the FullImage, exhibitor,
     * address, contact and Spacing make size 5, so the row sits at index 5.
     */
    private void checkAppointmentStatus(final int currSize) {

        User mUser = new User(getActivity().getApplicationContext());

        // Logged-out users get no check, and the list stays as built.
        if (mUser.isLoggedIn()) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        // A non-empty masterKey is also the condition for appending
                        // ScheduleAppointmentButton(10) as the last button, so size() - 1
                        // addresses that button here.
                        if (!TextUtils.isEmpty(masterKey)) {

                            final String cmd = Text.getInstance(getActivity())
                                    .getNetworkingAppointment(masterKey, exhibitor.getKeyId());

                            Server server = new Server();
                            // The network call blocks, which is why it runs on the worker thread;
                            // the reply string selects one of the three cases below.
                            String result = server.run(cmd);

                            // "new", in any letter case, swaps in a button built with 30.
                            if (result.equalsIgnoreCase("new")) {
                                ScheduleAppointmentButton appointmentButton = new ScheduleAppointmentButton(30);
                                buttonArrayList.set(buttonArrayList.size() - 1, appointmentButton);

                                // Adapter notifications must be posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        amazingAdapter.notifyItemChanged(currSize);
                                    }
                                });
                            }
                            else if (result.equalsIgnoreCase("no")) {
                                // "no" drops the appointment button; the row is still redrawn at
                                // the same adapter position.
                                buttonArrayList.remove(buttonArrayList.size() - 1);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        amazingAdapter.notifyItemChanged(currSize);
                                    }
                                });
                            }
                            else {
                                // Any other reply is taken as the planner key for the appointment
                                // screen, and the button is rebuilt with 20.
                                plannerKey = result;
                                ScheduleAppointmentButton appointmentButton = new ScheduleAppointmentButton(20);
                                buttonArrayList.set(buttonArrayList.size() - 1, appointmentButton);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        amazingAdapter.notifyItemChanged(currSize);
                                    }
                                });
                            }

                        }
                    }
                    catch (Exception e) {
                        // Any exception, including a null reply or a missing activity, is only
                        // printed; a failure before the list edit leaves the row as built.
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter takes the list built in onCreateView and uses this fragment as its click
        // callback.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);

        rcView.setAdapter(amazingAdapter);
        amazingAdapter.notifyDataSetChanged();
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

        // Neither flag is cleared here, so once a flag is set, each later resume repeats its work.
        if (hardRefresh) {

            // A rebuild also restarts the server appointment check and creates new button objects,
            // so refreshButton below toggles the new ones.
            rootObjects.clear();
            rootObjects = getAllRootObject();
            amazingAdapter.updateList(rootObjects);
        }

        if (refresh) {
            refreshButton();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the listener the dialog is closing each time the fragment stops, not only when it
        // is dismissed.
        if (mListener != null) {
            mListener.OnCloseDialog(null);
        }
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
     * Dispatch compares exact classes, so an object whose class is a subclass of any listed type
     * matches no branch and the tap does nothing.
     */
    @Override
    public void onMethodCallback(RootObject rootObject) {

        /************** On Click Exhibitor *****************/
        if (rootObject.getClass().equals(Exhibitor.class)) {
            final Exhibitor exhibitor = (Exhibitor) rootObject;
        }

        /************** On Goto Exhibitor Website *****************/
        else if (rootObject.getClass().equals(WebsiteButton.class)) {
            WebsiteButton websiteButton = (WebsiteButton) rootObject;

            if (websiteButton.getUrl() != null) {

                String url;

                url = websiteButton.getUrl();

                if (url.toLowerCase().startsWith("www")) {
                    url = "https://" + url;
                }

                if (url.toLowerCase().startsWith("http://")) {
                    url = url.replace("http://", "https://");
                }

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // The chooser lets the user pick the browser every time.
                startActivity(Intent.createChooser(i, "Choose browser"));
            }

        }

        /************** On Click Booth Staff *****************/
        else if (rootObject.getClass().equals(BoothStaff.class)) {
            BoothStaff boothStaff = (BoothStaff) rootObject;
            boothStaff.openDetailDialog(getActivity());
        }

        /************************** On Map It *****************************/
        else if (rootObject.getClass().equals(MapItButton.class)) {
            // Nothing happens when the exhibitor has no booth.
            if (!TextUtils.isEmpty(exhibitor.getBooth())) {
                // Stores the booth through FloorPlan3Activity's static setPin before either path
                // below.
                FloorPlan3Activity.setPin(getActivity().getApplicationContext(), exhibitor.getBooth());

                // When the floor plan activity is already the host, writes "update" into its
                // booth-pin field and closes this dialog instead of starting a second floor plan
                // screen.
                if (getActivity() instanceof FloorPlan3Activity) {
                    (((FloorPlan3Activity) getActivity()).getEditTextBoothPin()).setText("update");
                    dismiss();
                }
                else {
                    Intent i = new Intent(getActivity(), FloorPlan3Activity.class);
                    getActivity().startActivity(i);
                }
            }
        }

        /************************** On Add A Note *****************************/
        else if (rootObject.getClass().equals(AddNoteButton.class)) {
            User mUser = new User(getActivity().getApplicationContext());
            if (mUser.isLoggedIn()) {
                // Marks the buttons for refresh on return, since the note editor can change the
                // bookmark's description.
                refresh = true;
                Intent i = new Intent(getActivity(), NoteActivity.class);
                // The note is keyed by the bookmark's key and sub type, not by the exhibitor
                // object.
                i.putExtra("key_id", bookmark.getKeyId());
                i.putExtra("sub_type", bookmark.getSubType());
                getActivity().startActivity(i);
            }
            else {
                mUser.displayLoginMessage(getActivity());
            }
        }

        /**************************** On Email Button ********************************/
        else if (rootObject.getClass().equals(EmailButton.class)) {
            User mUser = new User(getActivity().getApplicationContext());
            if (mUser.isLoggedIn()) {
                EmailButton mButton = (EmailButton) rootObject;
                // The mail object carries the exhibitor key and the type "EXHIBITOR"; the button's
                // handle method receives it together with the activity.
                Mail mailObj = new Mail(exhibitor.getKeyId(), "EXHIBITOR");
                mButton.handle(getActivity(), mailObj);
            }
            else {
                mUser.displayLoginMessage(getActivity());
            }
        }


        /*************************** On Bookmark Checkbox Slected ************************/

        else if (rootObject.getClass().equals(BookmarkButton.class)) {

            User mUser = new User(getActivity().getApplicationContext());
            if (mUser.isLoggedIn()) {
                // A bookmark with a non-empty description carries a note, so the user must confirm
                // before toggling, as the message warns the note will be removed.
                if (bookmark.getDescription() != null && bookmark.getDescription().length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The dialog is not cancelable, so only Yes or Cancel closes it.
                    builder.setMessage("Note will be removed, are you sure?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    updateBookmark();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                else {
                    updateBookmark();
                }
            }
            else {
                mUser.displayLoginMessage(getActivity());
            }
        }

        /*************************** On Schedule An Appointment ************************/
        else if (rootObject.getClass().equals(ScheduleAppointmentButton.class)) {
            // Forces a full rebuild on resume, so the appointment list and button state are read
            // again after the screen returns.
            hardRefresh = true;
            Intent i = new Intent(getActivity(), RenderEngineActivity.class);
            i.putExtra("master_key", masterKey);
            i.putExtra("appoint_key", exhibitor.getKeyId());
            // plannerKey is still null if the server check has not finished, or if it answered
            // "new" or "no".
            i.putExtra("planner_key", plannerKey);
            getActivity().startActivity(i);
        }

    }

    //Updates the bookmark record and refreshes the button states
    @Override
    public void updateBookmark() {
        // Ignores taps while a previous bookmark update is still running, so the record is not
        // refreshed twice at once.
        if (!bookmark.isUpdating()) {
            bookmark.refreshBookmarkRecord();
            refreshButton();
        }
    }

    /**
     * Re-reads the bookmark, then turns the bookmark button on when a database key exists and the
     * note button on when a description exists. Requires getAllRootObject and onViewCreated to
     * have run, so that both buttons and the adapter exist.
     */
    @Override
    public void refreshButton() {
        bookmark.checkBookmark();
        bookmarkButton.toggle(!TextUtils.isEmpty(bookmark.getDatabaseKeyId()));
        addNoteButton.toggle(!TextUtils.isEmpty(bookmark.getDescription()));
        amazingAdapter.notifyDataSetChanged();
    }

    /********************** QUERY ALL OBJECTS **************************/

    // Get exhibitor detail, Check if a bookmark reccord is existed, Get address and contact informations
    public Exhibitor updateExhibitorDetail(Exhibitor exhibitor) {
        // Only the first row is used; when there is no row or an error occurs, the exhibitor comes
        // back with its earlier values, and the cursor is still closed.
        Cursor mCursor = null;

        try {
            mCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(exhibitorQuery.getExhibitorDescriptionQuery(), null);

            if (mCursor.getCount() != 0) {
                if (mCursor.moveToFirst()) {

                    String address1 = mCursor.getString(mCursor.getColumnIndex("address1"));
                    String address2 = mCursor.getString(mCursor.getColumnIndex("address2"));
                    String city = mCursor.getString(mCursor.getColumnIndex("city"));
                    String state = mCursor.getString(mCursor.getColumnIndex("state"));
                    String zip_code = mCursor.getString(mCursor.getColumnIndex("zip_code"));
                    String contact_first_name = mCursor.getString(mCursor.getColumnIndex("contact_first_name"));
                    String contact_last_name = mCursor.getString(mCursor.getColumnIndex("contact_last_name"));
                    String website = mCursor.getString(mCursor.getColumnIndex("website"));
                    String contact_email = mCursor.getString(mCursor.getColumnIndex("contact_email"));
                    String contact_phone = mCursor.getString(mCursor.getColumnIndex("contact_phone"));
                    String logo_filename = mCursor.getString(mCursor.getColumnIndex("logo_filename"));
                    String description = mCursor.getString(mCursor.getColumnIndex("description"));
                    String directory_key = mCursor.getString(mCursor.getColumnIndex("directory_key"));

                    Address address = new Address();
                    address.setAddress1(address1);
                    address.setAddress2(address2);
                    address.setCity(city);
                    address.setState(state);
                    address.setZipCode(zip_code);

                    Contact contact = new Contact();
                    contact.setFirstName(contact_first_name);
                    contact.setLastName(contact_last_name);
                    contact.setEmail(contact_email);
                    contact.setPhone(contact_phone);

                    exhibitor.setWebsite(website);
                    exhibitor.setDescription(description);
                    exhibitor.setLogoFile(logo_filename);
                    exhibitor.setDirectoryKey(directory_key);
                    exhibitor.setAddress(address);
                    exhibitor.setContact(contact);
                    // Bookmark state comes from the bookmark helper, not from this query's row.
                    exhibitor.setBookmarked(bookmark.isBookmarkRecordExisted());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // Returns the same object it was given, changed in place.
        return exhibitor;
    }

    // Query Answer for Questions
    private List<Survey> getAllAnswerObjects() {
        List<Survey> surveys = new ArrayList<>();

        // Skipped when the directory key is missing or empty, as in the booth staff query below.
        if (exhibitor.getDirectoryKey() != null && exhibitor.getDirectoryKey().length() > 0) {

            // The outer cursor walks the questions; the inner cursor is requeried for each
            // question.
            Cursor mQuetionAnswerCursor = null;
            Cursor mAnswerCursor = null;

            try {

                final DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());

                //****************** GET EXHIBITOR' SURVEY QUESTOINS/ANSWERS ****************************//
                mQuetionAnswerCursor = mDatabaseHelper.db.rawQuery(exhibitorQuery.getSurveyQuestionQuery(), null);

                if (mQuetionAnswerCursor.getCount() != 0) {
                    if (mQuetionAnswerCursor.moveToFirst()) {
                        do {

                            List<Survey.Answer> answers = new ArrayList<>();

                            final String question_key = mQuetionAnswerCursor.getString(mQuetionAnswerCursor.getColumnIndex("key_id"));
                            final String question_title = mQuetionAnswerCursor.getString(mQuetionAnswerCursor.getColumnIndex("question_title"));

                            //****************** GET ANSWERS FOR THE QUESTION ****************************//
                            if (mAnswerCursor != null) {
                                mAnswerCursor.close();
                            }
                            mAnswerCursor = mDatabaseHelper.db.rawQuery(exhibitorQuery.getSurveyAnswerQuery(question_key), null);

                            if (mAnswerCursor.getCount() != 0) {
                                if (mAnswerCursor.moveToFirst()) {
                                    do {

                                        // getColumnIndexOrThrow throws on a missing column, which
                                        // ends the whole loop, but the surveys gathered so far are
                                        // still returned.
                                        String anwser_title = mAnswerCursor.getString(mAnswerCursor.getColumnIndexOrThrow("answer_title"));
                                        String anwser_description = mAnswerCursor.getString(mAnswerCursor.getColumnIndexOrThrow("answer_description"));

                                        Survey.Answer singleAnswer = new Survey.Answer();
                                        singleAnswer.setTitle(anwser_title);
                                        singleAnswer.setDescription(anwser_description);
                                        answers.add(singleAnswer);

                                    }
                                    while (mAnswerCursor.moveToNext());
                                }
                            }


                            // Questions with no answers are left out of the result.
                            if (answers.size() > 0) {
                                Survey surveyObjects = new Survey();
                                surveyObjects.setTitle(question_title);
                                surveyObjects.setAnswerList(answers);

                                surveys.add(surveyObjects);
                            }

                        }
                        while (mQuetionAnswerCursor.moveToNext());

                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (mQuetionAnswerCursor != null) {
                    mQuetionAnswerCursor.close();
                }
                if (mAnswerCursor != null) {
                    mAnswerCursor.close();
                }
            }
        }

        return surveys;
    }

    // Function query Booth Staffs
    private List<BoothStaff> getAllBoothStaffs() {
        List<BoothStaff> boothStaffList = new ArrayList<>();

        // Besides needing a directory key, this also tolerates a null exhibitor by returning an
        // empty list.
        if (exhibitor != null && exhibitor.getDirectoryKey() != null && exhibitor.getDirectoryKey().length() > 0) {

            Cursor mCursor = null;

            try {
                final DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());

                mCursor = mDatabaseHelper.db.rawQuery(exhibitorQuery.getBoothStaffsQuery(), null);

                if (mCursor.getCount() != 0) {
                    if (mCursor.moveToFirst()) {
                        do {

                            String company_name = mCursor.getString(mCursor.getColumnIndex("company_name"));
                            String last_name = mCursor.getString(mCursor.getColumnIndex("last_name"));
                            String first_name = mCursor.getString(mCursor.getColumnIndex("first_name"));
                            String credentials = mCursor.getString(mCursor.getColumnIndex("credentials"));
                            String title = mCursor.getString(mCursor.getColumnIndex("title"));
                            String com_parent_key_id = mCursor.getString(mCursor.getColumnIndex("com_parent_key_id"));
                            String parent_key = mCursor.getString(mCursor.getColumnIndex("parent_key"));

                            // Each staff entry is tied to this exhibitor's key; its own key comes
                            // from com_parent_key_id and its image address from parent_key.
                            BoothStaff boothStaffObj = new BoothStaff(exhibitor.getKeyId());
                            boothStaffObj.setKeyId(com_parent_key_id);
                            boothStaffObj.setFirstName(first_name);
                            boothStaffObj.setLastName(last_name);
                            boothStaffObj.setCredentials(credentials);
                            boothStaffObj.setJobTitle(title);
                            boothStaffObj.setCompanyName(company_name);
                            boothStaffObj.setParentKey(parent_key);
                            boothStaffObj.setImageURL(Image.getInstance(getActivity().getApplicationContext()).getCrmImage(boothStaffObj.getParentKey()));

                            boothStaffList.add(boothStaffObj);

                        }
                        while (mCursor.moveToNext());

                    }
                }
            }
            catch (Exception e) {
                // An error partway through keeps the staff already added.
                e.printStackTrace();
            }
            finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

        }

        return boothStaffList;
    }


    /**
     * Looks up the logo row for this exhibitor; the first row's updated stamp and parent key are
     * turned into the image address. Returns null when there is no row or the query fails, and
     * getAllRootObject then shows no logo.
     */
    public String getImageUrl() {

        String imageUrl = null;

        String query = exhibitorQuery.exhibitorImageQuery();

        Cursor mCursor = null;

        try {

            mCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query, null);

            if (mCursor.getCount() != 0) {

                if (mCursor.moveToFirst()) {
                    String updated = mCursor.getString(mCursor.getColumnIndex("updated"));
                    String parent_key_photo = mCursor.getString(mCursor.getColumnIndex("parent_key"));

                    imageUrl = Image.getInstance(getActivity().getApplicationContext()).getExhibitorImage(updated, parent_key_photo);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        if (imageUrl != null) {
            if (imageUrl.contains("http://")) {
                imageUrl = imageUrl.replace("http://", "https://");
            }
        }

        return imageUrl;
    }

    /**
     * Takes key_id from the last row of the master key query, using the given context rather than
     * the fragment's activity. Returns "" when there is no row or reading it fails. rawQuery runs
     * before the try, so an exception raised there reaches the caller.
     */
    public String getMasterKey(Context context) {
        String cmd = new ExhibitorQuery(context, null).masterKeyQuery();

        DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(cmd, null);

        try {

            if (cursor.getCount() > 0 && cursor.moveToLast()) {
                return cursor.getString(cursor.getColumnIndex("key_id"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Loads this exhibitor's appointments for the registration key from RenderEngineQuery, which
     * is read separately from the masterKey field; as in getMasterKey, a failing rawQuery is
     * outside the try.
     */
    public List<Appointment> getAppointments() {

        List<Appointment> arrayList = new ArrayList<>();

        String master_key = RenderEngineQuery.getRegistrationKey(getActivity().getApplicationContext());
        String cmd = RenderEngineQuery.getAppointmentsForExhibitor(getActivity().getApplicationContext(), master_key, exhibitor.getKeyId());

        Cursor cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase().rawQuery(cmd, null);

        try {

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                do {

                    final String appointee_key = cursor.getString(cursor.getColumnIndex("appointee_key"));
                    final String booth_no = cursor.getString(cursor.getColumnIndex("booth_no"));
                    final String start_time = cursor.getString(cursor.getColumnIndex("start_date"));
                    final String end_time = cursor.getString(cursor.getColumnIndex("end_date"));
                    final String company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                    // confirmed is mapped to the item status: 2 gives 10, 3 gives 20, and every
                    // other value, such as 0 or 1, gives 30.
                    final int status = cursor.getInt(cursor.getColumnIndex("confirmed"));

                    int value;
                    if (status == 2) {
                        value = 10;
                    }
                    else if (status == 3) {
                        value = 20;
                    }
                    else {
                        value = 30;
                    }

                    // The formatted start date becomes the day group; format code 17 is passed
                    // unchanged to Formatter.
                    String date = Formatter.formatDateTime(start_time, 17);

                    Appointment roiPlannerItem = new Appointment();
                    roiPlannerItem.setAppointeeKeyID(appointee_key);
                    roiPlannerItem.setExhibitorName(company_name);
                    roiPlannerItem.setBooth(booth_no);
                    roiPlannerItem.setStartTime(start_time);
                    roiPlannerItem.setEndTime(end_time);
                    roiPlannerItem.setAppointmentGroupDay(new SessionGroupDay(date));
                    roiPlannerItem.setStatus(value);
                    // Each item shows its day but hides exhibitor info.
                    roiPlannerItem.setDisplayAppointmentDay(true);
                    roiPlannerItem.setDisplayExhibitorInfo(false);

                    arrayList.add(roiPlannerItem);

                }
                while (cursor.moveToNext());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return arrayList;
    }


    // Concatenate all Root Objects
    public List<RootObject> getAllRootObject() {
        // Besides returning the list, this sets buttonArrayList, bookmarkButton, addNoteButton and
        // masterKey, which refreshButton, onMethodCallback and the appointment check rely on
        // later.
        List<RootObject> rootObjectList = new ArrayList<>();

        String imageUrl = getImageUrl();

        if (imageUrl != null) {
            // The logo comes first when present, which shifts every later index by one.
            rootObjectList.add(new FullImage(imageUrl, exhibitor.getName() + " Logo ", false));
        }

        rootObjectList.add(exhibitor);
        rootObjectList.add(exhibitor.getAddress());
        rootObjectList.add(exhibitor.getContact());

        // Button order is fixed: bookmark, note, then the optional map, email and website buttons,
        // with the appointment button last, which the server check depends on.
        buttonArrayList = new ArrayList<>();
        bookmarkButton = new BookmarkButton(bookmark);
        addNoteButton = new AddNoteButton(bookmark);

        buttonArrayList.add(bookmarkButton);
        buttonArrayList.add(addNoteButton);

        // The map button needs a non-empty booth and the floor plan being enabled according to
        // FloorPlanDisplayUtils.
        if (!exhibitor.isEmptyBooth() && exhibitor.getBooth().length() > 0 && FloorPlanDisplayUtils.isDisplayFloorPlan(getActivity().getApplicationContext())) {
            buttonArrayList.add(new MapItButton());
        }
        // The email button is added only when the admin setting hide_exh_email is off and the
        // contact has an email.
        if (!AdminSetup.setting(getActivity().getApplicationContext(), "hide_exh_email") && exhibitor.getContact() != null &&
                !TextUtils.isEmpty(exhibitor.getContact().getEmail())) {
            buttonArrayList.add(new EmailButton());
        }
        if (exhibitor.hasWebsite()) {
            buttonArrayList.add(new WebsiteButton(exhibitor.getWebsite()));
        }

        rootObjectList.add(new Spacing(50));

        if (new User(getActivity().getApplicationContext()).isLoggedIn()) {
            // masterKey is refreshed on each rebuild for logged-in users; for logged-out users it
            // keeps whatever value it already held.
            masterKey = getMasterKey(getActivity());

            if (!TextUtils.isEmpty(masterKey)) {
                buttonArrayList.add(new ScheduleAppointmentButton(10));
            }
        }

        // Called before the row is added, so the size here equals the row's index; the thread
        // edits buttonArrayList, the same list passed to ButtonsRow below, and notifyItemChanged
        // redraws that row.
        checkAppointmentStatus(rootObjectList.size());

        rootObjectList.add(new ButtonsRow(buttonArrayList));
        rootObjectList.add(new Spacing());

        List<Appointment> roiPlannerItems = getAppointments();
        // Each section and its separator are added only when the section is non-empty; after the
        // buttons come appointments, About, the Details survey answers, then booth staff.
        if (roiPlannerItems.size() > 0) {
            rootObjectList.add(new Separator("Appointments"));
            rootObjectList.addAll(roiPlannerItems);
            rootObjectList.add(new Spacing(50));
        }

        if (!TextUtils.isEmpty(exhibitor.getDescription())) {
            rootObjectList.add(new Separator("About"));
            rootObjectList.add(new About(exhibitor.getDescription()));
        }

        List<Survey> mSurveys = getAllAnswerObjects();
        if (mSurveys.size() > 0) {
            rootObjectList.add(new Separator("Details"));
            rootObjectList.addAll(mSurveys);
            rootObjectList.add(new Spacing(50));
        }

        // The staff list is set in onCreateView before the first call, and getAllBoothStaffs
        // returns an empty list rather than null.
        if (exhibitor.getBoothStaffList().size() > 0) {

            rootObjectList.add(new Spacing());
            rootObjectList.add(new Separator("Booth Staff"));
            rootObjectList.addAll(exhibitor.getBoothStaffList());
        }

        return rootObjectList;
    }
}
