/*
 * An appointment detail button driven by one of three int states, which toggle maps to a title and
 * icon.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class ScheduleAppointmentButton extends DetailButton {

    public static final int LOADING = 10, EDIT_APPOINTMENT = 20, SCHEDULE_APPOINTMENT = 30;

    int state;

    public ScheduleAppointmentButton(int state) {
        super("Appt.");
        this.state = state;
        objectId = 709;

        toggle(state);
    }

    public void toggle(int state) {
        this.state = state;

        // Only SCHEDULE_APPOINTMENT and EDIT_APPOINTMENT change the look; LOADING or any other
        // value only updates state and keeps the title and drawable already set.
        if (this.state == SCHEDULE_APPOINTMENT) {
            setButtonTitle("Appt.");
            setDrawable(R.drawable.ic_appointment_black);
        }
        else if (this.state == EDIT_APPOINTMENT) {
            setButtonTitle("Edit");
            setDrawable(R.drawable.ic_appointment_red);
        }
    }

    public int getButtonState() {
        return state;
    }
}
