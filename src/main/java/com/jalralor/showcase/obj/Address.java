/*
 * Holds the parts of a postal address and formats them for display. Fields are package-private so
 * the parcel code in the same package reads and writes them directly; the constructor marks every
 * instance with the address object id.
 */
package com.jalralor.showcase.obj;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

import org.parceler.Parcel;

/**
 * Postal address row of a show or an exhibitor.
 */
@Parcel
public class Address extends RootObject {

    String address1, address2, city, state, zipCode;

    public Address() {
        // Set here so every new address carries its type id, including those rebuilt from a parcel
        // before the stored value is read.
        objectId = ObjectId.ADDRESS;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * The address in lines: street lines, then "city, state zip"; empty parts are left out.
     */
    public String getDisplayAddress() {
        StringBuilder text = new StringBuilder();
        // Each non-empty street line gets its own line; null or empty lines are skipped.
        for (String line : new String[]{address1, address2}) {
            if (!TextUtils.isEmpty(line)) text.append(line).append('\n');
        }
        String place = TextUtils.isEmpty(city) ? "" : city;
        // Separators are added only when something comes before, so a state and zip with no city
        // give "ST 12345" without a leading comma.
        if (!TextUtils.isEmpty(state)) place += (place.isEmpty() ? "" : ", ") + state;
        if (!TextUtils.isEmpty(zipCode)) place += (place.isEmpty() ? "" : " ") + zipCode;
        // trim removes the trailing newline when there is no place line, and gives an empty string
        // when every part is empty.
        return text.append(place).toString().trim();
    }
}
