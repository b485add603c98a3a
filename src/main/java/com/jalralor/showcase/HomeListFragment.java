/*
 * Shows the home menu as a swipe-to-refresh RecyclerView list built from the local database.
 * onCreateView fills rootObjects from getHomeItem, which turns each menu row into a HomeItem, or
 * into a BannerRow whose banners come from getBannerObject. onViewCreated then wraps that same
 * list in an AmazingAdapter2 and passes this fragment in as the click callback. Taps come back
 * through onMethodCallback, which dispatches on the item's exact class. A pull to refresh asks
 * MainActivity to sync, and refresh re-queries and pushes a new list into the adapter.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.Banner;
import com.jalralor.showcase.obj.BannerRow;
import com.jalralor.showcase.obj.HomeItem;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.utils.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a MainActivity, since onViewCreated and the refresh listener cast
 * getActivity() to it.
 */
public class HomeListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {


    public static final String ACTION_BAR_TITLE = "Home";
    /**
     * Passed to AmazingAdapter2 in onViewCreated; onCreateView clears and refills this same
     * instance rather than assigning a new list.
     */
    private List<RootObject> rootObjects = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView listView;
    private AmazingAdapter2 amazingAdapter;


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
        // Runs on every view creation, so the list is cleared first in case the view is recreated
        // while the fragment instance survives.
        rootObjects.clear();
        // The query runs synchronously during view creation; on a query error getHomeItem returns
        // an empty or partial list, so the screen shows fewer rows rather than failing.
        rootObjects.addAll(getHomeItem());
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_home);
        listView = view.findViewById(R.id.listView_list_fragment);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(itemDecoration);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).displayBackButton(false);
        displayCustomButtonRight(false);
        ((MainActivity) getActivity()).updateActionBarHomeTitle(ACTION_BAR_TITLE);
        ((MainActivity) getActivity()).updateActionBarPlannerTitle("My Planner");
        ((MainActivity) getActivity()).updateActionBarEventTitle("Events");

        // A pull only starts MainActivity.multiSync with the layout; this fragment itself turns
        // the spinner off only in onPause.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MainActivity) getActivity()).multiSync(swipeRefreshLayout);
            }
        });
        // The adapter is created only here, so refresh throws NullPointerException if it is called
        // before onViewCreated has run.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        listView.setAdapter(amazingAdapter);
        amazingAdapter.notifyDataSetChanged();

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
        // Null until onCreateView has run; when set, the spinner is switched off on pause whatever
        // state the sync left it in.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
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
        // Compares the exact runtime class, not instanceof, so a subclass of HomeItem or BannerRow
        // falls through and the tap does nothing, as it does for any other RootObject type.
        if (rootObject.getClass().equals(HomeItem.class)) {
            ((HomeItem) rootObject).startActivityWith(getActivity());
        } else if (rootObject.getClass().equals(BannerRow.class)) {
            ((BannerRow) rootObject).onClick(getActivity());
        }
    }

    /**
     * Returns the updated column of the single row from HomeQuery.getLatestUpdated, or null when
     * there are no rows, the query fails, or the fragment is detached (getActivity() is null and
     * the resulting exception is caught).
     */
    public String getUpdated() {
        String result = null;
        Cursor cursor = null;
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
            cursor = databaseHelper.db.rawQuery(HomeQuery.getLatestUpdated(getActivity().getApplicationContext()), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow("updated"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Builds one RootObject per menu row in query order. Any exception, including one from a null
     * activity, is caught and the rows read so far are returned, so the result is never null but
     * may be partial.
     */
    public List<RootObject> getHomeItem() {
        Cursor cursor = null;
        List<RootObject> items = new ArrayList<>();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
            cursor = databaseHelper.db.rawQuery(HomeQuery.getHomeItem(getActivity().getApplicationContext()), null);
            if (cursor.getCount() != 0)
                if (cursor.moveToFirst()) {
                    do {
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                        // The formatted date becomes part of the icon file name built below.
                        String updated = Formatter.formatDateTime(cursor.getString(cursor.getColumnIndexOrThrow("updated")), 12);
                        int netCode = cursor.getInt(cursor.getColumnIndex("net_code"));

                        // A row whose net code equals HomeItem.ROTATION_BANNER becomes a BannerRow
                        // filled by a second query through getBannerObject; that row's title and
                        // key_id are not used.
                        if (netCode == HomeItem.ROTATION_BANNER) {
                            BannerRow bannerRow = new BannerRow();
                            bannerRow.setBanners(getBannerObject());
                            items.add(bannerRow);
                        } else {
                            String icon_location = Folder.getInstance(getActivity().getApplicationContext()).getCurrentShowFolder() + "/m_icon" + netCode + "-" + updated + "@2x.png";
                            HomeItem homeItem = new HomeItem();
                            homeItem.setKeyId(key_id);
                            homeItem.setNetCode(netCode);
                            homeItem.setIconLocation(icon_location);
                            homeItem.setTitle(title);
                            items.add(homeItem);
                        }

                    } while (cursor.moveToNext());
                }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return items;
    }

    /**
     * Reads banner rows in the display order set by HomeQuery.getIndividualBanner; like
     * getHomeItem, it returns an empty or partial list rather than null when a read fails.
     */
    public List<Banner> getBannerObject() {
        Cursor cursor = null;
        List<Banner> items = new ArrayList<>();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
            cursor = databaseHelper.db.rawQuery(HomeQuery.getIndividualBanner(getActivity().getApplicationContext()), null);
            if (cursor.getCount() != 0)
                if (cursor.moveToFirst()) {
                    do {
                        String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                        String urlLink = cursor.getString(cursor.getColumnIndex("url_link"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        // Example: key_id K gives <show folder>/BANNERLOGO_K.PNG, joined with the
                        // platform separator rather than the literal slash used for menu icons.
                        String image_location = Folder.getInstance(getActivity().getApplicationContext()).getCurrentShowFolder() + File.separator + "BANNERLOGO_" + key_id + ".PNG";
                        items.add(new Banner(key_id, urlLink, image_location, title));

                    } while (cursor.moveToNext());
                }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return items;
    }

    /**
     * Re-reads the database and hands the new list to the adapter; valid only after onViewCreated
     * has created amazingAdapter.
     */
    public void refresh() {
        amazingAdapter.updateList(getHomeItem());
    }
}
