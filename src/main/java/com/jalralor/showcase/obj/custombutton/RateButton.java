/*
 * A "Rate" detail button that keeps the rating configuration it was built with, along with the
 * session object taken from it.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.sessions.SessionRatingConfig;

public class RateButton extends DetailButton {
    private SessionObject sessionObject;
    private SessionRatingConfig sessionRatingConfig;

    public RateButton(SessionRatingConfig sessionRatingConfig) {
        super("Rate");
        this.sessionRatingConfig = sessionRatingConfig;
        // The config is dereferenced here, so a null config throws at construction.
        this.sessionObject = this.sessionRatingConfig.getSessionObject();

        objectId = 708;
        drawable = R.drawable.rating;
    }

}
