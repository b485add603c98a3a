/*
 * An empty RootObject subtype that adds no fields or methods.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.RootObject;

public class Handout extends RootObject{ }
