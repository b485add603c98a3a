/*
 * Caches a document row: its root view, a title text, a body text and an image, each found once by
 * id in the constructor. The root is kept as well so the adapter can reach the whole row, for
 * example to attach a listener.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class DocViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView titleView;
    TextView textView;
    View view;

    public DocViewHolder(View v) {
        super(v);
        view = v;
        // The title comes from the question id, so it is the text shown above the body.
        titleView = v.findViewById(R.id.textView_view_doc_question);
        textView = v.findViewById(R.id.textView_view_doc);
        imageView = v.findViewById(R.id.imageView_view_doc);
    }

    /**
     * Returns the same root view that was passed to the constructor.
     */
    public View getView() {
        return view;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
