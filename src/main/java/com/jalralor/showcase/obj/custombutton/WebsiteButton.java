/*
 * A "Website" detail button that carries a URL given at construction and read back through getUrl.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class WebsiteButton extends DetailButton{

    private String url;

    public WebsiteButton(String url) {
        super("Website");
        objectId = 705;
        drawable = R.drawable.url;

        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
