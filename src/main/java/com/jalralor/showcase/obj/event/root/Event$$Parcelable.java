/*
 * Wraps an Event so it can travel in an Android Parcel, writing and reading its fields by hand
 * with the Parceler runtime. write emits an identity int followed by every field, and read
 * consumes them in exactly the same order, so adding or reordering a field must be mirrored in
 * both methods or later fields will be read from the wrong slots. An IdentityCollection records
 * instances already handled in one pass: a repeat reference is written as just its identity and
 * read back as the same object. CREATOR and writeToParcel each start a fresh collection, so that
 * sharing only holds within a single parcel operation.
 */
package com.jalralor.showcase.obj.event.root;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable implements Parcelable, ParcelWrapper<Event> {

    private Event wrappedEvent;

    public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>() {
        @Override
        public Event$$Parcelable createFromParcel(Parcel parcel) {
            // Unparcelling reads one Event with a new identity map and wraps it.
            return new Event$$Parcelable(Event$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Event$$Parcelable[] newArray(int size) {
            return new Event$$Parcelable[size];
        }
    };

    public Event$$Parcelable(Event event) {
        wrappedEvent = event;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedEvent, parcel, flags, new IdentityCollection());
    }

    public static void write(Event event, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an event not yet seen in this pass; otherwise only the earlier
        // identity is written and no fields follow.
        int identity = identityMap.getKey(event);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        } else {
            // put registers the event and returns its new identity, written first so read can tell
            // a new instance from a repeat.
            parcel.writeInt(identityMap.put(event));
            parcel.writeString(event.venue);
            parcel.writeString(event.country);
            parcel.writeString(event.showName);
            parcel.writeString(event.endDate);
            parcel.writeString(event.city);
            parcel.writeString(event.serverName);
            parcel.writeString(event.description);
            parcel.writeString(event.customDate);
            parcel.writeString(event.clientKey);
            parcel.writeString(event.imageUrl);
            parcel.writeString(event.displayDate);
            parcel.writeString(event.showKey);
            parcel.writeString(event.state);
            // The boolean goes as an int, 1 or 0; read treats only 1 as true.
            parcel.writeInt(event.altPress ? 1 : 0);
            parcel.writeString(event.updated);
            parcel.writeString(event.startDate);
            parcel.writeString(event.status);
            parcel.writeInt(event.objectId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Event getParcel() {
        return wrappedEvent;
    }

    public static Event read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the instance already built, unless it is still only reserved,
        // which means the object refers back to itself while being built and reading stops with an
        // exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Event) identityMap.get(identity);
        } else {
            // Reserving a key before filling the fields marks this instance as in progress; the
            // event is then stored under the reserved key and, once complete, under the identity
            // read from the parcel.
            int reservedKey = identityMap.reserve();
            Event event = new Event();
            identityMap.put(reservedKey, event);

            event.venue = parcel.readString();
            event.country = parcel.readString();
            event.showName = parcel.readString();
            event.endDate = parcel.readString();
            event.city = parcel.readString();
            event.serverName = parcel.readString();
            event.description = parcel.readString();
            event.customDate = parcel.readString();
            event.clientKey = parcel.readString();
            event.imageUrl = parcel.readString();
            event.displayDate = parcel.readString();
            event.showKey = parcel.readString();
            event.state = parcel.readString();
            event.altPress = parcel.readInt() == 1;
            event.updated = parcel.readString();
            event.startDate = parcel.readString();
            event.status = parcel.readString();
            event.objectId = parcel.readInt();

            identityMap.put(identity, event);
            return event;
        }
    }
}
