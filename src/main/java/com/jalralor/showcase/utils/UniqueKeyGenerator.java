package com.jalralor.showcase.utils;

import java.util.UUID;

public class UniqueKeyGenerator {

    /**
     * A new record key, in the upper-case GUID form of the server's keys.
     */
    public static String getUniqueKey() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
