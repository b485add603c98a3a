/*
 * Shows a barcode image in a dialog fragment by inflating the layout and having Picasso load the
 * planner barcode source from Image into its ImageView.
 */
package com.jalralor.showcase.planner.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.webservices.type.Image;
import com.squareup.picasso.Picasso;

public class BarcodeFragment extends DetailDialogFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        Picasso barcodeImage;
        View barcodeFragmentView = inflater.inflate(R.layout.fragment_barcode, container, false);
        ImageView barcodeImageImageView = barcodeFragmentView.findViewById(R.id.imageView_fragment_barcode);

        barcodeImage = Picasso.get();
        // Picasso loads asynchronously, so the view is returned before the image arrives and the
        // ImageView fills in later.
        barcodeImage.load(Image.getInstance(getActivity()).getPlannerBarcode()).into(barcodeImageImageView);

        return barcodeFragmentView;
    }


}
