package com.jalralor.showcase.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils {

    /**
     * True when an accessibility service, such as a screen reader, is on.
     */
    public static boolean accessibilityEnable(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && (manager.isEnabled() || manager.isTouchExplorationEnabled());
    }
}
