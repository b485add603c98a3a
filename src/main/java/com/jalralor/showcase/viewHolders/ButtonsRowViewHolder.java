/*
 * Caches the LinearLayout of a button row, found once by id, so the adapter can add or change the
 * buttons inside it per bind.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalralor.showcase.R;

public class ButtonsRowViewHolder extends RecyclerView.ViewHolder {

    LinearLayout rowLayout;

    public ButtonsRowViewHolder(View itemView) {
        super(itemView);
        rowLayout = itemView.findViewById(R.id.buttons_view_view_button_row);
    }

    public LinearLayout getRowLayout() {
        return rowLayout;
    }

    /**
     * Replaces only the held reference; the row's layout is unchanged.
     */
    public void setRowLayout(LinearLayout rowLayout) {
        this.rowLayout = rowLayout;
    }
}
