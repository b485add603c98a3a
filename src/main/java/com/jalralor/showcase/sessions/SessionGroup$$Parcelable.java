/*
 * Wraps a SessionGroup so it can travel in an Android Parcel. write and read must stay in step:
 * each handles an int identity first, then sectionText, but only the first time an instance is
 * met. The shared IdentityCollection maps those identities to instances, so an object seen twice
 * in one parcel is written once and read back as the same object.
 */
package com.jalralor.showcase.sessions;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SessionGroup$$Parcelable implements Parcelable, ParcelWrapper<SessionGroup> {

  private SessionGroup sessionGroup;

  public SessionGroup$$Parcelable(SessionGroup group) {
    sessionGroup = group;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(sessionGroup, parcel, flags, new IdentityCollection());
  }

  /**
   * A known instance writes only its existing identity. A new one is registered, and its new key
   * is written before the text.
   */
  public static void write(SessionGroup group, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(group);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(group));
      parcel.writeString(group.sectionText);
    }
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public SessionGroup getParcel() {
    return sessionGroup;
  }

  
  public static final Parcelable.Creator<SessionGroup$$Parcelable> CREATOR = new Parcelable.Creator<SessionGroup$$Parcelable>() {
    @Override
    public SessionGroup$$Parcelable createFromParcel(Parcel parcel) {
      return new SessionGroup$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public SessionGroup$$Parcelable[] newArray(int size) {
      return new SessionGroup$$Parcelable[size];
    }
  };

  /**
   * Reserves a key and binds the new object to it before reading its field, then registers the
   * object under the parcel's identity. An identity that is found still reserved means its object
   * is already being built, so reading throws instead of recursing.
   */
  public static SessionGroup read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (SessionGroup) identityMap.get(identity);
    }
    int reservedKey = identityMap.reserve();
    
    SessionGroup group = new SessionGroup();
    identityMap.put(reservedKey, group);
    group.sectionText = parcel.readString();
    identityMap.put(identity, group);
    return group;
  }

}
