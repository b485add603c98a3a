/*
 * Holds the fields every notification row shares (type, key, message, sender, sender key and a
 * date string) and orders rows by parsing their dates. compareTo puts later dates first, so a
 * sorted list runs newest to oldest. The static helpers only build SQL strings and run nothing
 * themselves; the message and show keys are passed through StringHelper.escapeQuotes before being
 * placed between single quotes.
 */
package com.jalralor.showcase.notification;

import android.support.annotation.NonNull;

import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.utils.StringHelper;

import java.util.Date;

/**
 * General class for all types of notifications that will be displayed in our RecyclerView
 */
public class ShowNotification implements Comparable<ShowNotification> {

    // All notifications will have types, keys, messages, senders, senderKeys and Date Created
    int mNotificationType;
    String mNotificationKey;
    String mNotificationMessage;
    String mNotificationSender;
    String mNotificationSenderKey;
    /**
     * Kept as text and parsed by Formatter.convertStringToDate on every comparison, so it has to
     * be in the format that method reads.
     */
    String mNotificationDate;

    /**
     * Get methods
     */
    public String getNotificationDate() {
        return mNotificationDate;
    }

    /**
     * Set methods
     */
    public void setNotificationDate(String mNotificationDate) {
        this.mNotificationDate = mNotificationDate;
    }

    public String getNotificationKey() {
        return mNotificationKey;
    }

    public void setNotificationKey(String mNotificationKey) {
        this.mNotificationKey = mNotificationKey;
    }

    public String getNotificationSender() {
        return mNotificationSender;
    }

    public void setNotificationSender(String mNotificationSender) {
        this.mNotificationSender = mNotificationSender;
    }

    public String getNotificationMessage() {
        return mNotificationMessage;
    }

    public void setNotificationMessage(String mNotificationMessage) {
        this.mNotificationMessage = mNotificationMessage;
    }

    public int getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(int mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public String getNotificationSenderKey() {
        return mNotificationSenderKey;
    }

    public void setNotificationSenderKey(String mNotificationSenderKey) {
        this.mNotificationSenderKey = mNotificationSenderKey;
    }

    /**
     * Method to compare two ShowNotifications. We use this method to compare two dates
     * and sort our ShowNotifications based on their date created.
     *
     * @param other Other ShowNotification
     * @return Reverse chronological order (newest first) of the two ShowNotifications
     */
    @Override
    public int compareTo(@NonNull ShowNotification other) {
        // The dates are compared in reverse, other against this: for this on 1 May and other on 3
        // May the result is positive, so this sorts after other and the newest comes first.
        Date tempFirst, tempSecond;
        tempFirst = Formatter.convertStringToDate(other.getNotificationDate());
        tempSecond = Formatter.convertStringToDate(this.getNotificationDate());
        return tempFirst.compareTo(tempSecond);
    }

    /**
     * Query to get all ShowNotifications for a given ShowMessage. Notifications for
     * showMessages are defined by their subType 29.
     *
     * @param messageKey Key for the showMessage to get associated ShowNotifications for.
     * @return Query for SQL.
     */
    public static String notificationForMessagesQuery(String messageKey) {
        // TODO Change This Hardcoded subtype
        return "SELECT key_id, parent_key, description, link_key, create_date, confirmed FROM USER_DB.net_itinerary "
                + "WHERE (parent_key = '"
                + StringHelper.escapeQuotes(messageKey)
                + "' or link_key = '"
                + StringHelper.escapeQuotes(messageKey)
                + "') and type = 656 and sub_type = 29 "
                + "order by parent_key, link_key, create_date desc";
    }

    /**
     * Select the most recent record
     *
     * @param messageKey Key for the showMessage to get associated ShowNotifications for.
     * @return Query for SQL.
     */
    public static String findMostRecentRecord(String messageKey) {
        // TODO Change This Hardcoded subtype
        return "SELECT key_id, parent_key, description, link_key, create_date, confirmed FROM USER_DB.net_itinerary "
                + "WHERE (parent_key = '"
                + StringHelper.escapeQuotes(messageKey)
                + "' or link_key = '"
                + StringHelper.escapeQuotes(messageKey)
                + "') and type = 656 and sub_type = 29 "
                + "order by create_date desc";
    }

    /**
     * Selects active alerts of one show that have both a date and a description; rows are ordered
     * by description descending, not by date.
     */
    public static String notificationGeneralQuery(String showKey) {
        return "SELECT alerts.create_date, alerts.description "
                + "FROM SHOW_DB.alerts "
                + "WHERE "
                + " alerts.create_date is not null "
                + "and alerts.description is not null "
                + "and alerts.show_id = '"
                + StringHelper.escapeQuotes(showKey)
                + "' and alerts.active = 1 "
                + "and alerts.type = 628 "     //TODO Change hardcoded numbers
                + "and alerts.sub_type = 1 "
                + "ORDER BY alerts.description desc";

    }
}
