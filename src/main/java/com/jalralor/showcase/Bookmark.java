/*
 * Tracks whether one item, identified by its key and a BookmarkType sub-type, is bookmarked in the
 * planner, along with the note text stored on that bookmark. The constructor loads any existing
 * record through PlannerQuery right away, so databaseKeyId and description reflect the database
 * from the start. A non-empty databaseKeyId is what marks the item as bookmarked.
 * refreshBookmarkRecord toggles the record, and saveNote makes sure a record exists before writing
 * the description to it.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;

public class Bookmark {

    private static final String TAG = "Bookmark";

    // MARK: - Properties

    private Context context;
    /**
     * refreshBookmarkRecord sets this to true around its add or remove and back to false
     * afterwards; it can also be set from outside.
     */
    private boolean isUpdating = false;

    private int subType;
    private String keyId, databaseKeyId, description;

    private boolean isNoteModified = false;

    public interface BookmarkImplement {
        void updateBookmark();

        void refreshButton();
    }

    // MARK: - Initialization

    public Bookmark(Context context, String keyId, int subType) {

        this.isUpdating = false;

        this.context = context;
        this.subType = subType;
        this.keyId = keyId;

        // Loading here means a new instance already knows whether a record exists before any
        // toggle.
        checkBookmark();

    }

    // MARK: - Property Methods

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public int getSubType() {
        return subType;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getDatabaseKeyId() {
        return databaseKeyId;
    }

    public void setDatabaseKeyId(String databaseKeyId) {
        this.databaseKeyId = databaseKeyId;
    }

    public boolean isBookmarkRecordExisted() {
        return !TextUtils.isEmpty(databaseKeyId);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNoteExisted() {
        return !TextUtils.isEmpty(description);
    }

    // MARK: - Basic Methods

    public void checkBookmark() {

        Cursor c = null;

        try {

            c = DatabaseHelper.getInstance(context).db.rawQuery(PlannerQuery.getOneBookmarkRecord(KeyKeeper.getInstance(context), this), null);
            if (c != null) {

                // If several rows match, the loop keeps overwriting, so the last row's key and
                // description win; with no rows both fields stay null.
                if (c.getCount() > 0 && c.moveToFirst()) {

                    do {
                        this.setDatabaseKeyId(c.getString(c.getColumnIndexOrThrow("key_id")));
                        this.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                    } while (c.moveToNext());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Toggles the record: with no stored key it adds one, otherwise it removes the existing one.
     * For example, an item with no record becomes bookmarked after one call and unbookmarked after
     * a second.
     */
    public void refreshBookmarkRecord() {

        isUpdating = true;

        if (TextUtils.isEmpty(this.getDatabaseKeyId())) {
            this.add();
        } else {
            this.remove();
        }

        isUpdating = false;

    }

    public boolean isNoteModified() {
        return isNoteModified;
    }

    public void setNoteModified(boolean noteModified) {
        isNoteModified = noteModified;
    }


    private void add() {

        // The key returned by PlannerQuery becomes the marker that isBookmarkRecordExisted checks.
        databaseKeyId = PlannerQuery.addBookmarkRecord(context, this);

    }

    private void remove() {

        PlannerQuery.unBookmarkRecord(context, this);

        // Clearing both fields makes isBookmarkRecordExisted and isNoteExisted report false,
        // matching the removed record.
        databaseKeyId = null;
        description = null;
    }

    /**
     * Re-queries rather than relying on databaseKeyId, so the key is refreshed from the database
     * before updateBookmark writes the description. The passed context is used for the queries,
     * while add() uses the stored one.
     */
    public void saveNote(Context context) {

        DatabaseUtils.sqlEscapeString(description);

        Cursor c = null;
        try {

            KeyKeeper keyKeeper = KeyKeeper.getInstance(context);
            c = DatabaseHelper.getInstance(context).db.rawQuery(PlannerQuery.getOneBookmarkRecord(keyKeeper, this), null);
            if (c.getCount() == 0) {
                //If user hasn't bookmarked item and is adding description
                add();
            } else {
                if (c.moveToFirst()) {

                    String keyID = c.getString(c.getColumnIndex("key_id"));
                    this.setDatabaseKeyId(keyID);
                }
            }

            c.close();

            PlannerQuery.updateBookmark(context, this);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }


}
