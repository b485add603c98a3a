/*
 * Keeps the header TextView of a list-header row. It is found once in the constructor and exposed
 * through a getter and a setter that can replace the cached reference.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class ListHeaderViewHolder  extends RecyclerView.ViewHolder {

    TextView textView;

    public ListHeaderViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView_view_list_header);

    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
