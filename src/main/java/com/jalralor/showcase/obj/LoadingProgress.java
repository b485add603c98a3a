/*
 * Carries no data; only sets the inherited objectId to 1001.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class LoadingProgress extends RootObject {

    public LoadingProgress() {
        objectId = 1001;
    }
}
