/*
 * A fixed "Map" detail button with the nav drawable and objectId 706.
 */
package com.jalralor.showcase.obj.custombutton;

import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;

public class MapItButton extends DetailButton{

    public MapItButton() {
        super("Map");
        objectId = 706;
        drawable = R.drawable.nav;
    }
}
