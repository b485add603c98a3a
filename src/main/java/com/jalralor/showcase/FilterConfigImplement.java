/*
 * Contract for screens that can open a filter dialog given the current activity.
 */
package com.jalralor.showcase;

import android.app.Activity;

public interface FilterConfigImplement {

    void openFilterDialog(Activity activity);

}
