/*
 * Holds the game-detail TextView of a leaderboard header row. It is looked up once in the
 * constructor, so each bind reuses the same reference.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class LeadingBoardHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView textViewGameDetail;

    public LeadingBoardHeaderViewHolder(View itemView) {
        super(itemView);

        textViewGameDetail = itemView.findViewById(R.id.textView_game_detail);
    }

    public TextView getTextViewGameDetail() {
        return textViewGameDetail;
    }
}
