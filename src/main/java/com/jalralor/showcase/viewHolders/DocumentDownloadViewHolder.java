/*
 * Caches the text view of a document download row, found once by id so the adapter can set its
 * text on each bind.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class DocumentDownloadViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public DocumentDownloadViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView_docs_view_document_download);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Replaces only the cached reference, not the view in the row.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
