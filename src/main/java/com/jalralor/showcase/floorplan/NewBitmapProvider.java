/*
 * Supplies TileView tiles for the floor plan. A tile's data is the folder prefix of its level; a
 * kept PNG under that prefix is decoded directly, otherwise the matching level's drawn plan is
 * cropped at the tile's grid position and the crop is written to the folder before being returned.
 */
package com.jalralor.showcase.floorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Gives the floor plan's tiles: a tile kept in the plan's folder, or else one cut from its level's
 * drawn plan and kept there for the next time.
 */
public class NewBitmapProvider implements BitmapProvider {

    private final FloorPlan floorPlan;

    public NewBitmapProvider(FloorPlan floorPlan) {
        this.floorPlan = floorPlan;
    }

    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        // The tile's data is the folder prefix of its level, compared below with the plan folder
        // plus a level's filePath.
        String prefix = String.valueOf(tile.getData());
        // Tile files are named column_row.png, for example 3_2.png.
        File file = new File(prefix + tile.getColumn() + "_" + tile.getRow() + ".png");
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        for (FloorPlan.MapLevel level : floorPlan.getMapLevelList()) {
            if (!prefix.equals(floorPlan.getFloorPlanFolderPrefix() + level.getFilePath())) continue;
            Bitmap plan = level.getBaseBitmap();
            // Pixel origin of the tile in the plan: column times tile width, row times tile
            // height.
            int x = tile.getColumn() * tile.getWidth(), y = tile.getRow() * tile.getHeight();
            // Tiles that start outside the plan give no bitmap.
            if (x >= plan.getWidth() || y >= plan.getHeight()) return null;
            // Edge tiles are clipped to what remains: with 256-pixel tiles, column 4 starts at
            // 1024 and is min(256, 1190 - 1024) = 166 pixels wide.
            Bitmap bitmap = Bitmap.createBitmap(plan, x, y, Math.min(tile.getWidth(), plan.getWidth() - x), Math.min(tile.getHeight(), plan.getHeight() - y));
            // The level folder may have been deleted by FloorPlan.load, so it is recreated before
            // writing.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        // Reached when no level matches the tile's prefix.
        return null;
    }
}
