/*
 * Lists the show's sponsors as banner texts, group headers and sponsor entries in a RecyclerView,
 * read from the local sup_mast table. onCreateView fills the shared rootObjects list through
 * getAllSponsorArrayList before inflating the layout, and it shows an empty-state text when
 * nothing was found. onViewCreated then binds that same list to an AmazingAdapter2. Taps come back
 * through onMethodCallback, which records a tracking event and opens the sponsor's web link.
 */
package com.jalralor.showcase.extra.sponsor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.Sponsor;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SponsorFragment extends ActionBarFragment
        implements AmazingAdapter2.AdapterCallback {
    public static final String TITLE = "TITLE";
    public static final String DATA = "DATA";
    private RecyclerView rcView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced, which keeps the adapter's reference valid.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    public SponsorFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Clearing first keeps a recreated view from showing each row twice, because the
            // fragment and its list can outlive the view.
            rootObjects.clear();
            rootObjects.addAll(getAllSponsorArrayList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_list_sponsor, container, false);
        rcView = view.findViewById(R.id.rcView_list_fragment);
        TextView empty_view = view.findViewById(R.id.textView_empty_list_fragment);

        // The empty text is only made visible here. When rows exist, its visibility stays as the
        // layout defines it.
        if (rootObjects.size() == 0) {
            empty_view.setText("It is empty");
            empty_view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here rather than in onCreateView because rcView is assigned
        // there, and the list is already filled by then.
        AmazingAdapter2 amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));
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


    /**
     * Only objects whose runtime class is exactly Sponsor react. Headers and any subclass of
     * Sponsor are ignored. The tracking call runs before the web page opens, and the page's back
     * label is built from the fragment title.
     */
    @Override
    public void onMethodCallback(RootObject rootObject) {
        if (rootObject.getClass().equals(Sponsor.class)) {
            Sponsor sponsor = (Sponsor) rootObject;
            (new TrackFunction(getActivity(), sponsor.getSponsorKey(), 4)).run();
            sponsor.openWeb(getActivity(), "Back to " + getTitle());
        }
    }

    /**
     * Builds the list in two passes. First come the banner rows as text-only sponsors, then the
     * sponsor rows in display order, each group preceded by a ListHeader. Errors are caught
     * inside, so the caller gets whatever rows were gathered before the failure.
     */
    public List<RootObject> getAllSponsorArrayList() throws Exception {
        List<RootObject> sponsors = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = SponsorQuery.getInstance(getActivity().getApplicationContext()).getSponsorBanner();
            String query2 = SponsorQuery.getInstance(getActivity().getApplicationContext()).getSponsor();

            // Both queries have exactly one placeholder, the show id, so they share this argument
            // array.
            String[] showArgs = new String[]{String.valueOf(KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey())};

            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query, showArgs);
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    String t = cursor.getString(cursor.getColumnIndexOrThrow("custom_text1"));
                    // Banner rows with an empty custom_text1 add nothing.
                    if (!TextUtils.isEmpty(t)) {
                        Sponsor sponsor = new Sponsor();
                        sponsor.setTextOnly(true);
                        sponsor.setSponsorName(t);
                        sponsors.add(sponsor);
                    }
                } while (cursor.moveToNext());
            }
            // The first cursor is closed here because the variable is reused for the second query.
            // The finally block closes only the last cursor.
            cursor.close();

            // theMember holds the most recent non-empty group. A header is added each time the
            // group differs from it, and sub numbers the headers from 0. For example, groups Gold,
            // Gold, Silver, Gold give three headers, Gold 0, Silver 1 and Gold 2. A row with an
            // empty group neither adds a header nor resets theMember.
            String theMember = "";
            int sub = 0;
            cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(query2, showArgs);
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    String keyId = cursor.getString(cursor.getColumnIndex("key_id"));
                    String name = cursor.getString(cursor.getColumnIndex("title"));
                    String group = cursor.getString(cursor.getColumnIndex("custom_text1"));
                    String imageUrl = cursor.getString(cursor.getColumnIndex("custom_text2"));
                    String weblink = cursor.getString(cursor.getColumnIndex("custom_text4"));
                    if (!TextUtils.isEmpty(group) && !group.equals(theMember)) {
                        theMember = group;
                        ListHeader member = new ListHeader(theMember, sub);
                        sponsors.add(member);
                        sub++;
                    }
                    // A row with an empty title is dropped, but its group header, if one was just
                    // added, stays in the list.
                    if (!TextUtils.isEmpty(name)) {
                        Sponsor sponsor = new Sponsor();
                        String id = null;
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The logo id is the fourth '|'-separated field
                            String[] urls = imageUrl.split(Pattern.quote("|"));
                            // A value with fewer than four fields leaves the id null, and loading
                            // continues with the remaining rows.
                            if (urls.length > 3 && !TextUtils.isEmpty(urls[3]))
                                id = urls[3];
                        } else {
                            // A sponsor without an image value is marked text-only, and its logo
                            // id stays null.
                            sponsor.setTextOnly(true);
                        }
                        sponsor.setSponsorName(name);
                        sponsor.setSponsorImageUrl(Image.getInstance(getActivity().getApplicationContext()).getSponsorLogo(id));
                        sponsor.setSponsorUrl(weblink);
                        sponsor.setSponsorKey(keyId);
                        sponsors.add(sponsor);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sponsors;
    }
}
