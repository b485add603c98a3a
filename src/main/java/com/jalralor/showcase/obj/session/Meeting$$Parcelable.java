/*
 * Carries a Meeting through an Android Parcel. It writes the SessionObject fields the meeting
 * inherits, plus objectId, in one fixed order and reads them back in the same order. The session
 * group day and the session group are objects with their own wrappers. They are written and read
 * inline by SessionGroupDay$$Parcelable and SessionGroup$$Parcelable, which get the same
 * IdentityCollection so that identities recorded in one pass are shared with them. Fields are
 * reached through SessionObject$$PackageHelper and not through public accessors.
 */
package com.jalralor.showcase.obj.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper;
import com.jalralor.showcase.sessions.SessionGroup$$Parcelable;
import com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Meeting$$Parcelable implements Parcelable, ParcelWrapper<Meeting> {

  private Meeting meeting$$0;

  public static final Parcelable.Creator<Meeting$$Parcelable> CREATOR = new Creator<Meeting$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    public Meeting$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read starts a fresh IdentityCollection, so identity numbers apply only
      // within this one Parcel.
      return new Meeting$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    
    public Meeting$$Parcelable[] newArray(int size) {
      return new Meeting$$Parcelable[size];
    }
    
  };
  
  public Meeting$$Parcelable(Meeting meeting$$2) {
    meeting$$0 = meeting$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(meeting$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Meeting meeting$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means this meeting has not been written in this pass. A known meeting is sent as its
    // identity number only, and read returns the instance it already built.
    int identity$$0 = identityMap$$0.getKey(meeting$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The identity number goes out before any field, because read needs it first to decide
      // between a back-reference and a full object.
      parcel$$1.writeInt(identityMap$$0.put(meeting$$1));
      
          // Order matters from here to objectId: read consumes exactly this sequence, and booleans
          // travel as 1 or 0 with only 1 read back as true.
          parcel$$1.writeInt(SessionObject$$PackageHelper.accessSessionObject$FG$isBookmarked(meeting$$1) ? 1 : 0);
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode(meeting$$1));
          parcel$$1.writeInt(SessionObject$$PackageHelper.accessSessionObject$FG$isCancelled(meeting$$1) ? 1 : 0);
          // The day's data is written in the middle of this meeting's stream, so its slot between
          // isCancelled and sessionCode2 must stay the same on both sides.
          SessionGroupDay$$Parcelable.write(SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroupDay(meeting$$1), parcel$$1, flags, identityMap$$0);
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode2(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionDescription(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionEndTime(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionStartTime(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionLevel(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionVenue(meeting$$1));
          parcel$$1.writeInt(SessionObject$$PackageHelper.accessSessionObject$FG$isSubSession(meeting$$1) ? 1 : 0);
          // This goes through the same shared IdentityCollection as the day above, and its
          // position after isSubSession must match read.
          SessionGroup$$Parcelable.write(SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroup(meeting$$1), parcel$$1, flags, identityMap$$0);
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionCredit(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionRoom(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionTitle(meeting$$1));
          parcel$$1.writeString(SessionObject$$PackageHelper.accessSessionObject$FG$sessionKeyId(meeting$$1));
          // objectId goes last, so whatever code the meeting carried is kept; it is not forced to
          // MEETING.
          parcel$$1.writeInt(meeting$$1.objectId);
          
    }
  }

  public Meeting getParcel() {
    return meeting$$0;
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static Meeting read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved identity means that object is still being filled. Returning it would hand out a
      // half-built instance, so read throws instead.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Meeting) identityMap$$1.get(identity$$1);
    } else {
      int key$$0 = identityMap$$1.reserve();
      // Meeting's no-argument constructor does not set MEETING itself; the objectId read at the
      // end supplies the value that was written.
      Meeting meeting$$3 = new Meeting();
      // Registered under the reserved key before any nested read, and re-put under the Parcel's
      // identity number once every field is filled.
      identityMap$$1.put(key$$0, meeting$$3);
      SessionObject$$PackageHelper.accessSessionObject$FS$isBookmarked(meeting$$3, parcel$$2.readInt() == 1);
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$isCancelled(meeting$$3, parcel$$2.readInt() == 1);
      // The nested read consumes the day's data from this same Parcel, so it must run at exactly
      // this point in the sequence.
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroupDay(meeting$$3, SessionGroupDay$$Parcelable.read(parcel$$2, identityMap$$1));
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode2(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionDescription(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionEndTime(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionStartTime(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionLevel(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionVenue(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$isSubSession(meeting$$3, parcel$$2.readInt() == 1);
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroup(meeting$$3, SessionGroup$$Parcelable.read(parcel$$2, identityMap$$1));
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionCredit(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionRoom(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionTitle(meeting$$3, parcel$$2.readString());
      SessionObject$$PackageHelper.accessSessionObject$FS$sessionKeyId(meeting$$3, parcel$$2.readString());
      meeting$$3.objectId = parcel$$2.readInt();
      identityMap$$1.put(identity$$1, meeting$$3);
      return meeting$$3;
    }
  }

  /**
   * 0 means the Parcel holds no special contents such as file descriptors.
   */
  public int describeContents() {
    return 0;
  }

}
