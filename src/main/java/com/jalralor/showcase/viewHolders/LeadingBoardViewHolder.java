/*
 * Caches the five child views of one leaderboard row: the name, score and rank texts, the profile
 * image and a fill layout. The constructor resolves all of them once from the inflated row. The
 * getters then hand out those same references to whatever binds data, so no lookup happens per
 * bind.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class LeadingBoardViewHolder extends RecyclerView.ViewHolder {

    TextView textViewName;
    TextView textViewScore;
    TextView textViewRank;
    ImageView profilePicture;
    LinearLayout fillLayout;

    /**
     * Each findViewById returns null if the inflated layout has no view with that id, and the
     * matching getter then returns null as well.
     */
    public LeadingBoardViewHolder(View itemView) {
        super(itemView);

        textViewName= itemView.findViewById(R.id.textView_name);
        textViewScore = itemView.findViewById(R.id.textView_score);
        textViewRank = itemView.findViewById(R.id.textView_rank);
        profilePicture = itemView.findViewById(R.id.imageView_profile);
        fillLayout = itemView.findViewById(R.id.fill_layout);
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public TextView getTextViewScore() {
        return textViewScore;
    }

    public TextView getTextViewRank() {
        return textViewRank;
    }

    public ImageView getProfilePicture() {
        return profilePicture;
    }

    public LinearLayout getFillLayout() {
        return fillLayout;
    }
}
