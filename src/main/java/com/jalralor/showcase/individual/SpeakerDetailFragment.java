/*
 * Shows the detail dialog for one speaker. onCreateView unwraps the Speaker from the arguments and
 * runs a TrackFunction for its key. It then builds one flat list of rows from local database
 * queries: the speaker header, a button row, the bio, survey answers, documents and sessions.
 * onViewCreated hands that list to AmazingAdapter2 in a RecyclerView. Row taps come back through
 * onMethodCallback, and one shared Bookmark instance backs the bookmark and note buttons.
 * refreshButton re-reads that bookmark and redraws, and onResume calls it after the note editor
 * was opened.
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

import com.jalralor.showcase.AdminSetup;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.MyDialogListener;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.mailing.Mail;
import com.jalralor.showcase.notepad.NoteActivity;
import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.ButtonsRow;
import com.jalralor.showcase.obj.Doc;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.Survey;
import com.jalralor.showcase.obj.custombutton.AddNoteButton;
import com.jalralor.showcase.obj.custombutton.BookmarkButton;
import com.jalralor.showcase.obj.custombutton.EmailButton;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.utils.DetailDoc;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SpeakerDetailFragment extends DetailDialogFragment implements AmazingAdapter2.AdapterCallback, Bookmark.BookmarkImplement {

	/**
	 * Argument key holding a Parceler-wrapped Speaker; onCreateView unwraps it with
	 * Parcels.unwrap.
	 */
	public static final String SELECTED_SPEAKER = "SELECTED_SPEAKER";

	private RecyclerView rcView;
	private AmazingAdapter2 amazingAdapter;
	/**
	 * Rows in display order, filled once in onCreateView and given to the adapter in
	 * onViewCreated; later notifyDataSetChanged calls redraw from this same list.
	 */
	private List<RootObject> rootObjects = new ArrayList<>();
	private Speaker speaker;

	private BookmarkButton bookmarkButton;
	private AddNoteButton addNoteButton;
	private Bookmark bookmark;
	/**
	 * Set to true only when the note editor is launched, so that onResume re-reads the bookmark
	 * and updates the note and bookmark buttons.
	 */
	private boolean refresh = false;

	public SpeakerDetailFragment() {

	}

	/**
	 * Told about closing in onStop; with the no-argument constructor it stays null and nothing is
	 * notified.
	 */
	MyDialogListener mListener;
	public SpeakerDetailFragment(MyDialogListener mListener) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup Container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
	    if(getArguments()!=null){
		    // If there are no arguments or the unwrapped speaker is null, no rows are added, the
		    // list shows empty, and bookmark and both buttons stay null.
		    speaker = Parcels.unwrap(getArguments().getParcelable(SELECTED_SPEAKER));

		    if(speaker!=null) {
			    new TrackFunction(getActivity(), speaker.getKeyId(), 3).run();
			    // This one Bookmark, built from the speaker key and bookmarked type, is passed to
			    // both buttons and read by every bookmark and note action below.
			    bookmark = new Bookmark(getActivity().getApplicationContext(), speaker.getKeyId(), speaker.getBookmarkedType());

			    // getTwitterUserName yields an empty string when no row is found or the query
			    // fails, so the speaker's existing value is overwritten only by a non-empty name.
			    String twitterUserName = getTwitterUserName();
			    if (twitterUserName != null && twitterUserName.length() > 0) {
				    speaker.setTwitterUserName(twitterUserName);
			    }

			    rootObjects.add(speaker);

			    // Bookmark and note buttons are always present; the email button is added only
			    // when the admin setting hide_speaker_email is false.
			    List<DetailButton> detailButtons = new ArrayList<DetailButton>();

			    bookmarkButton = new BookmarkButton(bookmark);
			    addNoteButton = new AddNoteButton(bookmark);

			    detailButtons.add(bookmarkButton);
			    detailButtons.add(addNoteButton);

			    if(!AdminSetup.setting(getActivity().getApplicationContext(), "hide_speaker_email")){
				    detailButtons.add(new EmailButton());
			    }

			    rootObjects.add(new ButtonsRow(detailButtons));

			    rootObjects.add(new Spacing());

			    // Final order is header, buttons, spacing, details (bio, surveys, documents),
			    // spacing, then sessions.
			    rootObjects.addAll(getSpeakerDetails());
			    rootObjects.add(new Spacing());
			    rootObjects.addAll(getSpeakerSessions());
		    }
	    }

        // Only the view is found here; the adapter is attached in onViewCreated, after rootObjects
        // is complete.
        View view = inflater.inflate(R.layout.fragment_list,Container, false);
	    rcView = view.findViewById(R.id.rcView_list_fragment);


        return view;
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Passing this as the callback routes row taps to onMethodCallback.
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
	    // Coming back from NoteActivity re-reads the bookmark, so a note saved there switches the
	    // note button on.
	    if(refresh)
		    refreshButton();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

	    // Runs on every stop of the fragment and passes null to the listener.
	    if (mListener != null)
		    mListener.OnCloseDialog(null);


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

	    //SessionObject
	    if (object.getClass().equals(SessionObject.class)) {

		    SessionObject so = (SessionObject) object;

		    so.openDetailDialog(getActivity());

	    } else if (object.getClass().equals(Doc.class)) {

		    //check documents
		    try {
			    // A failing download is only printed; the dialog stays as it is.
			    DetailDoc.downloadMyDoc((Doc) object, getActivity());
		    } catch (Exception e) {
			    e.printStackTrace();
		    }

	    } else if (object.getClass().equals(AddNoteButton.class)) {

		    User user = new User(getActivity().getApplicationContext());

		    if (user.isLoggedIn()) {

			    // Set before launching the editor so the return through onResume refreshes the
			    // buttons.
			    refresh = true;

			    Intent i = new Intent(getActivity(), NoteActivity.class);
			    // The editor is told which record to edit through the bookmark's key and sub type.
			    i.putExtra("key_id", bookmark.getKeyId());
			    i.putExtra("sub_type", bookmark.getSubType());
			    getActivity().startActivity(i);

		    } else {

			    user.displayLoginMessage(getActivity());

		    }

	    } else if (object.getClass().equals(EmailButton.class)) {
		    User user = new User(getActivity().getApplicationContext());
		    if (user.isLoggedIn()) {
			    EmailButton buttonObject = (EmailButton) object;
			    // The mail is addressed by the speaker key with the type string SPEAKER.
			    Mail mail = new Mail(speaker.getKeyId(), "SPEAKER");
			    buttonObject.handle(getActivity(), mail);
		    } else {
			    user.displayLoginMessage(getActivity());
		    }
	    } else if (object.getClass().equals(BookmarkButton.class)) {

		    User user = new User(getActivity().getApplicationContext());

		    if (user.isLoggedIn()) {
			    // A bookmark with a non-empty description holds a note that toggling removes, so
			    // the user must confirm first; Cancel leaves everything unchanged, and without a
			    // note the toggle happens at once.
			    if (bookmark.getDescription() != null && bookmark.getDescription().length() > 0) {
				    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				    builder.setMessage("Note will be removed, are you sure?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, final int id) {
						    updateBookmark();
						    dialog.dismiss();
					    }
				    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, final int id) {
						    dialog.dismiss();
					    }
				    });
				    AlertDialog alert = builder.create();
				    alert.show();
			    } else {
				    updateBookmark();
			    }
		    } else {
			    user.displayLoginMessage(getActivity());
		    }

	    }


    }

    @Override
    public void updateBookmark() {
        // While the bookmark reports an update in progress the tap is ignored, so repeated taps
        // cannot start overlapping changes.
        if(!bookmark.isUpdating()){
            bookmark.refreshBookmarkRecord();
            refreshButton();
        }

    }

	@Override
	public void refreshButton() {
		// The bookmark is re-read first: the bookmark button is on when a database key id exists,
		// and the note button is on when a description exists; notifying the adapter then redraws
		// the button row.
		bookmark.checkBookmark();
		bookmarkButton.toggle(!TextUtils.isEmpty(bookmark.getDatabaseKeyId()));
		addNoteButton.toggle(!TextUtils.isEmpty(bookmark.getDescription()));
		amazingAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds About, Details and Docs sections; a section whose data is empty gets no heading, so a
	 * speaker with only one document yields Spacing, Separator "Doc" and that Doc.
	 */
	public List<RootObject> getSpeakerDetails() {

		List<RootObject> objects = new ArrayList<>();
		List<Doc> documentList = new ArrayList<>();
		List<Doc> documentListFromSurveys = new ArrayList<>();
		List<Survey> surveyList = new ArrayList<>();

		// One row per speaker question; each question's answers are fetched with a second query
		// inside the loop.
		Cursor tempC = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getSpeakerQuestion(getActivity().getApplicationContext()), null);

		try {
			if (tempC.getCount() != 0) {

				if (tempC.moveToFirst()) {
					do {

						String questionKey = tempC.getString(tempC.getColumnIndex("key_id"));

						String questionTitle = tempC.getString(tempC.getColumnIndex("question_title"));

						int questionType = tempC.getInt(tempC.getColumnIndex("QUESTION_TYPE"));

						ArrayList<Survey.Answer> answerList = new ArrayList<>();

						// Questions with an empty title or the title Speaker File Upload get no
						// answer query; their answer list stays empty, so they produce no Survey.
						if (!TextUtils.isEmpty(questionTitle) && !questionTitle.equals("Speaker File Upload")) {

							Cursor tempC2 = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getSpeakerAnswerQuery(questionKey, speaker, getActivity().getApplicationContext()), null);

							try {
								if (tempC2.getCount() != 0) {

									if (tempC2.moveToFirst()) {
										do {

											String desc = tempC2.getString(tempC2.getColumnIndex("description"));

											String title = tempC2.getString(tempC2.getColumnIndexOrThrow("title"));

											String categoryKey = tempC2.getString(tempC2.getColumnIndex("handoutKey"));

											// Answer rows where both description and title are
											// empty are dropped.
											if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {

												// Answers to question types 9, 79 and 89 become
												// document rows tagged with the question title
												// instead of survey answers.
												if (questionType == 9 || questionType == 79 || questionType == 89) {

													Doc doc = new Doc();
													doc.setFromSurveyQuestion(true);
													doc.setDocQuestion(questionTitle);
													doc.setDocKeyId(categoryKey);
													doc.setDocDescription(desc);
													doc.setDocTitle(title);

													documentListFromSurveys.add(doc);

												} else {

													Survey.Answer answerObject = new Survey.Answer();
													answerObject.setTitle(title);
													answerObject.setDescription(desc);
													answerList.add(answerObject);
												}
											}

										} while (tempC2.moveToNext());
									}

								}


							} finally {
								if (tempC2 != null) {
									tempC2.close();
								}
							}

						}

						// A question becomes a Survey only if at least one non-document answer was
						// kept.
						if (answerList.size() > 0) {
							Survey survey = new Survey();
							survey.setTitle(questionTitle);
							survey.setAnswerList(answerList);
							surveyList.add(survey);
						}

					} while (tempC.moveToNext());
				}

			}
		} catch (Exception e) {
			// Any failure stops the question loop; the rows gathered so far are still used.
			e.printStackTrace();
		} finally {

			if (tempC != null)
				tempC.close();
		}


		// get documents

		try {
			// The same variable is reused for the document query; the question cursor was already
			// closed in the finally above.
			tempC = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getSpeakerDocumentQuery(speaker, getActivity().getApplicationContext()), null);

			if (tempC.getCount() > 0) {

				if (tempC.moveToFirst()) {
					do {

						String desc = tempC.getString(tempC.getColumnIndex("description"));

						// The title is the text before the first pipe, for example "Slides|extra"
						// gives "Slides"; a null description throws here, and the catch below ends
						// the document list at that row.
						String[] desc_full = desc.split("\\|");

						String title = "";

						if (desc_full.length > 0) title = desc_full[0];

						String categoryKey = tempC.getString(tempC.getColumnIndex("_id"));

						String programKey = tempC.getString(tempC.getColumnIndex("parent_key"));

						String flag = tempC.getString(tempC.getColumnIndex("custom_flag1"));

						Doc doc = new Doc();
						doc.setDocTitle(title);
						doc.setDocKeyId(categoryKey);
						doc.setDocParentKey(programKey);
						doc.setDocFlag(flag);
						doc.setDocSubType(33);

						documentList.add(doc);


					} while (tempC.moveToNext());
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (tempC != null)
				tempC.close();
		}


		// Each call runs the bio query again, so the bio is read twice when present.
		if (getSpeakerBio().length() > 0) {
			objects.add(new Separator("About"));
			objects.add(new About(getSpeakerBio()));
			objects.add(new Spacing(20));
		}

		if (surveyList.size() > 0) {

			objects.add(new Separator("Details"));

			objects.addAll(surveyList);
			objects.add(new Spacing(20));
		}

		// The heading is plural when both lists together hold more than one, for example one
		// survey document plus one plain document gives "Docs"; survey documents are listed before
		// plain ones.
		if (documentList.size() > 0 || documentListFromSurveys.size() > 0) {
			objects.add(new Spacing());

			StringBuilder docTitle = new StringBuilder("Doc");

			if ((documentList.size() + documentListFromSurveys.size()) > 1) {
				docTitle.append("s");
			}

			objects.add(new Separator(docTitle.toString()));

			if (documentListFromSurveys.size() > 0)
				objects.addAll(documentListFromSurveys);

			if (documentList.size() > 0)
				objects.addAll(documentList);
		}

		return objects;
	}

	/**
	 * Returns the first row's description, or an empty string when there is no row, the
	 * description is empty, or the query fails.
	 */
	public String getSpeakerBio() {

		//check if there is bio
		String bio = "";

		Cursor c = null;

		try {

			c = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getCrmDetail(speaker, getActivity().getApplicationContext()), null);

			if (c.getCount() != 0) {

				if (c.moveToFirst()) {
					String tempDesc = c.getString(c.getColumnIndex("description"));
					if (!TextUtils.isEmpty(tempDesc)) bio = tempDesc;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null) c.close();
		}

		return bio;
	}

	public List<RootObject> getSpeakerSessions() {

		List<RootObject> subObjectList = new ArrayList<>();

		try {
			Cursor cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getSpeakerSessionQuery(speaker, getActivity().getApplicationContext()), null);

			if (cursor.getCount() != 0) {

				if (cursor.moveToFirst()) {

					// The heading is added only after moveToFirst succeeds, so a speaker without
					// sessions gets no Sessions heading; more than one row makes it plural.
					StringBuilder sessionTitle = new StringBuilder("Session");

					if (cursor.getCount() > 1) {
						sessionTitle.append("s");
					}

					subObjectList.add(new Separator(sessionTitle.toString()));

					do {

						String startTime = cursor.getString(cursor.getColumnIndex("class_start"));

						String endTime = cursor.getString(cursor.getColumnIndex("class_end"));

						String roomName = cursor.getString(cursor.getColumnIndex("room_name"));

						String venueTitle = cursor.getString(cursor.getColumnIndex("venue_name"));

						String roomLevel = cursor.getString(cursor.getColumnIndex("room_level"));

						String sessionName = cursor.getString(cursor.getColumnIndex("title"));

						String sessionKey = cursor.getString(cursor.getColumnIndex("key_id"));

						String sessionFlag = cursor.getString(cursor.getColumnIndex("flag_cancelled"));

						String sessionCode = cursor.getString(cursor.getColumnIndex("session_code"));

						String sessionCredits = cursor.getString(cursor.getColumnIndex("session_credits"));

						// Any non-empty cancel flag value marks the session as cancelled.
						boolean cancelled = !TextUtils.isEmpty(sessionFlag);

						SessionObject so = new SessionObject(sessionKey);
						so.setSessionTitle(sessionName);
						so.setSessionStartTime(startTime);
						so.setSessionEndTime(endTime);
						so.setSessionRoom(roomName);
						so.setSessionVenue(venueTitle);
						so.setCancelled(cancelled);
						so.setSessionCode(sessionCode);
						so.setSessionLevel(roomLevel);
						so.setSessionCredit(sessionCredits);

						subObjectList.add(so);
					} while (cursor.moveToNext());
				}

			}

			// The cursor is closed only when reading completes without an exception.
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}


		return subObjectList;
	}

	/**
	 * Returns the title of the first row for the speaker key, or an empty string when there is no
	 * row or the query fails.
	 */
	public String getTwitterUserName(){
	    String userName = "";
        try {
            Cursor cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(IndividualQuery.getTwitterAccountQuery(speaker.getKeyId()), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    userName = cursor.getString(cursor.getColumnIndex("title"));
                }

            }

            cursor.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return userName;
    }

}
