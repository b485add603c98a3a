/*
 * Immutable header row: the constructor tags it with ObjectId.LIST_HEADER so the list can tell it
 * from other rows, and fixes its text and running number.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

/**
 * Section header row of a list; index is its running number among the headers (or -1).
 */
public class ListHeader extends RootObject {

    private String text;
    private int index;

    public ListHeader(String text, int index) {
        objectId = ObjectId.LIST_HEADER;
        this.text = text;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
