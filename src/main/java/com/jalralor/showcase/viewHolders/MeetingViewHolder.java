/*
 * Caches a meeting row's bookmark icon, title, cancelled label and info text. The constructor
 * resolves them once, using ids specific to the meeting layout. The fields are private and have
 * only getters, so for the holder's whole life they keep the references found at construction.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class MeetingViewHolder extends RecyclerView.ViewHolder {

    private ImageView bookmarkedIndicator;
    private TextView textViewTitle;
    private TextView textViewCancelled;
    private TextView textViewInfo;

    public MeetingViewHolder(View itemView) {
        super(itemView);
        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_meeting);
        textViewTitle = itemView.findViewById(R.id.textView_title_view_meeting);
        textViewCancelled = itemView.findViewById(R.id.textView_cancelled_view_meeting);
        textViewInfo = itemView.findViewById(R.id.textView_info_meeting);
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
