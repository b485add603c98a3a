/*
 * Caches the views of an event row: image, name, location, day and time text, a download control
 * and a background view. Each is looked up once by id in the constructor, so the adapter can bind
 * a recycled row without another search. The getters return the cached views. The setters replace
 * a cached reference only, and the inflated row stays as it was.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class EventViewHolder extends RecyclerView.ViewHolder{

    ImageView imageView;
    TextView textViewName;
    TextView textViewLocation;
    TextView textViewDayTime;
    /**
     * The download control is a TextView, so the adapter gives it a label and click handling
     * instead of treating it as a Button.
     */
    TextView downloadButton;
    View background;

    public EventViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView_view_event);
        textViewName = itemView.findViewById(R.id.textViewEventName_view_event);
        textViewLocation = itemView.findViewById(R.id.textViewEventLocation_view_event);
        textViewDayTime = itemView.findViewById(R.id.textViewEventDayTime_view_event);
        downloadButton = itemView.findViewById(R.id.textView_download_button);
        // The background view is cached separately so the adapter can restyle the row behind its
        // content.
        background = itemView.findViewById(R.id.background);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public TextView getTextViewLocation() {
        return textViewLocation;
    }

    public void setTextViewLocation(TextView textViewLocation) {
        this.textViewLocation = textViewLocation;
    }

    public TextView getTextViewDayTime() {
        return textViewDayTime;
    }

    public void setTextViewDayTime(TextView textViewDayTime) {
        this.textViewDayTime = textViewDayTime;
    }

    public TextView getDownloadButton() {
        return downloadButton;
    }

    public void setDownloadButton(TextView downloadButton) {
        this.downloadButton = downloadButton;
    }

    public View getBackground() {
        return background;
    }

    /**
     * Like the other setters, this changes only which view the holder returns.
     */
    public void setBackground(View background) {
        this.background = background;
    }


}
