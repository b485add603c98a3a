/*
 * A detail button for adding or editing a note, whose icon shows whether the given bookmark
 * already has one.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class AddNoteButton extends DetailButton {

    private boolean hasNote = false;

    public AddNoteButton(Bookmark bookmark) {
        super("Note");
        objectId = 703;

        hasNote = bookmark.isNoteExisted();

        // The constructor sets only the icon, so the title stays "Note" until toggle is called.
        if (hasNote) {
            drawable = R.drawable.note_filled;
        }
        else {
            drawable = R.drawable.note;
        }


    }

    public void toggle(boolean hasNote) {
        this.hasNote = hasNote;

        if (this.hasNote) {
            setButtonTitle("Edit");
            setDrawable(R.drawable.note_filled);
        }
        else {
            setButtonTitle("Note");
            setDrawable(R.drawable.note);
        }
    }

    /**
     * Reads the state from the drawable, so it follows whatever setDrawable last set.
     */
    public boolean getCurrentToggle() {
        return getDrawable() == R.drawable.note_filled ? true : false;
    }
}
