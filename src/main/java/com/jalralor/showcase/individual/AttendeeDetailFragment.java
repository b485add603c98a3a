/*
 * Shows one attendee as a dialog whose content is a flat list of row objects drawn by a
 * RecyclerView adapter. onCreateView unwraps the attendee from the arguments, queries the local
 * database, and appends rows in a fixed order: the attendee, a row of buttons, spacing, an
 * optional About section and an optional Details section of survey answers. onViewCreated then
 * binds that list to the adapter, which reports row taps back through onMethodCallback. The
 * bookmark and note buttons share one Bookmark object, and refreshButton re-reads it to toggle
 * both buttons. onResume repeats that refresh after the note screen was opened, and onStop
 * notifies the listener that the dialog closed.
 */
package com.jalralor.showcase.individual;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.MyDialogListener;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notepad.NoteActivity;
import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.ButtonsRow;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.Survey;
import com.jalralor.showcase.obj.custombutton.AddNoteButton;
import com.jalralor.showcase.obj.custombutton.BookmarkButton;
import com.jalralor.showcase.obj.custombutton.MessageButton;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.individual.Attendee;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;
import com.jalralor.showcase.userMessages.UserMessageFragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class AttendeeDetailFragment extends DetailDialogFragment implements AmazingAdapter2.AdapterCallback, Bookmark.BookmarkImplement {

    /**
     * Argument key for the attendee, stored as a Parceler-wrapped Parcelable; onCreateView unwraps
     * it with Parcels.unwrap.
     */
    public static final String SELECTED_ATTENDEE = "SELECTED_ATTENDEE";

    /**
     * Created in onCreateView only when an attendee is present; both buttons hold it, and the note
     * intent reads its key id and subtype from it.
     */
    private Bookmark bookmark;
    private Attendee attendee;
    private AddNoteButton addNoteButton;
    private BookmarkButton bookmarkButton;
    /**
     * Rows in display order, filled in onCreateView before onViewCreated hands the same list to
     * the adapter.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    private AmazingAdapter2 amazingAdapter;
    /**
     * Set only when the note screen is launched, so onResume re-reads the bookmark state once the
     * user comes back.
     */
    private boolean refresh = false;
    private RecyclerView rcView;
    /**
     * Called with null on every onStop; stays null when the no-argument constructor is used, and
     * onStop then skips the call.
     */
    MyDialogListener mListener;

    /**
     * Leaves mListener null, so this instance never reports the dialog closing.
     */
    @SuppressWarnings("unused")
    public AttendeeDetailFragment() {
    }

    public AttendeeDetailFragment(MyDialogListener mListener) {
        this.mListener = mListener;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments or an attendee, no rows are added and the list shows nothing.
        if (getArguments() != null) {
            attendee = Parcels.unwrap(getArguments().getParcelable(SELECTED_ATTENDEE));
            if (attendee != null) {
                bookmark = new Bookmark(getActivity().getApplicationContext(), attendee.getKeyId(), attendee.getBookmarkedType());
                rootObjects.add(attendee);

                List<DetailButton> detailButtonList = new ArrayList<>();

                /** BOOKMARK **/
                bookmarkButton = new BookmarkButton(bookmark);
                /** ADD NOTE **/
                addNoteButton = new AddNoteButton(bookmark);

                detailButtonList.add(bookmarkButton);
                detailButtonList.add(addNoteButton);

                // The message button is added only when both queries return at least one row.
                // Either query failing counts as false, so the button is then left out.
                if (attendeeHasMobileAppInstalled() && isUserRegisteredAttendee()) {
                    detailButtonList.add(new MessageButton(new User(getActivity().getApplicationContext())));
                }

                ButtonsRow buttonsRow = new ButtonsRow(detailButtonList);

                rootObjects.add(buttonsRow);

                rootObjects.add(new Spacing());

                // An empty bio skips the whole About section, including its separator and trailing
                // spacing.
                String bio = getAttendeeBio(getCrmKey());
                if (!TextUtils.isEmpty(bio)) {
                    rootObjects.add(new Separator("About"));
                    rootObjects.add(new About(bio));
                    rootObjects.add(new Spacing(20));
                }

                // Only questions with at least one answer become surveys, so an empty list means
                // no Details section.
                List<Survey> surveys = getAllAnswerObjects(getActivity().getApplicationContext());
                if (surveys.size() > 0) {
                    rootObjects.add(new Separator("Details"));
                    rootObjects.addAll(surveys);
                    rootObjects.add(new Spacing(20));
                }
            }
        }

        // The adapter is not attached here; onViewCreated does that once the view hierarchy
        // exists.
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        rcView = view.findViewById(R.id.rcView_list_fragment);

        return view;
    }

    /**
     * True when the registered-attendee query yields at least one row. Any exception is printed
     * and the result stays false, and the cursor is closed in finally on every path.
     */
    private boolean isUserRegisteredAttendee() {

        Cursor cursor = null;
        boolean isSchedule = false;
        try {

            String isScheduleQuery = PlannerQuery.getRegisteredAttendee(getActivity().getApplicationContext());

            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase().rawQuery(isScheduleQuery, null);

            if (cursor.getCount() > 0) {
                isSchedule = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isSchedule;
    }

    /**
     * Same pattern keyed by the attendee's parent key: at least one row means true, and an error
     * means false.
     */
    private boolean attendeeHasMobileAppInstalled() {

        Cursor cursor = null;
        boolean hasApp = false;
        try {

            String query = IndividualQuery.attendeeHasMobileAppQuery(attendee.getParentKey());

            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getReadableDatabase().rawQuery(query, null);

            if (cursor.getCount() > 0) {
                hasApp = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasApp;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing this fragment as the callback routes row taps to onMethodCallback.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        // Only after the note screen was opened, since the bookmark and note may have changed
        // there.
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

    @Override
    public void onMethodCallback(RootObject rootObject) {

        // Dispatch uses exact class equality, so a subclass of one of these button types matches
        // no branch and the tap is ignored.
        if (rootObject.getClass().equals(AddNoteButton.class)) {

            User user = new User(getActivity().getApplicationContext());
            // Each of the three actions needs a logged-in user; otherwise only the login message
            // is shown.
            if (user.isLoggedIn()) {
                // Set before starting the activity, so the onResume that follows the return
                // triggers refreshButton.
                refresh = true;
                Intent intent = new Intent(getActivity(), NoteActivity.class);
                intent.putExtra("key_id", bookmark.getKeyId());
                intent.putExtra("sub_type", bookmark.getSubType());
                getActivity().startActivity(intent);
            } else {
                user.displayLoginMessage(getActivity());
            }

        } else if (rootObject.getClass().equals(BookmarkButton.class)) {

            User user = new User(getActivity().getApplicationContext());
            if (user.isLoggedIn()) {
                // A bookmark that carries a note description asks for confirmation first, because
                // toggling removes the note. Without a description it toggles at once.
                if (bookmark.getDescription() != null && bookmark.getDescription().length() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Note will be removed, are you sure?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    updateBookmark();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    updateBookmark();
                }
            } else {
                user.displayLoginMessage(getActivity());
            }

        } else if (rootObject.getClass().equals(MessageButton.class)) {

            User user = new User(getActivity().getApplicationContext());
            if (user.isLoggedIn()) {
                // The display name is the first name, a space and then the last name, passed
                // together with the attendee's parent key.
                UserMessageFragment userMessageFragment = UserMessageFragment.newInstance(attendee.getFirstName() + " " + attendee.getLastName(), attendee.getParentKey());
                userMessageFragment.show(getActivity().getFragmentManager(), "UserMessageFragment");
            } else {
                user.displayLoginMessage(getActivity());
            }
        }
    }

    /**
     * BOOKMARK BUTTON
     **/
    @Override
    public void updateBookmark() {
        // Does nothing while the bookmark reports an update in progress, so a second tap during an
        // update is ignored. Otherwise it updates the record and then redraws the buttons.
        if (!bookmark.isUpdating()) {
            bookmark.refreshBookmarkRecord();
            refreshButton();
        }
    }

    @Override
    public void refreshButton() {
        // Reloads the bookmark state first. The bookmark button then shows as on when a database
        // key id exists, and the note button when a description exists.
        bookmark.checkBookmark();

        bookmarkButton.toggle(!TextUtils.isEmpty(bookmark.getDatabaseKeyId()));
        addNoteButton.toggle(!TextUtils.isEmpty(bookmark.getDescription()));

        // The buttons are objects inside the row list, so their toggled state appears only after
        // the adapter redraws.
        amazingAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the description column of the first row of the CRM detail query. No rows, an empty
     * or null value, or an exception all give an empty string.
     */
    public String getAttendeeBio(String crmKey) {

        Cursor myCursor = null;
        String contactDesc = "";
        try {

            String detailSql = IndividualQuery.getCrmDetail(attendee, getActivity().getApplicationContext());

            myCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(detailSql, null);

            if ((myCursor.getCount() != 0) && myCursor.moveToFirst()) {
                String tempDesc = myCursor.getString(myCursor.getColumnIndex("description"));
                if (!TextUtils.isEmpty(tempDesc)) {
                    contactDesc = tempDesc;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return contactDesc;
    }

    /**
     * For each question row, runs a separate answer query for this attendee and builds a Survey
     * from the answers. The result is ordered as the question query returns its rows.
     */
    private List<Survey> getAllAnswerObjects(Context context) {
        List<Survey> surveyList = new ArrayList<>();

        String assoKey = getAssociationKey(context);
        // getFormKeys wraps each key in single quotes, so keys k1 and k2 join to 'k1','k2', ready
        // to drop into an SQL list.
        String formKeyItems = android.text.TextUtils.join(",", getFormKeys(context));

        Cursor questionCursor = null;
        Cursor answerCursor = null;

        try {
            String attQuery = IndividualQuery.getAttendeeQuestionsQuery(context, formKeyItems, assoKey);
            questionCursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(attQuery, null);

            if (questionCursor.getCount() > 0 && questionCursor.moveToFirst()) {
                do {

                    List<Survey.Answer> answerList = new ArrayList<>();

                    String key_id = questionCursor.getString(questionCursor.getColumnIndex("key_id"));
                    String title = questionCursor.getString(questionCursor.getColumnIndex("title"));
                    int questionType = questionCursor.getInt(questionCursor.getColumnIndex("question_type"));

                    String ansQuery = IndividualQuery.getAttendeeAnswerQuery(context, assoKey, key_id, attendee.getKeyId());
                    // Closes the previous question's answer cursor before opening the next one;
                    // the finally block only closes the last one.
                    if (answerCursor != null) {
                        answerCursor.close();
                    }
                    answerCursor = DatabaseHelper.getInstance(context).db.rawQuery(ansQuery, null);

                    if ((answerCursor.getCount() != 0) && answerCursor.moveToFirst()) {
                        do {

                            String ansTitle = answerCursor.getString(answerCursor.getColumnIndexOrThrow("answer_title"));
                            String ansDescription = answerCursor.getString(answerCursor.getColumnIndexOrThrow("answer_description"));

                            Survey.Answer answer = new Survey.Answer();
                            // answers of question type 9 are clickable
                            if (questionType == 9) {
                                answer.setClickable(true);
                            }
                            answer.setTitle(ansTitle);
                            answer.setDescription(ansDescription);
                            answerList.add(answer);
                        } while (answerCursor.moveToNext());
                    }

                    // Questions without any answers are dropped rather than shown with an empty
                    // list.
                    if (answerList.size() > 0) {
                        Survey survey = new Survey();
                        survey.setTitle(title);
                        survey.setAnswerList(answerList);
                        surveyList.add(survey);
                    }

                } while (questionCursor.moveToNext());
            }

        } catch (Exception ex) {
            // An exception ends both loops, but surveys collected before it are still returned.
            ex.printStackTrace();
        } finally {
            if (questionCursor != null) {
                questionCursor.close();
            }
            if (answerCursor != null) {
                answerCursor.close();
            }
        }

        return surveyList;
    }

    /**
     * Looks up the attendee's parent_key in con_parent with a bound parameter. It gives an empty
     * string when there is no row, the value is empty, or the query fails.
     */
    public String getCrmKey() {

        String crmKey = "";
        String sql = "select con_parent.parent_key from con_parent where con_parent.key_id = ?";
        Cursor myCursor = null;
        try {

            myCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(sql, new String[]{attendee.getKeyId()});
            if (myCursor.getCount() != 0) {
                if (myCursor.moveToFirst()) {
                    String tempKey = myCursor.getString(myCursor.getColumnIndex("parent_key"));
                    if (!TextUtils.isEmpty(tempKey)) {
                        crmKey = tempKey;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return crmKey;
    }

    /**
     * Collects the form key ids for the current show key held by KeyKeeper, each wrapped in single
     * quotes. An error or no rows gives an empty list.
     */
    public static ArrayList<String> getFormKeys(Context context) {
        ArrayList<String> formKeys = new ArrayList<>();

        Cursor myCursor = null;
        try {
            String formSql = IndividualQuery.getFormKeysQuery(KeyKeeper.getInstance(context).getShowKey());
            myCursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(formSql, null);

            if (myCursor.getCount() > 0 && myCursor.moveToFirst()) {
                do {
                    formKeys.add("'" + myCursor.getString(myCursor.getColumnIndex("key_id")) + "'");
                } while (myCursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return formKeys;
    }

    /**
     * Returns the key_id of the first row found for the current client key. No rows or an error
     * leaves it as an empty string.
     */
    public static String getAssociationKey(Context context) {
        Cursor myCursor = null;
        String associationKey = "";
        try {

            String assSql = IndividualQuery.getAssociationKeyQuery(KeyKeeper.getInstance(context).getClientKey());

            myCursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(assSql, null);

            if (myCursor.getCount() > 0 && myCursor.moveToFirst()) {
                // When several rows match, only the first is used.
                associationKey = myCursor.getString(myCursor.getColumnIndex("key_id"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return associationKey;
    }

}
