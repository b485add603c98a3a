/*
 * Holds the TextView of a separator row. It is looked up once from the row view and exposed by a
 * getter and a setter that replaces the cached reference.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class SeparatorViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public SeparatorViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView_view_separator);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
