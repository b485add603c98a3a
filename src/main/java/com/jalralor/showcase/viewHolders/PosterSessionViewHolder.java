/*
 * Caches the bookmark icon, title, cancelled label and info text of a poster-session row. It has
 * the same shape as the meeting and session holders but looks up ids specific to the
 * poster-session layout, so each row type can use its own layout file.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class PosterSessionViewHolder extends RecyclerView.ViewHolder {

    private ImageView bookmarkedIndicator;
    private TextView textViewTitle;
    private TextView textViewCancelled;
    private TextView textViewInfo;

    /**
     * All four references are set only here and never reassigned, because the fields are private
     * and have getters but no setters.
     */
    public PosterSessionViewHolder(View itemView) {
        super(itemView);

        bookmarkedIndicator = itemView.findViewById(R.id.imageView_view_bookmark_view_poster_session);
        textViewTitle = itemView.findViewById(R.id.textView_title_view_poster_session);
        textViewCancelled = itemView.findViewById(R.id.textView_cancelled_view_poster_session);
        textViewInfo = itemView.findViewById(R.id.textView_info_poster_session);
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
