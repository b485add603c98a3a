/*
 * Exposes the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package com.jalralor.showcase;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalralor.CAMPUSMGMT.permission.C2D_MESSAGE";
    }
}
