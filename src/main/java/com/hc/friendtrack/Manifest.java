/*
 * Holds the JPush message permission name as a constant string.
 */
package com.hc.friendtrack;

public final class Manifest {
   public static final class permission {
      public static final String JPUSH_MESSAGE = "com.daldalia.guardta.permission.JPUSH_MESSAGE";
   }
}
