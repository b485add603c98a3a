/*
 * Lets Android pass an IndividualObject through a Parcel by writing and reading its fields in one
 * fixed order. write and read each use an IdentityCollection for one pass. An object already seen
 * in that pass is sent as its identity number alone, and on reading, that number maps back to the
 * same instance. CREATOR rebuilds a wrapper through read, and writeToParcel goes through write,
 * each starting with a fresh collection.
 */
package com.jalralor.showcase.obj.individual.root;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IndividualObject$$Parcelable implements Parcelable, ParcelWrapper<IndividualObject> {

  /**
   * Held as given and not copied; getParcel returns this same reference.
   */
  private IndividualObject individualObject$$0;

  public static final Parcelable.Creator<IndividualObject$$Parcelable> CREATOR = new Creator<IndividualObject$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    public IndividualObject$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new IdentityCollection for each top-level read keeps identity numbers from one Parcel
      // apart from another's.
      return new IndividualObject$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    
    public IndividualObject$$Parcelable[] newArray(int size) {
      return new IndividualObject$$Parcelable[size];
    }
    
  };
  
  public IndividualObject$$Parcelable(IndividualObject individualObject$$2) {
    individualObject$$0 = individualObject$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(individualObject$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(IndividualObject individualObject$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written in this pass. Otherwise only its number is
    // written, so a repeated reference costs one int.
    int identity$$0 = identityMap$$0.getKey(individualObject$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the new identity number, which is written ahead of the fields so read can look
      // it up first.
      parcel$$1.writeInt(identityMap$$0.put(individualObject$$1));
    
          // These writes must match read in the same order: nine strings, one boolean as an int,
          // then objectId. Changing one side alone shifts every later value.
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$firstName(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$lastName(individualObject$$1));
          // Writes the boolean as 1 or 0; read treats only 1 as true.
          parcel$$1.writeInt(IndividualObject$$PackageHelper.accessIndividualObject$FG$isBookmarked(individualObject$$1) ? 1 : 0);
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$parentKey(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$credentials(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$jobTitle(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$companyName(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$imageURL(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$keyId(individualObject$$1));
          parcel$$1.writeString(IndividualObject$$PackageHelper.accessIndividualObject$FG$email(individualObject$$1));
          // objectId keeps the value the object carried; on read it overwrites the INDIVIDUAL
          // default set by the no-argument constructor.
          parcel$$1.writeInt(individualObject$$1.objectId);
          
    }
  }

  public IndividualObject getParcel() {
    return individualObject$$0;
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static IndividualObject read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // A known identity means this object was already read in this pass. If that identity is still
    // only reserved, the object is incomplete, so read stops with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (IndividualObject) identityMap$$1.get(identity$$1);
    } else {
      // A slot is reserved and the empty object is registered before any field is read. It is
      // re-put under the Parcel's identity number once filled.
      int key$$0 = identityMap$$1.reserve();
      IndividualObject individualObject$$3 = new IndividualObject();
      identityMap$$1.put(key$$0, individualObject$$3);
        
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$firstName(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$lastName(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$isBookmarked(individualObject$$3, parcel$$2.readInt() == 1);
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$parentKey(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$credentials(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$jobTitle(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$companyName(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$imageURL(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$keyId(individualObject$$3, parcel$$2.readString());
    	    IndividualObject$$PackageHelper.accessIndividualObject$FS$email(individualObject$$3, parcel$$2.readString());
    	    individualObject$$3.objectId = parcel$$2.readInt();
            identityMap$$1.put(identity$$1, individualObject$$3);
        return individualObject$$3;
    }
  }

  /**
   * 0 means the Parcel holds no special contents such as file descriptors.
   */
  public int describeContents() {
    return 0;
  }

}
