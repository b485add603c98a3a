/*
 * Integer sub-type codes that tell which kind of item a bookmark refers to, such as a session or a
 * speaker.
 */
package com.jalralor.showcase;

public class BookmarkType {

    public static final int SESSION = 1;
    public static final int EXHIBITOR = 2;
    public static final int SPEAKER = 3;
    public static final int ATTENDEE = 12;
    public static final int POSTER_SESSION = 13;
    public static final int MEETING = 15;

}
