/*
 * Lets an Address travel in a Parcel by wrapping it as a Parcelable. write and read walk the same
 * field sequence, and each pair shares an IdentityCollection so an instance reached twice is sent
 * once and restored as one object. The static methods can also be called for an Address nested in
 * another parcelled object, passing that object's collection.
 */
package com.jalralor.showcase.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Address$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.Address>
{

    /**
     * The wrapped address, returned by getParcel.
     */
    private com.jalralor.showcase.obj.Address address$$0;
    /**
     * Android uses this creator to rebuild the wrapper from a parcel or to size arrays of it.
     */
    public final static Parcelable.Creator<Address$$Parcelable> CREATOR = new Creator<Address$$Parcelable>() {


        @Override
        public Address$$Parcelable createFromParcel(Parcel parcel$$5) {
            // Each top-level read starts a new identity collection, matching writeToParcel.
            return new Address$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        @Override
        public Address$$Parcelable[] newArray(int size) {
            return new Address$$Parcelable[size] ;
        }

    }
    ;

    public Address$$Parcelable(com.jalralor.showcase.obj.Address address$$2) {
        address$$0 = address$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new collection per parcel means identities only link references written within this
        // one call.
        write(address$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first write of an instance emits its new identity then the fields; a repeat write emits
     * only the existing identity, so shared references come back as one object.
     */
    public static void write(com.jalralor.showcase.obj.Address address$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 means this instance has not yet been written with this collection.
        int identity$$0 = identityMap$$0 .getKey(address$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // Field order here must match read exactly: address1, address2, city, state, zipCode, objectId.
            parcel$$1 .writeInt(identityMap$$0 .put(address$$1));
            parcel$$1 .writeString(address$$1 .address1);
            parcel$$1 .writeString(address$$1 .address2);
            parcel$$1 .writeString(address$$1 .city);
            parcel$$1 .writeString(address$$1 .state);
            parcel$$1 .writeString(address$$1 .zipCode);
            // objectId comes from RootObject and is sent last, after the strings.
            parcel$$1 .writeInt(address$$1 .objectId);
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return  0;
    }

    @Override
    public com.jalralor.showcase.obj.Address getParcel() {
        return address$$0;
    }

    /**
     * A known identity returns the already-built instance; a reserved but unfinished one means a
     * cycle and throws.
     */
    public static com.jalralor.showcase.obj.Address read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalralor.showcase.obj.Address) identityMap$$1 .get(identity$$1));
        }
        // Reserve a slot before reading fields so a nested reference to this object can be
        // detected.
        int key$$0 = identityMap$$1 .reserve();
        // The no-argument constructor sets objectId to ObjectId.ADDRESS, which the value read from
        // the parcel then replaces.
        com.jalralor.showcase.obj.Address address$$3 = new com.jalralor.showcase.obj.Address();
        identityMap$$1 .put(key$$0, address$$3);
        address$$3 .address1 = parcel$$2 .readString();
        address$$3 .address2 = parcel$$2 .readString();
        address$$3 .city = parcel$$2 .readString();
        address$$3 .state = parcel$$2 .readString();
        address$$3 .zipCode = parcel$$2 .readString();
        address$$3 .objectId = parcel$$2 .readInt();
        // Registers the instance under the identity written in the parcel so later references
        // resolve to it.
        identityMap$$1 .put(identity$$1, address$$3);
        return address$$3;
    }

}
