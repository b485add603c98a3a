package com.jalralor.showcase.obj.session.root;

import com.jalralor.showcase.sessions.SessionGroup;
import com.jalralor.showcase.sessions.SessionGroupDay;

/**
 * Static accessors for each package-private field, so code in this package can read and write
 * fields without the setters' null handling.
 */
public class SessionObject$$PackageHelper
{

    /**
     * Field getter for sessionLevel
     */
    public static String accessSessionObject$FG$sessionLevel(SessionObject object){
        return object.sessionLevel;
    }

    /**
     * Field getter for isBookmarked
     */
    public static boolean accessSessionObject$FG$isBookmarked(SessionObject object){
        return object.isBookmarked;
    }

    /**
     * Field getter for sessionCode
     */
    public static String accessSessionObject$FG$sessionCode(SessionObject object){
        return object.sessionCode;
    }

    /**
     * Field getter for isCancelled
     */
    public static boolean accessSessionObject$FG$isCancelled(SessionObject object){
        return object.isCancelled;
    }

    /**
     * Field getter for sessionVenue
     */
    public static String accessSessionObject$FG$sessionVenue(SessionObject object){
        return object.sessionVenue;
    }

    /**
     * Field getter for sessionCode2
     */
    public static String accessSessionObject$FG$sessionCode2(SessionObject object){
        return object.sessionCode2;
    }

    /**
     * Field getter for sessionGroup
     */
    public static SessionGroup accessSessionObject$FG$sessionGroup(SessionObject object){
        return object.sessionGroup;
    }

    /**
     * Field getter for sessionDescription
     */
    public static String accessSessionObject$FG$sessionDescription(SessionObject object){
        return object.sessionDescription;
    }

    /**
     * Field getter for sessionRoom
     */
    public static String accessSessionObject$FG$sessionRoom(SessionObject object){
        return object.sessionRoom;
    }

    /**
     * Field getter for sessionTitle
     */
    public static String accessSessionObject$FG$sessionTitle(SessionObject object){
        return object.sessionTitle;
    }

    /**
     * Field getter for isSubSession
     */
    public static boolean accessSessionObject$FG$isSubSession(SessionObject object){
        return object.isSubSession;
    }

    /**
     * Field getter for sessionStartTime
     */
    public static String accessSessionObject$FG$sessionStartTime(SessionObject object){
        return object.sessionStartTime;
    }

    /**
     * Field getter for sessionCredit
     */
    public static String accessSessionObject$FG$sessionCredit(SessionObject object){
        return object.sessionCredit;
    }

    /**
     * Field getter for sessionGroupDay
     */
    public static SessionGroupDay accessSessionObject$FG$sessionGroupDay(SessionObject object){
        return object.sessionGroupDay;
    }

    /**
     * Field getter for sessionEndTime
     */
    public static String accessSessionObject$FG$sessionEndTime(SessionObject object){
        return object.sessionEndTime;
    }

    /**
     * Field getter for sessionKeyId
     */
    public static String accessSessionObject$FG$sessionKeyId(SessionObject object){
        return object.sessionKeyId;
    }

    /**
     * Field setter for sessionLevel
     */
    public static void accessSessionObject$FS$sessionLevel(SessionObject object, String value){
        object.sessionLevel = value;
    }

    /**
     * Field setter for isBookmarked
     */
    public static void accessSessionObject$FS$isBookmarked(SessionObject object, boolean value){
        object.isBookmarked = value;
    }

    /**
     * Field setter for sessionCode
     */
    public static void accessSessionObject$FS$sessionCode(SessionObject object, String value){
        // Stores value as given, so null is kept here even though setSessionCode would turn it
        // into "".
        object.sessionCode = value;
    }

    /**
     * Field setter for isCancelled
     */
    public static void accessSessionObject$FS$isCancelled(SessionObject object, boolean value){
        object.isCancelled = value;
    }

    /**
     * Field setter for sessionVenue
     */
    public static void accessSessionObject$FS$sessionVenue(SessionObject object, String value){
        object.sessionVenue = value;
    }

    /**
     * Field setter for sessionCode2
     */
    public static void accessSessionObject$FS$sessionCode2(SessionObject object, String value){
        object.sessionCode2 = value;
    }

    /**
     * Field setter for sessionGroup
     */
    public static void accessSessionObject$FS$sessionGroup(SessionObject object, SessionGroup value){
        object.sessionGroup = value;
    }

    /**
     * Field setter for sessionDescription
     */
    public static void accessSessionObject$FS$sessionDescription(SessionObject object, String value){
        // Keeps null as given, unlike setSessionDescription, which stores "".
        object.sessionDescription = value;
    }

    /**
     * Field setter for sessionRoom
     */
    public static void accessSessionObject$FS$sessionRoom(SessionObject object, String value){
        object.sessionRoom = value;
    }

    /**
     * Field setter for sessionTitle
     */
    public static void accessSessionObject$FS$sessionTitle(SessionObject object, String value){
        object.sessionTitle = value;
    }

    /**
     * Field setter for isSubSession
     */
    public static void accessSessionObject$FS$isSubSession(SessionObject object, boolean value){
        object.isSubSession = value;
    }

    /**
     * Field setter for sessionStartTime
     */
    public static void accessSessionObject$FS$sessionStartTime(SessionObject object, String value){
        object.sessionStartTime = value;
    }

    /**
     * Field setter for sessionCredit
     */
    public static void accessSessionObject$FS$sessionCredit(SessionObject object, String value){
        object.sessionCredit = value;
    }

    /**
     * Field setter for sessionGroupDay
     */
    public static void accessSessionObject$FS$sessionGroupDay(SessionObject object, SessionGroupDay value){
        object.sessionGroupDay = value;
    }

    /**
     * Field setter for sessionEndTime
     */
    public static void accessSessionObject$FS$sessionEndTime(SessionObject object, String value){
        object.sessionEndTime = value;
    }

    /**
     * Field setter for sessionKeyId
     */
    public static void accessSessionObject$FS$sessionKeyId(SessionObject object, String value){
        object.sessionKeyId = value;
    }

}
