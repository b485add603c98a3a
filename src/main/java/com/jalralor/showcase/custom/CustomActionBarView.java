/*
 * Inflates the custom_action_bar layout as children of this RelativeLayout and looks up its back
 * button, right button and three title views. Every constructor runs the same setup after its
 * matching super constructor, so the view is built the same way from code or from XML.
 */
package com.jalralor.showcase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralor.showcase.R;

/**
 * Action bar view inflated from the custom_action_bar layout.
 */
public class CustomActionBarView extends RelativeLayout {

    public CustomActionBarView(Context context) {
        super(context);
        init(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search the freshly inflated children.
        final View view = inflate(context, R.layout.custom_action_bar, this);
        final ImageView backButton = view.findViewById(R.id.imageView_backButton_custom_action_bar);
        final ImageView rightButton = view.findViewById(R.id.right_button_custom_action_bar);
        final TextView titleHome = view.findViewById(R.id.textView_title_custom_action_bar_home);
        final TextView titlePlanner = view.findViewById(R.id.textView_title_custom_action_bar_planner);
        final TextView titleEventMeeting = view.findViewById(R.id.textView_title_custom_action_bar_event_meeting);
    }
}
