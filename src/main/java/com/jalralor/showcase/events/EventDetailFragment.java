/*
 * Shows one Event as a scrolling list of display rows. onCreateView unwraps the event from the
 * SELECT_EVENT argument and builds its rows into rootObjects. onViewCreated then hands that list
 * to AmazingAdapter2, so the rows exist before the adapter is bound. The fragment is either added
 * to a container or shown as a dialog, depending on the host layout, and row clicks that come back
 * through onMethodCallback are ignored.
 */
package com.jalralor.showcase.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.Address;
import com.jalralor.showcase.obj.FullImage;
import com.jalralor.showcase.obj.LargeText;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

@SuppressLint("SetTextI18n")
public class EventDetailFragment extends DetailDialogFragment implements AmazingAdapter2.AdapterCallback {

	private RecyclerView listView;
	private List<RootObject> rootObjects = new ArrayList<>();
	private Event event;
	/**
	 * Argument key for the Parcels-wrapped Event. Both EventActivity and EventListFragment set it.
	 */
	public static final String SELECT_EVENT = "SELECT_EVENT";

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
			event = Parcels.unwrap(getArguments().getParcelable(SELECT_EVENT));
			// Rows are added in a fixed order: image, name header, display date, then address.
			// Without an event the list stays empty.
			if (event != null) {
				Address address = new Address();
				address.setAddress1(event.getVenue());
				address.setCity(event.getCity());
				address.setState(event.getState());
				rootObjects.add(new FullImage(event.getImageUrl(), event.getShowName() + " Image ", false));
				rootObjects.add(new Separator(event.getShowName()));
				rootObjects.add(new About(event.getDisplayDate()));
				rootObjects.add(address);
				// TextUtils.isEmpty is true for both null and empty text, so a missing description
				// drops the About header together with its text.
				if (!TextUtils.isEmpty(event.getDescription())) {
					rootObjects.add(new Separator("About"));
					rootObjects.add(new LargeText(event.getDescription()));
				}
			}
		}
		View view = inflater.inflate(R.layout.fragment_detail, container, false);

		listView = view.findViewById(R.id.listView_detail_fragment);
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		TextView tvEmpty = view.findViewById(R.id.textView_empty_detail_fragment);

		// The list is empty only when the arguments or the unwrapped event are missing, because
		// any event adds at least four rows.
		if (rootObjects.size() == 0) {
			tvEmpty.setText("Shows Not Found");
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			tvEmpty.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This fragment is passed as the row-click callback; see onMethodCallback.
		AmazingAdapter2 adapter2 = new AmazingAdapter2(getActivity(), rootObjects, this);
		listView.setAdapter(adapter2);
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

	/**
	 * Taps on detail rows are ignored.
	 */
	@Override
	public void onMethodCallback(RootObject rootObject) {
	}
}
