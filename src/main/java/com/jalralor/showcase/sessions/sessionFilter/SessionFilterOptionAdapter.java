/*
 * Binds a list of filter options to checkbox rows and keeps a set of selected key ids in step with
 * the boxes. A row is checked when its option's key_id is in the set, and tapping the row adds or
 * removes that key_id. The set is the caller's own object, so the caller sees every change.
 * resetList and setFilterOptionsSelected swap both inputs for another category, after which the
 * caller must call notifyDataSetChanged.
 */
package com.jalralor.showcase.sessions.sessionFilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.HashSet;

public class SessionFilterOptionAdapter extends RecyclerView.Adapter<SessionFilterOptionAdapter.ViewHolder> {

    private ArrayList<SessionFilterOption> mSessionFilterOptions;
    private HashSet<String> mFilterOptionsSelected;
    private Context mContext;

    SessionFilterOptionAdapter(ArrayList<SessionFilterOption> sessionFilterOptions, HashSet<String> filterOptionsSelected, Context context) {
        this.mSessionFilterOptions = sessionFilterOptions;
        this.mFilterOptionsSelected = filterOptionsSelected;
        this.mContext = context;
    }

    private Context getContext(){
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_filter_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //Get the data in View
        final SessionFilterOption sessionFilterOption = mSessionFilterOptions.get(position);
        holder.filterOptionChx.setText(sessionFilterOption.getTitle());
        // Checked state is set on every bind, in both directions, because a recycled row keeps the
        // state of the option it last showed.
        if (mFilterOptionsSelected.contains(sessionFilterOption.getKey_id())){
            holder.filterOptionChx.setChecked(true);
        }else{
            holder.filterOptionChx.setChecked(false);
        }

        final CheckBox checkBox = holder.filterOptionChx;
        // The listener is replaced on every bind and reads isChecked after the click has already
        // toggled the box, so a tick adds the key and an untick removes it; adding a key that is
        // already present changes nothing.
        holder.filterOptionChx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    mFilterOptionsSelected.add(sessionFilterOption.getKey_id());
                }else {
                    mFilterOptionsSelected.remove(sessionFilterOption.getKey_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSessionFilterOptions.size();
    }

    /**
     * Only swaps the reference; the rows redraw once the caller calls notifyDataSetChanged.
     */
    public void resetList(ArrayList<SessionFilterOption> sessionFilterOptions){
        this.mSessionFilterOptions = sessionFilterOptions;
    }

    public ArrayList<SessionFilterOption> getList(){
        return mSessionFilterOptions;
    }

    /**
     * This should be the set that belongs to the list passed to resetList, because clicks write
     * into whichever set is stored here.
     */
    public void setFilterOptionsSelected(HashSet<String> filterOptionsSelected){
        this.mFilterOptionsSelected = filterOptionsSelected;
    }

    //Provide a direct reference to each of the View within a data item
    //Used to cache the view within the ViewItem layout for fast access
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox filterOptionChx;
        ViewHolder(View itemValue) {
            super(itemValue);
            //store reference to the different sub views in the viewHolder
            filterOptionChx = itemValue.findViewById(R.id.view_filter_option_chx_item);
        }

    }
}
