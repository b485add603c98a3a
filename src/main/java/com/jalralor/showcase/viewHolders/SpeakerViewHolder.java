/*
 * Caches a speaker row's photo, bookmark icon and four text views: name, job, company and Twitter
 * handle. The constructor resolves all six once from the inflated row. Binding code then reads
 * them through the getters instead of calling findViewById on every bind. Unlike the session-style
 * holders, every field here is package-private and has a setter, so other code may swap a
 * reference after construction.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class SpeakerViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView bookmarkedIndicator;
    TextView textViewName;
    TextView textViewJob;
    TextView textViewCompany;
    TextView textViewTwitter;

    /**
     * A missing id makes its lookup return null, and that null is what the matching getter later
     * returns.
     */
    public SpeakerViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.imageView_photo_view_speaker);
        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_speaker);
        textViewName = itemView.findViewById(R.id.textView_name_view_speaker);
        textViewJob = itemView.findViewById(R.id.textView_job_view_speaker);
        textViewCompany = itemView.findViewById(R.id.textView_company_view_speaker);
        textViewTwitter = itemView.findViewById(R.id.textView_twitter_view_speaker);

    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Each setter changes only the cached reference. The replaced view stays in the row's layout,
     * and the new one is not added to it.
     */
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

    public void setTextViewTwitter(TextView textViewTwitter) {
        this.textViewTwitter = textViewTwitter;
    }
}
