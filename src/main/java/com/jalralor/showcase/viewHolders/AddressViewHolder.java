/*
 * Caches the address text view of a list row, looked up once by id at construction so that binding
 * does not search the row again.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {

    TextView textViewAddress;

    public AddressViewHolder(View itemView) {
        super(itemView);
        textViewAddress = itemView.findViewById(R.id.textView_address_view_address);
    }

    public TextView getTextViewAddress() {
        return textViewAddress;
    }

    /**
     * Replaces only the cached reference; the row's layout is left unchanged.
     */
    public void setTextViewAddress(TextView textViewAddress) {
        this.textViewAddress = textViewAddress;
    }
}
