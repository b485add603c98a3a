/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.jalralor.showcase;

public class Scavenger {}
