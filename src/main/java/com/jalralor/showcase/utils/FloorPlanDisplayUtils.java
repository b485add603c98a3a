/*
 * Decides whether the floor plan should be shown for the current show by running two SQL checks
 * against the local database. isDisplayFloorPlan first asks whether the show has a matching active
 * inventory row. Only if that query finds rows does it run the navigation-menu query, and the
 * answer then becomes whether that second query returns rows. Both queries build the current show
 * key from KeyKeeper into the SQL text, so they reflect whichever show is current at call time.
 */
package com.jalralor.showcase.utils;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

public class FloorPlanDisplayUtils {
	
	/**
	 * Builds SQL that joins sup_pick rows to active sup_mast menu entries of the current show,
	 * applies the listed filters and orders by display_order; the caller uses only the row count.
	 */
	private static String getFloorPlanSettingFromNavigationMenu(Context context){
		return "select mobile_menu.title as title,"
			    	 +" mobile_menu.key_id as key_id,"
			    	 +" mobile_menu.updated as updated,"
			    	 +" sup_pick.net_code as net_code"
			    	 +" from SHOW_DB.sup_pick as sup_pick"
			    	 +" join SHOW_DB.sup_mast as mobile_menu on mobile_menu.custom_link1 = sup_pick.key_id and mobile_menu.show_id = '"+ KeyKeeper.getInstance(context).getShowKey() + "' " +
			    	 "and mobile_menu.type = 996 and mobile_menu.active = 1 and mobile_menu.status = 1"
			    	 +" where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' and sup_pick.active = 1 and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' "
			    	 +"and sup_pick.field_name like '%0000' and sup_pick.net_code = 17"
			    	 +" Order by mobile_menu.display_order" ;
	}
	/**
	 * Builds SQL that selects active inv_mast keys for the current show with the listed type and
	 * sub_type.
	 */
	private static String checkFloorPlanExist(Context context){
		return "select key_id from SHOW_DB.inv_mast "
			    	 + "Where show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
			    	 + "and type = 619 "
			    	 + "and sub_type = 200 "
			    	 + "and active = 1" ;
	}
	
	/**
	 * Returns true only when both queries return at least one row. Any exception is printed and
	 * the value set so far is returned, so a failure in the first query gives false.
	 */
	public static boolean isDisplayFloorPlan(Context c){
		boolean isFloorPlanExist = false;
		Cursor cursor = null;
		try {
			Cursor cur = DatabaseHelper.getInstance(c).db
					.rawQuery(checkFloorPlanExist(c), null);
			cursor = cur;
			if (cur.getCount() != 0) {
				isFloorPlanExist = true;
			} else {
				isFloorPlanExist = false;
			}
			if (isFloorPlanExist) {
				// The first cursor is closed before cursor is reassigned, so finally closes
				// only the second one.
				cur.close();
				// Runs only after the inventory check succeeded, so an empty menu result replaces
				// the earlier true with false.
				cursor = DatabaseHelper.getInstance(c).db.rawQuery(
						getFloorPlanSettingFromNavigationMenu(c), null);

				if (cursor.getCount() != 0) {
					isFloorPlanExist = true;
				} else {
					isFloorPlanExist = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return isFloorPlanExist;
	}
}
