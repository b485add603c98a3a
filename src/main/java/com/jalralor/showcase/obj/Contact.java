/*
 * Holds a booth contact's name parts, e-mail and phone and builds a display text from them. Fields
 * are package-private so the parcel code in this package can reach them; the constructor tags each
 * instance with the booth-contact object id.
 */
package com.jalralor.showcase.obj;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

import org.parceler.Parcel;

/**
 * Contact person of an exhibitor's booth.
 */
@Parcel
public class Contact extends RootObject {

    String firstName, lastName, email, phone;

    public Contact() {
        objectId = ObjectId.BOOTH_CONTACT;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Name, e-mail and phone, a line each; empty ones are left out.
     */
    public String getDisplayContact() {
        // Null name parts count as empty, so a lone first name gives just that name and two nulls
        // give an empty name, which is then skipped.
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        StringBuilder text = new StringBuilder();
        for (String line : new String[]{name, email, phone}) {
            if (!TextUtils.isEmpty(line)) text.append(line).append('\n');
        }
        // trim drops the trailing newline; with nothing set the result is an empty string.
        return text.toString().trim();
    }
}
