/*
 * Caches a video row's title and description text views, plus the row view itself, all set once in
 * the constructor.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stores the row itself. It has no getter, so only code in this package can read it.
     */
    View view;
    TextView textViewName;
    TextView textViewDescription;

    public VideoViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        textViewName  = itemView.findViewById(R.id.textView_title_video_view);
        textViewDescription = itemView.findViewById(R.id.textView_description_video_view);
    }

    /**
     * Returns the title view, the one found under the video title id and stored as textViewName.
     */
    public TextView getTextView() {
        return textViewName;
    }

    public TextView getTextViewDescription() {
        return textViewDescription;
    }
}
