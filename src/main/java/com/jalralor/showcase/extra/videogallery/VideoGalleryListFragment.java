/*
 * Shows video entries from the local database as a list grouped under section headers.
 * onCreateView sets up a vertical RecyclerView with dividers. onViewCreated first runs
 * getVideoList, which reads the rows and also collects the distinct header names, then runs
 * videoListWithHeader, which turns those into separators with their videos beneath them. The
 * resulting mixed list goes to AmazingAdapter2, with this fragment as its callback.
 */
package com.jalralor.showcase.extra.videogallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Video;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {

    private RecyclerView rcView;

    /**
     * Filled only as a side effect of getVideoList: distinct non-empty headers, in the order they
     * first appear in the query results.
     */
    private List<String> headerList = new ArrayList<>();
    private List<Video> defaultVideoList    = new ArrayList<>();

    /**
     * The mixed Separator and Video list that backs the adapter, with entries in display order.
     */
    List<RootObject> rootObjects = new ArrayList<>();

    AmazingAdapter2 amazingAdapter;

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

        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        rcView = view.findViewById(R.id.rcView_list_fragment);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An orientation of 1 means vertical, which matches the linear layout manager set above.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        rcView.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to run before videoListWithHeader, because that method reads headerList, and
        // headerList is filled only here.
        defaultVideoList = getVideoList();
        rootObjects = videoListWithHeader();
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        amazingAdapter.notifyDataSetChanged();
    }

    /**
     * For each header in first-seen order, adds a Separator and then every video whose trimmed
     * header matches. Example: headers A and B, with videos v1 (A), v2 (B) and v3 (A), give
     * Separator A, v1, v3, Separator B, v2. Videos with an empty header are not listed, because no
     * separator is made for them. The nested loop scans the whole video list once per header.
     */
    private List<RootObject> videoListWithHeader() {

        List<RootObject> rootObjects = new ArrayList<>();

        for (String s: headerList) {
            rootObjects.add(new Separator(s.trim()));
            for (Video video : defaultVideoList) {
                if (video.getHeaderText().trim().equals(s.trim())) {
                    rootObjects.add(video);
                }
            }
        }

        return rootObjects;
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
    public void onMethodCallback(RootObject object) {
        object.getObjectId();
    }

    /**
     * Returns one Video per row in query order, and the cursor is closed in every case. Any
     * exception, such as a missing column, is printed and swallowed, so the list holds only the
     * rows read before the failure.
     */
    private List<Video> getVideoList() {

        List<Video> videos = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(VideoGalleryQuery.getVideos(getActivity().getApplicationContext()), null);

            // An empty result skips the loop and returns an empty list, which also leaves
            // headerList empty.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {

                    do {
                        cursor.getString(cursor.getColumnIndexOrThrow("key_id"));
                        String title    = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        String header   = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                        cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
                        String url      = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                        String desc     = cursor.getString(cursor.getColumnIndexOrThrow("description"));

                        // Empty or null headers are left out of headerList, and the contains check
                        // keeps each header once even though many rows share it.
                        if (!TextUtils.isEmpty(header)) {
                            if (!headerList.contains(header)) {
                                headerList.add(header);
                            }
                        }

                        // The video is added even when its header is empty.
                        videos.add(new Video(title, header, url, desc));

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return videos;
    }
}
