/*
 * Base for the custom buttons: holds a title, a drawable resource id and an objectId, which
 * subclasses overwrite after calling this constructor.
 */
package com.jalralor.showcase.obj.custombutton.root;

import com.jalralor.showcase.obj.root.RootObject;

public class DetailButton extends RootObject {

    /**
     * Starts as 700; each subclass shown assigns its own value, which getObjectId reports.
     */
    public int objectId;

    private String buttonTitle;

    /**
     * Stays 0 unless a subclass or setDrawable assigns a resource.
     */
    public int drawable;

    @Override
    public int getObjectId() {
        return objectId;
    }

    public DetailButton(String buttonTitle) {
        this.buttonTitle = buttonTitle;

        objectId = 700;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
