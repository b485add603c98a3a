/*
 * Shows a list of events grouped under month-year headers and reacts to taps on them. onCreateView
 * unwraps the EVENT_LIST argument, runs it through EventListUtil.addHeader into rootObjects, and
 * onViewCreated binds that list to AmazingAdapter2 with this fragment as the callback. A tap on an
 * Event checks isAltPress: if set, the event's details open beside the list when the layout has a
 * right pane, or as a dialog otherwise; if not, DownloadTwoDatabaseAsync starts for that event. In
 * non-client builds a floating button logs the user out.
 */
package com.jalralor.showcase.events;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.Defines;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.container.DownloadTwoDatabaseAsync;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.Theme;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

@SuppressLint("SetTextI18n")
public class EventListFragment extends Fragment implements AmazingAdapter2.AdapterCallback {

	/**
	 * Argument key for the Parcels-wrapped List of Event that EventActivity supplies.
	 */
	public static final String EVENT_LIST = "EVENT_LIST"; // key
	FloatingActionButton floatingActionButton;
	private RecyclerView rcView;
	private List<RootObject> rootObjects = new ArrayList<>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (getArguments() != null) {
			List<Event> eventList = Parcels.unwrap(getArguments().getParcelable(EVENT_LIST));
			if (eventList != null) {
				// addHeader inserts a Separator before each run of events that share a start
				// month-year, so rootObjects mixes headers and events.
				rootObjects.addAll(EventListUtil.addHeader(eventList));
			}
		}
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		rcView = view.findViewById(R.id.rcView_list_fragment);
		rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		rcView.addItemDecoration(dividerItemDecoration);

		// The button is made visible and wired only when isClientApps is false. Otherwise it keeps
		// whatever visibility the layout gives it.
		if (!Defines.isClientApps()) {
			floatingActionButton = view.findViewById(R.id.floatingActionButtonSwitchShow);
			floatingActionButton.setVisibility(View.VISIBLE);
			floatingActionButton.setBackgroundColor(Theme.getInstance(getActivity().getApplicationContext()).getThemeColorTop());
			floatingActionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new User(getActivity().getApplicationContext()).logout(getActivity());
				}
			});
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AmazingAdapter2 adapter2 = new AmazingAdapter2(getActivity(), rootObjects, this);
		rcView.setAdapter(adapter2);
		// Only a MainActivity host has its back button hidden. Other hosts skip this call.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).displayBackButton(false);
		}
		adapter2.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onMethodCallback(RootObject rootObject) {
		// This is an exact class match, so Separator headers and any Event subclass are ignored.
		if(rootObject.getClass().equals(Event.class)) {
			Event event = (Event) rootObject;
			if (event.isAltPress()) {
				// The right pane exists only in layouts that declare fragment_right_event. Its
				// presence chooses side-by-side details over a dialog.
				if (getActivity().findViewById(R.id.fragment_right_event) != null) {
					EventDetailFragment fragment = new EventDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable(EventDetailFragment.SELECT_EVENT, Parcels.wrap(event));
					fragment.setArguments(bundle);
					// Using add rather than replace means repeated taps stack detail fragments in
					// the pane. addToBackStack lets EventActivity.onBackPressed pop them one at a
					// time.
					getActivity().getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(R.id.fragment_right_event, fragment).commit();
				} else {
					EventDetailFragment fragment = new EventDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable(EventDetailFragment.SELECT_EVENT, Parcels.wrap(event));
					fragment.setArguments(bundle);
					fragment.show(getFragmentManager(), "EventDetailFragment");
				}
			} else {
				// Each plain tap builds a new task for the chosen event and executes it.
				DownloadTwoDatabaseAsync downloadTwoDatabaseAsync =  new DownloadTwoDatabaseAsync(getActivity(), event);
				if (downloadTwoDatabaseAsync.getStatus().equals(AsyncTask.Status.RUNNING)){
					downloadTwoDatabaseAsync.cancel(true);
					downloadTwoDatabaseAsync = new DownloadTwoDatabaseAsync(getActivity(), event);
					downloadTwoDatabaseAsync.execute();
				} else {
					downloadTwoDatabaseAsync.execute();
				}
			}
		}
	}
}
