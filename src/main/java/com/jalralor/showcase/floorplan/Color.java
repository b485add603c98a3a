/*
 * Holds five packed ARGB colours, opaque by default, that FloorPlan reads through getColors when
 * it paints booths that carry no colours of their own. Each setter replaces one default, and
 * getFillColor maps a status code to one of four fills; the border colour is shared by all such
 * booths.
 */
package com.jalralor.showcase.floorplan;

/**
 * The booth colours of a floor plan, by the status of the exhibitor in the booth: sold (3), on
 * hold (2), reserved (4) or available (no exhibitor). The show's setup may override each default.
 */
public class Color {

    /**
     * Color.rgb packs red, green and blue with full alpha into one int, the same form the setters
     * take.
     */
    private int soldColor = android.graphics.Color.rgb(91, 155, 213);
    private int holdColor = android.graphics.Color.rgb(255, 192, 0);
    private int availableColor = android.graphics.Color.rgb(226, 239, 218);
    private int reservedColor = android.graphics.Color.rgb(180, 167, 214);
    private int borderColor = android.graphics.Color.rgb(64, 64, 64);

    public void setSoldColor(int soldColor) {
        this.soldColor = soldColor;
    }

    public void setHoldColor(int holdColor) {
        this.holdColor = holdColor;
    }

    public void setAvailableColor(int availableColor) {
        this.availableColor = availableColor;
    }

    public void setReservedColor(int reservedColor) {
        this.reservedColor = reservedColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * The fill of a booth whose exhibitor has this status (con_parent.status; 0 for none).
     */
    public int getFillColor(int colorStatus) {
        // Any code other than 2, 3 or 4 falls through to the available fill, so 0, 1 or 7 all give
        // availableColor.
        switch (colorStatus) {
            case 2:
                return holdColor;
            case 3:
                return soldColor;
            case 4:
                return reservedColor;
            default:
                return availableColor;
        }
    }
}
