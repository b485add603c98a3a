package com.jalralor.showcase.custom;

/**
 * Pairs an index label with an int position. Both are fixed at construction because there are no
 * setters.
 */
public class CustomIndexScrollEntity {

    /**
     * Instance Fields
     */
    private String indexText;
    private int position;

    /**
     * Constructor
     * @param indexText
     * @param position
     */
    public CustomIndexScrollEntity(String indexText, int position) {
        this.indexText = indexText;
        this.position = position;
    }

    /**
     * Name: getIndexText
     * @return
     */
    public String getIndexText() {
        return indexText;
    }

    /**
     * Name: getPosition
     * @return
     */
    public int getPosition() {
        return position;
    }
}
