/*
 * A RootObject with no fields of its own, tagged with objectId 990.
 */
package com.jalralor.showcase;

import com.jalralor.showcase.obj.root.RootObject;

public class LeadingBoardHeader extends RootObject {
    LeadingBoardHeader(){
        this.objectId = 990;
    }
}
