/*
 * Carries a Speaker across an Android Parcel. It writes an identity key, then twitterUserName,
 * then the inherited individual fields, and read mirrors that order exactly. writeToParcel and
 * CREATOR each open a pass with a new IdentityCollection, so repeats within a pass become key-only
 * references. Reordering either side breaks every value after the change.
 */
package com.jalralor.showcase.obj.individual;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.obj.individual.root.IndividualObject$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Speaker$$Parcelable
    implements Parcelable, ParcelWrapper<Speaker>
{

    public Speaker$$Parcelable(Speaker speaker)
    {
        this.speaker = speaker;
    }

    /**
     * The identity key decides the path. A key already present returns the earlier instance. One
     * that is merely reserved means that object is still being built, so the loop error is thrown.
     */
    public static Speaker read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Speaker)identityMap.get(identity);
        } else
        {
            // The new Speaker fills a reservation before its fields are read, and it is registered
            // under the parcel's identity only after objectId, the last field, is read.
            int reservation = identityMap.reserve();
            Speaker speaker = new Speaker();
            identityMap.put(reservation, speaker);
            // twitterUserName leads because write puts it before the inherited fields.
            speaker.twitterUserName = parcel.readString();
            IndividualObject$$PackageHelper.accessIndividualObject$FS$firstName(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$lastName(speaker, parcel.readString());
            boolean bookmarked;
            // The bookmark int maps 1 to true and any other value to false.
            if(1 == parcel.readInt())
                bookmarked = true;
            else
                bookmarked = false;
            IndividualObject$$PackageHelper.accessIndividualObject$FS$isBookmarked(speaker, bookmarked);
            IndividualObject$$PackageHelper.accessIndividualObject$FS$parentKey(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$credentials(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$jobTitle(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$companyName(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$imageURL(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$keyId(speaker, parcel.readString());
            IndividualObject$$PackageHelper.accessIndividualObject$FS$email(speaker, parcel.readString());
            // This overwrites the 101 assigned by the Speaker constructor with the stored value.
            speaker.objectId = parcel.readInt();
            identityMap.put(identity, speaker);
            return speaker;
        }
    }

    /**
     * A Speaker already keyed in this pass is written as its key only. Otherwise it is registered,
     * and its key, twitterUserName and the inherited fields follow.
     */
    public static void write(Speaker speaker, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int key = identityMap.getKey(speaker);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            key = identityMap.put(speaker);
            parcel.writeInt(key);
            parcel.writeString(speaker.twitterUserName);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$firstName(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$lastName(speaker));
            // The char 1 or 0 is written via writeInt, so read compares against 1.
            char bookmarked;
            if(IndividualObject$$PackageHelper.accessIndividualObject$FG$isBookmarked(speaker))
                bookmarked = '\001';
            else
                bookmarked = '\0';
            parcel.writeInt(bookmarked);
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$parentKey(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$credentials(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$jobTitle(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$companyName(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$imageURL(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$keyId(speaker));
            parcel.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$email(speaker));
            parcel.writeInt(speaker.objectId);
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Speaker getParcel()
    {
        return speaker;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // The identity map is created per call, so duplicate detection spans only this write.
        write(speaker, parcel, i, new IdentityCollection());
    }

    public static final Parcelable.Creator<Speaker$$Parcelable> CREATOR = new Parcelable.Creator<Speaker$$Parcelable>() {

        public Speaker$$Parcelable createFromParcel(Parcel parcel)
        {
            // Restores the Speaker with a fresh identity map and wraps it for getParcel.
            return new Speaker$$Parcelable(Speaker$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Speaker$$Parcelable[] newArray(int size)
        {
            return new Speaker$$Parcelable[size];
        }

    };
    /**
     * The wrapped Speaker: set in the constructor and read by writeToParcel and getParcel.
     */
    private Speaker speaker;

}
