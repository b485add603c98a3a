/*
 * Wraps a Contact as a Parcelable so it can be put in an Intent or Bundle. write and read go
 * through the same five fields in the same order, sharing one IdentityCollection per parcel so a
 * contact reached twice is sent once and comes back as a single instance.
 */
package com.jalralor.showcase.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contact$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.Contact>
{

    /**
     * The contact this wrapper carries, handed back by getParcel.
     */
    private com.jalralor.showcase.obj.Contact contact$$0;
    /**
     * The creator Android calls to turn parcel bytes back into a wrapper, or to make an array of
     * wrappers.
     */
    public final static Parcelable.Creator<Contact$$Parcelable> CREATOR = new Creator<Contact$$Parcelable>() {


        @Override
        public Contact$$Parcelable createFromParcel(Parcel parcel$$5) {
            // Uses a new identity collection per read, mirroring writeToParcel.
            return new Contact$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        @Override
        public Contact$$Parcelable[] newArray(int size) {
            return new Contact$$Parcelable[size] ;
        }

    }
    ;

    public Contact$$Parcelable(com.jalralor.showcase.obj.Contact contact$$2) {
        contact$$0 = contact$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Identities are only meaningful within this parcel, since the collection is created fresh
        // here.
        write(contact$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first write of an instance emits its new identity then the fields; a repeat write emits
     * only the existing identity, so shared references come back as one object.
     */
    public static void write(com.jalralor.showcase.obj.Contact contact$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A result of -1 marks a contact not yet written through this collection.
        int identity$$0 = identityMap$$0 .getKey(contact$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // Field order here must match read exactly: firstName, lastName, email, phone, objectId.
            parcel$$1 .writeInt(identityMap$$0 .put(contact$$1));
            parcel$$1 .writeString(contact$$1 .firstName);
            parcel$$1 .writeString(contact$$1 .lastName);
            parcel$$1 .writeString(contact$$1 .email);
            parcel$$1 .writeString(contact$$1 .phone);
            // The RootObject type id goes last, after the four strings.
            parcel$$1 .writeInt(contact$$1 .objectId);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return  0;
    }

    @Override
    public com.jalralor.showcase.obj.Contact getParcel() {
        return contact$$0;
    }

    /**
     * A known identity returns the already-built instance; a reserved but unfinished one means a
     * cycle and throws.
     */
    public static com.jalralor.showcase.obj.Contact read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalralor.showcase.obj.Contact) identityMap$$1 .get(identity$$1));
        }
        // Reserve a slot before reading fields so a nested reference to this object can be
        // detected.
        int key$$0 = identityMap$$1 .reserve();
        // The constructor's BOOTH_CONTACT id is overwritten a few lines down by the id stored in
        // the parcel.
        com.jalralor.showcase.obj.Contact contact$$3 = new com.jalralor.showcase.obj.Contact();
        identityMap$$1 .put(key$$0, contact$$3);
        contact$$3 .firstName = parcel$$2 .readString();
        contact$$3 .lastName = parcel$$2 .readString();
        contact$$3 .email = parcel$$2 .readString();
        contact$$3 .phone = parcel$$2 .readString();
        contact$$3 .objectId = parcel$$2 .readInt();
        // Registers the instance under the identity written in the parcel so later references
        // resolve to it.
        identityMap$$1 .put(identity$$1, contact$$3);
        return contact$$3;
    }

}
