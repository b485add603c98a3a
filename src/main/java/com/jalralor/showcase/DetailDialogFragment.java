/*
 * Sets the title-less style in onCreate, before the dialog exists, and stretches the window in
 * onStart, once it has been built.
 */
package com.jalralor.showcase;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the detail screens. Shown with show() it is a dialog without a title that fills the
 * screen; added to a container it is a plain fragment.
 */
public class DetailDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window can only be sized afterwards.
        super.onStart();
        Dialog dialog = getDialog();
        // Embedded use has no dialog, so nothing is resized.
        if (getShowsDialog() && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
