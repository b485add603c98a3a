// Stand-in for MPAndroidChart 2.x (not served): the values of a pie and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    final List<Entry> entries;
    final String label;
    int[] colors = {0xFF808080};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
