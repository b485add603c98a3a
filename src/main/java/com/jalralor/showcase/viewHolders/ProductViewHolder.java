/*
 * Holds the TextView of a product row. It is resolved once from the row view in the constructor,
 * with a getter for binding and a setter that swaps the cached reference.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    TextView productText;
    public ProductViewHolder(View itemView) {
        super(itemView);

        productText = itemView.findViewById(R.id.textView_view_product);
    }

    public TextView getProductText() {
        return productText;
    }

    public void setProductText(TextView productText) {
        this.productText = productText;
    }
}
