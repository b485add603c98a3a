/*
 * Caches the three text views of a planner note row so binding code can fill them without repeated
 * lookups.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class PlannerNoteViewHolder extends RecyclerView.ViewHolder {

    TextView timeStampHolder;
    TextView headerHolder;
    TextView bodyHolder;

    public PlannerNoteViewHolder(View itemView) {
        super(itemView);

        // The numbered ids do not show each view's role; the field names do. textView_note is the
        // time stamp, textView1_note is the header and textView2_note is the body.
        timeStampHolder = itemView.findViewById(R.id.textView_note);
        headerHolder = itemView.findViewById(R.id.textView1_note);
        bodyHolder = itemView.findViewById(R.id.textView2_note);

    }

    public TextView getTimeStampHolder() {
        return timeStampHolder;
    }

    public TextView getHeaderHolder() {
        return headerHolder;
    }

    public TextView getBodyHolder() {
        return bodyHolder;
    }
}
