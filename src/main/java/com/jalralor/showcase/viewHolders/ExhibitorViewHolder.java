/*
 * Caches the views of an exhibitor row: name and booth number text, a bookmark image, marketplace
 * and appointment icons, a background view and the root view. The text and image fields are final,
 * so they are set once in the constructor and have no setters. Only the background can be replaced
 * later.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class ExhibitorViewHolder extends RecyclerView.ViewHolder {

    final TextView textViewBoothNo;
    final TextView textViewName;
    final ImageView imageView;
    final ImageView imageViewMarketPlace;
    final ImageView imageViewAppointment;
    View backgroundExhibitor;
    View view;


    public ExhibitorViewHolder(View view) {
        super(view);

        textViewName = view.findViewById(R.id.textView_name_view_exhibitor);
        textViewBoothNo = view.findViewById(R.id.textView_booth_view_exhibitor);
        // Despite its generic name, imageView holds the view found under the bookmark id.
        imageView = view.findViewById(R.id.imageView_bookmark_view_exhibitor);
        imageViewMarketPlace = view.findViewById(R.id.imageView_marketPlace_view_exhibitor);
        imageViewAppointment = view.findViewById(R.id.imageView_appointment_view_exhibitor);
        backgroundExhibitor = view.findViewById(R.id.backgroundExhibitor);
        // The root is kept so the adapter can attach listeners or change the whole row.
        this.view = view;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public TextView getTextViewBoothNo() {
        return textViewBoothNo;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getImageViewMarketPlace() {
        return imageViewMarketPlace;
    }

    public View getBackgroundExhibitor() {
        return backgroundExhibitor;
    }

    /**
     * This is the only setter because the other fields are final.
     */
    public void setBackgroundExhibitor(View backgroundExhibitor) {
        this.backgroundExhibitor = backgroundExhibitor;
    }

    public View getView() {
        return view;
    }

    public ImageView getImageViewAppointment() {
        return imageViewAppointment;
    }
}
