/*
 * Binds a conversation to a RecyclerView, picking a row layout per message from the message's type
 * value. Binding turns doubled single quotes into one, undoes Java-style escapes where it can and
 * formats the timestamp into local time; received rows also load a profile image by the message's
 * parent key. The adapter reads the list it was given by reference, so changes made to that list
 * by its owner show up after a notify call, and updateMessages can swap it wholesale.
 */
package com.jalralor.showcase.userMessages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ShowMessageProfileView;
import com.jalralor.showcase.notification.directMessages.DirectMessage;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;

public class UserMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<DirectMessage> mUserMessages;
    //view types for sent and received messages
    int MESSAGE_SENT = 1;
    /**
     * Only MESSAGE_SENT is ever compared, in onCreateViewHolder, so any type value other than 1,
     * not just 2, gets the received layout.
     */
    int MESSAGE_RECEIVED = 2;

    public UserMessageAdapter(Context context, ArrayList<DirectMessage> userMessages) {
        this.mContext = context;
        this.mUserMessages = userMessages;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder receives, so the
        // message's own type picks its layout.
        return mUserMessages.get(position).getMessageType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        if (viewType == MESSAGE_SENT) {
            View sentMessageView = inflater.inflate(R.layout.view_user_message_me, parent, false);
            viewHolder = new MessageSentViewHolder(sentMessageView);
        } else {
            View sentMessageView = inflater.inflate(R.layout.view_user_message_recipient, parent, false);
            viewHolder = new MessageReceivedViewHolder(sentMessageView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectMessage userMessage = mUserMessages.get(position);

        // The holder's class, decided by the view type, chooses the binding branch; only the
        // received branch has a profile view to fill.
        if (holder instanceof MessageSentViewHolder) {
            MessageSentViewHolder viewHolder = (MessageSentViewHolder) holder;
            //bind the data.
            String message = userMessage.getMessageString();

            // Collapses doubled quotes before unescaping, for example "it''s" becomes "it's".
            if (message.contains("''")) {
                message = message.replace("''", "'");
            }
            Log.d("tag", message);
            // Unescaping turns stored escape sequences into real characters, for example a
            // backslash followed by n becomes a line break.
            viewHolder.textTv.setText(unescapeForDisplay(message));
            String time = Formatter.convertTimeStampToLocalTimeZone(userMessage.getMessageTime());
            viewHolder.timestampTv.setText(time);
        } else if (holder instanceof MessageReceivedViewHolder) {
            MessageReceivedViewHolder viewHolder = (MessageReceivedViewHolder) holder;
            //bind the data.
            String message = userMessage.getMessageString();

            if (message.contains("''")) {
                message = message.replace("''", "'");
            }
            Log.d("tag", message);
            viewHolder.textTv.setText(unescapeForDisplay(message));

            // The profile image is looked up by the message's parent key, so each received row
            // shows the picture for that key.
            String profilePhotoString = Image.getInstance(mContext).getCrmImage(userMessage.getParentKey());
            viewHolder.otherUserProfileSMPv.setProfilePhoto(profilePhotoString);
            String time = Formatter.convertTimeStampToLocalTimeZone(userMessage.getMessageTime());
            viewHolder.timestampTv.setText(time);
        }
    }

    /**
     * StringEscapeUtils.unescapeJava throws IllegalArgumentException on some malformed escape
     * sequences; then the text is shown as it was, quote fix already applied.
     */
    private static String unescapeForDisplay(String message) {
        try {
            return StringEscapeUtils.unescapeJava(message);
        } catch (IllegalArgumentException e) {
            return message;
        }
    }

    @Override
    public int getItemCount() {
        return mUserMessages.size();
    }


    /**
     * Caches the three views of a received-message row so binding does not search the layout
     * again.
     */
    class MessageReceivedViewHolder extends RecyclerView.ViewHolder {
        ShowMessageProfileView otherUserProfileSMPv;
        TextView textTv;
        TextView timestampTv;

        MessageReceivedViewHolder(View v) {
            super(v);
            otherUserProfileSMPv = v.findViewById(R.id.targetUserNameTextView);
            textTv = v.findViewById(R.id.targetUserMessageTextView);
            timestampTv = v.findViewById(R.id.targetUserTimeStamp);

        }
    }

    /**
     * Caches the text and time views of a sent-message row; sent rows have no profile image.
     */
    class MessageSentViewHolder extends RecyclerView.ViewHolder {
        TextView textTv;
        TextView timestampTv;

        MessageSentViewHolder(View v) {
            super(v);

            textTv = v.findViewById(R.id.currentUserTextMessageTextField);
            timestampTv = v.findViewById(R.id.currentUserTimeStampTextView);
        }
    }

    /**
     * Swaps the list reference and redraws every row, since no item positions are reported; the
     * fragment also passes in the very list it already shares.
     */
    public void updateMessages(ArrayList<DirectMessage> userMessages) {
        mUserMessages = userMessages;
        notifyDataSetChanged();
    }

}
