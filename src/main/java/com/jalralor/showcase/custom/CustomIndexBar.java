/*
 * Draws the index entries as rows of equal height down the view and turns the height of a finger
 * into one of them. The owner supplies the entries with setIndexList and may attach a text view
 * and a listener. While the finger is down, each change of entry updates the text view and
 * notifies the listener once. Lifting the finger hides the text view and forgets the selection.
 */
package com.jalralor.showcase.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z bar beside a list: it shows the list's header texts from top to bottom; touching or
 * dragging over one shows it in the selected-index text view and reports it to the listener.
 */
public class CustomIndexBar extends View {

    /**
     * Implemented by the lists that rebuild the bar from their rows.
     */
    public interface CustomIndexBarImplement {
        void updateIndexBar(List<RootObject> rows);
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String indexText);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CustomIndexScrollEntity> indexList = new ArrayList<>();
    private TextView selectedIndexTextView;
    private OnIndexChangedListener listener;
    /**
     * Index of the entry under the finger, or -1 when there is none, so repeated moves over one
     * entry report it only once.
     */
    private int selected = -1;

    public CustomIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized as 11 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Replaces the list by reference and redraws; the list must not be null.
     */
    public void setIndexList(List<CustomIndexScrollEntity> indexList) {
        this.indexList = indexList;
        invalidate();
    }

    public void setSelectedIndexTextView(TextView selectedIndexTextView) {
        this.selectedIndexTextView = selectedIndexTextView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexList.isEmpty()) return;
        // Each entry gets height/size pixels. The text is centered in its row, and a third of the
        // text size is added to bring the baseline down near the middle.
        float rowHeight = getHeight() / (float) indexList.size();
        for (int i = 0; i < indexList.size(); i++) {
            canvas.drawText(indexList.get(i).getIndexText(), getWidth() / 2f, rowHeight * i + rowHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is nothing to pick before layout or with no entries, so the touch is not consumed.
        if (indexList.isEmpty() || getHeight() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A 260-pixel bar with 26 entries and y = 135 gives 135 / 260 * 26 = 13.5, which
                // the cast turns into 13.
                int index = (int) (event.getY() / getHeight() * indexList.size());
                // Dragging above or below the bar gives a negative or too-large index, which is
                // clamped to the first or last entry.
                index = Math.max(0, Math.min(indexList.size() - 1, index));
                if (index != selected) {
                    selected = index;
                    String text = indexList.get(index).getIndexText();
                    if (selectedIndexTextView != null) {
                        selectedIndexTextView.setText(text);
                        selectedIndexTextView.setVisibility(VISIBLE);
                    }
                    if (listener != null) listener.onIndexChanged(text);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next touch reports its entry again, even if it is the same one.
                selected = -1;
                if (selectedIndexTextView != null) selectedIndexTextView.setVisibility(GONE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
