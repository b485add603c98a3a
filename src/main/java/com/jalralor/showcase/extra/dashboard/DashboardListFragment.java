/*
 * Shows the dashboard rows in a vertical list with dividers through AmazingAdapter2 and routes
 * taps on them. The row list is a field, so it outlives the view. GetDashboardData fills it once,
 * and the same list is reused whenever the view is rebuilt.
 */
package com.jalralor.showcase.extra.dashboard;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.Product;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.root.SessionObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My Dashboard: what is next (sessions starting about now) and what is trending (products and
 * sessions), filled by GetDashboardData. A session opens its detail, a product the exhibitors of
 * its category.
 */
public class DashboardListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {

    private final List<RootObject> rootObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rcView_list_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        AmazingAdapter2 adapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        recyclerView.setAdapter(adapter);
        // Loads only when the list is empty. A rebuilt view keeps the rows already fetched, so
        // nothing here refreshes them.
        if (rootObjects.isEmpty()) {
            new GetDashboardData(getActivity(), adapter, rootObjects).execute();
        }
        return view;
    }

    @Override
    public void onMethodCallback(RootObject rootObject) {
        // instanceof lets any SessionObject subclass open its detail, while a product must be
        // exactly Product. Other row types do nothing.
        if (rootObject instanceof SessionObject) {
            ((SessionObject) rootObject).openDetailDialog(getActivity());
        } else if (rootObject.getClass().equals(Product.class)) {
            ((Product) rootObject).goToExhibitorListFilteredProduct(getActivity());
        }
    }
}
