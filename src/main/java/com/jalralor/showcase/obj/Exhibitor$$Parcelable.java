/*
 * Lets an Exhibitor travel inside an Android Parcel by writing its fields in one fixed order and
 * reading them back in the same order. write and read share an IdentityCollection, so an object
 * met twice in one object graph is written once and later referred to only by its integer key.
 * Nested Address, BoothStaff and Contact objects go through their own wrappers with that same
 * collection. Any field added to write must be read at the same position in read, or every later
 * value is misread.
 */
package com.jalralor.showcase.obj;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Exhibitor$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.Exhibitor>
{

    /**
     * The wrapped instance: writeToParcel serialises it and getParcel returns it.
     */
    private com.jalralor.showcase.obj.Exhibitor exhibitor$$0;
    /**
     * Android uses this creator to rebuild the wrapper from a parcel and to size arrays of
     * wrappers.
     */
    public final static Parcelable.Creator<com.jalralor.showcase.obj.Exhibitor$$Parcelable> CREATOR = new Parcelable.Creator<com.jalralor.showcase.obj.Exhibitor$$Parcelable>() {


        public com.jalralor.showcase.obj.Exhibitor$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Each top-level read starts with a fresh IdentityCollection, so keys never carry over
            // between parcels.
            return new com.jalralor.showcase.obj.Exhibitor$$Parcelable(com.jalralor.showcase.obj.Exhibitor$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }


        public com.jalralor.showcase.obj.Exhibitor$$Parcelable[] newArray(int size$$1) {
            return new com.jalralor.showcase.obj.Exhibitor$$Parcelable[size$$1];
        }

    };

    public Exhibitor$$Parcelable(com.jalralor.showcase.obj.Exhibitor exhibitor$$2) {
        exhibitor$$0 = exhibitor$$2;
    }

    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection per top-level write matches the fresh one the creator uses
        // when reading.
        write(exhibitor$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalralor.showcase.obj.Exhibitor exhibitor$$2, android.os.Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written in this pass; a known object is written as
        // its key alone, with no fields after it.
        int identity$$0 = identityMap$$0 .getKey( exhibitor$$2 );
        if (identity$$0 != -1) {
            parcel$$0 .writeInt( identity$$0 );
            return ;
        } else {
            // put assigns a new key, written before the fields so the reader knows a full record
            // follows.
            parcel$$0 .writeInt( identityMap$$0 .put( exhibitor$$2 ) );
        }
        // Booleans go out as ints, 1 for true and 0 for false.
        parcel$$0 .writeInt((( exhibitor$$2 .isBookmarked )?1 : 0));
        parcel$$0 .writeString( exhibitor$$2 .website);
        com.jalralor.showcase.obj.Address$$Parcelable.write( exhibitor$$2 .address, parcel$$0, flags, identityMap$$0);
        parcel$$0 .writeString( exhibitor$$2 .directoryKey);
        parcel$$0 .writeString( exhibitor$$2 .keyId);
        parcel$$0 .writeString( exhibitor$$2 .description);
        parcel$$0 .writeInt((( exhibitor$$2 .isHighLighted )?1 : 0));
        parcel$$0 .writeInt((( exhibitor$$2 .hasAppointment )?1 : 0));
        parcel$$0 .writeString( exhibitor$$2 .booth);
        // A null list is written as -1, which is distinct from an empty list's 0; a list of three
        // staff writes 3 followed by three staff records.
        if ( exhibitor$$2 .boothStaffList == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt( exhibitor$$2 .boothStaffList.size());
            for (com.jalralor.showcase.obj.individual.BoothStaff boothStaff$$1 : exhibitor$$2 .boothStaffList) {
                com.jalralor.showcase.obj.individual.BoothStaff$$Parcelable.write(boothStaff$$1, parcel$$0, flags, identityMap$$0);
            }
        }
        parcel$$0 .writeInt((( exhibitor$$2 .hasMarketPlace )?1 : 0));
        parcel$$0 .writeString( exhibitor$$2 .logoFile);
        com.jalralor.showcase.obj.Contact$$Parcelable.write( exhibitor$$2 .contact, parcel$$0, flags, identityMap$$0);
        parcel$$0 .writeString( exhibitor$$2 .name);
        parcel$$0 .writeInt((( exhibitor$$2 .altPress )?1 : 0));
        parcel$$0 .writeString( exhibitor$$2 .marketPlaceLogoURL);
        // objectId is written last, so read restores it after the Exhibitor constructor's default
        // value.
        parcel$$0 .writeInt( exhibitor$$2 .objectId);
    }

    public com.jalralor.showcase.obj.Exhibitor getParcel() {
        return exhibitor$$0;
    }

    public static com.jalralor.showcase.obj.Exhibitor read(android.os.Parcel parcel$$1, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$1 .readInt();
        // A known key is either still reserved, meaning the object is being built further up this
        // same read, or finished, in which case the same instance is returned so shared references
        // stay shared.
        if ( identityMap$$1 .containsKey( identity$$1 ))
        {
            if ( identityMap$$1 .isReserved( identity$$1 ) )
            {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalralor.showcase.obj.Exhibitor) identityMap$$1 .get( identity$$1 ) );
        }
        // The new instance is stored under a reserved key before its fields are read, so nested
        // records that point back to it get this half-built object.
        int key$$0 = identityMap$$1 .reserve( );
        com.jalralor.showcase.obj.Exhibitor exhibitor$$1 = new com.jalralor.showcase.obj.Exhibitor();
        identityMap$$1 .put( key$$0, exhibitor$$1 );
        // Only an exact 1 reads as true; any other value gives false.
        exhibitor$$1 .isBookmarked = (( parcel$$1 .readInt()==1)?true:false);
        exhibitor$$1 .website = parcel$$1 .readString();
        exhibitor$$1 .address = com.jalralor.showcase.obj.Address$$Parcelable.read(parcel$$1 , identityMap$$1 );
        exhibitor$$1 .directoryKey = parcel$$1 .readString();
        exhibitor$$1 .keyId = parcel$$1 .readString();
        exhibitor$$1 .description = parcel$$1 .readString();
        exhibitor$$1 .isHighLighted = (( parcel$$1 .readInt()==1)?true:false);
        exhibitor$$1 .hasAppointment = (( parcel$$1 .readInt()==1)?true:false);
        exhibitor$$1 .booth = parcel$$1 .readString();
        int int$$0 = parcel$$1 .readInt();
        java.util.List<com.jalralor.showcase.obj.individual.BoothStaff> list$$0;
        // A negative count, as written for a null list, restores null rather than an empty list.
        if (int$$0<0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.jalralor.showcase.obj.individual.BoothStaff>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                list$$0 .add(com.jalralor.showcase.obj.individual.BoothStaff$$Parcelable.read(parcel$$1 , identityMap$$1));
            }
        }
        exhibitor$$1 .boothStaffList = list$$0;
        exhibitor$$1 .hasMarketPlace = (( parcel$$1 .readInt()==1)?true:false);
        exhibitor$$1 .logoFile = parcel$$1 .readString();
        exhibitor$$1 .contact = com.jalralor.showcase.obj.Contact$$Parcelable.read(parcel$$1 , identityMap$$1 );
        exhibitor$$1 .name = parcel$$1 .readString();
        exhibitor$$1 .altPress = (( parcel$$1 .readInt()==1)?true:false);
        exhibitor$$1 .marketPlaceLogoURL = parcel$$1 .readString();
        exhibitor$$1 .objectId = parcel$$1 .readInt();
        // The finished object is also stored under the identity read from the parcel, so later
        // back-references to that key find it.
        identityMap$$1 .put(identity$$1, exhibitor$$1 );
        return exhibitor$$1;
    }

}
