/*
 * A "Message" detail button whose icon is chosen once, at construction, from the user's login
 * state; a later login or logout does not change it.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class MessageButton extends DetailButton {
    public MessageButton(User user) {
        super("Message");
        objectId = 707;
        if (user.isLoggedIn())
            drawable = R.drawable.message;
        else
            drawable = R.drawable.nomessage;
    }
}
