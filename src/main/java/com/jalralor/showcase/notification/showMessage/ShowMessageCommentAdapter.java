/*
 * Binds a list of ShowMessageComment objects to rows inflated from view_comment; each row shows
 * the author's photo, name, time since posting and comment text. The list is held by reference, so
 * the owning fragment can refill it in place and call notifyDataSetChanged to refresh.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ShowMessageProfileView;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;

public class ShowMessageCommentAdapter extends RecyclerView.Adapter<ShowMessageCommentAdapter.ViewHolder> {

    ArrayList<ShowMessageComment> mShowMesssageComments;
    Context mContext;

    public ShowMessageCommentAdapter(ArrayList<ShowMessageComment> comments, Context context) {
        mShowMesssageComments = comments;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_comment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mShowMesssageComments.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ShowMessageComment showMessageComment = mShowMesssageComments.get(i);

        String senderUserKey = showMessageComment.getUserKey();
        // The photo path is looked up from the author's user key through Image on every bind.
        String photoPath = Image.getInstance(mContext).getCrmImage(senderUserKey);
        viewHolder.profileSMPv.setProfilePhoto(photoPath);

        // The name is looked up from the user key on every bind, because a comment stores only the
        // key.
        String senderName = ShowMessage.getSenderName(senderUserKey,mContext);
        viewHolder.profileSMPv.setName(senderName);

        String timeElapsed = Formatter.getHowManyMinsBefore(showMessageComment.getCommentTimeStamp());
        viewHolder.profileSMPv.setTime(timeElapsed);

        // The text is set unconditionally, so a recycled row never keeps another comment's text.
        viewHolder.contentTv.setText(showMessageComment.getComment());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ShowMessageProfileView profileSMPv;
        TextView contentTv;

        ViewHolder(View itemView) {
            super(itemView);
            profileSMPv = itemView.findViewById(R.id.item_comment_smp_profile);
            contentTv = itemView.findViewById(R.id.item_comment_tv_content);
        }
    }
}
