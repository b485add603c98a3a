/*
 * An Event variant that differs only by objectId 801, assigned after Event's constructor sets 800.
 */
package com.jalralor.showcase.obj.event;

import com.jalralor.showcase.obj.event.root.Event;

public class BetaEvent extends Event{

    public BetaEvent() {
        objectId = 801;
    }
}
