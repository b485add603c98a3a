/*
 * Builds SQL text for the local database, and each query is limited to the current show by
 * splicing KeyKeeper's show key in as a quoted literal. Four of the methods share one join of
 * SHOW_DB.sup_pick to SHOW_DB.sup_mast with the same fixed filters. They differ only in which
 * net_code values they keep and how they sort. HomeListFragment runs getHomeItem, getLatestUpdated
 * and getIndividualBanner through rawQuery and reads the result columns by their aliases.
 */
package com.jalralor.showcase;

import android.content.Context;

import com.jalralor.showcase.persistent.KeyKeeper;

public class HomeQuery {

    /**
     * Returns the aliases key_id, updated, url_link, exhibitor_key and title. HomeListFragment
     * reads key_id, url_link and title by name, so renaming an alias breaks that reader.
     */
    public static String getIndividualBanner(Context context) {
        return "SELECT sup_mast.key_id, sup_mast.updated updated, sup_mast.custom_text4 url_link, " +
                "sup_mast.custom_link1 exhibitor_key, sup_mast.title title from SHOW_DB.sup_mast " +
                "where sup_mast.show_id = '"+KeyKeeper.getInstance(context).getShowKey()+"' " +
                "and sup_mast.type = 991 " +
                "and sup_mast.active = 1 " +
                "and sup_mast.sub_type = 1 " +
                "and sup_mast.status = 3 " +
                "Order by sup_mast.display_order";
    }

    /**
     * Keeps every matching menu row except net codes 17 and 14; getFloorPlanName selects exactly
     * the 17 rows that this query drops.
     */
    static String getHomeItem(Context context) {
        // Each fragment ends in a space before the next one starts, so the joined words stay
        // apart; dropping one would glue two tokens together into invalid SQL.
        return "select mobile_menu.title as title, "
                + "mobile_menu.key_id as key_id, "
                + "mobile_menu.updated as updated, "
                + "sup_pick.net_code as net_code "
                + "from SHOW_DB.sup_pick as sup_pick join SHOW_DB.sup_mast as mobile_menu "
                + "on mobile_menu.custom_link1 = sup_pick.key_id "
                + "and mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and mobile_menu.type = 996 "
                + "and mobile_menu.active = 1 "
                + "and mobile_menu.status = 1 "
                + "where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' "
                + "and sup_pick.active = 1 "
                + "and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' "
                + "and sup_pick.field_name like '%0000' "
                + "and sup_pick.net_code not in (17, 14) "
                + "Order by mobile_menu.display_order";
    }

    public static String getFloorPlanName(Context context) {
        return "select mobile_menu.title as title, "
                + "mobile_menu.key_id as key_id, "
                + "mobile_menu.updated as updated, "
                + "sup_pick.net_code as net_code "
                + "from SHOW_DB.sup_pick as sup_pick join SHOW_DB.sup_mast as mobile_menu "
                + "on mobile_menu.custom_link1 = sup_pick.key_id "
                + "and mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and mobile_menu.type = 996 "
                + "and mobile_menu.active = 1 "
                + "and mobile_menu.status = 1 "
                + "where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' "
                + "and sup_pick.active = 1 "
                + "and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' "
                + "and sup_pick.field_name like '%0000' "
                + "and sup_pick.net_code = 17 "
                + "Order by mobile_menu.display_order";
    }

    /**
     * The same query as getFloorPlanName but with the net code supplied. For netcode 5 the clause
     * reads net_code = 5, and getFloorPlanName equals this method called with 17.
     */
    public static String getMenuItemWithNetcode(Context context, int netcode) {
        return "select mobile_menu.title as title, "
                + "mobile_menu.key_id as key_id, "
                + "mobile_menu.updated as updated, "
                + "sup_pick.net_code as net_code "
                + "from SHOW_DB.sup_pick as sup_pick join SHOW_DB.sup_mast as mobile_menu "
                + "on mobile_menu.custom_link1 = sup_pick.key_id "
                + "and mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and mobile_menu.type = 996 "
                + "and mobile_menu.active = 1 "
                + "and mobile_menu.status = 1 "
                + "where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' "
                + "and sup_pick.active = 1 "
                + "and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' "
                + "and sup_pick.field_name like '%0000' "
                + "and sup_pick.net_code = " + netcode + " "
                + "Order by mobile_menu.display_order";
    }

    /**
     * Descending order with limit 1 returns the largest updated value, so the result is the newest
     * entry.
     */
    static String getLatestUpdated(Context context) {
        // Uses the same filters as getHomeItem, so the value is the newest updated among exactly
        // the rows the home list shows.
        return "select mobile_menu.updated as updated "
                + "from SHOW_DB.sup_pick as sup_pick join SHOW_DB.sup_mast as mobile_menu "
                + "on mobile_menu.custom_link1 = sup_pick.key_id "
                + "and mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and mobile_menu.type = 996 "
                + "and mobile_menu.active = 1 "
                + "and mobile_menu.status = 1 "
                + "where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' "
                + "and sup_pick.active = 1 "
                + "and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' "
                + "and sup_pick.field_name like '%0000' "
                + "and sup_pick.net_code not in (17, 14) "
                + "Order by mobile_menu.updated desc limit 1";
    }

    /**
     * Selects only custom_text2, matched by sub_type rather than net code, with no status filter
     * and no ORDER BY, so when several rows match, their order is up to the database. For
     * menuSelect 3 the last clause reads sub_type=3.
     */
    public static String getCustomMenuUrl(Context context, int menuSelect) {
        return "SELECT custom_text2 from SHOW_DB.sup_mast as mobile_menu "
                + "Where mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and mobile_menu.type = 996 "
                + "and mobile_menu.active =1 "
                + "and sub_type=" + menuSelect;
    }
}
