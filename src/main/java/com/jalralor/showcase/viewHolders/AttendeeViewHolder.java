/*
 * Caches the views of an attendee row: photo, bookmark indicator, and name, job, company and
 * Twitter text. They are looked up once by id in the constructor so the adapter can bind each
 * recycled row without searching its hierarchy again. The getters return the cached views. The
 * setters replace a cached reference only, and the inflated layout itself does not change.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class AttendeeViewHolder extends RecyclerView.ViewHolder {

    View view;
    ImageView imageView;
    ImageView bookmarkedIndicator;
    TextView textViewName;
    TextView textViewJob;
    TextView textViewCompany;
    TextView textViewTwitter;

    /**
     * The constructor does not assign the view field, so it stays null unless it is set elsewhere.
     * Each lookup returns null if the row layout lacks that id.
     */
    public AttendeeViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView_photo_view_attendee);
        // This is a separate image from the photo, so the adapter can show or hide the bookmark
        // state independently of the picture.
        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_attendee);
        textViewName = itemView.findViewById(R.id.textView_name_view_attendee);
        textViewJob = itemView.findViewById(R.id.textView_job_view_attendee);
        textViewCompany = itemView.findViewById(R.id.textView_company_view_attendee);
        textViewTwitter = itemView.findViewById(R.id.textView_twitter_view_attendee);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getBookmarkedIndicator() {
        return bookmarkedIndicator;
    }

    public void setBookmarkedIndicator(ImageView bookmarkedIndicator) {
        this.bookmarkedIndicator = bookmarkedIndicator;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public TextView getTextViewJob() {
        return textViewJob;
    }

    public void setTextViewJob(TextView textViewJob) {
        this.textViewJob = textViewJob;
    }

    public TextView getTextViewCompany() {
        return textViewCompany;
    }

    public void setTextViewCompany(TextView textViewCompany) {
        this.textViewCompany = textViewCompany;
    }

    public TextView getTextViewTwitter() {
        return textViewTwitter;
    }

    /**
     * This replaces the cached reference only. The TextView already inside itemView keeps its
     * content.
     */
    public void setTextViewTwitter(TextView textViewTwitter) {
        this.textViewTwitter = textViewTwitter;
    }
}
