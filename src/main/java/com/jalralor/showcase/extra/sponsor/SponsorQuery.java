/*
 * Holds the SQL text for the sponsor screen in a lazily created, process-wide singleton. Both
 * queries take the show id as their single placeholder.
 */
package com.jalralor.showcase.extra.sponsor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalralor.showcase.persistent.KeyKeeper;

@SuppressLint("StaticFieldLeak")
class SponsorQuery {
    private static SponsorQuery instance;
    private KeyKeeper keyKeeper;

    private SponsorQuery(Context context) {
        keyKeeper = KeyKeeper.getInstance(context);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. The context only matters
     * on the first call.
     */
    static synchronized SponsorQuery getInstance(Context context) {
        if (instance == null) instance = new SponsorQuery(context);
        return instance;
    }

    /**
     * Selects only custom_text1 of the active type 998, sub_type 5 rows. With no ORDER BY, the
     * banner order is whatever the database returns.
     */
    String getSponsorBanner() {
        return "select " +
                "sup_mast.custom_text1 " +
                "from SHOW_DB.sup_mast " +
                "Where sup_mast.show_id = ? " +
                "and sup_mast.active = 1 " +
                "and sup_mast.type = 998 " +
                "and sup_mast.sub_type = 5";
    }

    /**
     * Active type 991, sub_type 2 rows with status 3 and a non-null key_id, sorted by
     * display_order. That sorting is what keeps rows of one group next to each other for the
     * header grouping in SponsorFragment.
     */
    String getSponsor() {
        return "select " +
                "sup_mast.key_id, " +
                "sup_mast.title, " +
                "sup_mast.sub_type, " +
                "sup_mast.custom_text1, " +
                "sup_mast.custom_text2, " +
                "sup_mast.display_order, " +
                "sup_mast.create_date, " +
                "sup_mast.status, " +
                "sup_mast.custom_text4"
                + " from SHOW_DB.sup_mast " +
                "where sup_mast.show_id = ? " +
                "and sup_mast.type = 991 " +
                "and sup_mast.active = 1 " +
                "and sup_mast.status = 3 " +
                "and sup_mast.sub_type = 2 " +
                "and sup_mast.key_id not null " +
                "Order by sup_mast.display_order";
    }
}
