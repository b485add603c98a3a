/*
 * Shows a list of direct-message notifications as RecyclerView rows built from the
 * view_client_message layout. Each row shows the sender name, the message text, a relative time,
 * and a base64 profile photo that Image looks up by sender key. Tapping a row opens a
 * UserMessageFragment dialog for that sender. The adapter keeps the caller's list itself rather
 * than a copy, and getDirectMessagesList returns that same list, so the caller must notify the
 * adapter after changing it.
 */
package com.jalralor.showcase.notification.directMessages;

import android.app.Activity;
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
import com.jalralor.showcase.userMessages.UserMessageFragment;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;

public class DirectMessageAdapter extends RecyclerView.Adapter<DirectMessageAdapter.ViewHolder> {

    Context mContext;
    /**
     * Shared with the caller and read by position in getItemCount and onBindViewHolder, so it must
     * not be null.
     */
    ArrayList<ShowNotification> mDirectMessages;


    public DirectMessageAdapter(Context context, ArrayList<ShowNotification> directMessages){
        this.mContext = context;
        this.mDirectMessages = directMessages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_client_message, viewGroup, false);
        return new ViewHolder(view);
    }

    public ArrayList<ShowNotification> getDirectMessagesList(){

        return this.mDirectMessages;
    }



    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ShowMessageProfileView profileSMPv;
        ImageView uploadedImageIv;
        TextView contentTv;
        View itemView;

        ViewHolder(View itemView) {
            super(itemView);
            this.profileSMPv = itemView.findViewById(R.id.view_client_message_smp_profile);
            this.uploadedImageIv = itemView.findViewById(R.id.view_client_message_iv_image);
            this.contentTv = itemView.findViewById(R.id.view_client_message_tv_content);
            this.itemView = itemView;
        }
    }


    @Override
    public int getItemCount() {
        return mDirectMessages.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the anonymous click listener can capture it. The listener is replaced on every
        // bind, so a recycled row always opens the sender it currently shows.
        final ShowNotification directMessage = mDirectMessages.get(position);

        String base64Photo = Image.getInstance(mContext).getCrmImage(directMessage.getNotificationSenderKey());
        holder.profileSMPv.setName(directMessage.getNotificationSender());
        holder.contentTv.setText(directMessage.getNotificationMessage());

        String howManyMinutesBefore = Formatter.getHowManyMinsBefore(directMessage.getNotificationDate());
        holder.profileSMPv.setTime(howManyMinutesBefore);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                UserMessageFragment dialog = UserMessageFragment.newInstance(directMessage.getNotificationSender(), directMessage.getNotificationSenderKey());
                // The cast requires mContext to be an Activity, otherwise it throws
                // ClassCastException on tap.
                dialog.show(((Activity) mContext).getFragmentManager(), "UserMessageFragment");
            }
        });
        holder.profileSMPv.setProfilePhoto(base64Photo);
    }
}
