/*
 * Holds the custom JPUSH_MESSAGE permission name as a constant string.
 */
package com.dorraria.r2customer_escort;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dorraria.r2customer_escort.permission.JPUSH_MESSAGE";
  }
}
