/*
 * Reads the current show's floor plan from the local database and turns it into shapes that can be
 * drawn. The constructor captures the show key once, and most query methods build their SQL from
 * it through FloorPlanQuery. getBoothList walks every booth row and, based on sub_type, builds a
 * Booth or one of its subclasses (Box, HotSpot, TextBox). Each gets an outline point list from its
 * coordinate string and a color status from a second query per booth. Other methods supply the
 * canvas scale, the map offset, setup colors parsed from "r,g,b" text, a link key and a
 * booth-to-company map. Failures are printed and default values are returned.
 */
package com.jalralor.showcase.floorplan;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.exhibitor.ExhibitorQuery;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.webservices.type.Image;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FloorPlanDataSet {
    private Context context;
    private KeyKeeper keyKeeper;
    private DatabaseHelper databaseHelper;
    /**
     * Read once at construction, so a show change made later through KeyKeeper is not seen by this
     * instance's queries.
     */
    private String showKey;
    private ExhibitorQuery exhibitorQuery;

    /**
     * Shared result list that getBoothList appends to and returns; nothing here clears it, so
     * every call on the same instance adds its rows after those already there.
     */
    private List<Booth> boothList = new ArrayList<>();

    FloorPlanDataSet(Context context) {
        this.context = context;
        keyKeeper = KeyKeeper.getInstance(context);
        showKey = keyKeeper.getShowKey();
        databaseHelper =  DatabaseHelper.getInstance(context);
        exhibitorQuery = new ExhibitorQuery(context, null);
    }

    /**
     * Returns null when the stored floor-plan time is missing or cannot be parsed, because the
     * exception is swallowed and date keeps its initial null.
     */
    Date getLastMapInstalled() {
        String mapTime = keyKeeper.getFloorPlanDateTime();
        Date date = null;
        try {
            date = Formatter.convertStringToDate(mapTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Only the first row's "updated" column is used, so the query is expected to put the newest
     * booth update first; an empty result or a parse failure yields null.
     */
    Date getLatestUpdated() {
        Date date = null;
        Cursor cursor = null;
        try {
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getLatestBoothUpdate(showKey), null);

            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                String updated = cursor.getString(cursor.getColumnIndex("updated"));
                date = Formatter.convertStringToDate(updated);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return date;
    }

    List<Booth> getBoothList() {
        Cursor cursor = null;

        try {
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getBooth(showKey), null);

            // Any exception inside the loop, such as a null custom_text1, a non-numeric sub_type
            // or too few coordinates, jumps to the outer catch. That stops the scan and returns
            // only the booths already added.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String title, key_id, booth_no, custom_text1, size_x, size_y,
                        custom_text6, custom_text7, custom_text9, custom_text10, warning_qty, status;
                Booth booth = null;

                do {
                    // Global Info required for all booth types
                    title = cursor.getString(cursor.getColumnIndex("title"));
                    key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                    booth_no = cursor.getString(cursor.getColumnIndex("booth_no"));
                    custom_text1 = cursor.getString(cursor.getColumnIndex("custom_text1"));
                    size_x = cursor.getString(cursor.getColumnIndex("size_x"));
                    size_y = cursor.getString(cursor.getColumnIndex("size_y"));
                    custom_text6 = cursor.getString(cursor.getColumnIndex("custom_text6"));
                    custom_text7 = cursor.getString(cursor.getColumnIndex("custom_text7"));
                    custom_text9 = cursor.getString(cursor.getColumnIndex("custom_text9"));
                    custom_text10 = cursor.getString(cursor.getColumnIndex("custom_text10"));
                    warning_qty = cursor.getString(cursor.getColumnIndex("warning_qty"));
                    status = cursor.getString(cursor.getColumnIndex("status"));
                    int subType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sub_type")));
                    // Splits on commas with any surrounding whitespace, e.g. "10, 20 ,30" becomes
                    // ["10","20","30"]; rectangle-like types use only the first two tokens as the
                    // top-left corner.
                    List<String> customCoords = Arrays.asList(custom_text1.split("\\s*,\\s*"));

                    switch (subType){
                        case Booth.TYPE.BOOTH_SPACE_RECT:
                            booth = new Booth(booth_no,key_id,status,subType);
                            booth.getBoothPoints().addAll(createRectangleBoothPoints(customCoords, size_x, size_y));
                            booth.setColorStatus(getColorStatus(booth_no));
                            break;
                        case Booth.TYPE.BOOTH_SPACE_POLY:
                            booth = new Booth(booth_no,key_id,status,subType);
                            // Polygon coordinates come as x,y pairs, so an odd token count is
                            // rejected and the booth is still added with an empty outline; e.g.
                            // "0,0,10,0,10,10" has 6 tokens and gives 3 points.
                            boolean hasValidCoordinates = (customCoords.size()%2==0);
                            if(hasValidCoordinates){
                                int customCoordsEvenParsed =  customCoords.size() / 2;
                                booth.getBoothPoints().addAll(createPolyBoothPoints(customCoords,customCoordsEvenParsed));
                            }
                            booth.setColorStatus(getColorStatus(booth_no));
                            break;
                        case Booth.TYPE.BOOTH_SPACE_BOX:
                            Box box = new Box(booth_no,key_id,status,subType);
                            box.getBoothPoints().addAll(createRectangleBoothPoints(customCoords, size_x, size_y));
                            box.setColorStatus(getColorStatus(booth_no));
                            box.setBoxText(title);
                            box.setFontColor(Theme.convertStringToColor(custom_text6));
                            box.setFillColor(Theme.convertStringToColor(custom_text7));
                            box.setBorderColor(Theme.convertStringToColor(custom_text9));
                            booth = box;
                            break;
                        case Booth.TYPE.BOOTH_SPACE_HOT_SPOT:
                            HotSpot hotSpot = new HotSpot(booth_no,key_id,status,subType);
                            hotSpot.getBoothPoints().addAll(createRectangleBoothPoints(customCoords, size_x, size_y));
                            hotSpot.setColorStatus(getColorStatus(booth_no));
                            // The empty image URL is kept as set; the bitmap is instead fetched
                            // directly from the URL that Image builds from the show key and this
                            // booth's key.
                            hotSpot.setImageUrl("");

                            String hotSpotUrl = Image.getInstance(context).getHotSpotImage(KeyKeeper.getInstance(context).getShowKey(), hotSpot.getBoothKey());
                            // The download runs on the calling thread and blocks the row loop
                            // until it finishes. An IOException (including a malformed URL) leaves
                            // the bitmap null, and decodeStream may also return null for data it
                            // cannot decode.
                            try {
                                URL url = new URL(hotSpotUrl);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                Bitmap bitmap = BitmapFactory.decodeStream(input);
                                hotSpot.setBitmap(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                                hotSpot.setBitmap(null);
                            }
                            booth = hotSpot;
                            break;
                        case Booth.TYPE.BOOTH_SPACE_TEXT:
                            TextBox textBox = new TextBox(booth_no,key_id,status,subType);
                            textBox.getBoothPoints().addAll(createRectangleBoothPoints(customCoords, size_x, size_y));
                            textBox.setText(title);
                            // Rotation is stored as the raw custom_text10 string; turning it into
                            // an angle is left to whoever draws the text.
                            textBox.setRotationAngle(custom_text10);
                            textBox.setTextColor(Theme.convertStringToColor(custom_text6));
                            booth = textBox;
                            break;
                        default:
                            // Unknown sub types produce no shape and are skipped by the null check
                            // below rather than stopping the loop.
                            booth = null;
                    }
                    if(booth!=null)
                        boothList.add(booth);
          
                } while (cursor.moveToNext());
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return boothList;
    }

    /**
     * Builds count points from consecutive x,y token pairs; unlike the rectangle helper, it does
     * not repeat the first point at the end, so any closing of the outline happens where the
     * points are used.
     */
    private List<PointF> createPolyBoothPoints(List<String> custom, int count){
        List<PointF> boothPoints = new ArrayList<>();
        for (int y=0; y< count; y++) {
            int parseIndex = y * 2;
            boothPoints.add(new PointF(Float.parseFloat(custom.get(parseIndex)), Float.parseFloat(custom.get(parseIndex + 1))));
        }
        return boothPoints;
    }
    /**
     * Returns a closed five-point outline that goes clockwise in screen coordinates from the
     * top-left. For example, x=10, y=20, width 30, height 40 gives
     * (10,20),(40,20),(40,60),(10,60),(10,20). Fewer than two tokens or a null size throws, and
     * the caller's catch absorbs it.
     */
    private List<PointF> createRectangleBoothPoints(List<String> customCords, String sizeX, String sizeY){
        List<PointF> rectanglePoints = new ArrayList<>();
        float customXText = Float.parseFloat(customCords.get(0).trim());
        float customYText = Float.parseFloat(customCords.get(1).trim());

        float widthText = Float.parseFloat(sizeX);
        float heightText = Float.parseFloat(sizeY);

        rectanglePoints.add(new PointF(customXText, customYText));
        rectanglePoints.add(new PointF(customXText + widthText, customYText));
        rectanglePoints.add(new PointF(customXText + widthText, customYText + heightText));
        rectanglePoints.add(new PointF(customXText, customYText + heightText));
        rectanglePoints.add(new PointF(customXText, customYText));
        return rectanglePoints;
    }

    /**
     * Looks up the colorStatus of the exhibitor holding this booth number; 0 is returned when
     * there is no matching row or the value cannot be read.
     */
    private int getColorStatus(String number){
        Cursor cursor = null;
        int status = 0;
        try{
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getExhibitorStatus(showKey,number), null);
            if(cursor.getCount() != 0){
                if(cursor.moveToFirst()){
                    status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("colorStatus")));
                }
            }
            cursor.close();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return status;
    }
    /**
     * Returns the key_id from the first row of the link-key query, or null when there are no rows
     * or the query fails.
     */
    String getLinkKey() {
        String key = null;
        Cursor cursor = null;
        try{
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getLinkKeyForFloorPlan(showKey), null);
            if(cursor.getCount() != 0){
                if(cursor.moveToFirst()){
                    key = cursor.getString(cursor.getColumnIndex("key_id"));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return key;
    }
    /**
     * Canvas width and height come from size_x and size_y of the first canvas row. With no row the
     * result is (0,0). If size_x parses but size_y does not, width is kept and height stays 0.
     */
    PointF getScale() {
        float w = 0;
        float h = 0;
        Cursor cursor = null;
        try{
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getCanvas(showKey), null);
            if(cursor.getCount() != 0){

                if(cursor.moveToFirst()){
                    w = Float.parseFloat(cursor.getString(cursor.getColumnIndex("size_x")));
                    h = Float.parseFloat(cursor.getString(cursor.getColumnIndex("size_y")));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return new PointF(w,h);
    }

    /**
     * Same read pattern as getScale, but on the offset query; the size_x and size_y columns hold
     * the x and y shift, and they default to (0,0).
     */
    PointF getOffSet() {
        float w = 0;
        float h = 0;
        Cursor cursor = null;
        try{
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getFloorMapOffset(showKey), null);
            if(cursor.getCount() != 0){

                if(cursor.moveToFirst()){
                    w = Float.parseFloat(cursor.getString(cursor.getColumnIndex("size_x")));
                    h = Float.parseFloat(cursor.getString(cursor.getColumnIndex("size_y")));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return new PointF(w,h);
    }

    Color getColors() {
        Color color = new Color();
        Cursor cursor = null;
        // A 0 here means "not configured"; Color.rgb always sets full alpha, so even black (0,0,0)
        // parses to a non-zero value and is still applied.
        int soldColor = 0, holdColor = 0, availableColor = 0, reservedColor = 0, borderColor = 0;
        try{
            cursor = databaseHelper.db.rawQuery(FloorPlanQuery.getBoothColorForSetup(showKey), null);
            if(cursor.getCount() != 0){
                if(cursor.moveToFirst()){
                    soldColor = parse(cursor.getString(cursor.getColumnIndex("sold_color")));
                    holdColor = parse(cursor.getString(cursor.getColumnIndex("hold_color")));
                    availableColor = parse(cursor.getString(cursor.getColumnIndex("available_color")));
                    reservedColor = parse(cursor.getString(cursor.getColumnIndex("reserved_color")));
                    borderColor = parse(cursor.getString(cursor.getColumnIndex("border_color")));
                }
            }
            // Setters run only after all five columns parse, so a parse exception on any column
            // leaves the Color with every field at its own defaults.
            if(soldColor != 0)
                color.setSoldColor(soldColor);
            if(holdColor != 0)
                color.setHoldColor(holdColor);
            if(availableColor != 0)
                color.setAvailableColor(availableColor);
            if(reservedColor != 0)
                color.setReservedColor(reservedColor);
            if(borderColor != 0)
                color.setBorderColor(borderColor);

            cursor.close();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return color;
    }

    /**
     * Removes spaces, then requires exactly three decimal groups separated by commas; for example
     * "255, 0, 128" becomes "255,0,128" and maps to that opaque RGB color. Null or any other
     * format gives 0. A group too large for int makes valueOf throw, and the caller's catch
     * handles that.
     */
    private static int parse(String value) {
        int parse = 0;
        if (value != null) {
            String trimmedValue = value.replaceAll(" ", "");
            Pattern pattern = Pattern.compile("([0-9]+),([0-9]+),([0-9]+)");
            Matcher matcher = pattern.matcher(trimmedValue);
            if (matcher.matches()) {
                parse = android.graphics.Color.rgb(java.lang.Integer.valueOf(matcher.group(1)), java.lang.Integer.valueOf(matcher.group(2)), java.lang.Integer.valueOf(matcher.group(3)));
            }
        }
        return parse;
    }

    /**
     * Maps booth number to company name over all exhibitors. Rows missing either value are
     * skipped, and when two rows share a booth number the later row's company replaces the earlier
     * one.
     */
    public Map<String, String> exhibitorBoothRelationsMap() {
        Map<String, String> companies = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = databaseHelper.db.rawQuery(exhibitorQuery.getAllExhibitorsQuery(), null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do{
                        String companyName = cursor.getString(cursor.getColumnIndex("company_name"));
                        String boothNumber = cursor.getString(cursor.getColumnIndex("booth_no"));
                        if (companyName != null && boothNumber != null) {
                            companies.put(boothNumber, companyName);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception pE) {
            pE.printStackTrace();

            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return companies;
    }

    /**
     * Non-static inner class, so instances can only be created through an enclosing
     * FloorPlanDataSet. textColor stays 0 until setTextColor is called.
     */
    public class TextBox extends Booth{
        String text = "";
        Bitmap bitmap = null;
        String rotationAngle = "";
        int textColor;

        TextBox(String boothNumber,String boothKey,String status,int subType) {
            super(boothNumber,boothKey,status,subType);
        }

        public void setText(String text) {
            this.text = text;
        }
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        public String getRotationAngle() {
            return rotationAngle;
        }
        public void setRotationAngle(String rotationAngle) {
            this.rotationAngle = rotationAngle;
        }

        public String getText() {
            return text;
        }
        public Bitmap getBitmap() {
            return bitmap;
        }
        public int getTextColor() {
            return textColor;
        }
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * Static nested class, so unlike Box and TextBox it can be created without a FloorPlanDataSet.
     * The no-argument constructor leaves the booth number, key and status null.
     */
    public static class HotSpot extends Booth{
        String imageUrl = "";
        Bitmap bitmap = null;

        String detailImageUrl = "";
        String detailDescription = "";
        String detailTitle = "";
        String linkKey = "";

        HotSpot() {}
        HotSpot(String boothNumber,String boothKey,String status,int subType) {
            super(boothNumber,boothKey,status,subType);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl =imageUrl;
        }
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getImageUrl() {
            return imageUrl;
        }
        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getDetailImageUrl() {
            return detailImageUrl;
        }
        public void setDetailImageUrl(String imageUrl) {
            detailImageUrl = imageUrl;
        }
        public String getDetailDescription() {
            return detailDescription;
        }
        public void setDetailDescription(String detailDescription) {
            this.detailDescription = detailDescription;
        }
        public String getDetailTitle() {
            return detailTitle;
        }
        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }
        public String getLinkKey() {
            return linkKey;
        }
        public void setLinkKey(String linkKey) {
            this.linkKey = linkKey;
        }

        /**
         * Joins the title and description with a newline, leaving out either part when it is null
         * or empty; for example title "Stage" and description "Talks at 3" give "Stage\nTalks at
         * 3", while only a description gives just the description.
         */
        public String getTitleAndDescription(){
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(detailTitle) && detailTitle.length() > 0) {
                sb.append(detailTitle);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(detailDescription) && detailDescription.length() > 0) {
                sb.append(detailDescription);
            }
            return sb.toString();
        }
    }

    /**
     * Non-static inner class like TextBox. Until the setters run, its colors default to opaque
     * dark gray text, lighter gray fill and a black border.
     */
    public class Box extends Booth{
        String boxText = "";
        int fontColor = android.graphics.Color.argb(255,105,105,105);
        int fillColor = android.graphics.Color.argb(255,169,169,169);
        int borderColor = android.graphics.Color.argb(255,0,0,0);

        Box(String boothNumber,String boothKey,String status,int subType) {
            super(boothNumber,boothKey,status,subType);
        }

        /**
         * Turns each "|" in the text into a line break and stores the result back, so the first
         * call rewrites the field; for example "Hall A|Entrance" becomes "Hall A\nEntrance".
         */
        public String getBoxText() {
            if (!TextUtils.isEmpty(boxText) && boxText.contains("|")) {
                boxText = boxText.replace("|","\n");
            }
            return boxText;
        }
        public void setBoxText(String boxText) {
            this.boxText = boxText;
        }
        public int getFontColor() {
            return fontColor;
        }
        public void setFontColor(int fontColor) {
            this.fontColor = fontColor;
        }
        public int getFillColor() {
            return fillColor;
        }
        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }
        public int getBorderColor() {
            return borderColor;
        }
        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }
    }

    /**
     * Base shape for every floor-plan entry. It holds the identity fields given at construction,
     * the outline points, and drawing data (path and text point) that stay null until set by code
     * that lays out the plan.
     */
    public static class Booth {
        private PointF centerPoint;
        private int colorStatus;
        private String boothNumber;
        private Path path;
        private String boothKey;
        private String status;
        private String companyName;
        private List<PointF> boothPoints = new ArrayList<>();
        private  String boxText = "";
        private int subType;

        public Booth() {}
        /**
         * These values match the database's sub_type column and drive the switch in getBoothList;
         * any other value produces no shape.
         */
        public class TYPE {
            public static final int BOOTH_SPACE_RECT = 1;
            public static final int BOOTH_SPACE_POLY = 2;
            public static final int BOOTH_SPACE_BOX = 56;
            public static final int BOOTH_SPACE_TEXT = 66;
            public static final int BOOTH_SPACE_HOT_SPOT = 55;
        }

        Booth(String boothNumber,String boothKey,String status,int subType) {
            this.boothNumber = boothNumber;
            this.boothKey = boothKey;
            this.status = status;
            this.subType = subType;
        }

        String getBoothNumber() {
            return boothNumber;
        }

        public String getBoothKey() {
            return boothKey;
        }
        public String getStatus() {
            return status;
        }
        public int getSubType() {
            return subType;
        }

        /**
         * Returns the live list rather than a copy; getBoothList fills outlines by appending to
         * it.
         */
        List<PointF> getBoothPoints() {
            return boothPoints;
        }
        /**
         * Replaces the list reference itself, so lists returned earlier by getBoothPoints no
         * longer reflect this booth.
         */
        public void setBoothPoints(List<PointF> points) {
            boothPoints = points;
        }

        int getColorStatus() {
            return colorStatus;
        }
        void setColorStatus(int colorStatus) {
            this.colorStatus = colorStatus;
        }

        public Path getPath() {
            return path;
        }
        public void setPath(Path path) {
            this.path = path;
        }

        public PointF getPointForText() {
            return centerPoint;
        }
        public void setPointForText(PointF pointForText) {
            this.centerPoint = pointForText;
        }

        /**
         * Treats both an empty name and the literal text "null" as absent and returns null for
         * them, so callers only need a null check.
         */
        public String getCompanyName() {
            return (!TextUtils.isEmpty(companyName) && !companyName.equals("null")) ? companyName : null;
        }
        public void setCompanyName(String companyName) { this.companyName = companyName; }
    }

}
