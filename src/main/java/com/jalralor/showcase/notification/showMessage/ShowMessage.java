/*
 * Models one message post in a show's feed as a Parcelable and provides static helpers that build
 * SQL strings against SHOW_DB.net_itinerary and run them on the local database. All rows used here
 * have type 656: the message queries read sub_type 28 rows, and the like queries read sub_type 26
 * rows whose link_key points at a message key. getShowMessage runs a caller-supplied message query
 * and fills each ShowMessage with extra per-row queries for the sender name, the comment count,
 * the like count and the current user's like state. The client, show and user keys all come from
 * KeyKeeper, and every string value is passed through escape before it is concatenated into SQL.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.NotificationFragment;
import com.jalralor.showcase.notification.ShowNotification;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Set and Get fields needed
 * Note the word IMAGE is currently set as a boolean.
 */

public class ShowMessage extends ShowNotification implements Parcelable {
    /**
     * Boxed, but writeToParcel unboxes it, so it must be set before the object is parceled or a
     * NullPointerException is thrown.
     */
    Boolean mIsImage;
    /**
     * Holds the text returned by getCountForMessage, for example "3", or "" when the count query
     * found no row or failed.
     */
    String mNumberOfComments;
    String mNumberOfLikes;
    /**
     * This field is not written to the parcel, so a copy rebuilt from a Parcel always has false
     * here.
     */
    boolean mIsMessageLiked;
    String mUpdated;
    /**
     * Action codes passed as the second argument of AWSUploadIntentService.startAWSIntent;
     * INSERT_LIKE is used by addLikeToMessage and REMOVE_LIKE by unLikeMessage.
     */
    public static final int INSERT_LIKE = 0;
    public static final int REMOVE_LIKE = 1;
    public static final int ADD_COMMENT = 2;
    public static final int ADD_MESSAGE = 3;

    String mIntNumberOfComments;
    String mIntNumberOfLikes;
    /**
     * Only reachable through its getter and setter, and not parceled.
     */
    String imageFilePath;

    public ShowMessage() {
    }

    //Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the private Parcel constructor exactly:
     * the image flag as an int, three own strings, then five inherited notification fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //custom variables
        dest.writeInt(mIsImage ? 1 : 0);
        dest.writeString(mNumberOfComments);
        dest.writeString(mNumberOfLikes);
        dest.writeString(mUpdated);

        //inhereted variables
        dest.writeString(getNotificationDate());
        dest.writeString(getNotificationKey());
        dest.writeString(getNotificationSender());
        dest.writeString(getNotificationMessage());
        dest.writeString(getNotificationSenderKey());
    }

    private ShowMessage(Parcel in) {
        // The flag travels as an int; only 1 is read back as true.
        mIsImage = in.readInt() == 1;
        mNumberOfComments = in.readString();
        mNumberOfLikes = in.readString();
        mUpdated = in.readString();
        setNotificationDate(in.readString());
        setNotificationKey(in.readString());
        setNotificationSender(in.readString());
        setNotificationMessage(in.readString());
        setNotificationSenderKey(in.readString());
    }

    /**
     * Parcelable requires this static CREATOR so that Android can rebuild ShowMessage objects and
     * arrays from a Parcel.
     */
    public static final Creator<ShowMessage> CREATOR = new Creator<ShowMessage>() {
        public ShowMessage createFromParcel(Parcel in) {
            return new ShowMessage(in);
        }

        public ShowMessage[] newArray(int size) {
            return new ShowMessage[size];
        }
    };

    public Boolean getImage() {
        return mIsImage;
    }

    public void setImage(Boolean isImage) {
        this.mIsImage = isImage;
    }

    public String getNumberOfComments() {
        return mNumberOfComments;
    }

    public void setNumberOfComments(String numberOfComments) {
        this.mNumberOfComments = numberOfComments;
    }

    public String getNumberOfLikes() {
        return mNumberOfLikes;
    }

    public void setNumberOfLikes(String numberOfLikes) {
        this.mNumberOfLikes = numberOfLikes;
    }

    public boolean getIsMessageLiked() {
        return mIsMessageLiked;
    }

    public void setIsMessageLiked(boolean isMessageLiked) {
        this.mIsMessageLiked = isMessageLiked;
    }

    public String getUpdated() {
        return mUpdated;
    }

    public void setUpdated(String updated) {
        this.mUpdated = updated;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * Runs any query that exposes a column named "count" and returns the first row's value as
     * text. When there are no rows, or on any exception, it returns "". The cursor is closed in
     * finally on every path.
     */
    public static String getCountForMessage(Context c, String query) {
        Cursor cursor = null;
        String count = "";
        try {
            cursor = DatabaseHelper.getInstance(c).db.rawQuery(query, null);
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                count = cursor.getString(cursor.getColumnIndex("count"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * Inserts the message only into the local database with execSQL; no upload is started here.
     * Errors from building the query or executing it propagate to the caller.
     */
    public static void addShowMessage(Context c, String message, Boolean isImage, String messageKey) throws Exception {
        String showKey = KeyKeeper.getInstance(c).getShowKey();
        String userKey = KeyKeeper.getInstance(c).getUserKey();
        String clientID = KeyKeeper.getInstance(c).getClientKey();

        String query = insertShowMessageQuery(clientID, showKey, userKey, isImage, message, messageKey);
        DatabaseHelper.getInstance(c).db.execSQL(query);
    }

    /**
     * Returns true when at least one active like row exists for this client, show, user and
     * message. Any exception is swallowed, and the result stays false.
     */
    public static Boolean checkMessageForCurrentUserLike(Context c, String messageKey) {
        Cursor cursor = null;
        Boolean selected = false;
        String userKey = KeyKeeper.getInstance(c).getUserKey();
        String showKey = KeyKeeper.getInstance(c).getShowKey();
        String clientID = KeyKeeper.getInstance(c).getClientKey();

        try {
            cursor = DatabaseHelper.getInstance(c).db.rawQuery(isLikeButtonSelectedQuery(clientID, showKey, userKey, messageKey), null);
            if (cursor.getCount() > 0) {
                selected = true;
            } else {
                selected = false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return selected;
    }

    /**
     * Looks up the first likeID for the user and message within the client, with no filter on
     * active, type or show. It returns null when no row matches or the query fails.
     */
    private static String retriveUpdateLikeKeyID(Context c, String messageKey) {
        String userKey = KeyKeeper.getInstance(c).getUserKey();
        String clientID = KeyKeeper.getInstance(c).getClientKey();
        String likeKeyID = null;

        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(c).db.rawQuery(retriveUpdateKeyID(clientID, userKey, messageKey), null);
            if (cursor.moveToFirst()) {
                likeKeyID = cursor.getString(cursor.getColumnIndex("likeID"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return likeKeyID;
    }

    /**
     * One random UUID is used as the like's key both in the upload URL and in the local insert, so
     * the remote and local rows share a key_id.
     */
    public static void addLikeToMessage(Context c, String messageKey) throws Exception {
        try {
            String showKey = KeyKeeper.getInstance(c).getShowKey();
            String userKey = KeyKeeper.getInstance(c).getUserKey();
            String clientID = KeyKeeper.getInstance(c).getClientKey();

            String likeKey = UUID.randomUUID().toString();
            String query = insertLikeForMessageQuery(clientID, showKey, userKey, messageKey, likeKey);
            // The upload intent is started before the local write, so if dbaExecutor throws, the
            // remote request has already been issued; the exception is printed and rethrown.
            AWSUploadIntentService.startAWSIntent(c, INSERT_LIKE, AWS.addLikeURL(clientID, messageKey, userKey, showKey, likeKey), null, null, false);
            DatabaseHelper.getInstance(c).dbaExecutor(query, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public static void unLikeMessage(Context c, String messageKey) throws Exception {
        try {
            String userKey = KeyKeeper.getInstance(c).getUserKey();
            String clientID = KeyKeeper.getInstance(c).getClientKey();

            // The update matches every row this user linked to the message in this client,
            // regardless of show or sub_type.
            String query = updateLikeButtonQuery(clientID, userKey, messageKey);
            AWSUploadIntentService.startAWSIntent(c, REMOVE_LIKE, AWS.removeLikeURL(clientID, messageKey, userKey, KeyKeeper.getInstance(c).getShowKey(), messageKey), null, null, false);
            DatabaseHelper.getInstance(c).dbaExecutor(query, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /*
    Querys
    */

    //Grab messages
    public static String syncShowMessagesQuery(String clientID, String showKey, String postTime) {
        // Returns messages created strictly after postTime, newest first, with no row limit. The
        // column aliases (messageKey, userKey, isImage, message) are the names getShowMessage
        // reads, so any query passed to it must keep them.
        return "select key_id as messageKey, parent_key as userKey, link_key, updated, modified as isImage, description as message, create_date, type, sub_type from SHOW_DB.net_itinerary where active = 1 and sub_type = 28 and " +
                "type = 656 and " +
                "show_id = '" + escape(showKey) + "' and " +
                "client_id = '" + escape(clientID) + "' and " +
                "create_date > Datetime('" + escape(postTime) + "') order by create_date DESC";
    }

    public static String loadShowMessagesQuery(Context context) {
        // The exclusion list is inserted into NOT IN exactly as returned, without escaping, so it
        // must already be a comma-separated list of SQL literals.
        String idSeparatedByComma = NotificationFragment.getPostsToExcludeList(context);
        String messageFieldes = "select key_id as messageKey, parent_key as userKey, link_key, updated, modified as isImage, description as message, create_date, type, sub_type from SHOW_DB.net_itinerary where active = 1 and sub_type = 28 and " +
                "type = 656 and " +
                "show_id = '" + escape(KeyKeeper.getInstance(context).getShowKey()) + "' and " +
                "client_id = '" + escape(KeyKeeper.getInstance(context).getClientKey()) + "' ";

        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append(messageFieldes);

        // TextUtils.isEmpty treats null and "" alike, so in either case the NOT IN clause is left
        // out entirely.
        if (!TextUtils.isEmpty(idSeparatedByComma)) {
            queryBuilder.append("and messageKey NOT IN (" + idSeparatedByComma + ") ");
        }

        // Page size 12 matches queryForOlderMessages, so later pages keep the same length as the
        // first.
        queryBuilder.append("order by create_date DESC LIMIT 12");

        return queryBuilder.toString();
    }

    public static String removeShowMessage(String messageKey) {
        // Deletes softly by setting active to 0. Every message query here filters on active = 1,
        // so the row drops out of all feeds.
        return "Update SHOW_DB.net_itinerary SET active = 0 where key_id = '" + escape(messageKey) + "'";
    }

    //Post a message
    private static String insertShowMessageQuery(String clientID, String showKey, String userKey, Boolean isImage, String message, String messageKey) throws Exception {
        Date date = new Date();
        // The same converted date string is written to both create_date and updated.
        String todaysDate = ShowMessageSync.gmtDateConvert(date);
        // escape quotes so the message text stays inside its SQL literal
        String escapedMessage = escape(message);

        // For a message, link_key holds the show key and parent_key the posting user. The image
        // flag is stored in modified as 1 or 0, and it is unboxed here, so isImage must not be
        // null.
        return "Insert into SHOW_DB.net_itinerary (key_id,client_id,show_id,parent_key,link_key,active,type,sub_type,create_date,status,description,updated,modified) " +
                "values " +
                "('" + escape(messageKey) + "','" + escape(clientID) + "','" + escape(showKey) + "' ,'" + escape(userKey) + "' ,'" + escape(showKey) + "',1,656,28,'" + todaysDate + "' ,1,'" + escapedMessage + "','" + todaysDate + "'," + (isImage ? 1 : 0) + ")";
    }

    /**
     * Counts active like rows whose link_key is the message key, scoped by client but not by show.
     */
    public static String likeCountForMessageQuery(String clientID, String messageKey) {
        return "SELECT COUNT(*) as count from SHOW_DB.net_itinerary " +
                "where " +
                "type = 656 and " +
                "sub_type = 26 and " +
                "client_id = '" + escape(clientID) + "' and " +
                "active = 1 and link_key = '" + escape(messageKey) + "'";
    }

    //Like a message
    private static String insertLikeForMessageQuery(String clientID, String showKey, String userKey, String messageKey, String uniqueKey) {
        // Timestamp.toString renders local time as yyyy-mm-dd hh:mm:ss with fractional seconds,
        // for both create_date and updated.
        Timestamp ts = new Timestamp(new Date().getTime());
        return "Insert into SHOW_DB.net_itinerary (key_id,client_id,show_id,parent_key,active,type,sub_type, link_key,create_date,updated) " +
                "values ('" + escape(uniqueKey) + "' ,'" + escape(clientID) + "' ,'" + escape(showKey) + "','" + escape(userKey) + "',1,656,26,'" + escape(messageKey) + "','" + ts + "' ,'" + ts + "')";
    }

    /**
     * The caller only checks whether any row exists; the selected likeID is not read.
     */
    private static String isLikeButtonSelectedQuery(String clientID, String showKey, String userKey, String messageKey) {
        return "select key_id as likeID from SHOW_DB.net_itinerary where type = 656 and sub_type = 26 and parent_key = '" + escape(userKey) + "' and show_id = '" + escape(showKey) + "' and link_key = '" + escape(messageKey) + "' and active = 1 and client_id = '" + escape(clientID) + "'";
    }

    private static String retriveUpdateKeyID(String clientID, String userKey, String messageKey) {
        return "select key_id as likeID from SHOW_DB.net_itinerary where parent_key = '" + escape(userKey) + "' and link_key = '" + escape(messageKey) + "' and client_id = '" + escape(clientID) + "'";
    }

    private static String updateLikeButtonQuery(String clientID, String userKey, String messageKey) {
        return "update SHOW_DB.net_itinerary set active = '0' where parent_key = '" + escape(userKey) + "' and link_key = '" + escape(messageKey) + "' and client_id = '" + escape(clientID) + "'";
    }

    /**
     * Returns up to 12 messages created strictly before postDate, newest first. Passing the
     * create_date of the oldest loaded message fetches the next page without repeating it.
     */
    public static String queryForOlderMessages(String clientID, String showKey, String postDate) {
        return "select key_id as messageKey, parent_key as userKey, link_key, updated, modified as isImage, description as message, create_date, type, sub_type from SHOW_DB.net_itinerary where active = 1 and sub_type = 28 and " +
                "type = 656 and " +
                "show_id = '" + escape(showKey) + "' and " +
                "client_id = '" + escape(clientID) + "' and " +
                "create_date < Datetime('" + escape(postDate) + "') order by create_date DESC LIMIT 12";
    }

    public static String selectMessageByKeyID(String messageKey) {
        String query;

        // Returns only key_id and message, so this result lacks the columns getShowMessage needs
        // and cannot be fed to it.
        query = "select key_id, description as message from SHOW_DB.net_itinerary where active = 1 and sub_type = 28 and " +
                "type = 656 and " +
                "key_id = '" + escape(messageKey) + "'";

        return query;

    }

    private static String getNameQuery(String parent_key) {
        return "SELECT key_id, parent_key, first_name, last_name FROM SHOW_DB.con_parent WHERE con_parent.parent_key = '" + escape(parent_key) + "'";
    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escape(String value) {
        // Doubles each single quote, so it's becomes it''s and stays inside one SQL literal. A
        // null value is returned as null, which string concatenation then writes as the text null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /*End Queries*/

    public static ArrayList<ShowMessage> getShowMessage(Context context, String whereCondition) throws Exception {
        MessageRemoveUtils.removeMessage(context);
        ArrayList<ShowMessage> messages = new ArrayList<ShowMessage>();
        Cursor messagesCursor = null;
        try {
            // Despite its name, whereCondition must be a complete query that returns create_date,
            // message, messageKey, isImage, userKey and updated. If a column is missing,
            // getColumnIndex gives -1, the read throws, and the catch returns only the messages
            // collected before that row.
            messagesCursor = DatabaseHelper.getInstance(context).db.rawQuery(whereCondition, null);
            String[] columnNames = messagesCursor.getColumnNames();
            for (String columnName : columnNames) {
                Log.d("GKONCOLUMN", "getShowMessage: " + columnName);
            }
            if (messagesCursor.getCount() != 0) {
                if (messagesCursor.moveToFirst()) {
                    do {
                        String createdDate = messagesCursor.getString(messagesCursor.getColumnIndex("create_date"));
                        String messageString = messagesCursor.getString(messagesCursor.getColumnIndex("message"));
                        String messageKey = messagesCursor.getString(messagesCursor.getColumnIndex("messageKey"));
                        // Read as an int; any nonzero value becomes true.
                        int isImage = messagesCursor.getInt(messagesCursor.getColumnIndex("isImage"));
                        String userKey = messagesCursor.getString(messagesCursor.getColumnIndex("userKey"));
                        String updated = messagesCursor.getString(messagesCursor.getColumnIndex("updated"));
                        ShowMessage messageObject = new ShowMessage();
                        messageObject.setNotificationKey(messageKey);
                        messageObject.setNotificationDate(createdDate);
                        messageObject.setImage(isImage == 0 ? false : true);
                        String clientID = KeyKeeper.getInstance(context).getClientKey();
                        String link_key = messageKey;

                        String senderNameString = getSenderName(userKey, context);

                        messageObject.setNotificationType(2);
                        messageObject.setNotificationSenderKey(userKey);
                        messageObject.setNotificationSender(senderNameString);
                        messageObject.setNotificationMessage(messageString);
                        messageObject.setUpdated(updated);

                        // Each row triggers four more queries: sender name, comment count, like
                        // count and like check. A full 12-row page therefore runs 48 extra
                        // queries.
                        String commentCount = ShowMessageComment.countComments(KeyKeeper.getInstance(context).getClientKey(), messageKey);
                        String commentCountInt = getCountForMessage(context, commentCount);
                        messageObject.setNumberOfComments(commentCountInt);
                        String likeCountQ = likeCountForMessageQuery(clientID, link_key);
                        String likeCountInt = getCountForMessage(context, likeCountQ);
                        messageObject.setNumberOfLikes(likeCountInt);

                        Boolean liked = checkMessageForCurrentUserLike(context, link_key);
                        messageObject.setIsMessageLiked(liked);
                        messages.add(messageObject);
                    }
                    while (messagesCursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            // Exceptions are printed and not rethrown, so callers get a possibly partial list
            // rather than an error.
            ex.printStackTrace();
        } finally {
            if (messagesCursor != null)
                messagesCursor.close();
        }
        Log.d("GKON MESSAGE", "getShowMessage: " + messages.size());
        return messages;

    }

    /**
     * Joins the first matching con_parent row's first_name and last_name with one space. A null
     * part is concatenated as the text null. It returns "" when no row matches or the query fails.
     */
    public static String getSenderName(String parent_key, Context c) {
        String message = "";
        Cursor cursor_name = null;

        try {
            cursor_name = DatabaseHelper.getInstance(c).db.rawQuery(getNameQuery(parent_key), null);
            if (cursor_name.getCount() != 0) {
                if (cursor_name.moveToFirst()) {
                    String fName = cursor_name.getString(cursor_name.getColumnIndex("first_name"));
                    String lName = cursor_name.getString(cursor_name.getColumnIndex("last_name"));
                    message = fName + " " + lName;
                }
            }
            // This close runs before finally, which closes the cursor again on the normal path; on
            // an exception, finally is the only close.
            cursor_name.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor_name != null)
                cursor_name.close();
        }
        return message;
    }

    /**
     * Returns the key_id of the first con_parent row for parent_key, or "" when none matches or
     * the query fails.
     */
    public static String getSenderKey(String parent_key, Context c) {
        String message = "";
        Cursor cursor_name = null;

        try {
            cursor_name = DatabaseHelper.getInstance(c).db.rawQuery(getNameQuery(parent_key), null);
            if (cursor_name.getCount() != 0) {
                if (cursor_name.moveToFirst()) {
                    message = cursor_name.getString(cursor_name.getColumnIndex("key_id"));
                }
            }
            cursor_name.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor_name != null)
                cursor_name.close();
        }
        return message;
    }

    /**
     * Selects active frm_detail rows of type 641, sub_type 2, in the current show, joined to their
     * parent frm_mast row. The parent must be active, of type 991, and in the same show.
     */
    public static String getPostsToExcludeQuery(Context context) {
        return "select frm_detail.key_id, frm_detail.section_text1, frm_detail.section_text6, frm_detail.section_text7 From SHOW_DB.frm_detail " +
                "as frm_detail " +
                "join SHOW_DB.frm_mast on frm_mast.key_id=frm_detail.parent_key and frm_mast.show_id='" + escape(KeyKeeper.getInstance(context).getShowKey()) + "' and frm_mast.active=1 and frm_mast.type=991 " +
                "Where " +
                "frm_detail.show_id = '" + escape(KeyKeeper.getInstance(context).getShowKey()) + "' " +
                "and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 2 ";
    }

}
