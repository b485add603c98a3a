/*
 * Fixed string names used elsewhere as keys. SHOW_DB is inserted into SQL as the prefix before
 * table names, as in SHOW_DB.frm_mast in AdminSetup.
 */
package com.jalralor.showcase;

public class Constant {
    public static final String GLOBAL = "GLOBAL";
    public static final String SHOW_DB = "SHOW_DB";
    public static final String USER_DB = "USER_DB";
    public static final String SHOW_SYNC_DB = "SHOW_SYNC_DB";
    public static final String USER_SYNC_DB = "USER_SYNC_DB";
    public static final String SHOW_PUBLIC_URL = "SHOW_PUBLIC_URL";
    public static final String CURRENT_SHOW_DATABASE_FOLDER = "CURRENT_SHOW_DATABASE_FOLDER";

    /**
     * Names under which device identity and screen properties are stored or passed; each value is
     * simply the name itself.
     */
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String DEVICE_HEIGHT = "DEVICE_HEIGHT";
    public static final String DEVICE_WIDTH = "DEVICE_WIDTH";
    public static final String DEVICE_REZ = "DEVICE_REZ";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String DEVICE_SIZE = "DEVICE_SIZE";
    public static final String IS_TABLET = "IS_TABLET";

    public static final String ADDED_ICON = "ADDED_ICON";
}
