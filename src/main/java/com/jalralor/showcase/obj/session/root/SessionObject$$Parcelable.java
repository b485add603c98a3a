/*
 * Converts a SessionObject to and from an Android Parcel so that it can travel inside a Bundle.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods. Those two methods walk the same fixed field order and recurse into the
 * SessionGroupDay and SessionGroup wrappers, sharing that collection. The collection maps each
 * object to an integer key, so an instance met twice in one parcel is written in full once and
 * afterwards only as its key.
 */
package com.jalralor.showcase.obj.session.root;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.sessions.SessionGroup;
import com.jalralor.showcase.sessions.SessionGroup$$Parcelable;
import com.jalralor.showcase.sessions.SessionGroupDay;
import com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class SessionObject$$Parcelable implements Parcelable, ParcelWrapper<SessionObject>
{

    /**
     * The wrapped session: getParcel hands it back and writeToParcel serializes it.
     */
    private SessionObject sessionObject;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SessionObject$$Parcelable> CREATOR = new Parcelable.Creator<SessionObject$$Parcelable>()
    {

        @Override
        public SessionObject$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own identity collection, so keys from one parcel are
            // never resolved against another.
            return new SessionObject$$Parcelable(SessionObject$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public SessionObject$$Parcelable[] newArray(int size) {
            return new SessionObject$$Parcelable[size];
        }
    };

    public SessionObject$$Parcelable(SessionObject sessionObject){
        this.sessionObject = sessionObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        write(sessionObject, parcel, flags, new IdentityCollection());
    }

    public static void write(SessionObject object, Parcel parcel, int flags, IdentityCollection identitySet){
        // getKey gives -1 for an object not yet written into this parcel. Any other value is the
        // key of an earlier copy, so only that int is written and read returns the instance it
        // already built.
        int identity = identitySet.getKey(object);
        if ( identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes ahead of the fields, because read takes this int first. The field
            // order below must match read exactly, since a Parcel has no field names: swapping two
            // writeString calls would silently swap those two values.
            parcel.writeInt(identitySet.put(object));

            // Booleans travel as ints: 1 for true, 0 for false.
            parcel.writeInt((object.isBookmarked)?1:0);

            parcel.writeString(object.sessionCode);

            parcel.writeInt((object.isCancelled)?1:0);

            // Nested objects share identitySet, so a group day referenced by several sessions in
            // one parcel is written in full only once.
            SessionGroupDay$$Parcelable.write(object.sessionGroupDay, parcel, flags, identitySet);

            parcel.writeString(object.sessionCode2);

            parcel.writeString(object.sessionDescription);

            parcel.writeString(object.sessionEndTime);

            parcel.writeString(object.sessionStartTime);

            parcel.writeString(object.sessionLevel);

            parcel.writeString(object.sessionVenue);

            parcel.writeInt((object.isSubSession)?1:0);

            SessionGroup$$Parcelable.write(object.sessionGroup, parcel, flags, identitySet);

            parcel.writeString(object.sessionCredit);

            parcel.writeString(object.sessionRoom);

            parcel.writeString(object.sessionTitle);

            parcel.writeString(object.sessionKeyId);

            // objectId comes from the superclass and is written last, matching the last read.
            parcel.writeInt(object.objectId);
        }
    }

    @Override
    public int describeContents(){
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public SessionObject getParcel(){
        return sessionObject;
    }

    public static SessionObject read(Parcel parcel, IdentityCollection identity){
        // This first int is either a key already registered during this read or a new key whose
        // fields follow.
        int key = parcel.readInt();
        if (identity.containsKey(key)) {
            // A key that is present but still only reserved is treated as an instance loop, and
            // reading stops with an exception.
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (SessionObject) identity.get(key);
        }

        // An empty SessionObject is created and registered under a reserved key before any field
        // is read. Its fields are then filled in the same order that write used.
        int reservedKey = identity.reserve();

        SessionObject object = new SessionObject();
        identity.put(reservedKey, object);

        // Any int other than 1 reads as false.
        boolean isBookmarked = parcel.readInt() == 1;
        object.isBookmarked = isBookmarked;

        java.lang.String sessionCode = parcel.readString();
        object.sessionCode = sessionCode;

        boolean isCancelled = parcel.readInt() == 1;
        object.isCancelled = isCancelled;

        SessionGroupDay sessionGroupDay = SessionGroupDay$$Parcelable.read(parcel, identity);
        object.sessionGroupDay = sessionGroupDay;

        java.lang.String sessionCode2 = parcel.readString();
        object.sessionCode2 = sessionCode2;

        java.lang.String sessionDescription = parcel.readString();
        object.sessionDescription = sessionDescription;

        java.lang.String sessionEndTime = parcel.readString();
        object.sessionEndTime = sessionEndTime;

        java.lang.String sessionStartTime = parcel.readString();
        object.sessionStartTime = sessionStartTime;

        java.lang.String sessionLevel = parcel.readString();
        object.sessionLevel = sessionLevel;

        java.lang.String sessionVenue = parcel.readString();
        object.sessionVenue = sessionVenue;

        boolean isSubSession = parcel.readInt() == 1;
        object.isSubSession = isSubSession;

        SessionGroup sessionGroup = SessionGroup$$Parcelable.read(parcel, identity);
        object.sessionGroup = sessionGroup;

        java.lang.String sessionCredit = parcel.readString();
        object.sessionCredit = sessionCredit;

        java.lang.String sessionRoom = parcel.readString();
        object.sessionRoom = sessionRoom;

        java.lang.String sessionTitle = parcel.readString();
        object.sessionTitle = sessionTitle;

        java.lang.String sessionKeyId = parcel.readString();
        object.sessionKeyId = sessionKeyId;

        int objectId = parcel.readInt();
        object.objectId = objectId;

        // Registering under the key from the parcel lets later occurrences of that key in the same
        // parcel return this same instance.
        identity.put(key, object);
        return object;
    }

}
