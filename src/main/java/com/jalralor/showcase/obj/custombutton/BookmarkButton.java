/*
 * A detail button whose title and icon switch between a saved and an unsaved look, starting from
 * whether the given bookmark has a record.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class BookmarkButton extends DetailButton{
    private boolean isBookmarked = false;

    public BookmarkButton(Bookmark bookmark) {
        super("Bookmark");

        isBookmarked = bookmark.isBookmarkRecordExisted();

        objectId = 702;

        // Going through toggle sets both title and icon, so a saved bookmark starts as
        // "Bookmarked".
        toggle(isBookmarked);
    }

    public void toggle(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;

        if (this.isBookmarked) {
            setButtonTitle("Bookmarked");
            setDrawable(R.drawable.bookmark_filled);
        }
        else {
            setButtonTitle("Bookmark");
            setDrawable(R.drawable.bookmark);
        }
    }

    /**
     * Derived from the drawable rather than the field.
     */
    public boolean getCurrentToggle() {
        return getDrawable() == R.drawable.bookmark_filled ? true : false;
    }
}
