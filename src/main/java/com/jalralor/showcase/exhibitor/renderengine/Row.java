package com.jalralor.showcase.exhibitor.renderengine;

import java.util.List;

public class Row {
    List<Column> columns;

    public List<Column> getColumns() {
        return columns;
    }
}
