/*
 * Caches a full-width image and its shadow view, both found once by id, so the adapter can load
 * the image and show or hide the shadow per row.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalralor.showcase.R;

public class FullImageViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    View shadowView;


    public FullImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView_view_full_image);
        shadowView = itemView.findViewById(R.id.view_shadow);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public View getShadowView() {
        return shadowView;
    }

    /**
     * Replaces only the held reference; the row's shadow view is untouched.
     */
    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
    }
}
