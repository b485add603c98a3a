/*
 * Holds one section heading string, empty by default. getSessionTextInDate parses it with
 * Formatter.convertStringToDateCustom, and the package-private field lets SessionGroup$$Parcelable
 * set it directly.
 */
package com.jalralor.showcase.sessions;

import com.jalralor.showcase.utils.Formatter;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class SessionGroup {

    String sectionText;

    public SessionGroup(){
        this.sectionText = "";
    }

    public SessionGroup(String sectionText){
        this.sectionText = sectionText;
    }

    public String getSessionText(){
        return sectionText;
    }


    public Date getSessionTextInDate(){
        return Formatter.convertStringToDateCustom(sectionText, 0);
    }

}
