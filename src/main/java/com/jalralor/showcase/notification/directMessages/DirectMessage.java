/*
 * Models one direct message and holds static helpers that read and write message rows in
 * USER_DB.net_itinerary, with names looked up in SHOW_DB.con_parent. Every message query filters
 * on type 656 and sub_type 29. In these rows parent_key is the sender and link_key the recipient,
 * as the cases in getUserConversation treat them. The query builders return SQL text for
 * getMessages to run and turn into DirectMessage objects. getUserConversation builds one
 * ShowNotification per conversation partner. The user's key comes from KeyKeeper, and every query
 * goes through the shared DatabaseHelper handle.
 */
package com.jalralor.showcase.notification.directMessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.ShowNotification;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class DirectMessage {

    /**
     * Binds the user key to both placeholders. It yields each distinct link_key among messages the
     * user sent or received, including the user's own key for received ones.
     */
    private static final String CONVERSATION_QUERY = "SELECT distinct link_key FROM USER_DB.net_itinerary WHERE (parent_key = ? or link_key = ?)" +
            " and type = 656 and sub_type = 29 order by link_key, create_date desc";

    /**
     * Matches one person by parent_key. getName reads first_name and last_name from it, and
     * getSenderKey reads key_id.
     */
    private static final String NAME_QUERY = "SELECT key_id, parent_key, first_name, last_name FROM SHOW_DB.con_parent WHERE con_parent.parent_key = ?";

    /**
     * Holds 1 for a message the user sent and 0 for one received, as getMessages sets it.
     */
    int mMessageType = 0;
    String mParentKey;
    String mMessageUserName;
    String mMessageString;
    String mMessageTime;
    String mKeyID;
    boolean isTemp = false;


    public String getKeyID() {
        return mKeyID;
    }

    public void setKeyID(String mKeyID) {
        this.mKeyID = mKeyID;
    }

    public String getParentKey() {
        return mParentKey;
    }

    public void setParentKey(String mParentKey) {
        this.mParentKey = mParentKey;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public String getMessageUserName() {
        return mMessageUserName;
    }

    public void setMessageUserName(String mMessageUserName) {
        this.mMessageUserName = mMessageUserName;
    }

    public String getMessageString() {
        return mMessageString;
    }

    public void setMessageString(String mMessageString) {
        this.mMessageString = mMessageString;
    }

    public String getMessageTime() {
        return mMessageTime;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public void setMessageTime(String mMessageTime) {
        this.mMessageTime = mMessageTime;
    }



    /*
    Information of the Query
    ONLY support the Direct-Message query

    SELECT Distinct key_id, parent_key, description, link_key, create_date from USER_DB.net_itinerary
    where (parent_key = 'User_key' or link_key = 'User_key') and type = 656 and
    sub_type = 29 order by create_date asc

     */



    public static String getMessageQuery(String clientKey) {

        // Returns both directions of the user's messages, oldest first, with the columns
        // getMessages reads.
        return "select Distinct key_id, parent_key, description, link_key, create_date from USER_DB.net_itinerary " +
                "where (parent_key = '" + clientKey + "' or link_key = '" + clientKey + "') and type = 656 and " +
                "sub_type = 29 order by create_date asc ";

    }

    /**
     * Keeps only rows whose create_date is strictly later than createDate under SQLite Datetime
     * comparison, and drops the row keyId. Passing the create_date and key_id of the newest
     * message already shown fetches only what came after it.
     */
    public static String getMessagesAfterDate(String conversationKey, String createDate, String keyId){

        return "select Distinct key_id, parent_key, description, link_key, create_date from USER_DB.net_itinerary "
        +"where (parent_key = '"+conversationKey + "'" +  " or link_key = '" + conversationKey +"')"
       + "" + " and type = 656 and sub_type = 29 and Datetime(create_date) > Datetime ('" + createDate + "')"
        + " and key_id != '" + keyId + "' order by create_date asc" ;

    }


    public static String getMessageByID(String keyID){
        // Selects one row by key_id, with the same columns getMessages expects.
        return "select key_id, parent_key, description, link_key, create_date from USER_DB.net_itinerary " +
                "where key_id = '" + keyID + "' ";

    }


    /*
    Information of the Query
    SELECT distinct link_key FROM USER_DB.net_itinerary
    WHERE (parent_key = 'User_key' or link_key = 'User_key') and
    type = 656 and sub_type = 29
     */
    public static String findAllConversationOccur(String clientKey) {
        // Builds the same statement as CONVERSATION_QUERY, with the key written into the text
        // instead of bound.
        return "SELECT distinct link_key FROM USER_DB.net_itinerary WHERE (parent_key = '" + clientKey + "' or link_key = '" + clientKey +
                "') and type = 656 and sub_type = 29 order by link_key, create_date desc";
    }



    /*

       Information of query: find most recent record


     */
    public static ArrayList<ShowNotification> getUserConversation(Context context) {

        String clientKey = KeyKeeper.getInstance(context).getUserKey();
        ArrayList<ShowNotification> conversationList = new ArrayList<>();
        Cursor cursor = null;
        Cursor cursorSubConversation = null;

        try {

             // String.valueOf turns a null key into the text "null", so rawQuery never receives a
             // null bind argument.
             cursor = DatabaseHelper.getInstance(context).db.rawQuery(CONVERSATION_QUERY,
                     new String[]{String.valueOf(clientKey), String.valueOf(clientKey)});

            if (cursor.moveToFirst()) {
                do {

                    String linkKey = cursor.getString(cursor.getColumnIndex("link_key"));

                    // The user's own key appears as link_key on received messages. It is skipped,
                    // so only partner keys lead to a sub-query.
                    if (!linkKey.equals(clientKey)) {
                        String subQuery = ShowNotification.findMostRecentRecord(linkKey);
                        cursorSubConversation = DatabaseHelper.getInstance(context).db.rawQuery(subQuery, null);

                    }else{
                        continue;
                    }


                    // Only a non-empty sub-result adds an entry, and only its first row is read.
                    if (cursorSubConversation.moveToFirst()) {
                        String createDate = cursorSubConversation.getString(cursorSubConversation.getColumnIndex("create_date"));
                        String description = cursorSubConversation.getString(cursorSubConversation.getColumnIndex("description"));
                        String parentKey = cursorSubConversation.getString(cursorSubConversation.getColumnIndex("parent_key"));
                        String otherPersonKey = cursorSubConversation.getString(cursorSubConversation.getColumnIndex("link_key"));

                        String senderName = null;
                        String senderKey = null;


                        // If link_key is the user, the partner sent the row and is named from
                        // parent_key. Otherwise the partner is link_key, and parentKey is
                        // overwritten so that from here on it always holds the partner's key.
                        if (otherPersonKey.equals(clientKey)) {
                            // case 1: the other person posted a message to me
                            senderName = getName(parentKey, context);

                        }else { // end of case 1, start of case 2

                            // case 2: I posted a message to the other person
                            senderName = getName(otherPersonKey, context);
                            parentKey = otherPersonKey;


                        }
                        // Resolves the partner's con_parent key_id. This is "" when no row
                        // matches.
                        senderKey = getSenderKey(parentKey, context);

                        ShowNotification conversation = new ShowNotification();
                        conversation.setNotificationType(1);
                        conversation.setNotificationSender(senderName);
                        // The notification key carries the con_parent key_id, while the sender key
                        // set below carries the partner's parent_key.
                        conversation.setNotificationKey(senderKey);
                        conversation.setNotificationDate(createDate);
                        conversation.setNotificationMessage(description);
                        conversation.setNotificationSenderKey(parentKey);
                        conversationList.add(conversation);

                    }



                }while (cursor.moveToNext());
            }



        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing compiles without a throws clause because the try body throws only
            // unchecked exceptions. The finally block still closes the cursors.
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();

            }
            if (cursorSubConversation != null){
                cursorSubConversation.close();
            }

        }

        return conversationList;


    }
    /*
    Information of the query:
    It will return an ArrayList of "Direct Message" objects built from the
    description, parent_key, link_key and create_date columns.
     */
    public static ArrayList<DirectMessage> getMessages(String clientName, Context context, String query) throws Exception {
        // The query must select parent_key, description, link_key and create_date, as the strings
        // from getMessageQuery, getMessagesAfterDate and getMessageByID do. Rows keep the query's
        // order.
        ArrayList<DirectMessage> messageListToReturn = new ArrayList<DirectMessage>();
        Cursor cursor = null;

        try {

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
            String clientKey = KeyKeeper.getInstance(context).getUserKey();
            // An empty result returns an empty list.
            if(cursor.getCount() != 0 && cursor.moveToFirst()){
                do {
                    String parentKey = cursor.getString(cursor.getColumnIndex("parent_key"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String link_key = cursor.getString(cursor.getColumnIndex("link_key"));
                    String createDate = cursor.getString(cursor.getColumnIndex("create_date"));

                    // A null parent_key throws here, and the exception is logged and rethrown.
                    boolean clientIsSender = parentKey.equals(clientKey);

                    //key used to look up the user name when no client name is given
                    String senderName = link_key;


                     DirectMessage toAdd = new DirectMessage();

                    // For sent rows the label is "Me", and senderName stays the recipient's key.
                    if (clientIsSender) {
                        toAdd.setMessageType(1);    // Client Sent
                        toAdd.setMessageUserName("Me");

                    } else {
                        toAdd.setMessageType(0);
                        //generate other person's first letter of firstname and last name into a string

                        if(clientName != null){
                            // Takes initials from the first space. For example, "john smith" gives
                            // a space at index 4, giving "john" and "smith" and then "JS". A name
                            // with no space makes indexOf return -1, and substring then throws
                            // StringIndexOutOfBoundsException.
                            int clientFirstSpace = clientName.indexOf(" ");
                            String cFirstN = clientName.substring(0, clientFirstSpace);
                            String cSirN = clientName.substring(clientFirstSpace).trim();
                            String cF = Character.toString(cFirstN.charAt(0));
                            String cS = Character.toString(cSirN.charAt(0));
                            String initials = cF + cS;
                            initials = initials.toUpperCase();
                            toAdd.setMessageUserName(initials);
                        }
                        // For received rows the lookup key becomes the sender, so the
                        // null-clientName branch names the sender.
                        senderName = parentKey;
                    }

                    // When clientName is null, this replaces any earlier label, including "Me",
                    // with the name found for senderName. That is the recipient for sent rows and
                    // the sender for received ones, or "" if the name is not found.
                    if(clientName == null){
                        toAdd.setMessageUserName(getName(senderName, context));
                    }
                    toAdd.setMessageString(description);
                    toAdd.setMessageTime(createDate);
                    toAdd.setParentKey(parentKey);
                    messageListToReturn.add(toAdd);

                } while (cursor.moveToNext());
            }


        }catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return messageListToReturn;

    }

    /*
  Information of the Query to insert a message record in "net_itinerary"
   */
    public static void insertingMessage(Context context, String link_key, String description, String show_key, String parent_key, String key_id) {
        // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff, which is stored as text
        // in create_date.
        Timestamp ts = new Timestamp(new Date().getTime());
        String create_date = ts.toString();
        ContentValues cv = new ContentValues();

        cv.put("key_id", key_id);
        // client_id comes from KeyKeeper's client key, not the user key the queries filter on.
        cv.put("client_id", KeyKeeper.getInstance(context).getClientKey());
        cv.put("show_id", show_key);
        cv.put("parent_key", parent_key);
        cv.put("link_key", link_key);
        cv.put("active", 1);
        // Uses the same type and sub_type that every query here filters on, so the new row shows
        // up in them.
        cv.put("type", 656);
        cv.put("sub_type", 29);
        cv.put("create_date", create_date);
        cv.put("status", 0);
        cv.put("description", description);


        // SQLiteDatabase.insert returns the new row id, or -1 on error. This method returns
        // nothing.
        DatabaseHelper.getInstance(context).db.insert("USER_DB.net_itinerary", null, cv);


    }


    /*
        getting user's name by the user's parent key
     */

    public static String getName(String clientKey, Context context) {
        // Returns "" when no row matches or the query throws. A null column becomes the text
        // "null" in the joined name.
        Cursor cursor = null;
        String clientName = "";

        try {

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(NAME_QUERY, new String[]{String.valueOf(clientKey)});

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                String first_name = cursor.getString(cursor.getColumnIndex("first_name"));
                String last_name = cursor.getString(cursor.getColumnIndex("last_name"));

                clientName = first_name + " " + last_name;

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return clientName;
    }
    /**
     * Runs the same lookup as getName but returns key_id, or "" on no match or exception. Errors
     * are logged, not rethrown.
     */
    public static String getSenderKey(String clientKey, Context context) {
        Cursor cursor = null;
        String senderKey = "";

        try {

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(NAME_QUERY, new String[]{String.valueOf(clientKey)});

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                senderKey = cursor.getString(cursor.getColumnIndex("key_id"));

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return senderKey;
    }

    /**
     * Returns NAME_QUERY as literal SQL with the key written into the text instead of bound.
     */
    public static String getNameQuery(String clientKey){
        return "SELECT key_id, parent_key, first_name, last_name FROM SHOW_DB.con_parent WHERE con_parent.parent_key = '" + clientKey + "'";
    }
}
