/*
 * A detail button with a caller-chosen title, the download drawable and objectId 701.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class LoadShowButton extends DetailButton {
    public LoadShowButton(String buttonTitle) {
        super(buttonTitle);
        objectId = 701;
        drawable = R.drawable.download;
    }
}
