/*
 * Caches the bookmark icon, title, cancelled label and info text of a session row, found once by
 * session-specific ids. It also keeps the row view itself. Getters hand these references to
 * binding code, and the private fields have no setters.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class SessionViewHolder extends RecyclerView.ViewHolder {

    private ImageView bookmarkedIndicator;
    private TextView textViewTitle;
    private TextView textViewCancelled;
    private TextView textViewInfo;
    /**
     * Stores the same object passed to the constructor as itemView, so callers can reach the
     * entire row, not only its children, through getView.
     */
    View view;

    public SessionViewHolder(View itemView) {
        super(itemView);

        bookmarkedIndicator = itemView.findViewById(R.id.imageView_bookmark_view_session);
        textViewTitle = itemView.findViewById(R.id.textView_title_view_session);
        textViewCancelled = itemView.findViewById(R.id.textView_cancelled_view_session);
        textViewInfo = itemView.findViewById(R.id.textView_info_session);
        view = itemView;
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

    public View getView() {
        return view;
    }
}
