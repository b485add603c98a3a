/*
 * Wraps a SessionGroupDay for an Android Parcel. It writes an int identity and then, only on an
 * instance's first appearance, its sessionDay string, and read consumes them in the same order.
 * The IdentityCollection passed through both directions lets a day repeated within one parcel be
 * stored once and restored as one shared object.
 */
package com.jalralor.showcase.sessions;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SessionGroupDay$$Parcelable implements Parcelable, ParcelWrapper<SessionGroupDay> {

  private SessionGroupDay sessionGroupDay;

  public SessionGroupDay$$Parcelable(SessionGroupDay day) {
    sessionGroupDay = day;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(sessionGroupDay, parcel, flags, new IdentityCollection());
  }

  /**
   * An identity of -1 means this collection has not yet written the instance, so it is registered
   * and the returned key is written before the string.
   */
  public static void write(SessionGroupDay day, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(day);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(day));
      parcel.writeString(day.sessionDay);
    }
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public SessionGroupDay getParcel() {
    return sessionGroupDay;
  }

  
  public static final Parcelable.Creator<SessionGroupDay$$Parcelable> CREATOR = new Parcelable.Creator<SessionGroupDay$$Parcelable>() {
    @Override
    public SessionGroupDay$$Parcelable createFromParcel(Parcel parcel) {
      return new SessionGroupDay$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public SessionGroupDay$$Parcelable[] newArray(int size) {
      return new SessionGroupDay$$Parcelable[size];
    }
  };

  /**
   * A previously read identity returns the cached object, and one still marked reserved throws
   * because its object is mid-construction. Otherwise a fresh SessionGroupDay is reserved, filled
   * and stored under the read identity.
   */
  public static SessionGroupDay read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (SessionGroupDay) identityMap.get(identity);
    }
    int reservedKey = identityMap.reserve();
    
    SessionGroupDay day = new SessionGroupDay();
    identityMap.put(reservedKey, day);
    day.sessionDay = parcel.readString();
    identityMap.put(identity, day);
    return day;
  }

}
