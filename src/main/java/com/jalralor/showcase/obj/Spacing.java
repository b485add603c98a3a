/*
 * Gap row tagged ObjectId.SPACING. The no-argument constructor delegates to the height one with
 * 20, so both paths set the tag, and the height is kept exactly as given.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

/**
 * Empty gap between the blocks of a list, its height in dp.
 */
public class Spacing extends RootObject {

    private static final int DEFAULT_HEIGHT = 20;

    private int height;

    public Spacing() {
        this(DEFAULT_HEIGHT);
    }

    public Spacing(int height) {
        objectId = ObjectId.SPACING;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
