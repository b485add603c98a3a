/*
 * An Attendee that also holds a company key. The keyed constructor sets objectId to 103 and stores
 * the key; the no-arg constructor keeps the 102 set by Attendee.
 */
package com.jalralor.showcase.obj.individual;

import org.parceler.Parcel;

@Parcel
public class BoothStaff extends Attendee {


    String companyKeyId;

    /**
     * Used when restoring from a parcel, where objectId and companyKeyId are then read from the
     * stream.
     */
    public BoothStaff (){}

    public BoothStaff(String companyKey) {
        this.objectId = 103;
        this.companyKeyId = companyKey;
    }

    public String getCompanyKeyId() {
        return companyKeyId;
    }

    public void setCompanyKeyId(String companyKeyId) {
        this.companyKeyId = companyKeyId;
    }
}
