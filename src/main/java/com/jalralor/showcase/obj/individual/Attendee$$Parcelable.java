/*
 * Carries an Attendee across an Android Parcel by writing an identity key followed by its fields
 * in a fixed order, and reading them back in that same order. writeToParcel and CREATOR each start
 * a pass with a new IdentityCollection. Within one pass, an instance already seen is written as
 * its key alone and read back as the same object. Any field added to write must be read at the
 * same position in read, or every later value shifts.
 */
package com.jalralor.showcase.obj.individual;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.obj.individual.root.IndividualObject$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Attendee$$Parcelable
    implements Parcelable, ParcelWrapper<Attendee>
{

    public Attendee$$Parcelable(Attendee attendee)
    {
        this.attendee = attendee;
    }

    /**
     * Reads the identity key first. A key already in the map means this object was rebuilt earlier
     * in the pass, so that instance is returned. A key that is only reserved means the object is
     * still being built higher up the call chain, and the loop error is thrown.
     */
    public static Attendee read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Attendee)identityMap.get(identity);
        } else
        {
            // The reservation holds the new instance before any field is read. The instance is
            // registered under the parcel's own identity only at the end, after every field has
            // been consumed.
            int reservation = identityMap.reserve();
            Attendee attendee = new Attendee();
            identityMap.put(reservation, attendee);
            // The fields are read in exactly the order write emits them: firstName, lastName,
            // bookmark flag, parentKey, credentials, jobTitle, companyName, imageURL, keyId,
            // email, objectId.
            IndividualObject$$PackageHelper.accessIndividualObject$FS$firstName(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$lastName(attendee, parcel.readString());
            boolean bookmarked;
            // The flag travels as an int. Only 1 restores true; 0 or any other value gives false.
            if(1 == parcel.readInt())
                bookmarked = true;
            else
                bookmarked = false;
            IndividualObject$$PackageHelper.accessIndividualObject$FS$isBookmarked(attendee, bookmarked);
            IndividualObject$$PackageHelper.accessIndividualObject$FS$parentKey(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$credentials(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$jobTitle(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$companyName(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$imageURL(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$keyId(attendee, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$email(attendee, parcel.readString());
            // objectId comes last and replaces the 102 that the no-arg constructor set.
            attendee.objectId = parcel.readInt();
            identityMap.put(identity, attendee);
            return attendee;
        }
    }

    /**
     * If the instance already has a key in this pass, only that key is written. Otherwise it is
     * registered and its key and all fields follow, which lets read rebuild shared references as
     * one object.
     */
    public static void write(Attendee attendee, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int key = identityMap.getKey(attendee);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            key = identityMap.put(attendee);
            parcel.writeInt(key);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$firstName(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$lastName(attendee));
            // The char 1 or 0 is widened to int by writeInt, so read sees 1 or 0.
            char bookmarked;
            if(IndividualObject$$PackageHelper.accessIndividualObject$FG$isBookmarked(attendee))
                bookmarked = '\001';
            else
                bookmarked = '\0';
            parcel.writeInt(bookmarked);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$parentKey(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$credentials(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$jobTitle(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$companyName(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$imageURL(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$keyId(attendee));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$email(attendee));
            parcel.writeInt(attendee.objectId);
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Attendee getParcel()
    {
        return attendee;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A fresh IdentityCollection per call means shared instances are only recognised within
        // this one write.
        write(attendee, parcel, i, new IdentityCollection());
    }

    public static final Parcelable.Creator<Attendee$$Parcelable> CREATOR = new Parcelable.Creator<Attendee$$Parcelable>() {

        public Attendee$$Parcelable createFromParcel(Parcel parcel)
        {
            // Rebuilds the Attendee from a new identity map and wraps it, so getParcel returns the
            // restored object.
            return new Attendee$$Parcelable(Attendee$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Attendee$$Parcelable[] newArray(int size)
        {
            return new Attendee$$Parcelable[size];
        }

    };
    /**
     * The wrapped Attendee: set by the constructor, written by writeToParcel and returned by
     * getParcel.
     */
    private Attendee attendee;

}
