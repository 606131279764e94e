/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.pritelor.system;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pritelor.system.permission.C2D_MESSAGE";
  }
}
