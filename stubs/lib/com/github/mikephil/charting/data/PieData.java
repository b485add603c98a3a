// Stand-in for MPAndroidChart 2.x (not served): a pie's labels and its data set.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<String> labels;
    private final PieDataSet dataSet;

    public PieData(List<String> labels, PieDataSet dataSet) {
        this.labels = labels;
        this.dataSet = dataSet;
    }

    /** The legend: a line "label: value %" per value. */
    public List<String> legend() {
        List<String> lines = new ArrayList<>();
        for (Entry entry : dataSet.entries) {
            String label = entry.xIndex >= 0 && entry.xIndex < labels.size() ? labels.get(entry.xIndex) : "";
            lines.add(label + ": " + Math.round(entry.value * 10) / 10f + " %");
        }
        return lines;
    }

    /** Draws the slices in the oval and the legend below it, from the top y. */
    public void draw(Canvas canvas, RectF oval, float legendTop, Paint paint) {
        // MPAndroidChart's PieData has neither draw nor legend, since its renderers draw the
        // chart; this stub draws the slices and the legend here.
        float total = 0;
        for (Entry entry : dataSet.entries) total += entry.value;
        float start = -90;
        float y = legendTop;
        List<String> legend = legend();
        for (int i = 0; i < dataSet.entries.size(); i++) {
            paint.setColor(dataSet.colors[i % dataSet.colors.length]);
            float sweep = total == 0 ? 0 : 360 * dataSet.entries.get(i).value / total;
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
            y += paint.getTextSize() * 1.4f;
            canvas.drawText(legend.get(i), oval.left, y, paint);
        }
    }
}
