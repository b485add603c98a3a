/*
 * Dialog that shows one floor plan hot spot's image and text. FloorPlan3Activity puts the hot
 * spot's key into the arguments under SELECTED_HOT_SPOT. onCreateView reads that key, loads the
 * record through getHotSpot, then binds the image with Picasso and the combined title and
 * description to the text view.
 */
package com.jalralor.showcase.floorplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.type.Image;
import com.squareup.picasso.Picasso;

public class HotSpotFragment extends DetailDialogFragment {
    private ImageView imageViewHotSpot;
    private TextView textViewHotSpot;

    public static final String SELECTED_HOT_SPOT = "SELECTED_HOT_SPOT";


    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hot_spot, container, false);
        // Arguments must be set before the dialog is shown; otherwise getArguments returns null
        // and the next line fails.
        Bundle bundle = getArguments();
        String boothKey = bundle.getString(SELECTED_HOT_SPOT);
        FloorPlanDataSet.HotSpot hotSpot = getHotSpot(boothKey);
        imageViewHotSpot = view.findViewById(R.id.imageView_hotSpot);
        textViewHotSpot = view.findViewById(R.id.textView_hotSpot);
        // The hot spot is never null, but an empty result leaves its fields unset, so the URL and
        // logged values below may be null.
        Picasso.get().load(hotSpot.getImageUrl()).into(imageViewHotSpot);
        textViewHotSpot.setText(hotSpot.getTitleAndDescription());
        Log.d("hot Title",String.valueOf(hotSpot.getTitleAndDescription()));
        Log.d("hot image",String.valueOf(hotSpot.getImageUrl()));
        return view;
    }

    /**
     * Always returns a new HotSpot; its fields are filled only when the query finds a row, and
     * exceptions are printed and swallowed. The parameter is matched against key_id, and
     * getActivity must be non-null, which holds while this is called from onCreateView.
     */
    FloorPlanDataSet.HotSpot getHotSpot(String custom_text1){
        // Get the hot spot information and image details for the given key

        FloorPlanDataSet.HotSpot newHotSpot = new FloorPlanDataSet.HotSpot();
        // Get showKey
        String showKey = KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey();
        Cursor cursor = null;

        try {
            DatabaseHelper h = DatabaseHelper.getInstance(getActivity().getApplicationContext());
            cursor = h.db.rawQuery(FloorPlanQuery.getHotSpotInformation(showKey,custom_text1), null);

            // Only the first row is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String linkKey = cursor.getString(cursor.getColumnIndex("link_key"));

                // The image URL is looked up separately from the show key and the same hot spot
                // key, and only once a row has been found.
                newHotSpot.setImageUrl(Image.getInstance(getActivity().getApplicationContext()).getHotSpotImageDetail(showKey,custom_text1));
                newHotSpot.setDetailTitle(title);
                newHotSpot.setDetailDescription(description);
                newHotSpot.setLinkKey(linkKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return newHotSpot;
    }
}
