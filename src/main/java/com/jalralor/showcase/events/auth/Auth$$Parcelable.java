/*
 * Writes an Auth into an Android Parcel and reads it back. Each pass uses an IdentityCollection,
 * so an object met twice is written once and later referred to by its key. write and read must
 * handle the fields in the same order: identity key, accessRight, authCode, then the nested Event
 * through Event$$Parcelable.
 */
package com.jalralor.showcase.events.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.obj.event.root.Event$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Auth$$Parcelable
    implements Parcelable, ParcelWrapper<Auth>
{

    private Auth auth$$0;
    /**
     * Each createFromParcel starts a fresh IdentityCollection, so keys only have meaning within
     * one parcel.
     */
    public final static Parcelable.Creator<Auth$$Parcelable> CREATOR = new Creator<Auth$$Parcelable>() {


        public Auth$$Parcelable createFromParcel(Parcel parcel) {
            return new Auth$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Auth$$Parcelable[] newArray(int size) {
            return new Auth$$Parcelable[size] ;
        }

    }
    ;

    public Auth$$Parcelable(Auth auth) {
        auth$$0 = auth;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(auth$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Auth auth, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A key other than -1 means this Auth was already written in this pass, so only the int
        // key is written. For example, the same Auth written twice yields its fields once and a
        // bare key the second time.
        int key = identityCollection.getKey(auth);
        if (key != -1) {
            parcel .writeInt(key);
            return ;
        }
        parcel .writeInt(identityCollection.put(auth));
        parcel .writeString(auth .accessRight);
        parcel .writeString(auth .authCode);
        Event$$Parcelable.write(auth .event, parcel, flags, identityCollection);
    }

    public Auth getParcel() {
        return auth$$0;
    }

    public static Auth read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel .readInt();
        if (identityCollection. containsKey(key)) {
            // A reserved key marks an Auth that is still being read, so meeting it again means a
            // loop, and reading stops with an exception.
            if (identityCollection. isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Auth) identityCollection. get(key));
        }
        // The Auth is registered before its Event is read and again under the written key
        // afterwards, so later references to that key return this same instance.
        int reservedKey = identityCollection. reserve( );
        Auth auth = new Auth( );
        identityCollection. put(reservedKey, auth);
        auth .accessRight = parcel .readString();
        auth .authCode = parcel .readString();
        auth .event = Event$$Parcelable.read(parcel , identityCollection);
        identityCollection. put(key, auth);
        return auth;
    }

}
