/*
 * Shows the full detail of one session as a dialog fragment. It unwraps the session passed in its
 * arguments, fills in extra fields and related rows from the local SQLite database, and flattens
 * everything into one ordered list of RootObject items that a single AmazingAdapter2 renders in a
 * RecyclerView. onCreateView builds that list, onViewCreated attaches the adapter to it, and taps
 * on list items come back through onMethodCallback, which dispatches on each item's exact class.
 * One Bookmark instance backs both the bookmark and note buttons. updateBookmark and refreshButton
 * re-read it and redraw the list, and onResume repeats that after the note editor was opened.
 */
package com.jalralor.showcase.sessions;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.jalralor.showcase.AdminSetup;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.MyDialogListener;
import com.jalralor.showcase.R;
import com.jalralor.showcase.SpeakerFilterConfig;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notepad.NoteActivity;
import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.ButtonsRow;
import com.jalralor.showcase.obj.Doc;
import com.jalralor.showcase.obj.Schedule;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.Sponsor;
import com.jalralor.showcase.obj.Survey;
import com.jalralor.showcase.obj.custombutton.AddNoteButton;
import com.jalralor.showcase.obj.custombutton.BookmarkButton;
import com.jalralor.showcase.obj.custombutton.RateButton;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.Meeting;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.planner.CalendarUtils;
import com.jalralor.showcase.planner.PlannerQuery;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.utils.DetailDoc;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Acts both as the adapter's click callback and as the Bookmark implementor, so list taps and
 * bookmark refreshes are both handled in this class.
 */
public class SessionDetailFragment extends DetailDialogFragment
        implements AmazingAdapter2.AdapterCallback, Bookmark.BookmarkImplement {
    /**
     * Argument key under which callers put the Parceler-wrapped session; onCreateView reads it
     * back with Parcels.unwrap.
     */
    public static final String SELECTED_SESSION = "SELECTED_SESSION";
    private SessionObject sessionObject;
    /**
     * Set only when the passed session is a Meeting, and it then refers to the same object as
     * sessionObject.
     */
    private Meeting meeting;
    /**
     * Built from the session's key and bookmark type and shared by the bookmark button, the note
     * button, the note editor intent and the calendar update.
     */
    private Bookmark bookmark;
    private BookmarkButton bookmarkButton;
    private SessionRatingConfig sessionRatingConfig;
    /**
     * Every query helper below takes its SQL from this object, so those helpers may only run after
     * onCreateView has created it.
     */
    private SessionDetailQuery sessionDetailQuery = null;
    private RecyclerView rcView;
    AmazingAdapter2 amazingAdapter;
    /**
     * Flat, ordered content of the whole screen. The adapter is given this same list, so any later
     * change to it shows up after notifyDataSetChanged.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    private AddNoteButton addNoteButton;
    /**
     * Keys of bookmarked speakers, loaded before getSessionSpeakers runs so that each speaker row
     * can be marked as bookmarked.
     */
    private List<String> bookmarkedSpeakerList = new ArrayList<>();
    /**
     * Set when the note editor is launched, so that the next onResume re-reads the bookmark and
     * note state.
     */
    private boolean refresh = false;
    /**
     * Receives OnCloseDialog when the fragment stops; it stays null when the no-arg constructor is
     * used.
     */
    MyDialogListener mListener;
    public SessionDetailFragment() {

    }
    /**
     * The listener is held only in this field, not in the arguments. When Android recreates the
     * fragment it calls the no-arg constructor, so mListener is then null and onStop sends
     * nothing.
     */
    public SessionDetailFragment(MyDialogListener mListener) {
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

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without arguments nothing is loaded, rootObjects stays empty and the view shows the
        // empty-list message.
        if (getArguments() != null) {
            sessionObject = Parcels.unwrap(getArguments().getParcelable(SELECTED_SESSION));
            // Tracking begins
            new TrackFunction(getActivity(), sessionObject.getSessionKeyId(), 2).run();
            // A Meeting is kept under its own type in meeting, while sessionObject keeps pointing
            // at the same instance.
            if (sessionObject instanceof Meeting) {
                meeting = (Meeting) sessionObject;
                sessionObject = meeting;
            }

            // Loaded first because getSessionSpeakers compares each speaker key against this list
            // while building its rows.
            bookmarkedSpeakerList = getAllBookmarkedSpeakerKey();
            bookmark = new Bookmark(getActivity().getApplicationContext(), sessionObject.getSessionKeyId(), sessionObject.getBookmarkedType());
            sessionRatingConfig = new SessionRatingConfig(getActivity(), sessionObject);
            if (sessionObject != null) {
                // Created before any of the helper queries below, since each of them asks this
                // object for its SQL.
                sessionDetailQuery = new SessionDetailQuery(getActivity().getApplicationContext(), sessionObject);
                // Fills in description, codes and credits from the database. It must come before
                // getAboutSessions, which reads the description back from the field.
                sessionObject = updateSessionDetail(sessionObject);
                // The header row is the main session itself, so it is flagged as not a sub
                // session, unlike the rows that getSubSessions creates.
                sessionObject.setSubSession(false);
                rootObjects.add(sessionObject);
                // The bookmark and note buttons are always present. The rate button is added only
                // when the rating config has non-empty setup text and shouldDisplay returns true.
                List<DetailButton> buttons = new ArrayList<>();
                bookmarkButton = new BookmarkButton(bookmark);
                addNoteButton = new AddNoteButton(bookmark);
                buttons.add(bookmarkButton);
                buttons.add(addNoteButton);
                if (!TextUtils.isEmpty(sessionRatingConfig.getSetupInfo()) && sessionRatingConfig.shouldDisplay())  {
                    buttons.add(new RateButton(sessionRatingConfig));
                }
                rootObjects.add(new ButtonsRow(buttons));

                rootObjects.add(new Spacing());

                // All four lists are loaded before any of them is added. They are appended in a
                // fixed order: sponsors, then the schedule/about/docs block, then speakers, then
                // sub sessions.
                List<RootObject> aboutSessions = getAboutSessions();
                List<SessionObject> subSessions = getSubSessions();
                List<Sponsor> allSponsors = getAllSponsors();
                List<Speaker> sessionSpeakers = getSessionSpeakers();
                if (allSponsors.size() > 0) {
                    // The header is singular for one item and plural otherwise: 1 sponsor gives
                    // "Sponsor" and 3 give "Sponsors". The same rule names the Speaker and Sub
                    // Session headers below.
                    StringBuilder sponsor = new StringBuilder("Sponsor");
                    if (allSponsors.size() > 1) {
                        sponsor.append("s");
                    }
                    rootObjects.add(new Spacing());
                    rootObjects.add(new Separator(sponsor.toString()));
                    rootObjects.addAll(allSponsors);
                    rootObjects.add(new Spacing(100));
                }
                rootObjects.addAll(aboutSessions);
                // Unlike the other sections, this spacer is added even when getAboutSessions
                // returns an empty list.
                rootObjects.add(new Spacing(100));
                if (sessionSpeakers.size() > 0) {
                    StringBuilder speaker = new StringBuilder("Speaker");
                    if (sessionSpeakers.size() > 1) {
                        speaker.append("s");
                    }
                    rootObjects.add(new Spacing());
                    rootObjects.add(new Separator(speaker.toString()));
                    rootObjects.addAll(sessionSpeakers);
                    rootObjects.add(new Spacing(100));
                }

                if (subSessions.size() > 0) {
                    StringBuilder subSession = new StringBuilder("Sub Session");
                    if (subSessions.size() > 1) {
                        subSession.append("s");
                    }
                    rootObjects.add(new Spacing());
                    rootObjects.add(new Separator(subSession.toString()));
                    rootObjects.addAll(subSessions);
                    rootObjects.add(new Spacing(100));
                }
            }

        }
        // The view is inflated only after the list is built, so the empty check below sees the
        // final content.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        rcView = view.findViewById(R.id.rcView_list_fragment);

        TextView textViewEmpty = view.findViewById(R.id.textView_empty_list_fragment);
        // The list is empty only when no arguments were supplied, because a session always adds
        // the header row and the buttons row.
        if (rootObjects.size() == 0) {
            textViewEmpty.setText("It is empty");
            textViewEmpty.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, after onCreateView has filled rootObjects and found rcView.
        // refreshButton relies on this adapter already existing.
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
        // Runs only after the note editor was opened, so returning from it redraws the buttons
        // with the new note state.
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
        // Under normal Android lifecycle this fires on every stop, including when the note editor
        // covers the fragment, and it always passes null.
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
     * Dispatches on the exact runtime class through getClass().equals. Subclasses such as Meeting
     * therefore never match the SessionObject branch or any other branch.
     */
    @Override
    public void onMethodCallback(RootObject object) {
        if (object.getClass().equals(SessionObject.class)) {
            SessionObject sessionObject1 = (SessionObject) object;
            // Tapping the row of the session already shown does nothing. Any other plain
            // SessionObject, such as a sub session row, opens its own detail dialog.
            if (!sessionObject1.getSessionKeyId().equals(sessionObject.getSessionKeyId())) {
                sessionObject1.openDetailDialog(getActivity());
            }
        } else if (object.getClass().equals(Doc.class)) {
            try {
                // A failed download is only logged, and the list stays as it is.
                DetailDoc.downloadMyDoc((Doc) object, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object.getClass().equals(RateButton.class)) {
            // sessionRatingConfig is set whenever arguments exist, and a RateButton only appears
            // in the list in that case.
            if (sessionRatingConfig != null) {
                sessionRatingConfig.openRating(getActivity());
            }
        } else if (object.getClass().equals(Speaker.class)) {
            Speaker speaker = (Speaker) object;
            speaker.openDetailDialog(getActivity());
        } else if (object.getClass().equals(AddNoteButton.class)) {
            // Notes need a logged-in user. Otherwise a login message is shown and nothing else
            // changes.
            User user = new User(getActivity().getApplicationContext());
            if (user.isLoggedIn()) {
                // Set before the launch so that onResume refreshes the note button when the user
                // comes back.
                refresh = true;
                Intent intent = new Intent(getActivity(), NoteActivity.class);
                // NoteActivity receives the bookmark's key and sub type under the extras key_id
                // and sub_type.
                intent.putExtra("key_id", bookmark.getKeyId());
                intent.putExtra("sub_type", bookmark.getSubType());
                getActivity().startActivity(intent);
            } else {
                user.displayLoginMessage(getActivity());
            }
        } else if (object.getClass().equals(BookmarkButton.class)) {
            User user = new User(getActivity().getApplicationContext());
            if (user.isLoggedIn()) {
                // A non-empty description means a note is attached. Toggling the bookmark then
                // removes the note, so the user must confirm first.
                if (bookmark.getDescription() != null && bookmark.getDescription().length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The dialog cannot be cancelled by tapping outside it. Only Yes runs
                    // updateBookmark, while Cancel just closes the dialog.
                    builder.setMessage("Note will be removed, are you sure?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    updateBookmark();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // No note is attached, so the bookmark is toggled at once without asking.
                    updateBookmark();
                }
            } else {
                user.displayLoginMessage(getActivity());
            }
        }

    }

    /**
     * Builds one SessionObject for each row of the sub-session query, each flagged as a sub
     * session. On any exception the rows read so far are returned.
     */
    private List<SessionObject> getSubSessions() {
        List<SessionObject> subSessions = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(sessionDetailQuery.sessionSubSessionsList(), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String count_title = cursor.getString(cursor.getColumnIndex("title"));
                        String class_start = cursor.getString(cursor.getColumnIndex("class_start"));
                        String class_end = cursor.getString(cursor.getColumnIndex("class_end"));
                        String room_name = cursor.getString(cursor.getColumnIndex("room_name"));
                        String venue_name = cursor.getString(cursor.getColumnIndex("venue_name"));
                        String room_level = cursor.getString(cursor.getColumnIndex("room_level"));
                        String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                        String flag_cancelled = cursor.getString(cursor.getColumnIndex("flag_cancelled"));
                        String sessionCode = cursor.getString(cursor.getColumnIndex("session_code"));
                        String sessionCode2 = cursor.getString(cursor.getColumnIndex("session_code2"));
                        String sessionCredit = cursor.getString(cursor.getColumnIndex("session_credits"));

                        // Any non-empty flag value counts as cancelled, so both "Y" and "0" mark
                        // the row cancelled, while null or "" leave it active.
                        boolean isCancelled = !TextUtils.isEmpty(flag_cancelled);

                        SessionObject subSessionObject = new SessionObject(key_id);
                        subSessionObject.setSubSession(true);
                        subSessionObject.setSessionTitle(count_title);
                        subSessionObject.setSessionStartTime(class_start);
                        subSessionObject.setSessionEndTime(class_end);
                        subSessionObject.setSessionRoom(room_name);
                        subSessionObject.setSessionVenue(venue_name);
                        subSessionObject.setSessionLevel(room_level);
                        subSessionObject.setCancelled(isCancelled);
                        subSessionObject.setSessionCode(sessionCode);
                        subSessionObject.setSessionCode2(sessionCode2);
                        subSessionObject.setSessionCredit(sessionCredit);
                        subSessions.add(subSessionObject);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the loop completes or throws.
            if (cursor != null)
                cursor.close();
        }
        return subSessions;
    }

    /**
     * Reads only the first row of the session information query and copies description, codes and
     * credits onto the passed object, which is also the return value. With no rows, or on an
     * error, the object comes back unchanged.
     */
    private SessionObject updateSessionDetail(SessionObject sessionObject) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db
                    .rawQuery(sessionDetailQuery.sessionInformation(), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    String desc = cursor.getString(cursor.getColumnIndex("description"));
                    String session_code = cursor.getString(cursor.getColumnIndex("session_code"));
                    String session_code2 = cursor.getString(cursor.getColumnIndex("session_code2"));
                    String session_credit = cursor.getString(cursor.getColumnIndex("session_credits"));

                    sessionObject.setSessionDescription(desc);
                    sessionObject.setSessionCredit(session_credit);
                    sessionObject.setSessionCode(session_code);
                    sessionObject.setSessionCode2(session_code2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sessionObject;
    }

    /**
     * Returns the session's speakers, leaving out those hidden by role or by custom_text1, and
     * marks the ones found in bookmarkedSpeakerList.
     */
    private List<Speaker> getSessionSpeakers() {
        List<Speaker> speaker_array = new ArrayList<>();
        Cursor cursor = null;
        // The list of roles to hide is read once, before the cursor loop starts.
        List<String> notDisplay = SpeakerFilterConfig.getRoleNotToDisplayArray(getActivity());

        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(sessionDetailQuery.sessionSpeakers(), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String fName = cursor.getString(cursor.getColumnIndex("first_name"));
                        String lName = cursor.getString(cursor.getColumnIndex("last_name"));
                        String credentials = cursor.getString(cursor.getColumnIndex("credentials"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String company = cursor.getString(cursor.getColumnIndex("company_name"));
                        String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                        String parentId = cursor.getString(cursor.getColumnIndex("parent_key"));
                        String showInAttendeeList = cursor.getString(cursor.getColumnIndex("custom_text1"));
                        String spea_type = cursor.getString(cursor.getColumnIndex("role"));
                        // The image URL is looked up for each speaker by its parent key, not by
                        // the speaker's own key_id.
                        String imageUrl = Image.getInstance(getActivity().getApplicationContext()).getCrmImage(parentId);

                        // The role is trimmed and upper-cased before the lookup, so the hidden
                        // list is matched in that form; a null role is never treated as hidden.
                        boolean isInSpecialType = notDisplay != null && spea_type != null && notDisplay.contains(spea_type.trim().toUpperCase());

                        // A speaker is dropped when its role is hidden or when custom_text1
                        // contains "1" anywhere. So "1" and "10" both hide the speaker, while
                        // null, "" or "0" keep it.
                        if (!isInSpecialType && !(!TextUtils.isEmpty(showInAttendeeList) && showInAttendeeList.contains("1"))) {
                            Speaker spea = new Speaker();
                            spea.setKeyId(key_id);
                            spea.setFirstName(fName);
                            spea.setLastName(lName);
                            spea.setCredentials(credentials);
                            spea.setJobTitle(title);
                            spea.setCompanyName(company);
                            spea.setParentKey(parentId);
                            spea.setImageURL(imageUrl);


                            // A linear scan over the bookmarked keys. The first match sets the
                            // flag and any further match changes nothing.
                            for (String bookmarkKey : bookmarkedSpeakerList) {
                                if (key_id.equals(bookmarkKey)) {
                                    spea.setBookmarked(true);
                                }
                            }
                            speaker_array.add(spea);
                        }
                    } while (cursor.moveToNext());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return speaker_array;
    }

    /**
     * Each sponsor row with a non-empty key_id becomes a Sponsor that carries only a logo URL
     * taken from Image. Rows with an empty key are skipped.
     */
    private List<Sponsor> getAllSponsors() {
        List<Sponsor> sponsorList = new ArrayList<>();
        Cursor sponsorCursor = null;
        try {
            // Get the sponsor for the specified session
            sponsorCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(sessionDetailQuery.sessionSponsor(), null);

            if (sponsorCursor.getCount() != 0) {
                if (sponsorCursor.moveToFirst()) {
                    do {
                        String sponsorKey = sponsorCursor.getString(sponsorCursor.getColumnIndex("key_id"));

                        if (!TextUtils.isEmpty(sponsorKey)) {
                            Sponsor sponsor = new Sponsor();

                            String sponsorImage = Image.getInstance(getActivity().getApplicationContext()).getSessionSponsorLogo(sponsorKey);
                            sponsor.setSponsorImageUrl(sponsorImage);
                            sponsorList.add(sponsor);
                        }

                    } while (sponsorCursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sponsorCursor != null)
                sponsorCursor.close();
        }

        return sponsorList;
    }

    /**
     * Builds the middle block of the screen: an optional Schedule section, an About section with
     * description and surveys, and a Docs section, each with its own separator. The first try
     * reads the schedule and survey cursors and closes them; the second adds handouts and
     * assembles the sections. On an error in either pass, whatever was collected so far is still
     * used.
     */
    public List<RootObject> getAboutSessions() {
        // This local list hides the field of the same name; the caller appends the returned list
        // to the field.
        List<RootObject> rootObjects = new ArrayList<>();
        Cursor sessionCursor = null;
        Cursor sessionSurveyQuestion = null;
        Cursor queryCursor = null;
        List<Schedule> schedules = new ArrayList<>();
        List<Survey> surveys = new ArrayList<>();
        List<Doc> surveyHandouts = new ArrayList<>();
        List<Doc> handouts = new ArrayList<>();

        try {

            // Get the schedule of the session
            sessionCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(sessionDetailQuery.sessionSchedule(), null);
            // The schedule is listed only when there is more than one row, so a session with a
            // single schedule row gets no Schedule section.
            if (sessionCursor.getCount() > 1) {
                if (sessionCursor.moveToFirst()) {
                    do {
                        String class_start = sessionCursor.getString(sessionCursor.getColumnIndex("class_start"));
                        String class_end = sessionCursor.getString(sessionCursor.getColumnIndex("class_end"));
                        String room_name = sessionCursor.getString(sessionCursor.getColumnIndex("room_name"));
                        String venue_name = sessionCursor.getString(sessionCursor.getColumnIndex("venue_name"));
                        String room_level = sessionCursor.getString(sessionCursor.getColumnIndex("room_level"));

                        Schedule schedule = new Schedule();
                        schedule.setSessionStartTime(class_start);
                        schedule.setSessionEndTime(class_end);
                        schedule.setSessionRoom(room_name);
                        schedule.setSessionVenue(venue_name);
                        schedule.setSessionLevel(room_level);
                        schedules.add(schedule);

                    } while (sessionCursor.moveToNext());
                }
            }

            // Get the survey questions of the session
            sessionSurveyQuestion = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(sessionDetailQuery.sessionSurveyQuestion(), null);
            if (sessionSurveyQuestion.getCount() != 0) {
                if (sessionSurveyQuestion.moveToFirst()) {

                    // Get the key and the question and loop through and get the answers
                    do {
                        String key_id = sessionSurveyQuestion.getString(sessionSurveyQuestion.getColumnIndex("key_id"));
                        String question = sessionSurveyQuestion.getString(sessionSurveyQuestion.getColumnIndex("question_title"));
                        // The question type decides below whether this question's answers become
                        // documents or survey answers.
                        int questionType = sessionSurveyQuestion.getInt(sessionSurveyQuestion.getColumnIndex("QUESTION_TYPE"));

                        List<Survey.Answer> answerList = new ArrayList<>();

                        // Get the answers of the question
                        if (queryCursor != null)
                            queryCursor.close();
                        queryCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                                rawQuery(sessionDetailQuery.sessionSurveyAnswer(key_id), null);
                        if (queryCursor.getCount() != 0) {
                            if (queryCursor.moveToFirst()) {
                                do {
                                    String title = queryCursor.getString(queryCursor.getColumnIndexOrThrow("title"));
                                    String description = queryCursor.getString(queryCursor.getColumnIndex("description"));
                                    String documentKeyId = queryCursor.getString(queryCursor.getColumnIndex("handoutKey"));

                                    // An answer whose title and description are both empty is
                                    // ignored entirely.
                                    if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
                                        // Answers of these question types are shown as documents
                                        if (questionType == 9 || questionType == 79 || questionType == 89) {
                                            if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
                                                // The Doc keeps the question text and takes the
                                                // handoutKey column as its key. It is marked as
                                                // coming from a survey and gets sub type 311,
                                                // whereas session handouts below use 310.
                                                Doc doc = new Doc();
                                                doc.setDocQuestion(question);
                                                doc.setFromSurveyQuestion(true);
                                                doc.setDocKeyId(documentKeyId);
                                                doc.setDocDescription(description);
                                                doc.setDocTitle(title);
                                                doc.setDocSubType(311);
                                                surveyHandouts.add(doc);
                                            }
                                        } else {
                                            // Answers of every other question type are collected
                                            // for a Survey item under this question.
                                            Survey.Answer answer = new Survey.Answer();
                                            answer.setTitle(title);
                                            answer.setDescription(description);
                                            answerList.add(answer);
                                        }
                                    }
                                } while (queryCursor.moveToNext());
                            }
                        }

                        // Appending survey questions and answers
                        if (answerList.size() > 0) {
                            // A question with only document-type answers, or with no answers at
                            // all, adds no Survey item.
                            Survey survey = new Survey();
                            survey.setTitle(question);
                            survey.setAnswerList(answerList);
                            surveys.add(survey);
                        }

                    } while (sessionSurveyQuestion.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sessionCursor != null)
                sessionCursor.close();
            if (sessionSurveyQuestion != null)
                sessionSurveyQuestion.close();
            if (queryCursor != null)
                queryCursor.close();
        }

        try {
            // Survey documents and session handouts appear only when AdminSetup enables session
            // handouts; otherwise handouts stays empty and there is no Docs section.
            if (AdminSetup.isDisplaySessionHangout(getActivity().getApplicationContext())) {
                handouts.addAll(surveyHandouts);
                // Get all documents associated with the session
                sessionCursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                        rawQuery(sessionDetailQuery.sessionHandout(), null);
                // sessionCursor is reused here, and the schedule cursor it held before was already
                // closed in the previous finally.
                if (sessionCursor.getCount() != 0) {
                    if (sessionCursor.moveToFirst()) {
                        do {
                            String session_description = sessionCursor.getString(sessionCursor.getColumnIndex("description"));
                            String session_id = sessionCursor.getString(sessionCursor.getColumnIndex("_id"));
                            String parent_key = sessionCursor.getString(sessionCursor.getColumnIndex("parent_key"));
                            String custom_flag1 = sessionCursor.getString(sessionCursor.getColumnIndex("custom_flag1"));

                            // The title is the text before the first "|": "Agenda|v2" gives
                            // "Agenda". A null description gives an empty title, so the row is
                            // skipped.
                            String[] descriptionName = session_description != null ? session_description.split("\\|") : new String[0];
                            String title = "";
                            if (descriptionName.length > 0) {
                                title = descriptionName[0];
                            }

                            if (!TextUtils.isEmpty(title)) {
                                // Session handouts use the row's _id as key and keep parent_key
                                // and custom_flag1, with sub type 310.
                                Doc doc = new Doc();
                                doc.setDocTitle(title);
                                doc.setDocKeyId(session_id);
                                doc.setDocParentKey(parent_key);
                                doc.setDocFlag(custom_flag1);
                                doc.setDocSubType(310);
                                handouts.add(doc);
                            }

                        } while (sessionCursor.moveToNext());
                    }
                }
            }
            // Sections are assembled in the order Schedule, About, Docs. About appears only with a
            // session description or at least one survey, and no spacer is placed before it.
            if (schedules.size() > 0) {
                rootObjects.add(new Spacing());
                rootObjects.add(new Separator("Schedule"));
                rootObjects.addAll(schedules);
            }

            // The description comes from the field sessionObject, which updateSessionDetail filled
            // in before this method was called.
            if (!TextUtils.isEmpty(sessionObject.getSessionDescription()) || surveys.size() > 0) {
                rootObjects.add(new Separator("About"));
                if (!TextUtils.isEmpty(sessionObject.getSessionDescription())) {
                    rootObjects.add(new About(sessionObject.getSessionDescription()));
                }
                if (surveys.size() > 0) {
                    rootObjects.addAll(surveys);
                }
            }

            // Survey documents come first in the Docs section because they were added to handouts
            // before the handout query rows.
            if (handouts.size() > 0) {
                StringBuilder docString = new StringBuilder("Doc");
                if (handouts.size() > 1) {
                    docString.append("s");
                }
                rootObjects.add(new Spacing());
                rootObjects.add(new Separator(docString.toString()));
                rootObjects.addAll(handouts);
            }



        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sessionCursor != null)
                sessionCursor.close();
        }
        return rootObjects;
    }
    /**
     * Collects link_key from each row that PlannerQuery.getBookmarksRecord returns when called
     * with 3. These keys are compared with speaker key_id values in getSessionSpeakers. On an
     * error the keys read so far are returned.
     */
    public List<String> getAllBookmarkedSpeakerKey() {
        List<String> linkKeyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.
                    rawQuery(PlannerQuery.getBookmarksRecord(getActivity().getApplicationContext(), 3), null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            int columnIndex = cursor.getColumnIndex("link_key");
                            String link_key = cursor.getString(columnIndex);
                            linkKeyList.add(link_key);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return linkKeyList;
    }

    /**
     * Does nothing while bookmark.isUpdating() is true, so a tap during an update starts no second
     * update.
     */
    @Override
    public void updateBookmark() {
        if (!this.bookmark.isUpdating()) {
            // The bookmark record is refreshed first, so both the redrawn buttons and the calendar
            // update below see the new state.
            bookmark.refreshBookmarkRecord();
            refreshButton();
            // Update the calendar for the session
            CalendarUtils.calendarMethod(getActivity().getApplicationContext(), sessionObject, bookmark);
        }
    }


    @Override
    public void refreshButton() {
        // checkBookmark re-reads the state first. The bookmark button shows as on when a database
        // key id exists, and the note button when a description exists. This needs both buttons
        // from onCreateView and the adapter from onViewCreated.
        this.bookmark.checkBookmark();
        bookmarkButton.toggle(!TextUtils.isEmpty(this.bookmark.getDatabaseKeyId()));
        addNoteButton.toggle(!TextUtils.isEmpty(bookmark.getDescription()));
        amazingAdapter.notifyDataSetChanged();
    }
}
