// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): one value of a chart
// and the index of its label.
package com.github.mikephil.charting.data;

public class Entry {
    final float value;
    final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
