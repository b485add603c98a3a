/*
 * An IndividualObject with objectId 101 and a Twitter user name that reports the speaker bookmark
 * type. Both dialog methods wrap the speaker with Parcels.wrap into a Bundle under
 * "SELECTED_SPEAKER" and show a SpeakerDetailFragment through the activity's FragmentManager. The
 * list variant also hands the fragment an ActionBarFragment reference.
 */
package com.jalralor.showcase.obj.individual;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.individual.SpeakerDetailFragment;
import com.jalralor.showcase.obj.individual.root.IndividualObject;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Speaker extends IndividualObject{

    String twitterUserName;


    public static final String SPEAKER = "SPEAKER";

    /**
     * The parcel reader calls this too, and later replaces the 101 with the objectId read from the
     * stream.
     */
    public Speaker() {
        this.objectId = 101;
    }

    public String getTwitterUserName() {
        return twitterUserName;
    }

    public void setTwitterUserName(String twitterUserName) {
        this.twitterUserName = twitterUserName;
    }
    @Override
    public void openDetailDialog(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();

        SpeakerDetailFragment settingsDialog = new SpeakerDetailFragment();
        Bundle args = new Bundle();
        // Parcels.wrap yields the Speaker$$Parcelable wrapper. SpeakerDetailFragment must read it
        // back under the same "SELECTED_SPEAKER" key.
        args.putParcelable("SELECTED_SPEAKER", Parcels.wrap(this));

        settingsDialog.setArguments(args);

        settingsDialog.show(manager, "Dialog Fragment");

    }
    @Override
    public void openDetailDialogList(ActionBarFragment ref, Activity activity) {
        FragmentManager manager = activity.getFragmentManager();

        // This differs from openDetailDialog only in passing ref to the fragment's constructor.
        SpeakerDetailFragment settingsDialog = new SpeakerDetailFragment(ref);
        Bundle args = new Bundle();
        args.putParcelable("SELECTED_SPEAKER", Parcels.wrap(this));

        settingsDialog.setArguments(args);

        settingsDialog.show(manager, "Dialog Fragment");

    }

    @Override
    public int getBookmarkedType() {
        return BookmarkType.SPEAKER;
    }


}
