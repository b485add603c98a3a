/*
 * Holds one string fixed at construction, with the inherited objectId set to 995.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class LargeText extends RootObject {
    private String text;

    public LargeText(String text) {
        this.text = text;
        objectId = 995;
    }

    public String getText() {
        return text;
    }
}
