/*
 * Caches the single info TextView of a schedule row. The field is private and set only in the
 * constructor, so the getter returns the result of that one lookup.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    private TextView textViewInfo;

    public ScheduleViewHolder(View itemView) {
        super(itemView);

        textViewInfo = itemView.findViewById(R.id.textView_info_schedule);
    }

    public TextView getTextViewInfo() {
        return textViewInfo;
    }
}
