/*
 * Fetches the show's leading board on a background task, sorts it by rank and shows it under a
 * header row through AmazingAdapter2. The fragment's list is shared with the adapter, so the task
 * refills that list and calls notifyDataSetChanged. A failed load shows a network error message
 * instead. Taps on the rows do nothing.
 */
package com.jalralor.showcase;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.Server;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scavenger hunt's leading board of the show, from the gaming service, best rank first.
 */
public class ScavengerListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {

    /**
     * Final and handed to the adapter by reference, so refilling it later changes what the adapter
     * shows.
     */
    private final List<RootObject> rootObjects = new ArrayList<>();
    private AmazingAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rcView_list_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        recyclerView.setAdapter(adapter);
        // A new load starts each time the view is created, using the show key from KeyKeeper.
        new LeadingBoardTask(this).execute(KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey());
        return view;
    }

    /**
     * Rows on this screen do nothing when tapped.
     */
    @Override
    public void onMethodCallback(RootObject rootObject) {
    }

    private static class LeadingBoardTask extends AsyncTask<String, Void, List<LeadingBoard>> {
        /**
         * Weak, so a pending task does not keep a closed fragment alive.
         */
        private final WeakReference<ScavengerListFragment> fragment;

        LeadingBoardTask(ScavengerListFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        protected List<LeadingBoard> doInBackground(String... showKey) {
            try {
                // Runs the request on the background thread; any failure, including bad JSON,
                // returns null.
                String json = new Server().run(new GamingWebservice(showKey[0]).getLeadingBoard(null));
                List<LeadingBoard> board = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, LeadingBoard[].class)));
                Collections.sort(board, new Comparator<LeadingBoard>() {
                    @Override
                    public int compare(LeadingBoard a, LeadingBoard b) {
                        // Ascending rank, so rank 1 comes first.
                        return Integer.compare(a.getRank(), b.getRank());
                    }
                });
                return board;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<LeadingBoard> board) {
            ScavengerListFragment host = fragment.get();
            // The result is dropped if the fragment is gone or no longer attached to an activity.
            if (host == null || host.getActivity() == null) return;
            if (board == null) {
                ReturnResult result = new ReturnResult();
                result.setCode(ReturnResult.BAD_CONNECTION);
                result.setMessage("The leading board could not be loaded");
                result.setCancelable(true);
                result.displayNetworkErrorMessage(host.getActivity());
                return;
            }
            host.rootObjects.clear();
            // The header always comes first, ahead of the sorted entries.
            host.rootObjects.add(new LeadingBoardHeader());
            host.rootObjects.addAll(board);
            host.adapter.notifyDataSetChanged();
        }
    }
}
