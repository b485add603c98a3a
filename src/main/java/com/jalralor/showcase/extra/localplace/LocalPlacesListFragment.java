/*
 * Lists local places from the local database, grouped under category headings, and opens a detail
 * dialog when a place is tapped. onCreateView loads the rows through getAllLocalPlaces and shows
 * an empty-list message when none are found. getAllLocalPlaces puts a Separator into the list
 * whenever the category changes between consecutive rows. onViewCreated binds the shared
 * rootObjects list to an AmazingAdapter2, so headings and places reach the adapter interleaved in
 * query order, and taps come back through onMethodCallback.
 */
package com.jalralor.showcase.extra.localplace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.LocalPlace;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class LocalPlacesListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {


    public static final String DATA = "DATA";
    private RecyclerView rcView;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<RootObject> rootObjects = new ArrayList<>();


    public LocalPlacesListFragment() {
    }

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

        // The query runs on the main thread while the view is built. The list is cleared first,
        // so recreating the view on this instance reloads the rows.
        rootObjects.clear();
        // The query runs on the UI thread during view creation.
        rootObjects.addAll(getAllLocalPlaces());
        View view = inflater.inflate(R.layout.fragment_list_local_place, container, false);
        rcView = view.findViewById(R.id.rcView_list_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(itemDecoration);

        TextView emptyTextView = view.findViewById(R.id.textView_empty_list_fragment);
        // The message is set only for an empty list; otherwise the text view keeps the visibility
        // the layout gives it.
        if (rootObjects.size() == 0) {
            emptyTextView.setText("It is empty");
            emptyTextView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is not kept in a field, so later changes to rootObjects need a new adapter
        // or a reference to this one.
        AmazingAdapter2 amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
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
    public void onMethodCallback(RootObject obj) {
        // Only LocalPlace rows react to taps; Separator headings and any other RootObject are
        // ignored.
        if (obj.getClass().equals(LocalPlace.class)) {
            LocalPlace localPlace = (LocalPlace) obj;
            // open detail dialog
            localPlace.openDetailDialog(getActivity());
        }
    }

    /**
     * Loads the local places, with a separator before each new category.
     *
     * @return the separators and local places in display order
     */

    public List<RootObject> getAllLocalPlaces() {
        List<RootObject> objectList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // custom_text4 is aliased to Url and read under that name below; the sub type is fixed
            // at 7 and the rows follow display_order, not category.
            String query = "select sup_mast.key_id, sup_mast.title, sup_mast.custom_text1, sup_mast.custom_text2," +
                    " sup_mast.custom_text3, sup_mast.custom_text4 as Url, sup_mast.custom_text5, sup_mast.updated " +
                    "from SHOW_DB.sup_mast where sup_mast.show_id = '" + KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey() + "' " +
                    "and sup_mast.type = 991 and " +
                    "sup_mast.active = 1 and " +
                    "sup_mast.sub_type = 7 and " +
                    "sup_mast.status = 3 " +
                    "Order by sup_mast.display_order";
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query, null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    // Seeded with "Category", so a first row whose category is "Category"
                    // (trimmed, any case) gets no heading.
                    String title = "Category";
                    do {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow("key_id"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow("Url"));
                        String category = cursor.getString(cursor.getColumnIndexOrThrow("custom_text1"));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow("custom_text5"));
                        // The image is looked up by key for each row, on this same thread.
                        String localPlaceImage = Image.getInstance(getActivity().getApplicationContext()).getLocalPlaceImage(key);


                        // The comparison is trimmed and case-insensitive, and a null category
                        // keeps the current group. Example: categories "Food", "food ", "Parks"
                        // give headings "Food" and "Parks", with the second row joining Food. A
                        // category that appears again after a different one gets a second heading.
                        if (category != null && !category.trim().equalsIgnoreCase(title.trim())) {
                            title = category;
                            objectList.add(new Separator(title));
                        }
                        // Only name, description, key, URL and image are stored; title and
                        // custom_text1 remain only in the Separator.
                        LocalPlace localPlace = new LocalPlace();
                        localPlace.setName(name);
                        localPlace.setDescription(description);
                        localPlace.setKey(key);
                        localPlace.setUrl(url);
                        localPlace.setImage(localPlaceImage);

                        objectList.add(localPlace);


                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Failures are only logged; the rows built before the error are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Separators and places in display order, or an empty list when no rows matched.
        return objectList;
    }
}
