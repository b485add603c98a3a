/*
 * Feeds a RecyclerView of notification messages: a null entry in the list becomes a
 * progress-spinner row, and every other entry becomes a post row with the sender's photo, name,
 * elapsed time, optional text, optional image and like and comment counters. Binding a post row
 * first checks its key against an exclusion string and collapses the row if it matches. Like and
 * comment taps go to the ShowMessageClickListener with the position, the message key and one of
 * the action constants. An image with no local path is requested from AWSImageServices with this
 * adapter as callback. The transfer callbacks store a path on the message and call
 * notifyItemChanged, so the next bind decides from that path.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWSImageServices;
import com.jalralor.showcase.custom.ShowMessageActionView;
import com.jalralor.showcase.custom.ShowMessageProfileView;
import com.jalralor.showcase.notification.NotificationFragment;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.type.Image;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

public class ShowMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AWSImageServices.TransferCallbackIntoRecyclerView {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Action codes passed as the last argument of onItemClick, so one listener can tell a like, an
     * unlike and a comment tap apart.
     */
    public final static int LIKE_BUTTON_CLICKED = 10;
    public final static int LIKE_BUTTON_UNCLICKED = 20;
    public final static int COMMENT_BUTTON_CLICKED = 30;

    private ArrayList<ShowMessage> mShowMessages;
    private Context mContext;
    private ShowMessageClickListener mListener;
    /**
     * Exclusion string taken from NotificationFragment by the three-argument constructor only;
     * while it is null, no row is hidden.
     */
    private String ignoreList=null;

    public interface ShowMessageClickListener {
        void onItemClick(View view, int position, String showMessageKey, int action);
    }

    public void setListener(ShowMessageClickListener listener) {
        mListener = listener;
    }

    /**
     * Leaves ignoreList and mListener null; a listener can be supplied later through setListener.
     * The list is kept by reference, so the caller's changes show after a notify call.
     */
    public ShowMessageAdapter(ArrayList<ShowMessage> showMessages, Context context) {
        mContext = context;
        mShowMessages = showMessages;
    }

    public ShowMessageAdapter(ArrayList<ShowMessage> showMessages, Context context, ShowMessageClickListener listener) {
        mContext = context;
        mShowMessages = showMessages;
        mListener = listener;
        // Read once here, so a message excluded after construction is not hidden until a new
        // adapter is built.
        ignoreList =NotificationFragment.getPostsToExcludeList(mContext);

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row; for example, a list [msgA, null] gives VIEW_ITEM at 0
        // and VIEW_PROG at 1.
        return mShowMessages.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_show_message, parent, false);
            return new PostViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_showmessage_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so a progress row takes up a position.
        return mShowMessages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_ITEM){
            // The cast holds because onCreateViewHolder builds a PostViewHolder for exactly this
            // view type.
            setupShowMessageItem((PostViewHolder)holder,position);
        } else {
            ((ProgressViewHolder)holder).progressBar.show();
        }
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {

        ShowMessageProfileView profileSMPv;
        ImageView uploadedImageIv;
        TextView contentTv;
        ShowMessageActionView likeSMAv;
        ShowMessageActionView commentSMAv;
        ViewGroup.LayoutParams originalParams;

        PostViewHolder(View itemView) {
            super(itemView);
            // Captures the inflated layout params before any bind, so a row collapsed to 0x0 for
            // an excluded message can get its size back when the holder is reused for a visible
            // one.
            originalParams = itemView.getLayoutParams();
            profileSMPv = itemView.findViewById(R.id.item_show_message_smp_profile);
            uploadedImageIv = itemView.findViewById(R.id.item_show_message_iv_image);
            contentTv = itemView.findViewById(R.id.item_show_message_tv_content);
            likeSMAv = itemView.findViewById(R.id.item_show_message_sma_like);
            commentSMAv = itemView.findViewById(R.id.item_show_message_sma_comment);
        }
    }

    private void setupShowMessageItem(final PostViewHolder holder, int itemPosition) {

        final ShowMessage showMessage = mShowMessages.get(itemPosition);
        String showMessageKey = showMessage.getNotificationKey();

        // The key is matched with String.contains against the whole exclusion string.
        if(ignoreList!=null && ignoreList.contains(showMessageKey)) {
            holder.itemView.setVisibility(View.GONE);
            // Zero-size layout params collapse the row; GONE alone can still leave its space in
            // the list. The visible branch restores the inflated params for recycled holders.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        } else {

            // Both visibility and params are reset because a recycled holder may last have shown
            // an excluded row.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(holder.originalParams);

            String senderUserKey = showMessage.getNotificationSenderKey();
            String photoPath = Image.getInstance(mContext).getCrmImage(senderUserKey);
            holder.profileSMPv.setProfilePhoto(photoPath);

            String senderName = showMessage.getNotificationSender();
            holder.profileSMPv.setName(senderName);

            String timeElapsed = Formatter.getHowManyMinsBefore(showMessage.getNotificationDate());
            holder.profileSMPv.setTime(timeElapsed);

            // Each helper sets every view it touches in both of its branches, since the holder may
            // still carry state from another message.
            checkIfDisplayTextContent(holder, showMessage);
            checkIfDisplayImage(holder, showMessage, itemPosition);

            setupLikes(holder, showMessage, itemPosition);
            setupComments(holder, showMessage, itemPosition);
        }
    }

    private void setupComments(PostViewHolder holder, final ShowMessage showMessage, final int itemPosition) {
        // An empty or null count shows as 0; any other text must be a decimal integer, or parseInt
        // throws NumberFormatException out of the bind.
        String numberOfComments = TextUtils.isEmpty(showMessage.getNumberOfComments()) ? "0" : showMessage.getNumberOfComments();
        holder.commentSMAv.setCountValue(Integer.parseInt(numberOfComments));
        // A new listener is set on every bind and replaces the one from the holder's previous
        // message, so the captured position and key match the current row.
        holder.commentSMAv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mListener.onItemClick(v, itemPosition, showMessage.getNotificationKey(), COMMENT_BUTTON_CLICKED);
            }
        });
    }

    private void setupLikes(PostViewHolder holder, final ShowMessage showMessage, final int itemPosition){

        String numberOfLikes = TextUtils.isEmpty(showMessage.getNumberOfLikes()) ? "0" : showMessage.getNumberOfLikes();
        final ShowMessageActionView likeButtonView = holder.likeSMAv;
        likeButtonView.setCountValue(Integer.parseInt(numberOfLikes));
        // The button's active state comes from the stored liked flag, so a recycled holder does
        // not keep the previous message's state.
        likeButtonView.setActive(showMessage.getIsMessageLiked());

        likeButtonView.enableClickToggle(true);
        // The toggle listener reports which way the button flipped: onClicked maps to
        // LIKE_BUTTON_CLICKED and onUnclicked maps to LIKE_BUTTON_UNCLICKED.
        likeButtonView.setOnClickToggleListener(new ShowMessageActionView.OnClickToggleListener() {
            @Override
            public void onClicked() {
                mListener.onItemClick(likeButtonView, itemPosition, showMessage.getNotificationKey(), LIKE_BUTTON_CLICKED);
            }

            @Override
            public void onUnclicked() {
                // Only the unlike path catches a listener exception; it prints the trace and shows
                // a short toast instead of letting the exception leave the click.
                try {
                    mListener.onItemClick(likeButtonView, itemPosition, showMessage.getNotificationKey(), LIKE_BUTTON_UNCLICKED);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,"Unable to unlike message, Try Again",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void checkIfDisplayTextContent(PostViewHolder holder, ShowMessage showMessage) {
        String content = showMessage.getNotificationMessage();
        // Null or empty text hides the view; otherwise it is shown and refilled, which overwrites
        // text left from a recycled row.
        if (TextUtils.isEmpty(content)) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(content);
        }
    }

    private void checkIfDisplayImage(PostViewHolder holder, final ShowMessage showMessage, int itemPosition) {
        ImageView uploadedImageIv = holder.uploadedImageIv;
        // Starts visible; every branch below sets the final visibility, and the view ends hidden
        // unless a local image file is loaded.
        uploadedImageIv.setVisibility(View.VISIBLE);
        if (showMessage.getImage()) {
            // With no local path yet, the view stays hidden while a download is requested for the
            // bound position; the result arrives through onTransferSuccessful or onTransferFailed.
            if (TextUtils.isEmpty(showMessage.getImageFilePath())) {
                uploadedImageIv.setVisibility(View.GONE);
                AWSImageServices.getInstance(mContext, this).setFileToDownload(showMessage.getNotificationKey(), uploadedImageIv, itemPosition);
            } else {
                File imageFile = new File(showMessage.getImageFilePath());
                // A path that names no existing file hides the image; this includes the text NULL
                // stored by onTransferFailed, as long as no file of that name exists.
                if (imageFile.exists()) {
                    // resize with onlyScaleDown shrinks images larger than 1600x1600 and leaves
                    // smaller ones at their decoded size; this bounds the bitmap later handed to
                    // the full-size dialog.
                    Picasso.get()
                            .load(imageFile)
                            .resize(1600, 1600)
                            .onlyScaleDown()
                            .into(uploadedImageIv);
                    // The click handler is added only on this branch, where a file was found and
                    // handed to Picasso.
                    uploadedImageIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            displayImage(view);
                        }
                    });
                    uploadedImageIv.setVisibility(View.VISIBLE);
                } else {
                    uploadedImageIv.setVisibility(View.GONE);
                }
            }
        } else {
            uploadedImageIv.setVisibility(View.GONE);
        }
    }

    private void displayImage(View v) {
        // Needs the view to hold a BitmapDrawable, which holds once Picasso has delivered a
        // bitmap; a click before that is ignored.
        if (!(((ImageView)v).getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap();
        if (bitmap == null) {
            return;
        }
        // The view's context must be an AppCompatActivity for this cast, because the dialog is
        // shown through its support fragment manager.
        ShowMessageImageDialogFragment.newInstance(bitmap).show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "ShowMessageImageDialogFragment");
    }

    @Override
    public void onTransferSuccessful(File file, View imageView, int position) {
        // The position was captured when the download was requested. The bounds and null checks
        // skip callbacks for positions past the end of the list or now holding a progress entry.
        if (position < mShowMessages.size() && mShowMessages.get(position) != null) {
            // Storing the path makes the next bind take the File branch instead of requesting the
            // download again.
            mShowMessages.get(position).setImageFilePath(file.getPath());
            ImageView uploadedImageIv = (ImageView) imageView;
            File imageFile = new File(mShowMessages.get(position).getImageFilePath());
            if (imageFile.exists()) {
                Picasso.get()
                        .load(imageFile)
                        .placeholder(R.drawable.image_placeholder)
                        .fit()
                        .centerInside()
                        .into(uploadedImageIv);
            }
            // Rebinding runs checkIfDisplayImage again, which now finds the stored path and loads
            // the file with the 1600 limit and the click handler.
            notifyItemChanged(position);
        }
    }

    @Override
    public void onTransferFailed(int transferId, Exception e, View imageView, int position) {
        if (position < mShowMessages.size() && mShowMessages.get(position) != null) {
            Log.e("onTransferFailed", "Image position: " + String.valueOf(position) + ", Error ID: " + transferId + ", Exception: " + e.getMessage());
            // A non-empty path stops the next bind from requesting the download again; that bind
            // then checks whether a file named NULL exists.
            mShowMessages.get(position).setImageFilePath("NULL");
            ImageView uploadedImageIv = (ImageView) imageView;
            // The placeholder goes straight into the view passed with the request, before the row
            // is rebound.
            Picasso.get()
                    .load(R.drawable.image_placeholder)
                    .fit()
                    .centerInside()
                    .into(uploadedImageIv);
            notifyItemChanged(position);
        }
    }
    /**
     * Holder for the loading row; it only keeps the indicator so onBindViewHolder can start it.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = itemView.findViewById(R.id.showMessageProgressBar);
        }
    }
}
