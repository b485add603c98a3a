/*
 * Caches the single TextView of a large-text row once, when the holder is built, so that code
 * binding the row can fill it again and again without searching the view tree.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class LargeTextViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public LargeTextViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView_view_large_text);

    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
