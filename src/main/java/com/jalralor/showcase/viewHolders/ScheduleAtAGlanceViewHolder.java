/*
 * Caches the bookmark icon, title, cancelled label and info text of one schedule-at-a-glance row.
 * The constructor looks them up once by ids specific to that layout. Binding code reads them back
 * through getters only; there are no setters, so the references never change after construction.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class ScheduleAtAGlanceViewHolder extends RecyclerView.ViewHolder {

    private ImageView bookmarkedIndicator;
    private TextView textViewTitle;
    private TextView textViewCancelled;
    private TextView textViewInfo;

    /**
     * If the inflated layout is not the schedule-at-a-glance one, these ids are not found and the
     * fields stay null.
     */
    public ScheduleAtAGlanceViewHolder(View itemView) {
        super(itemView);

        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_schedule_at_a_glance);
        textViewTitle = itemView.findViewById(R.id.textView_title_view_schedule_at_a_glance);
        textViewCancelled = itemView.findViewById(R.id.textView_cancelled_view_schedule_at_a_glance);
        textViewInfo = itemView.findViewById(R.id.textView_info_schedule_at_a_glance);
    }

    public ImageView getBookmarkedIndicator() {
        return bookmarkedIndicator;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public TextView getTextViewCancelled() {
        return textViewCancelled;
    }

    public TextView getTextViewInfo() {
        return textViewInfo;
    }
}
