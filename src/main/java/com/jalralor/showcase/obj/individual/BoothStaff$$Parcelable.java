/*
 * Carries a BoothStaff across an Android Parcel. It writes an identity key, then companyKeyId,
 * then the inherited individual fields in a fixed order, and read consumes them in that order.
 * Each writeToParcel or CREATOR pass uses its own IdentityCollection, so an instance repeated
 * within the pass is written once and then referenced by key. Read and write must stay aligned
 * field for field, because each value is located only by its position.
 */
package com.jalralor.showcase.obj.individual;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.obj.individual.root.IndividualObject$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BoothStaff$$Parcelable
    implements Parcelable, ParcelWrapper<BoothStaff>
{

    public BoothStaff$$Parcelable(BoothStaff boothStaff)
    {
        this.boothStaff = boothStaff;
    }

    /**
     * The identity key comes first. A known key returns the object already rebuilt in this pass. A
     * reserved-only key means that object is still under construction, which raises the loop error
     * instead of recursing.
     */
    public static BoothStaff read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (BoothStaff)identityMap.get(identity);
        } else
        {
            // The empty BoothStaff is placed in a reserved slot before its fields are read. It is
            // filed under the parcel's identity key only after the final field.
            int reservation = identityMap.reserve();
            // The no-arg constructor leaves objectId at Attendee's 102; the value read at the end
            // replaces it.
            BoothStaff boothStaff = new BoothStaff();
            identityMap.put(reservation, boothStaff);
            // companyKeyId is read first because write emits it ahead of the inherited fields.
            boothStaff.companyKeyId = parcel.readString();
            IndividualObject$$PackageHelper.accessIndividualObject$FS$firstName(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$lastName(boothStaff, parcel.readString());
            boolean bookmarked;
            // Only an int of exactly 1 restores true. Any other value reads as not bookmarked.
            if(1 == parcel.readInt())
                bookmarked = true;
            else
                bookmarked = false;
            IndividualObject$$PackageHelper.accessIndividualObject$FS$isBookmarked(boothStaff, bookmarked);
            IndividualObject$$PackageHelper.accessIndividualObject$FS$parentKey(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$credentials(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$jobTitle(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$companyName(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$imageURL(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$keyId(boothStaff, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$email(boothStaff, parcel.readString());
            boothStaff.objectId = parcel.readInt();
            identityMap.put(identity, boothStaff);
            return boothStaff;
        }
    }

    /**
     * A BoothStaff already keyed in this pass is written as its key only. A new one is registered,
     * and its key plus all fields are written, starting with companyKeyId.
     */
    public static void write(BoothStaff boothStaff, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int key = identityMap.getKey(boothStaff);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            key = identityMap.put(boothStaff);
            parcel.writeInt(key);
            parcel.writeString(boothStaff.companyKeyId);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$firstName(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$lastName(boothStaff));
            // The char 1 or 0 is written as an int, matching the 1 check in read.
            char bookmarked;
            if(IndividualObject$$PackageHelper.accessIndividualObject$FG$isBookmarked(boothStaff))
                bookmarked = '\001';
            else
                bookmarked = '\0';
            parcel.writeInt(bookmarked);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$parentKey(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$credentials(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$jobTitle(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$companyName(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$imageURL(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$keyId(boothStaff));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$email(boothStaff));
            parcel.writeInt(boothStaff.objectId);
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public BoothStaff getParcel()
    {
        return boothStaff;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A new IdentityCollection per call limits shared-instance tracking to this single write.
        write(boothStaff, parcel, i, new IdentityCollection());
    }

    public static final Parcelable.Creator<BoothStaff$$Parcelable> CREATOR = new Parcelable.Creator<BoothStaff$$Parcelable>() {

        public BoothStaff$$Parcelable createFromParcel(Parcel parcel)
        {
            // Reads with a fresh identity map and wraps the result, so getParcel returns the
            // rebuilt BoothStaff.
            return new BoothStaff$$Parcelable(BoothStaff$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public BoothStaff$$Parcelable[] newArray(int size)
        {
            return new BoothStaff$$Parcelable[size];
        }

    };
    /**
     * The wrapped BoothStaff: assigned in the constructor, serialized by writeToParcel and
     * returned by getParcel.
     */
    private BoothStaff boothStaff;

}
