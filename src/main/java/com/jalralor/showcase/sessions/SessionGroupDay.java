/*
 * Holds one day label for grouping sessions, empty by default, and the package-private field lets
 * SessionGroupDay$$Parcelable set it.
 */
package com.jalralor.showcase.sessions;

import org.parceler.Parcel;

@Parcel
public class SessionGroupDay {

    public static final String DISPLAY_ALL = "Display All";

    String sessionDay;

    public SessionGroupDay(){
        this.sessionDay = "";
    }

    public SessionGroupDay(String sessionDay){
        this.sessionDay = sessionDay;
    }

    public String getSessionDay(){
        return sessionDay;
    }

    /**
     * Puts each part separated by ", " on its own line, so "A, B" becomes A and B on two lines.
     */
    public String getSessionDayLabel(){
        if(sessionDay.contains(", ")){
            return sessionDay.replace(", ", "\n");
        }
        else{
            return sessionDay;
        }
    }

}
