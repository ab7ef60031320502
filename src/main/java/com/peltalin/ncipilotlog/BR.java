/*
 * Declares a single int constant, _all, set to zero.
 */
package com.peltalin.ncipilotlog;

public class BR {
  public static final int _all = 0;
}
