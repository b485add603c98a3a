/*
 * Carries a ScheduleAtAGlance across an Android Parcel inside a Parcelable wrapper. Entry points
 * writeToParcel and CREATOR.createFromParcel each create a new IdentityCollection and delegate to
 * the static write and read. The two walk one fixed sequence: identity key, SessionObject fields
 * via SessionObject$$PackageHelper, SessionGroupDay and SessionGroup through their own wrappers
 * with the shared map, then objectId. Repeated references to one schedule within a parcel are
 * stored once, then by key.
 */
package com.jalralor.showcase.obj.session;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ScheduleAtAGlance$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.session.ScheduleAtAGlance>
{

  /**
   * The schedule held by this wrapper, serialised by writeToParcel and handed back unchanged by
   * getParcel.
   */
  private com.jalralor.showcase.obj.session.ScheduleAtAGlance scheduleAtAGlance$$0;

  public ScheduleAtAGlance$$Parcelable(com.jalralor.showcase.obj.session.ScheduleAtAGlance scheduleAtAGlance$$2) {
    scheduleAtAGlance$$0 = scheduleAtAGlance$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // Starting a new identity map per top-level write keeps keys local to this parcel, in step
    // with the new map createFromParcel builds.
    write(scheduleAtAGlance$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Writes one schedule. An instance absent from identityMap$$0 gets -1 from getKey and is written
   * in full; one already present is written only as its key, so cycles and shared references do
   * not repeat the fields.
   */
  public static void write(com.jalralor.showcase.obj.session.ScheduleAtAGlance scheduleAtAGlance$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(scheduleAtAGlance$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The freshly assigned key precedes the fields, giving read the number to store the rebuilt
      // schedule under.
      parcel$$1 .writeInt(identityMap$$0 .put(scheduleAtAGlance$$1));
      // A boolean is encoded as 1 for true and 0 for false; an isBookmarked of false writes 0,
      // which read maps back to false.
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isBookmarked(scheduleAtAGlance$$1))==true)?1:0));
      // Null strings are allowed by Parcel.writeString and read back as null; positions matter,
      // since read takes values strictly in this order.
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode(scheduleAtAGlance$$1));
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isCancelled(scheduleAtAGlance$$1))==true)?1:0));
      // Nested objects go through their own wrappers with the same identityMap$$0, so a
      // SessionGroupDay also reachable elsewhere in the parcel is written once.
      com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable.write(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroupDay(scheduleAtAGlance$$1), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode2(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionDescription(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionEndTime(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionStartTime(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionLevel(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionVenue(scheduleAtAGlance$$1));
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isSubSession(scheduleAtAGlance$$1))==true)?1:0));
      com.jalralor.showcase.sessions.SessionGroup$$Parcelable.write(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroup(scheduleAtAGlance$$1), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCredit(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionRoom(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionTitle(scheduleAtAGlance$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionKeyId(scheduleAtAGlance$$1));
      // Kept last and written straight from the field; read ends with the matching readInt.
      parcel$$1 .writeInt(scheduleAtAGlance$$1 .objectId);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are placed in the parcel, hence no content flags.
    return 0;
  }

  @Override
  public com.jalralor.showcase.obj.session.ScheduleAtAGlance getParcel() {
    return scheduleAtAGlance$$0;
  }

  /**
   * Rebuilds a schedule from the parcel in the order write laid it down. A leading key already
   * present in identityMap$$1 means the schedule was read earlier and that instance is reused;
   * otherwise the key is new and every field follows.
   */
  public static com.jalralor.showcase.obj.session.ScheduleAtAGlance read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved key with no instance yet marks an object under construction that cannot be
      // returned, so ParcelerRuntimeException ends the read.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalralor.showcase.obj.session.ScheduleAtAGlance) identityMap$$1 .get(identity$$1));
    } else {
      // The empty schedule is stored under a reserved key before its fields are read, so a
      // SessionGroupDay or SessionGroup read that refers back to it gets this same object, as long
      // as keys are reserved in the order write assigned them.
      int key$$0 = identityMap$$1 .reserve();
      com.jalralor.showcase.obj.session.ScheduleAtAGlance scheduleAtAGlance$$3 = new com.jalralor.showcase.obj.session.ScheduleAtAGlance();
      identityMap$$1 .put(key$$0, scheduleAtAGlance$$3);
      // The int maps to true only when it equals 1; 0 or any other value yields false.
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isBookmarked(scheduleAtAGlance$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isCancelled(scheduleAtAGlance$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroupDay(scheduleAtAGlance$$3, com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable.read(parcel$$2, identityMap$$1));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode2(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionDescription(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionEndTime(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionStartTime(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionLevel(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionVenue(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isSubSession(scheduleAtAGlance$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroup(scheduleAtAGlance$$3, com.jalralor.showcase.sessions.SessionGroup$$Parcelable.read(parcel$$2, identityMap$$1));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCredit(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionRoom(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionTitle(scheduleAtAGlance$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionKeyId(scheduleAtAGlance$$3, parcel$$2 .readString());
      // ScheduleAtAGlance() only calls super(), not setting objectId, so the value comes from the
      // parcel, read last to mirror write.
      scheduleAtAGlance$$3 .objectId = parcel$$2 .readInt();
      // Registers the completed schedule under the key read first, letting later references to
      // that key in this parcel return it.
      identityMap$$1 .put(identity$$1, scheduleAtAGlance$$3);
      return scheduleAtAGlance$$3;
    }
  }

  /**
   * Android looks up this public static CREATOR to recreate the wrapper; every createFromParcel
   * uses its own identity map and wraps the result of read.
   */
  public static final android.os.Parcelable.Creator<com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable>() {


    @SuppressWarnings("unchecked")
    @Override
    public com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable[] newArray(int size) {
      // A typed array of the requested size, all slots null, as the Parcelable.Creator contract
      // expects.
      return new com.jalralor.showcase.obj.session.ScheduleAtAGlance$$Parcelable[size];
    }

  }
  ;
}
