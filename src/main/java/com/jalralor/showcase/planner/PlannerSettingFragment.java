/*
 * Shows one switch bound to PlannerSetting. The switch starts from the stored value, and every
 * flip is saved at once with no separate save step.
 */
package com.jalralor.showcase.planner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.R;

/**
 * My Settings: the switch that puts bookmarked sessions in the device's calendar.
 */
public class PlannerSettingFragment extends ActionBarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planner_setting, container, false);
        final PlannerSetting plannerSetting = PlannerSetting.getInstance(getActivity());
        Switch addToCalendar = view.findViewById(R.id.switch_add_to_calendar);
        // This is set before the listener is attached, so showing the stored value does not write
        // it back.
        addToCalendar.setChecked(plannerSetting.getAddToCalendarSetting());
        addToCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately through the shared PlannerSetting instance.
                plannerSetting.setAddToCalendarSetting(isChecked);
            }
        });
        return view;
    }
}
