/*
 * Caches the single contact text view of a booth row, found once by id so it can be filled on each
 * bind.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class BoothContactViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public BoothContactViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView_contact_view_contact);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Replaces only the cached reference, not the view in the row.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
