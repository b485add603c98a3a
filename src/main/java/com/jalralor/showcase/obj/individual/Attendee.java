/*
 * An IndividualObject that tags itself with objectId 102 and reports the attendee bookmark type.
 * It shows its details by wrapping itself with Parcels.wrap into a Bundle under
 * "SELECTED_ATTENDEE" and showing an AttendeeDetailFragment through the activity's
 * FragmentManager. The dialog reads the attendee from that key.
 */
package com.jalralor.showcase.obj.individual;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.individual.AttendeeDetailFragment;
import com.jalralor.showcase.obj.individual.root.IndividualObject;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Attendee extends IndividualObject {

    /**
     * The parcel reader also uses this constructor, then overwrites objectId with the value it
     * reads.
     */
    public Attendee() {
        this.objectId = 102;
    }
    
    public void openDetailDialog(Activity activity) {

        AttendeeDetailFragment settingsDialog = new AttendeeDetailFragment();
        Bundle args = new Bundle();
        // Parcels.wrap produces the Attendee$$Parcelable wrapper. The detail fragment must unwrap
        // with the same "SELECTED_ATTENDEE" key.
        args.putParcelable("SELECTED_ATTENDEE", Parcels.wrap(this));

        settingsDialog.setArguments(args);
        FragmentManager manager = activity.getFragmentManager();

        settingsDialog.setArguments(args);
        settingsDialog.show(manager, "Dialog Fragment");
    }

    /**
     * Same as openDetailDialog, except the fragment is built with the given ActionBarFragment
     * reference.
     */
    public void openDetailDialogList(ActionBarFragment ref , Activity activity) {

        AttendeeDetailFragment settingsDialog = new AttendeeDetailFragment(ref);
        Bundle args = new Bundle();
        args.putParcelable("SELECTED_ATTENDEE", Parcels.wrap(this));

        settingsDialog.setArguments(args);
        FragmentManager manager = activity.getFragmentManager();

        settingsDialog.setArguments(args);
        settingsDialog.show(manager, "Dialog Fragment");
    }

    @Override
    public int getBookmarkedType() {
        return BookmarkType.ATTENDEE;
    }
}
