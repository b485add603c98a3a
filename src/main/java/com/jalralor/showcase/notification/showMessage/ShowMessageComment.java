/*
 * Holds one comment (author key, text and timestamp) and builds the SQL that stores and reads
 * comments in the local net_itinerary table. addComment writes a new row with a fresh upper-case
 * UUID key, then starts an upload through AWSUploadIntentService with the same key.
 * getcommentForShowMessage runs the select query and maps each row to an object. Each query
 * builder writes or filters type 656, sub_type 27 and active 1, so a row inserted here is one the
 * select and count queries match. String values are placed into the SQL text through escapeSql
 * rather than bound as arguments.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class ShowMessageComment {

    String mUserKey;
    String mComment;
    String mCommentTimeStamp;

    public String getComment() {
        return mComment;
    }

    public void setComment(String commentVal) {
        mComment = commentVal;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public void setUserKey(String key) {
        this.mUserKey = key;
    }

    public String getCommentTimeStamp() {
        return mCommentTimeStamp;
    }

    public void setCommentTimeStamp(String timeStamp) {
        mCommentTimeStamp = timeStamp;
    }


    public static void addComment(Context context, String messageKey, String comment) throws Exception {
        SQLiteDatabase db;
        String commentKey;

        String showKey = KeyKeeper.getInstance(context).getShowKey();
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        // The same key goes into the local row and into the upload URL, which ties the two
        // together.
        commentKey = UUID.randomUUID().toString().toUpperCase();

        String sql = insertCommentsQuery(KeyKeeper.getInstance(context).getClientKey(), showKey,
                userKey, messageKey, comment,0,commentKey);
        db = DatabaseHelper.getInstance(context).db;
        // The insert runs before the upload starts, so if execSQL throws, the exception leaves
        // addComment and no upload is started.
        db.execSQL(sql);
        // The comment text travels as its own argument, not inside the URL built by
        // AWS.addCommentURL.
        AWSUploadIntentService.startAWSIntent(context,2, AWS.addCommentURL(KeyKeeper.getInstance(context).getClientKey(), messageKey, userKey, showKey, commentKey),comment,null,false);
    }

    public static ArrayList<ShowMessageComment> getcommentForShowMessage(Context ctxt, String messagekey) throws Exception {

        ArrayList<ShowMessageComment> comments = new ArrayList<>();

        String sql = selectCommentsQuery(messagekey);

        Cursor cursor = null;

        try {

            cursor = DatabaseHelper.getInstance(ctxt).db.rawQuery(sql, null);
            // The count check and moveToFirst skip the loop on an empty result, which returns an
            // empty list.
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    // Columns are read by the aliases set in selectCommentsQuery; if an alias is
                    // renamed there, getColumnIndex returns -1 here.
                    String userKey = cursor.getString(cursor.getColumnIndex("userKey"));
                    String comment = cursor.getString(cursor.getColumnIndex("comment"));
                    String commentTimeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    ShowMessageComment showMessageComment = new ShowMessageComment();
                    showMessageComment.setComment(comment);
                    showMessageComment.setCommentTimeStamp(commentTimeStamp);
                    showMessageComment.setUserKey(userKey);
                    comments.add(showMessageComment);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The error is printed and rethrown, and the finally block still closes the cursor.
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return comments;
    }
    /**
     * Only builds the SQL; the single result column is aliased count.
     */
    public  static String countComments(String clientKey, String messageKey) {
        return "SELECT COUNT(*) as count from SHOW_DB.net_itinerary where type = 656 and sub_type = 27 and client_id = '" + escapeSql(clientKey) + "' and active = 1 and link_key = '" + escapeSql(messageKey) + "'";
    }

    public static String selectCommentsQuery(String messagekey) {

        // Rows come newest first because timeStamp is the alias of create_date, which holds
        // Timestamp text whose character order follows time order.
        return "select parent_key as userKey"
                + ", link_key as messageKey"
                + ", modified as isImage"
                + ", description as comment"
                + ", create_date as timeStamp"
                + ", type"
                + ", sub_type"
                + " from SHOW_DB.net_itinerary"
                + " where active = 1 and sub_type = 27 and type = 656"
                + " and link_key = '" + escapeSql(messagekey) + "' Order by timeStamp DESC";
    }

    public static String insertCommentsQuery(String clientKey,String showKey,String userKey, String messageKey, String comment, int imageExists,String commentKey){

        // One timestamp fills both create_date and updated; Timestamp.toString gives the
        // yyyy-mm-dd hh:mm:ss.fffffffff form.
        Timestamp stamp = new Timestamp(new Date().getTime());

        // imageExists goes into modified, which selectCommentsQuery reads back as isImage. A null
        // argument goes through escapeSql unchanged and is written as the quoted text null.
        return "Insert into SHOW_DB.net_itinerary ("+
                "key_id, " +
                "client_id, " +
                "show_id, " +
                "parent_key, " +
                "link_key , " +
                "active , " +
                "type, " +
                "sub_type, "+
                "create_date, " +
                "status, "+
                "description,"+
                "modified, "+
                "updated"+
                ") values ('" +
                escapeSql(commentKey)+"','" +
                escapeSql(clientKey)+"','" +
                escapeSql(showKey)+"','" +
                escapeSql(userKey)+"','" +
                escapeSql(messageKey)+"',"+1+','+
                656+','+
                27+
                ",'" +stamp+ "',"+
                "'0','" +  escapeSql(comment) + "'," +imageExists+",'" +stamp+ "')";
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }
}
