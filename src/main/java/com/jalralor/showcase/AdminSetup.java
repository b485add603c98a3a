/*
 * Reads per-show admin settings from the show database's frm_mast and frm_detail tables, keyed by
 * the current show key from KeyKeeper. The two boolean checks each select one text column from the
 * active frm_mast row of a given type. They read only the first row and report whether that text
 * contains a substring. Any exception is printed and yields false. themeColor only builds a query
 * string and leaves running it to the caller.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

public class AdminSetup {

    /**
     * Substrings passed to setting() as its query; setting returns true when the setup_info text
     * contains one of them.
     */
    public static final String SETUP_INFO_HIDE_TBD_EXH = "hide_tbd_exh";
    public static final String SETUP_INFO_HIDE_EXH_EMAIL = "hide_exh_email";
    public static final String SETUP_INFO_HIDE_SPEAKER_EMAIL = "hide_speaker_email";

    /**
     * The match is a substring match, not an exact one: a query of hide_exh would also match
     * hide_exh_email. Returns false when no row exists, when the text is empty, or when the query
     * fails.
     */
    public static boolean setting(Context context, String query) {

        boolean result = false;
        String setupInfo = null;

        Cursor c = null;

        try {

            c = DatabaseHelper.getInstance(context).db.rawQuery(getSetupInfoQuery(context), null);
            if(c.getCount() > 0) {
                if (c.moveToFirst()) {
                    setupInfo = c.getString(c.getColumnIndex("setup_info"));
                    if(!TextUtils.isEmpty(setupInfo) && setupInfo.contains(query))
                    {
                        result = true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                // Closing in finally releases the cursor even when reading a column throws.
                c.close();
            }
        }

        return result;

    }

    public static boolean isDisplaySessionHangout(Context context) {

        boolean isDisplayHangout = false;
        Cursor c = null;

        try {

            c = DatabaseHelper.getInstance(context).db.rawQuery(getSessionHangoutSettingQuery(context), null);

            if(c.getCount() > 0) {
                if (c.moveToFirst()) {

                    String customText1 = c.getString(c.getColumnIndex("custom_text1"));
                    // Same pattern as setting(), but this reads custom_text1 from the type 978 row
                    // and looks for the fixed token session_handout.
                    if(!TextUtils.isEmpty(customText1)&& customText1.contains("session_handout")) {
                        isDisplayHangout = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return isDisplayHangout;

    }

    @NonNull
    private static String getSetupInfoQuery(Context context) {
        return "SELECT " +
                "frm_mast.setup_info " +
                "FROM "+Constant.SHOW_DB+".frm_mast " +
                "WHERE " +
                "frm_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and frm_mast.active = 1 " +
                "and frm_mast.type = 991";
    }

    @NonNull
    private static String getSessionHangoutSettingQuery(@NonNull Context context) {
        return "select " +
                "frm_mast.custom_text1 " +
                "from "+Constant.SHOW_DB+".frm_mast " +
                "Where " +
                "frm_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and frm_mast.active = 1 " +
                "and frm_mast.type = 978";
    }

    @NonNull
    public static String themeColor(Context context) {
        // Returns SQL, not colours. The query selects five section_text columns from active
        // frm_detail rows of type 641 and sub_type 3 whose parent is the show's active type 991
        // frm_mast row.
        return "SELECT " +
                    "frm_detail.section_text1, " +
                    "frm_detail.section_text2, " +
                    "frm_detail.section_text3, " +
                    "frm_detail.section_text7, " +
                    "frm_detail.section_text8 " +
                "from "+Constant.SHOW_DB+".frm_detail " +
                "join "+Constant.SHOW_DB+".frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and frm_mast.type = 991 and frm_mast.active = 1 " +
                "Where " +
                    "frm_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                    "and frm_detail.active = 1 " +
                    "and frm_detail.type = 641 " +
                    "and frm_detail.sub_type = 3" ;
    }
}
