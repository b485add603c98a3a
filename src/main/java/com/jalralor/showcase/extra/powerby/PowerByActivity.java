/*
 * Hosts PowerByFragment as the whole content of the screen; the activity sets no layout of its
 * own.
 */
package com.jalralor.showcase.extra.powerby;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the promo of the app's maker.
 */
public class PowerByActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; on recreation the fragment manager restores the fragment itself,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new PowerByFragment()).commit();
        }
    }
}
