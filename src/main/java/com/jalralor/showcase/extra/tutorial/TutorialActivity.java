/*
 * Hosts TutorialFragment as the whole content of the screen; the activity has no layout of its
 * own.
 */
package com.jalralor.showcase.extra.tutorial;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the tutorial, which finishes this activity from its exit button.
 */
public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the fragment manager already restores the fragment, and a
        // second add would put two tutorials on top of each other.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new TutorialFragment()).commit();
        }
    }
}
