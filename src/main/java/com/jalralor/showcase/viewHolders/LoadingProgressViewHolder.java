/*
 * Holds the AVLoadingIndicatorView shown in a progress row, so the code that binds the row can
 * reach the indicator without searching the view tree.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralor.showcase.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingProgressViewHolder extends RecyclerView.ViewHolder {

    AVLoadingIndicatorView loadingIndicatorView;

    public LoadingProgressViewHolder(View itemView) {
        super(itemView);

        loadingIndicatorView = itemView.findViewById(R.id.avloading_view);
    }

    public AVLoadingIndicatorView getLoadingIndicatorView() {
        return loadingIndicatorView;
    }

    /**
     * Replaces only the cached indicator. Later getter calls return the new one, but the row's
     * layout is left unchanged.
     */
    public void setLoadingIndicatorView(AVLoadingIndicatorView loadingIndicatorView) {
        this.loadingIndicatorView = loadingIndicatorView;
    }
}
