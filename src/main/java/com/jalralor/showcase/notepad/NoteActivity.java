/*
 * Loads the bookmark named by the extras, shows its stored description in a lined text field, and
 * on the save button writes the edited text back and closes. Only the button saves; leaving the
 * screen any other way drops the edits.
 */
package com.jalralor.showcase.notepad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.LinedEditText;

/**
 * Edits the note of a planner item (extras key_id and sub_type). Save stores it on the item's
 * bookmark, bookmarking the item first if needed.
 */
public class NoteActivity extends Activity {

    public static final String KEY_ID = "key_id";
    public static final String SUB_TYPE = "sub_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        // A missing sub_type extra gives 0.
        final Bookmark bookmark = new Bookmark(getApplicationContext(), getIntent().getStringExtra(KEY_ID), getIntent().getIntExtra(SUB_TYPE, 0));
        final LinedEditText noteText = findViewById(R.id.editText_note);
        noteText.setText(bookmark.getDescription());

        Button saveButton = findViewById(R.id.button_save_note);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is set and flagged as modified before saveNote so the save sees both;
                // finish runs last, once the save call has returned.
                bookmark.setDescription(noteText.getText().toString());
                bookmark.setNoteModified(true);
                bookmark.saveNote(getApplicationContext());
                finish();
            }
        });
    }
}
