/*
 * Resolves the top bar, bottom bar and selected and unselected navigation item colors as ARGB
 * ints. Each getter first looks for an "r,g,b" string cached in the shared "GLOBAL" preferences.
 * When that key is absent, it calls getMenuColor, which reads the theme row from the database,
 * caches all four strings at once and returns the one requested. resetThemeColor clears the cache
 * so the next read goes back to the database.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.jalralor.showcase.AdminSetup;
import com.jalralor.showcase.db.DatabaseHelper;

import java.util.regex.Pattern;

public class Theme {

    // Shared preference key names
    private static final String THEME_COLOR_TOP              = "THEME_COLOR_TOP";
    private static final String THEME_COLOR_BOTTOM           = "THEME_COLOR_BOTTOM";
    private static final String THEME_COLOR_NAV_BUTTON_SELECTED   = "THEME_COLOR_NAV_BUTTON_SELECTED";
    private static final String THEME_COLOR_NAV_BUTTON_UN_SELECTED = "THEME_COLOR_NAV_BUTTON_UN_SELECTED";

    public final static int DEFAULT_CONTAINER_APPS_COLOR = Color.argb(0xFF, 0xFF, 0x70, 0x00);
    public final static int DEFAULT_COLOR                = Color.argb(0xFF, 0x4A, 0x58, 0x66); // #4A5866

    public final static int DEFAULT_NAV_BUTTON_SELECT_COLOR 	= Color.argb(0xFF, 0xf9, 0xfa, 0xfa);
    public final static int DEFAULT_NAV_BUTTON_UN_SELECT_COLOR 	= Color.argb(0xFF, 0x6b, 0x6b, 0x6b);

    // Declare
    private static Context   applicationContext;
    private static Theme     instance;
    private SharedPreferences sharedPreferences;

    private Theme(final Context applicationContext) {
        Theme.applicationContext = applicationContext;
        this.sharedPreferences   = Theme.applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    // Getters/Setters
    public static synchronized Theme getInstance(final Context applicationContext) {
        if (instance == null) {
            instance = new Theme(applicationContext);
        }
        return instance;
    }

    public void resetThemeColor() {
        // Putting null for a key in a SharedPreferences editor removes that key, so every getter
        // afterwards finds it absent and reloads from the database.
        sharedPreferences.edit().putString(THEME_COLOR_TOP, null).putString(THEME_COLOR_BOTTOM, null)
                .putString(THEME_COLOR_NAV_BUTTON_SELECTED, null).putString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, null).apply();
    }

    public int getThemeColorTop() {
        int color = DEFAULT_COLOR;

        if (sharedPreferences.getString(THEME_COLOR_TOP, null) == null) {
            color = getMenuColor(THEME_COLOR_TOP);
        } else {
            color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_TOP, null));
        }

        return color;
    }

    public int getThemeColorBottom() {
        int color = DEFAULT_COLOR;
        if (sharedPreferences.getString(THEME_COLOR_BOTTOM, null) == null) {
            color = getMenuColor(THEME_COLOR_BOTTOM);
        } else {
            color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_BOTTOM, null));
        }

        // A bottom color equal to DEFAULT_COLOR is replaced by the top color from a fresh database
        // read. This covers a null or malformed stored value: for example, a stored "abc" parses
        // to DEFAULT_COLOR, so the top color is used. A real bottom color of exactly 74,88,102 is
        // replaced as well.
        if (color == DEFAULT_COLOR) {
            color = getMenuColor(THEME_COLOR_TOP);
        }

        return color;
    }

    public int getNavDrawerButtonSelectColor() {
        int color = DEFAULT_NAV_BUTTON_SELECT_COLOR;
        if (sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_SELECTED, null) == null) {
            color = getMenuColor(THEME_COLOR_NAV_BUTTON_SELECTED);
        } else {
            color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_SELECTED, null));
        }
        return color;
    }

    public int getNavDrawerButtonUnSelectColor() {
        int color = DEFAULT_NAV_BUTTON_UN_SELECT_COLOR;
        if (sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, null) == null) {
            color = getMenuColor(THEME_COLOR_NAV_BUTTON_UN_SELECTED);
        } else {
            color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, null));
        }
        return color;
    }

    public static ColorStateList makeSelector(final int normal, final int selected) {
        // ColorStateList uses the first state set that matches, so pressed and checked views get
        // the selected color. The empty set matches any state, so it must stay last as the
        // fallback to normal.
        return new ColorStateList(
                new int[][]{
                        new int[]{ android.R.attr.state_pressed},
                        new int[]{ android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        selected,
                        selected,
                        normal
                }
        );
    }

    public int getMenuColor(final String what) {
        int color = DEFAULT_COLOR;
        Cursor cursor = null;
        try {
            // The SQL comes from AdminSetup.themeColor, and only the first row is read. A null
            // column removes its cached key, since putString with null deletes the entry.
            cursor = DatabaseHelper.getInstance(applicationContext).db.rawQuery(AdminSetup.themeColor(applicationContext), null);
            if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
                String top     = cursor.getString(cursor.getColumnIndex("section_text1"));
                String bottom  = cursor.getString(cursor.getColumnIndex("section_text2"));
                String middle  = cursor.getString(cursor.getColumnIndex("section_text3"));

                String selectedNavigationItem = cursor.getString(cursor.getColumnIndex("section_text7"));
                String unselectedNavigationItem = cursor.getString(cursor.getColumnIndex("section_text8"));

                Log.d("COLORGKON", "THEME_COLOR_TOP: " + top);
                Log.d("COLORGKON", "SELECTED: " + selectedNavigationItem);

                // apply updates the in-memory preferences at once, so the reads below already see
                // these values even though the disk write runs later.
                sharedPreferences.edit().putString(THEME_COLOR_TOP,        top)
                                        .putString(THEME_COLOR_BOTTOM,     bottom)
                                        .putString(THEME_COLOR_NAV_BUTTON_SELECTED,   selectedNavigationItem)
                                        .putString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, unselectedNavigationItem)
                                        .apply();
            }

            // If the query returned no row, the cache is left as it was. Top and bottom then fall
            // back to DEFAULT_COLOR through convertStringToColor, and the navigation colors fall
            // back to their own defaults. An unrecognized what keeps DEFAULT_COLOR.
            if (what.equals(THEME_COLOR_TOP)) {
                color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_TOP, null));
            } else if (what.equals(THEME_COLOR_BOTTOM)) {
                color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_BOTTOM, null));
            } else if (what.equals(THEME_COLOR_NAV_BUTTON_SELECTED)) {
                if (sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_SELECTED, null) != null) {
                    color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_SELECTED, null));
                } else {
                    color = DEFAULT_NAV_BUTTON_SELECT_COLOR;
                }
            } else if (what.equals(THEME_COLOR_NAV_BUTTON_UN_SELECTED)) {
                if (sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, null) != null) {
                    color = convertStringToColor(sharedPreferences.getString(THEME_COLOR_NAV_BUTTON_UN_SELECTED, null));
                } else {
                    color = DEFAULT_NAV_BUTTON_UN_SELECT_COLOR;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return color;
    }

    /**
     * Splits on commas, trims each part, and uses the first three parts as red, green and blue
     * with full alpha. For example, "255, 112, 0" gives argb(255, 255, 112, 0); any parts beyond
     * the third are ignored.
     */
    public static int convertStringToColor(final String itemColor) {
        if (itemColor == null) {
            return DEFAULT_COLOR;
        }

        int color = Color.argb(0xFF, 0x34, 0x49, 0x5e);
        String[] parts = itemColor.split(Pattern.quote(","));
        try {
            // Fewer than three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts
            // throw NumberFormatException. Both are caught, so the result becomes DEFAULT_COLOR.
            color = Color.argb(255, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (Exception ex) {
            ex.printStackTrace();
            color = DEFAULT_COLOR;
        }
        return color;
    }
}
