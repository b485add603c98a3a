/*
 * Lists the user's notes and sends them by e-mail. getNotes reads the noted bookmarks from the
 * local user database through PlannerQuery.PlannerHomeQuery.getPlannerNote and turns each row into
 * a PlannerNote. onResume refills the notes list and tells the adapter, which was built over that
 * same list in onCreateView. Tapping a note calls back into onMethodCallback, which opens
 * NoteActivity for the bookmarked item, and EmailNotesTask asks the server in the background to
 * send the notes.
 */
package com.jalralor.showcase.planner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notepad.NoteActivity;
import com.jalralor.showcase.obj.PlannerNote;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * My Notes: the notes the user wrote on bookmarked items, newest first. A note opens in the note
 * editor; the button has the server e-mail all notes to the user.
 */
public class PlannerNoteFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {

    /**
     * The adapter gets this list by reference, so it must be changed in place with clear and
     * addAll rather than replaced.
     */
    private final List<RootObject> notes = new ArrayList<>();
    private AmazingAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planner_note, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rcView_list_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AmazingAdapter2(getActivity(), notes, this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.button_email_notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EmailNotesTask(getActivity()).execute();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A note may have changed in the editor.
        notes.clear();
        // onResume runs after onCreateView, so the adapter already exists when this line runs.
        notes.addAll(getNotes(getActivity().getApplicationContext()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns a bookmark kind into the note's header label. Any kind not listed here falls back to
     * Note.
     */
    private static String kindOf(int subType) {
        switch (subType) {
            case BookmarkType.SESSION: return "Session";
            case BookmarkType.EXHIBITOR: return "Exhibitor";
            case BookmarkType.SPEAKER: return "Speaker";
            case BookmarkType.ATTENDEE: return "Attendee";
            case BookmarkType.POSTER_SESSION: return "Poster Session";
            case BookmarkType.MEETING: return "Meeting";
            default: return "Note";
        }
    }

    static List<PlannerNote> getNotes(Context context) {
        List<PlannerNote> result = new ArrayList<>();
        // try-with-resources closes the cursor even when a row fails. Any exception, such as a
        // missing column from getColumnIndexOrThrow, is printed and the notes read so far are
        // returned. The caller then gets a partial or empty list rather than an error.
        try (Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(PlannerQuery.PlannerHomeQuery.getPlannerNote(context), null)) {
            while (cursor.moveToNext()) {
                PlannerNote note = new PlannerNote();
                note.setNoteKey(cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
                note.setNoteLinkKey(cursor.getString(cursor.getColumnIndexOrThrow("link_key")));
                note.setNoteType(cursor.getInt(cursor.getColumnIndexOrThrow("sub_type")));
                note.setNoteHeader(kindOf(note.getNoteType()));
                note.setNoteBody(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                note.setNoteTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow("updated")));
                result.add(note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onMethodCallback(RootObject rootObject) {
        // Only an exact PlannerNote opens the editor, and other rows and subclasses are ignored.
        // The editor is keyed by link_key (the bookmarked item) and the bookmark kind, not by the
        // note's own record key.
        if (rootObject.getClass().equals(PlannerNote.class)) {
            PlannerNote note = (PlannerNote) rootObject;
            Intent intent = new Intent(getActivity(), NoteActivity.class);
            intent.putExtra(NoteActivity.KEY_ID, note.getNoteLinkKey());
            intent.putExtra(NoteActivity.SUB_TYPE, note.getNoteType());
            startActivity(intent);
        }
    }

    private static class EmailNotesTask extends AsyncTask<Void, Void, Boolean> {
        private final WeakReference<Activity> activity;

        EmailNotesTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Success means the server reply contains GOOD. If the activity is already gone,
                // activity.get() is null, and the resulting exception lands in the catch and is
                // reported as not sent.
                return new Server().run(Text.getInstance(activity.get().getApplicationContext()).getSendNoteURL()).contains("GOOD");
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // The toast is skipped when the activity was collected while the request ran.
            if (activity.get() != null) {
                Toast.makeText(activity.get(), sent ? "Your notes have been e-mailed to you" : "Your notes could not be e-mailed, try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
