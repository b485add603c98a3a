/*
 * A detail button that, when handled, opens the mailing screen with a given mail if the user is
 * logged in, and otherwise asks the main screen to show a login warning.
 */
package com.jalralor.showcase.obj.custombutton;

import android.app.Activity;
import android.content.Intent;

import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.mailing.Mail;
import com.jalralor.showcase.mailing.MailingActivity;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.google.gson.Gson;

public class EmailButton extends DetailButton {

    public EmailButton() {
        super("Email");
        drawable = R.drawable.email;
        objectId = 704;
    }

    public void handle(Activity activity, Mail mail) {
        User user = new User(activity);

        if (user.isLoggedIn()) {
            Intent sendMail = new Intent(activity, MailingActivity.class);
            // The Mail is passed as a Gson JSON string under the "DATA" extra.
            sendMail.putExtra("DATA", new Gson().toJson(mail));
            activity.startActivity(sendMail);
        }
        else {
            // If the user is not logged in and the caller is any other activity, nothing happens.
            if (activity instanceof MainActivity)
                ((MainActivity) activity).displayLoggedInWarning();
        }
    }
}
