/*
 * Gives every list row a type tag and default behaviour. objectId starts as ROOT_OBJECT and each
 * subclass constructor overwrites it. The bookmark and detail methods return 0 or do nothing here,
 * so only rows that override them react.
 */
package com.jalralor.showcase.obj.root;

import android.app.Activity;

import com.jalralor.showcase.ActionBarFragment;

/**
 * Base of every list row. objectId picks the row type (see ObjectId); it is public because the
 * generated parcel classes of the subclasses read and write it.
 */
public class RootObject {

    public int objectId = ObjectId.ROOT_OBJECT;

    public int getObjectId() {
        return objectId;
    }

    /**
     * The bookmark kind of the row (BookmarkType); 0 for rows that cannot be bookmarked.
     */
    public int getBookmarkedType() {
        return 0;
    }

    /**
     * Rows with a detail screen open it here; other rows do nothing.
     */
    public void openDetailDialog(Activity activity) {
    }

    /**
     * As openDetailDialog, for a detail opened from a list fragment that wants to know when the
     * detail closes.
     */
    public void openDetailDialogList(ActionBarFragment fragment, Activity activity) {
    }
}
