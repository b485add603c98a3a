/*
 * Callback for a dialog closing, in a bare form and in one that passes back a RootObject.
 */
package com.jalralor.showcase;

import com.jalralor.showcase.obj.root.RootObject;

public interface MyDialogListener {
    void OnCloseDialog();
    void OnCloseDialog(RootObject rootObject);
}
