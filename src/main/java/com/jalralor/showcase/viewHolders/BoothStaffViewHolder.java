/*
 * Caches the views of a booth staff row: photo, bookmark indicator, and name, job and company
 * text. Each is looked up once by id in the constructor, so the adapter binds a recycled row
 * without searching its hierarchy again. The getters hand back those cached views. The setters
 * replace a cached reference only.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class BoothStaffViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView bookmarkedIndicator;
    TextView textViewName;
    TextView textViewJob;
    TextView textViewCompany;

    /**
     * The ids belong to the booth staff layout. Inflating a different layout here leaves the
     * matching fields null.
     */
    public BoothStaffViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView_photo_view_booth_staff);
        // The bookmark indicator is cached apart from the photo, so the adapter can change the
        // bookmark state without reloading the image.
        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_booth_staff);
        textViewName = itemView.findViewById(R.id.textView_name_view_booth_staff);
        textViewJob = itemView.findViewById(R.id.textView_job_view_booth_staff);
        textViewCompany = itemView.findViewById(R.id.textView_company_view_booth_staff);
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

    /**
     * Changing this reference does not change what the row shows.
     */
    public void setTextViewCompany(TextView textViewCompany) {
        this.textViewCompany = textViewCompany;
    }
}
