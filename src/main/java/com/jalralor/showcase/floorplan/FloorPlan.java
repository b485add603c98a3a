/*
 * Builds the floor plan off the main thread. It clears stale tiles, scales every booth outline
 * from the data set's coordinates into one MAX_WIDTH by MAX_HEIGHT bitmap, paints the base image
 * and then the booths on it, and records that bitmap as the only MapLevel. onPostExecute then
 * calls setTileView, and NewBitmapProvider later cuts tiles from that level using getMapLevelList
 * and getFloorPlanFolderPrefix. initial must run before the lists hold anything, and booth
 * outlines are rewritten in place, so getBoothList afterwards holds plan-pixel coordinates.
 */
package com.jalralor.showcase.floorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.type.Image;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The show's floor plan: its booths from FloorPlanDataSet, placed in the plan's pixel space
 * (MAX_WIDTH x MAX_HEIGHT), drawn over the plan's base image in the colours of their status. It
 * loads off the main thread and then hands itself to FloorPlan3Activity.setTileView. The tiles
 * cut from the drawn plan are kept in the show folder until a booth changes.
 */
public class FloorPlan {

    /**
     * Size in pixels of the drawn plan; booth coordinates are scaled to fit inside it.
     */
    public static final int MAX_WIDTH = 1190;
    public static final int MAX_HEIGHT = 952;
    /**
     * Subfolder for this level's tiles, also used as the level's filePath so the tile provider can
     * match a tile's prefix to the level.
     */
    private static final String LEVEL_PATH = "level1/";
    /**
     * Base image file kept in the plan folder; load only deletes LEVEL_PATH, so this file survives
     * booth changes.
     */
    private static final String BASE_IMAGE = "base.png";

    /**
     * One zoom level of the plan: the scale TileView uses it at, the folder of its tiles under
     * the plan's folder, and the drawn plan its tiles are cut from.
     */
    public static class MapLevel {
        private final float detailScale;
        private final String filePath;
        private final Bitmap baseBitmap;

        MapLevel(float detailScale, String filePath, Bitmap baseBitmap) {
            this.detailScale = detailScale;
            this.filePath = filePath;
            this.baseBitmap = baseBitmap;
        }

        public float getDetailScale() {
            return detailScale;
        }

        public String getFilePath() {
            return filePath;
        }

        public Bitmap getBaseBitmap() {
            return baseBitmap;
        }
    }

    private final Context context;
    /**
     * Weak so a finished load does not keep a closed activity alive; onPostExecute checks for
     * null.
     */
    private final WeakReference<FloorPlan3Activity> activity;
    private final List<MapLevel> mapLevelList = new ArrayList<>();
    /**
     * Replaced by load with the data set's list, whose points are then changed to plan pixels.
     */
    private List<FloorPlanDataSet.Booth> boothList = new ArrayList<>();
    private final String folderPrefix;

    public FloorPlan(Context context, FloorPlan3Activity activity) {
        this.context = context;
        this.activity = new WeakReference<>(activity);
        // Ends with a slash so LEVEL_PATH and tile file names can be appended directly.
        folderPrefix = Folder.getInstance(context).getCurrentShowFolder() + "/floorplan/";
    }

    public void initial() {
        // Runs load on a background thread; setTileView is reached only from onPostExecute on the
        // main thread.
        new LoadTask(this).execute();
    }

    public List<MapLevel> getMapLevelList() {
        return mapLevelList;
    }

    public String getFloorPlanFolderPrefix() {
        return folderPrefix;
    }

    public List<FloorPlanDataSet.Booth> getBoothList() {
        return boothList;
    }

    private static class LoadTask extends AsyncTask<Void, Void, Void> {
        private final FloorPlan floorPlan;

        LoadTask(FloorPlan floorPlan) {
            this.floorPlan = floorPlan;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills boothList and mapLevelList on the worker thread; onPostExecute reads them only
            // after this returns.
            floorPlan.load();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FloorPlan3Activity activity = floorPlan.activity.get();
            // Skipped when the activity is gone or no level was built.
            if (activity != null && !floorPlan.mapLevelList.isEmpty()) activity.setTileView();
        }
    }

    private void load() {
        FloorPlanDataSet dataSet = new FloorPlanDataSet(context);
        File folder = new File(folderPrefix);
        // The kept tiles are dropped when a booth changed after they were cut.
        Date installed = dataSet.getLastMapInstalled(), updated = dataSet.getLatestUpdated();
        // A missing install time always clears the tiles; a missing update time with an install
        // time keeps them.
        if (installed == null || (updated != null && updated.after(installed))) {
            Folder.deleteDir(new File(folder, LEVEL_PATH));
        }
        // Recreates the plan folder, which getBaseImage writes into.
        folder.mkdirs();

        PointF canvasSize = dataSet.getScale();
        final PointF offset = dataSet.getOffSet();
        // One scale for both axes keeps booth shapes in proportion: a 2380 x 1904 canvas gives
        // min(0.5, 0.5) = 0.5, a 595 x 952 canvas gives min(2, 1) = 1. A zero or negative canvas
        // size leaves coordinates unscaled.
        final float factor = canvasSize.x > 0 && canvasSize.y > 0 ? Math.min(MAX_WIDTH / canvasSize.x, MAX_HEIGHT / canvasSize.y) : 1;
        Map<String, String> companies = dataSet.exhibitorBoothRelationsMap();
        boothList = dataSet.getBoothList();
        for (FloorPlanDataSet.Booth booth : boothList) {
            Path path = new Path();
            RectF bounds = new RectF();
            for (int i = 0; i < booth.getBoothPoints().size(); i++) {
                PointF point = booth.getBoothPoints().get(i);
                // Overwrites the booth's own point with its plan-pixel value, shifted by the
                // offset and then scaled.
                point.set((point.x - offset.x) * factor, (point.y - offset.y) * factor);
                if (i == 0) path.moveTo(point.x, point.y);
                else path.lineTo(point.x, point.y);
            }
            path.close();
            // The exact bounds' centre becomes the anchor for the booth's label or icon.
            path.computeBounds(bounds, true);
            booth.setPath(path);
            booth.setPointForText(new PointF(bounds.centerX(), bounds.centerY()));
            // Booths with no exhibitor in the map get a null company name.
            booth.setCompanyName(companies.get(booth.getBoothNumber()));
        }

        Bitmap plan = Bitmap.createBitmap(MAX_WIDTH, MAX_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(plan);
        // White shows wherever the base image is missing or does not cover the plan.
        canvas.drawColor(android.graphics.Color.WHITE);
        Bitmap base = getBaseImage(dataSet.getLinkKey(), folder);
        if (base != null) {
            // The base image is stretched from the plan's origin to the scaled canvas size, with
            // the same factor used for the booths.
            canvas.drawBitmap(base, null, new RectF(0, 0, canvasSize.x * factor, canvasSize.y * factor), null);
        }
        // Booths are painted after the base image so they cover it.
        drawBooths(canvas, dataSet.getColors());
        // The plan is the single level, used at scale 1; its tiles live under LEVEL_PATH.
        mapLevelList.add(new MapLevel(1f, LEVEL_PATH, plan));
        KeyKeeper.getInstance(context).setFloorPlanDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    private void drawBooths(Canvas canvas, Color colors) {
        // Three paints are reused for every booth, with their colours reset per booth.
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14);
        for (FloorPlanDataSet.Booth booth : boothList) {
            PointF center = booth.getPointForText();
            // Text boxes get only their text at the centre, with no fill or border.
            if (booth instanceof FloorPlanDataSet.TextBox) {
                FloorPlanDataSet.TextBox textBox = (FloorPlanDataSet.TextBox) booth;
                text.setColor(textBox.getTextColor());
                canvas.drawText(textBox.getText(), center.x, center.y, text);
                continue;
            }
            // Boxes carry their own fill, border and font colours; other booths take the show
            // colours by status, with black text.
            if (booth instanceof FloorPlanDataSet.Box) {
                FloorPlanDataSet.Box box = (FloorPlanDataSet.Box) booth;
                fill.setColor(box.getFillColor());
                border.setColor(box.getBorderColor());
                text.setColor(box.getFontColor());
            } else {
                fill.setColor(colors.getFillColor(booth.getColorStatus()));
                border.setColor(colors.getBorderColor());
                text.setColor(android.graphics.Color.BLACK);
            }
            // Fill is drawn before the stroke so the border stays visible on top.
            canvas.drawPath(booth.getPath(), fill);
            canvas.drawPath(booth.getPath(), border);
            // Hot spots show their icon centred on the booth in place of a label; a null icon
            // leaves the shape bare.
            if (booth instanceof FloorPlanDataSet.HotSpot) {
                Bitmap icon = ((FloorPlanDataSet.HotSpot) booth).getBitmap();
                if (icon != null) canvas.drawBitmap(icon, center.x - icon.getWidth() / 2f, center.y - icon.getHeight() / 2f, null);
            } else {
                String label = booth instanceof FloorPlanDataSet.Box ? ((FloorPlanDataSet.Box) booth).getBoxText() : booth.getBoothNumber();
                // Drawn text is placed by baseline, so shifting down a third of the size roughly
                // centres it vertically: 14 / 3 is about 4.7 pixels.
                if (!TextUtils.isEmpty(label)) canvas.drawText(label, center.x, center.y + text.getTextSize() / 3, text);
            }
        }
    }

    /**
     * The plan's base image, fetched once into the plan's folder; null when there is none.
     */
    private Bitmap getBaseImage(String linkKey, File folder) {
        File file = new File(folder, BASE_IMAGE);
        // Downloaded only when no file is kept and a link key exists; otherwise the kept file or
        // nothing is used.
        if (!file.exists() && linkKey != null) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(Image.getInstance(context).getFloorPlanBase(linkKey)).build()).execute()) {
                // An unsuccessful response writes no file, so the method returns null and the next
                // load tries again.
                if (response.isSuccessful()) {
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                }
            } catch (Exception e) {
                // Removes a partly written file so a failed download is retried instead of being
                // decoded.
                file.delete();
                e.printStackTrace();
            }
        }
        // decodeFile can still give null if the file is not a readable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
