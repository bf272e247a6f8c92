/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.telrania.vampirer;

public final class Manifest {
  public static final class permission {
    public final static java.lang.String C2D_MESSAGE="com.telrania.vampirer.permission.C2D_MESSAGE";
  }
}
