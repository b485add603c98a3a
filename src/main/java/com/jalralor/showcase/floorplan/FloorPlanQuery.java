/*
 * Builds the raw SQL strings that the floor plan code runs against the SHOW_DB database; the
 * methods only build text and run nothing. Every query is scoped by a show key inside single
 * quotes and by active = 1. The inv_mast queries also require type 619 and pick the kind of row by
 * sub_type, while getExhibitorStatus joins con_parent with con_detail. The hot spot key and booth
 * number pass through StringHelper.escapeQuotes before they are embedded.
 */
package com.jalralor.showcase.floorplan;

import com.jalralor.showcase.utils.StringHelper;

class FloorPlanQuery {

    /**
	 * Get linkKey for a floor plan
	 */
    static String getLinkKeyForFloorPlan(String showKey) {
        // Selects key_id from the show's sub_type 10 row.
        return "Select inv_mast.key_id " +
                "from SHOW_DB.inv_mast " +
                "where inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.sub_type = 10 " +
                "and inv_mast.type = 619 ";
    }


    /**
	 * Get booth information
	 */
    static String getBooth(String showKey) {
        // Booth rows come from six sub_types with status 1 or 2 and a non-null custom_text1;
        // sub_type is returned so callers can tell the kinds of row apart.
        return "SELECT inv_mast.title, " +
                "inv_mast.key_id, " +
                "inv_mast.size_x, " +
                "inv_mast.size_y, " +
                "inv_mast.booth_no, " +
                "inv_mast.status, " +
                "inv_mast.warning_qty, " +
                "inv_mast.custom_text1, " +
                "inv_mast.custom_text2, " +
                "inv_mast.custom_text3, " +
                "inv_mast.custom_text6, " +
                "inv_mast.custom_text7, " +
                "inv_mast.custom_text8, " +
                "inv_mast.custom_text9, " +
                "inv_mast.custom_text10, " +
				"inv_mast.sub_type "+
                "FROM " +
                "SHOW_DB.inv_mast " +
                "WHERE " +
                "inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.type = 619 " +
                "and inv_mast.sub_type in " + "(1,2, 55, 56, 59, 66)" + " " +
                "and inv_mast.active = 1 " +
                "and inv_mast.custom_text1 IS NOT NULL " +
        		"and inv_mast.status in (1,2)";
    }

    /**
     * Get hot spot information
     */
    static String getHotSpotInformation(String showKey, String hotSpotKey) {
        // Uses the same filters as getBooth plus an exact key_id, so a key resolves only if it
        // also qualifies as a booth row; returns title, key_id, link_key and description.
        return "SELECT " +
                "inv_mast.title, " +
                "inv_mast.key_id, " +
                "inv_mast.link_key, " +
                "inv_mast.description " +
                "FROM " +
                "SHOW_DB.inv_mast " +
                "WHERE " +
                "inv_mast.show_id = '" + showKey + "' " + 
                "and inv_mast.type = 619 " + 
                "and inv_mast.sub_type in (1,2, 55, 56, 59, 66) " +
                "and inv_mast.active = 1 " +
                "and inv_mast.key_id = '" + StringHelper.escapeQuotes(hotSpotKey) + "' " +
                "and inv_mast.custom_text1 IS NOT NULL " +
        		"and inv_mast.status in (1,2)";
    }
    
    /**
     * Get the floor plan size
     */
    static String getCanvas(String showKey) {
        // Canvas width and height are the size_x and size_y of the sub_type 9 row.
        return "select inv_mast.size_x, inv_mast.size_y " +
                "FROM " +
                "SHOW_DB.inv_mast " +
                "WHERE " +
                "inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.type = 619 " +
                "and inv_mast.sub_type = 9";
    }
    
    
    /**
     * Get floor map offset x y
     */
    static String getFloorMapOffset(String showKey) {
    	// The offset reuses the size_x and size_y columns, here on the sub_type 50 row.
    	return "select size_x, size_y " +
    			"FROM SHOW_DB.inv_mast " +
    			"where inv_mast.show_id = '" + showKey + "' " +
    			"and inv_mast.active = 1 " +
    			"and inv_mast.type = 619 " + 
    			"and inv_mast.sub_type = 50";
    }
    
    /**
     * Get color setup
     */
    static String getBoothColorForSetup(String showKey) {
        // Aliases custom_text1 through custom_text6 of the sub_type 11 row to colour column names.
        return "Select " +
                "inv_mast.custom_text1 as sold_color, " +
                "inv_mast.custom_text2 as hold_color, " +
                "inv_mast.custom_text3 as available_color, " +
                "inv_mast.custom_text4 as reserved_color, " +
                "inv_mast.custom_text5 as selected_color, " +
                "inv_mast.custom_text6 as border_color " +
                "from SHOW_DB.inv_mast " +
                "where inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.sub_type = 11 " +
                "and inv_mast.type = 619";
    }
    
    

    /**
     * Get Exhibitor status
     */
    static String getExhibitorStatus(String showKey, String boothNo) {
        // The booth, show and type filters sit in the join's ON clause, so with this inner join a
        // parent appears only if it has an active type 407 detail for that booth;
        // con_parent.status comes back as colorStatus.
        return "select " +
                "con_parent.company_name, " +
                "con_parent.key_id, " +
                "con_parent.status as colorStatus, " +
                "con_detail.booth_no " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_detail " +
                "on con_detail.parent_key = con_parent.key_id " +
                "and con_detail.show_id = '" + showKey + "' " +
                "and con_detail.active = 1 " +
                "and con_detail.type = 407 " +
                "and con_detail.booth_no = '" + StringHelper.escapeQuotes(boothNo) + "' " +
                "Where con_parent.show_id = '" + showKey + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 623 " + 
                "and con_parent.status in (2,3,4)";
    }
    

    /**
     * Get the time of the latest booth update
     */
    static String getLatestBoothUpdate(String showKey) {
        // Sorting by updated descending with Limit 1 returns only the newest timestamp, or no row
        // at all; only sub_type 1 counts here, a narrower set than getBooth uses.
        return "SELECT inv_mast.updated " +
                "FROM SHOW_DB.inv_mast " +
                "WHERE " +
                "inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.type = 619 " +
                "and inv_mast.sub_type " + "= 1 " + 
                "and inv_mast.active = 1 " +
                "and inv_mast.custom_text1 IS NOT NULL " +
        		"and inv_mast.status in (1,2) " +
                "Order by inv_mast.updated desc " +
                "Limit 1";
    }
	
}
