/*
 * Lets a PosterSession travel through an Android Parcel by wrapping it in a Parcelable.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read. Those two must visit the same values in the same order: an identity key, the inherited
 * SessionObject fields through SessionObject$$PackageHelper, the nested SessionGroupDay and
 * SessionGroup through their own wrappers sharing one identity map, and objectId last. A session
 * met twice in one parcel is written in full once and afterwards only by its key.
 */
package com.jalralor.showcase.obj.session;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PosterSession$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalralor.showcase.obj.session.PosterSession>
{

  /**
   * The wrapped session; writeToParcel serialises it and getParcel returns it exactly as passed to
   * the constructor.
   */
  private com.jalralor.showcase.obj.session.PosterSession posterSession$$0;

  public PosterSession$$Parcelable(com.jalralor.showcase.obj.session.PosterSession posterSession$$2) {
    posterSession$$0 = posterSession$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection for each top-level write restarts the keys for every parcel,
    // matching the fresh collection createFromParcel uses on the way back.
    write(posterSession$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Appends a session to the parcel. getKey yields -1 for an instance not yet in identityMap$$0,
   * and only then are the fields written, so a session shared by several objects in one parcel
   * costs a single int after its first appearance.
   */
  public static void write(com.jalralor.showcase.obj.session.PosterSession posterSession$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(posterSession$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // put registers the instance and returns its new key, which goes ahead of the fields so read
      // can file the rebuilt object under the same number.
      parcel$$1 .writeInt(identityMap$$0 .put(posterSession$$1));
      // Booleans travel as ints: true is written as 1 and false as 0, so an isBookmarked of true
      // writes 1 and read turns that 1 back into true.
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isBookmarked(posterSession$$1))==true)?1:0));
      // Parcel.writeString accepts null, so unset strings come back as null; every value keeps a
      // fixed position because read consumes by order, not by name.
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode(posterSession$$1));
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isCancelled(posterSession$$1))==true)?1:0));
      // The group day is written inline by its own wrapper with the same identityMap$$0, so any
      // object it shares with this session is written as a key instead of again.
      com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable.write(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroupDay(posterSession$$1), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCode2(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionDescription(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionEndTime(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionStartTime(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionLevel(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionVenue(posterSession$$1));
      parcel$$1 .writeInt((((com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$isSubSession(posterSession$$1))==true)?1:0));
      com.jalralor.showcase.sessions.SessionGroup$$Parcelable.write(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionGroup(posterSession$$1), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionCredit(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionRoom(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionTitle(posterSession$$1));
      parcel$$1 .writeString(com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FG$sessionKeyId(posterSession$$1));
      // objectId is read directly rather than through the helper and must stay the final value,
      // matching the last readInt in read.
      parcel$$1 .writeInt(posterSession$$1 .objectId);
    }
  }

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public com.jalralor.showcase.obj.session.PosterSession getParcel() {
    return posterSession$$0;
  }

  /**
   * Rebuilds a session, consuming exactly what write produced. The leading int is either a key
   * already in identityMap$$1, meaning the session appeared earlier and its stored instance is
   * returned, or a new key followed by the full field list.
   */
  public static com.jalralor.showcase.obj.session.PosterSession read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A key that is only reserved belongs to an object still being built with no instance
      // stored, so nothing can be returned and reading stops with ParcelerRuntimeException.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalralor.showcase.obj.session.PosterSession) identityMap$$1 .get(identity$$1));
    } else {
      // Reserving a key and storing the empty session under it before any field is read lets
      // nested SessionGroupDay and SessionGroup reads that point back at this session receive this
      // instance rather than build another, provided keys are reserved in the order write handed
      // them out.
      int key$$0 = identityMap$$1 .reserve();
      com.jalralor.showcase.obj.session.PosterSession posterSession$$3 = new com.jalralor.showcase.obj.session.PosterSession();
      identityMap$$1 .put(key$$0, posterSession$$3);
      // Only 1 reads as true; a written 0, or any other int, gives false.
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isBookmarked(posterSession$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isCancelled(posterSession$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroupDay(posterSession$$3, com.jalralor.showcase.sessions.SessionGroupDay$$Parcelable.read(parcel$$2, identityMap$$1));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCode2(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionDescription(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionEndTime(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionStartTime(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionLevel(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionVenue(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$isSubSession(posterSession$$3, ((parcel$$2 .readInt()==1)?true:false));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionGroup(posterSession$$3, com.jalralor.showcase.sessions.SessionGroup$$Parcelable.read(parcel$$2, identityMap$$1));
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionCredit(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionRoom(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionTitle(posterSession$$3, parcel$$2 .readString());
      com.jalralor.showcase.obj.session.root.SessionObject$$PackageHelper.accessSessionObject$FS$sessionKeyId(posterSession$$3, parcel$$2 .readString());
      // PosterSession() does not assign objectId itself, unlike the String constructor, so the
      // parceled value is restored here as the last read.
      posterSession$$3 .objectId = parcel$$2 .readInt();
      // Also files the finished session under the key read at the start, so later references to
      // that key in this parcel resolve to the same object.
      identityMap$$1 .put(identity$$1, posterSession$$3);
      return posterSession$$3;
    }
  }

  /**
   * Android finds this public static CREATOR to unparcel the wrapper; each createFromParcel uses a
   * fresh identity map and wraps what read returns.
   */
  public static final android.os.Parcelable.Creator<com.jalralor.showcase.obj.session.PosterSession$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalralor.showcase.obj.session.PosterSession$$Parcelable>() {


    @SuppressWarnings("unchecked")
    @Override
    public com.jalralor.showcase.obj.session.PosterSession$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new com.jalralor.showcase.obj.session.PosterSession$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public com.jalralor.showcase.obj.session.PosterSession$$Parcelable[] newArray(int size) {
      // A typed array of the requested size with null slots, as Parcelable.Creator requires.
      return new com.jalralor.showcase.obj.session.PosterSession$$Parcelable[size];
    }

  }
  ;
}
