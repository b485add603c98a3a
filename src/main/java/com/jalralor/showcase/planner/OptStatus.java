/*
 * Integer opt flags: 1 opted in, 0 opted out, default in.
 */
package com.jalralor.showcase.planner;

public class OptStatus {
    public static final int OPTTED_IN = 1;
    public static final int OPTTED_OUT = 0;
    public static final int OPT_IN_DEFAULT = OPTTED_IN;
}
