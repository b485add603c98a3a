/*
 * Feeds a RecyclerView with ShowNotification items, one row per list entry, using the
 * view_client_message layout. onCreateViewHolder inflates a row and caches its three child views
 * in a ViewHolder, and onBindViewHolder fills them from the item at the given position. The
 * adapter keeps the list it was given rather than a copy, so getClientMessagesList and the
 * constructor's caller share the same list.
 */
package com.jalralor.showcase.notification.alerts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ShowMessageProfileView;
import com.jalralor.showcase.notification.ShowNotification;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter <NotificationAdapter.ViewHolder > {


    /**
     * Shared with the caller, so any change made to it shows on screen only after one of the
     * adapter's notify methods is called.
     */
    ArrayList<ShowNotification> mClientMessages;
    Context mContext;

    public NotificationAdapter (Context context, ArrayList<ShowNotification> notificationMesageList){
        mContext = context;
        mClientMessages = notificationMesageList;

    }
    class ViewHolder extends RecyclerView.ViewHolder {

        ShowMessageProfileView profileSMPv;
        TextView contentTv;
        ImageView uploadedImageIv;

        ViewHolder(View view) {
            super(view);

            profileSMPv = view.findViewById(R.id.view_client_message_smp_profile);
            uploadedImageIv = view.findViewById(R.id.view_client_message_iv_image);
            contentTv = view.findViewById(R.id.view_client_message_tv_content);
        }
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // passed only so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_client_message, parent, false);
        NotificationAdapter.ViewHolder vh = new NotificationAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mClientMessages.size();
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        ShowNotification notification  = mClientMessages.get( position);
        holder.profileSMPv.setName(notification.getNotificationSender());
        // Turns the stored create_date text into a time relative to now before it reaches the
        // profile view.
        String time = Formatter.getHowManyMinsBefore(notification.getNotificationDate());


        holder.profileSMPv.setTime(time);
        // Every row shows the same bundled icon, and nothing in the notification chooses the
        // photo.
        holder.profileSMPv.setProfilePhoto(R.drawable.icon512);
        holder.contentTv.setText(notification.getNotificationMessage());

    }

    public ArrayList<ShowNotification> getClientMessagesList(){

        return mClientMessages;
    }
}
