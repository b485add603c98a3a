// Stand-in for TileView (not served): a tappable region of the plan, in plan coordinates.
package com.qozix.tileview.hotspots;

import android.graphics.Region;

public class HotSpot extends Region {

    public interface HotSpotTapListener {
        void onHotSpotTap(HotSpot hotSpot, int x, int y);
    }

    private Object tag;
    private HotSpotTapListener listener;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public HotSpotTapListener getHotSpotTapListener() {
        return listener;
    }

    public void setHotSpotTapListener(HotSpotTapListener listener) {
        this.listener = listener;
    }
}
