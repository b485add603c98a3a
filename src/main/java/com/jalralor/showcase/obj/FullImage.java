/*
 * Holds an image URL, its content description and two display flags for a full image item. shadow
 * is fixed at construction, while maxLengthWidth starts false and can be changed later.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class FullImage extends RootObject {

    private String imageUrl;
    private String contentDescription;
    private boolean maxLengthWidth = false; //default is false
    private boolean shadow = true;

    public FullImage(String imageUrl, String contentDescription, boolean shadow) {
        this.imageUrl = imageUrl;
        // Every instance is tagged with objectId 26.
        this.objectId = 26;
        this.contentDescription = contentDescription;
        this.shadow = shadow;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public boolean isShadow() {
        return shadow;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isMaxLengthWidth() {
        return maxLengthWidth;
    }

    public void setMaxLengthWidth(boolean maxLengthWidth) {
        this.maxLengthWidth = maxLengthWidth;
    }
}
