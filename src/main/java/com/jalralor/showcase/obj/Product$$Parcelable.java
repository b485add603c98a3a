/*
 * Writes a Product's four fields into an Android Parcel and rebuilds it from one. An
 * IdentityCollection makes sure a Product met twice in one pass is written once and read back as
 * one shared instance.
 */
package com.jalralor.showcase.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Product$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.Product>
{

    private com.jalralor.showcase.obj.Product product$$0;
    /**
     * Each parcel read starts a fresh IdentityCollection, so identities are shared only within one
     * parcel.
     */
    public final static Parcelable.Creator<Product$$Parcelable> CREATOR = new Creator<Product$$Parcelable>() {


        @Override
        public Product$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new Product$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        @Override
        public Product$$Parcelable[] newArray(int size) {
            return new Product$$Parcelable[size] ;
        }

    }
    ;

    public Product$$Parcelable(com.jalralor.showcase.obj.Product product$$2) {
        product$$0 = product$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(product$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first time an object is seen it gets a new id, which is written before its fields; a
     * repeat writes only the earlier id. The field order here must match read exactly.
     */
    public static void write(com.jalralor.showcase.obj.Product product$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(product$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(product$$1));
            parcel$$1 .writeString(product$$1 .number);
            parcel$$1 .writeString(product$$1 .name);
            parcel$$1 .writeString(product$$1 .key);
            parcel$$1 .writeInt(product$$1 .objectId);
        }
    }

    /**
     * Zero marks that the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.jalralor.showcase.obj.Product getParcel() {
        return product$$0;
    }

    /**
     * Reads the leading id; a known id returns the cached instance, and a reserved one means that
     * Product is still being built, so reading stops with an exception. Otherwise a slot is
     * reserved and filled with a blank Product before any field is read. The Product is then
     * stored under the parcel's id so that later references to it resolve to this instance.
     */
    public static com.jalralor.showcase.obj.Product read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalralor.showcase.obj.Product) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        com.jalralor.showcase.obj.Product product$$3 = new com.jalralor.showcase.obj.Product();
        identityMap$$1 .put(key$$0, product$$3);
        product$$3 .number = parcel$$2 .readString();
        product$$3 .name = parcel$$2 .readString();
        product$$3 .key = parcel$$2 .readString();
        product$$3 .objectId = parcel$$2 .readInt();
        identityMap$$1 .put(identity$$1, product$$3);
        return product$$3;
    }

}
