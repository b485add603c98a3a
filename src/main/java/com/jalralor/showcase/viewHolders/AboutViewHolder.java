/*
 * Holds the expandable text view from a list row, found once by id so the adapter can bind text
 * without looking it up again.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralor.showcase.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class AboutViewHolder extends RecyclerView.ViewHolder {

    ExpandableTextView expTv1;

    public AboutViewHolder(View itemView) {
        super(itemView);
        expTv1 = itemView.findViewById(R.id.expand_text_view);
    }

    public ExpandableTextView getExpTv1() {
        return expTv1;
    }

    /**
     * Replaces only the cached reference; the view inside itemView is left unchanged.
     */
    public void setExpTv1(ExpandableTextView expTv1) {
        this.expTv1 = expTv1;
    }
}
