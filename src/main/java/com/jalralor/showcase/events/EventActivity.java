/*
 * Lists the shows available to the user. On creation it re-attaches the user database, loads all
 * events through ShowSelectionController and fills the left container. Several events get a list
 * fragment, exactly one gets a detail fragment, and none leaves the container empty. Detail
 * fragments that the list pushes later go on the back stack, which onBackPressed unwinds before
 * leaving the activity.
 */
package com.jalralor.showcase.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.event.root.Event;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class EventActivity extends Activity {

    private List<Event> eventList = new ArrayList<>();

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        TextView tvVersion = findViewById(R.id.textView_version_activity_event);
        tvVersion.setText("v.4.4.13");

        // This is non-null after a configuration change, when the fragment manager has restored
        // the earlier fragment. The null check below then skips adding a second one.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_left_event);

        DatabaseHelper.getInstance(getApplicationContext()).reAttachUserDB();

        ShowSelectionController controller = new ShowSelectionController(getApplicationContext(), 1);
        eventList.addAll(controller.getAllEvents());

        if (fragment == null && eventList.size() > 0) {
            if (eventList.size() > 1) {
                // Insert a list fragment if event more then one.
                fragment = new EventListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(EventListFragment.EVENT_LIST, Parcels.wrap(eventList));
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.fragment_left_event, fragment).commit();
            } else {
                // Insert a detail fragment if only one event.
                fragment = new EventDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(EventDetailFragment.SELECT_EVENT, Parcels.wrap(eventList.get(0)));
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.fragment_left_event, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one detail fragment that EventListFragment added with addToBackStack, and only
        // finishes the activity when none are left.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
