// Stand-in for TileView (com.qozix.tileview, not served): one tile of a detail level.
package com.qozix.tileview.tiles;

public class Tile {
    private final int column, row, width, height;
    private final Object data;

    public Tile(int column, int row, int width, int height, Object data) {
        this.column = column;
        this.row = row;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** What the detail level was added with, such as the path prefix of its tiles. */
    public Object getData() {
        return data;
    }
}
