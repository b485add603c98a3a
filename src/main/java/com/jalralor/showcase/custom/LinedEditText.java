/*
 * Edit text that rules a thin line under each line of text, like notepaper.
 */
package com.jalralor.showcase.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LinedEditText extends AppCompatEditText {
  /**
   * Instance Fields
   */
  private Rect mRect;
  private Paint mPaint;

  /**
   * Constructor
   * @param context
   * @param attrs
   */
  public LinedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    mRect = new Rect();
    mPaint = new Paint();
    mPaint.setStyle(Paint.Style.STROKE);
    // ARGB color with alpha 0x80, so the rules are half transparent.
    mPaint.setColor(0x800000FF);
  }

  /**
   * Name: onDraw
   * @param canvas
   */
  @Override
  protected void onDraw(Canvas canvas) {

    int count = getLineCount();
    Rect r = mRect;
    Paint paint = mPaint;

    for (int i = 0; i < count; i++) {
      // getLineBounds fills r with line i's bounds and returns its baseline y; the rule sits one
      // pixel below that baseline and spans the line's full width.
      int baseline = getLineBounds(i, r);

      canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
    }

    // Called after the loop so the text paints on top of the rules.
    super.onDraw(canvas);
  }
}
