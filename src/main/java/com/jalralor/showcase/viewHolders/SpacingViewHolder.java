/*
 * Holds two children of a spacing row, a plain View and a Space. Both are looked up inside the row
 * rather than being the row itself.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Space;

import com.jalralor.showcase.R;

public class SpacingViewHolder extends RecyclerView.ViewHolder {

    View view;
    Space space;

    public SpacingViewHolder(View itemView) {
        super(itemView);

        view = itemView.findViewById(R.id.view_spacing);
        space = itemView.findViewById(R.id.spacing_box);
    }

    public View getView() {
        return view;
    }

    public Space getSpace() {
        return space;
    }

    /**
     * Only the View reference has a setter; the Space keeps whatever the constructor found.
     */
    public void setView(View view) {
        this.view = view;
    }
}
