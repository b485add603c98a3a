/*
 * Caches the banner image of a row, looked up once by id so the adapter can load an image into it
 * on each bind.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalralor.showcase.R;

public class BannerRowViewHolder extends RecyclerView.ViewHolder {

    ImageView imageViewBanner;

    public BannerRowViewHolder(View itemView) {
        super(itemView);
        imageViewBanner = itemView.findViewById(R.id.imageView_view_banner);
    }

    public ImageView getImageViewBanner() {
        return imageViewBanner;
    }

    /**
     * Replaces only the held reference; the row's own ImageView is untouched.
     */
    public void setImageViewBanner(ImageView imageViewBanner) {
        this.imageViewBanner = imageViewBanner;
    }
}
