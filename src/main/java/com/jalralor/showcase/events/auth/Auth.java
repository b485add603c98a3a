/*
 * Holds an Event together with the access code and access right that AuthController checks before
 * opening it; the fields are package-visible so Auth$$Parcelable can read and set them directly.
 */
package com.jalralor.showcase.events.auth;

import com.jalralor.showcase.obj.event.root.Event;

import org.parceler.Parcel;

@Parcel
public class Auth {

    Event event;
    String authCode;
    String accessRight;

    public Auth() {

    }

    /**
     * An empty code and right "1" make AuthController skip both dialogs and go straight to
     * EXECUTE.
     */
    public Auth(Event event) {
        this.authCode = "";
        this.accessRight = "1";
        this.event = event;
    }

    String getAuthCode() {
        return authCode;
    }

    String getAccessRight() {
        return accessRight;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAccessRight(String accessRight) {
        this.accessRight = accessRight;
    }

    public Event getEvent(){
        return event;
    }
}
