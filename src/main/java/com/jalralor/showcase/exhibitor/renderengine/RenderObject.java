package com.jalralor.showcase.exhibitor.renderengine;

import java.util.List;

/**
 * A block of the render engine's form, as the server sends it in JSON: rows of columns of
 * elements.
 */
public class RenderObject {
    List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }
}
