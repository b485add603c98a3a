/*
 * Lets a SignUpObject travel in an Android Parcel, such as the fragment arguments that
 * PlannerLegalAgreementFragment reads. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection, then call the static write and read. These copy the five package-private
 * fields directly in one fixed order. The identity map makes a repeated reference within one
 * parcel come back as the same object.
 */
package com.jalralor.showcase.planner;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SignUpObject$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.planner.SignUpObject>
{

    private com.jalralor.showcase.planner.SignUpObject signUpObject$$0;
    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the wrapper, so
     * unparceling fails without it.
     */
    public final static Parcelable.Creator<SignUpObject$$Parcelable> CREATOR = new Creator<SignUpObject$$Parcelable>() {


        @Override
        public SignUpObject$$Parcelable createFromParcel(Parcel parcel$$5) {
            // Each top-level read gets a new identity map, so identities are shared only within
            // one parcel.
            return new SignUpObject$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        @Override
        public SignUpObject$$Parcelable[] newArray(int size) {
            // This only allocates, and the slots stay null.
            return new SignUpObject$$Parcelable[size] ;
        }

    }
    ;

    public SignUpObject$$Parcelable(com.jalralor.showcase.planner.SignUpObject signUpObject$$2) {
        signUpObject$$0 = signUpObject$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(signUpObject$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first write of an instance emits its new identity then the fields; a repeat write emits
     * only the existing identity, so shared references come back as one object.
     */
    public static void write(com.jalralor.showcase.planner.SignUpObject signUpObject$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an object not yet written in this parcel.
        int identity$$0 = identityMap$$0 .getKey(signUpObject$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // Field order here must match read exactly: firstName, lastName, email, password, passwordConfirm.
            parcel$$1 .writeInt(identityMap$$0 .put(signUpObject$$1));
            parcel$$1 .writeString(signUpObject$$1 .firstName);
            parcel$$1 .writeString(signUpObject$$1 .lastName);
            parcel$$1 .writeString(signUpObject$$1 .email);
            parcel$$1 .writeString(signUpObject$$1 .password);
            parcel$$1 .writeString(signUpObject$$1 .passwordConfirm);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return  0;
    }

    @Override
    public com.jalralor.showcase.planner.SignUpObject getParcel() {
        // Returns the same instance that was wrapped or read, not a copy.
        return signUpObject$$0;
    }

    /**
     * A known identity returns the already-built instance; a reserved but unfinished one means a
     * cycle and throws.
     */
    public static com.jalralor.showcase.planner.SignUpObject read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalralor.showcase.planner.SignUpObject) identityMap$$1 .get(identity$$1));
        }
        // Reserve a slot before reading fields so a nested reference to this object can be
        // detected.
        int key$$0 = identityMap$$1 .reserve();
        com.jalralor.showcase.planner.SignUpObject signUpObject$$3 = new com.jalralor.showcase.planner.SignUpObject();
        identityMap$$1 .put(key$$0, signUpObject$$3);
        signUpObject$$3 .firstName = parcel$$2 .readString();
        signUpObject$$3 .lastName = parcel$$2 .readString();
        signUpObject$$3 .email = parcel$$2 .readString();
        signUpObject$$3 .password = parcel$$2 .readString();
        // Reading out of step with write would shift each later string into the wrong field, for
        // example email into lastName.
        signUpObject$$3 .passwordConfirm = parcel$$2 .readString();
        // Registers the instance under the identity written in the parcel so later references
        // resolve to it.
        identityMap$$1 .put(identity$$1, signUpObject$$3);
        return signUpObject$$3;
    }

}
