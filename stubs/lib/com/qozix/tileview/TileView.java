// Stand-in for TileView 2.x (com.qozix.tileview, not served): a pannable plan drawn from the
// tiles of the detail level that fits the scale, with markers placed in plan coordinates and taps
// reported to the hot spot under them.
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.hotspots.HotSpot;
import com.qozix.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TileView extends FrameLayout {

    private static class Level {
        final Object data;
        final int tileWidth, tileHeight;

        Level(Object data, int tileWidth, int tileHeight) {
            this.data = data;
            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
        }
    }

    private final TreeMap<Float, Level> levels = new TreeMap<>();
    private final List<HotSpot> hotSpots = new ArrayList<>();
    private BitmapProvider bitmapProvider;
    private int baseWidth, baseHeight;
    private float scale = 1, minScale = 0, maxScale = 1, anchorX, anchorY;
    private float downX, downY, lastX, lastY;

    public TileView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public void addDetailLevel(float detailScale, Object data, int tileWidth, int tileHeight) {
        levels.put(detailScale, new Level(data, tileWidth, tileHeight));
        invalidate();
    }

    public void addHotSpot(HotSpot hotSpot) {
        hotSpots.add(hotSpot);
    }

    public void setScaleLimits(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    public void setScale(float scale) {
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
        requestLayout();
        invalidate();
    }

    /**
     * Ignored in this stub, which draws every tile on each frame; TileView can hold tile rendering
     * back while the plan pans.
     */
    public void setShouldRenderWhilePanning(boolean render) {
    }

    /**
     * Ignored in this stub, where tiles always appear at once; TileView fades them in when
     * transitions are on.
     */
    public void setTransitionsEnabled(boolean enabled) {
    }

    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * The scroll is an instant jump in this stub, while TileView animates the slide.
     */
    public void slideToAndCenterWithScale(double x, double y, float scale) {
        setScale(scale);
        scrollTo((int) (x * this.scale - getWidth() / 2), (int) (y * this.scale - getHeight() / 2));
    }

    public void addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        view.setTag(new float[]{(float) x, (float) y, anchorX == null ? this.anchorX : anchorX, anchorY == null ? this.anchorY : anchorY});
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeMarker(View view) {
        removeView(view);
    }

    /**
     * pause and resume do nothing in this stub; TileView stops and restarts its tile rendering
     * with them.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        bitmapProvider = null;
        levels.clear();
        hotSpots.clear();
        removeAllViews();
    }

    /** The view takes the room its parent offers; the plan scrolls inside it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] place = (float[]) child.getTag();
            int x = (int) (place[0] * scale + place[2] * child.getMeasuredWidth());
            int y = (int) (place[1] * scale + place[3] * child.getMeasuredHeight());
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapProvider == null || levels.isEmpty()) return;
        // The smallest detail level at or above the scale, else the largest one.
        Float key = levels.ceilingKey(scale);
        if (key == null) key = levels.lastKey();
        Level level = levels.get(key);
        float drawn = scale / key;
        int columns = (int) Math.ceil(baseWidth * key / level.tileWidth);
        int rows = (int) Math.ceil(baseHeight * key / level.tileHeight);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Bitmap bitmap = bitmapProvider.getBitmap(new Tile(column, row, level.tileWidth, level.tileHeight, level.data), getContext());
                if (bitmap == null) continue;
                int x = (int) (column * level.tileWidth * drawn), y = (int) (row * level.tileHeight * drawn);
                canvas.drawBitmap(bitmap, null, new Rect(x, y, (int) (x + level.tileWidth * drawn), (int) (y + level.tileHeight * drawn)), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and taps are handled in this stub; TileView also zooms with a
        // pinch and a double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    int x = (int) ((event.getX() + getScrollX()) / scale);
                    int y = (int) ((event.getY() + getScrollY()) / scale);
                    for (HotSpot hotSpot : hotSpots) {
                        if (hotSpot.contains(x, y) && hotSpot.getHotSpotTapListener() != null) {
                            hotSpot.getHotSpotTapListener().onHotSpotTap(hotSpot, x, y);
                            break;
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
