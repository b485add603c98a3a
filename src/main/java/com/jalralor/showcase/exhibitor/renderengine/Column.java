/*
 * One column of a form row, holding its elements in display order.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import java.util.List;

public class Column {
    List<Element> elements;

    public List<Element> getElements() {
        return elements;
    }
}
