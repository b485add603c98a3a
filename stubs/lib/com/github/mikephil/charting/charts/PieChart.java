// Stand-in for MPAndroidChart 2.x's PieChart (not served): draws the slices of its data with a
// legend and the description, or the no-data text; its content description is the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private String description = "";
    private String noDataText = "";
    private float descriptionTextSize = 12;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chart's values are also its description, for those who cannot see it. */
    public void setData(PieData data) {
        this.data = data;
        // Only this stub sets the content description from the legend; MPAndroidChart's setData
        // leaves the description alone.
        setContentDescription(android.text.TextUtils.join(", ", data.legend()));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float size) {
        this.descriptionTextSize = size;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setTextSize(descriptionTextSize * density);
        if (data == null) {
            canvas.drawText(noDataText, 0, paint.getTextSize(), paint);
            return;
        }
        canvas.drawText(description == null ? "" : description, 0, paint.getTextSize(), paint);
        float side = Math.min(getWidth(), getHeight()) / 2f;
        RectF oval = new RectF(0, paint.getTextSize() * 1.5f, side, paint.getTextSize() * 1.5f + side);
        paint.setTextSize(12 * density);
        data.draw(canvas, oval, oval.bottom, paint);
    }
}
