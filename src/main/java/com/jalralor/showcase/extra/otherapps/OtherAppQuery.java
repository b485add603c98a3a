/*
 * Builds the SQL that reads custom_text2 and custom_text3 from sup_mast for one show and key, with
 * two positional placeholders that the caller binds in that order.
 */
package com.jalralor.showcase.extra.otherapps;

import android.content.Context;

class OtherAppQuery {
    static String getAppIdQueryFromAdmin(Context context, String custom_text2_filter) {
        return "select " +
                "sup_mast.custom_text2, " +
                "sup_mast.custom_text3 " +
                "from SHOW_DB.sup_mast " +

                "Where sup_mast.show_id = ? " +
                "and sup_mast.active = 1 " +
                "and sup_mast.type = 996 " +
                "and sup_mast.key_id = ? " +
                "order by updated";
    }

}
