/*
 * Holds a single permission-name string constant inside a nested permission class.
 */
package com.im.hiss.ui;

public final class Manifest {
  public static final class permission {
    public static final String ui="getui.permission.GetuiService.com.im.hiss.ui";
  }
}
