package com.welnevex.flowerbusiness.activity;

/**
 * Holds the name of the app-specific permission for receiving push messages.
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.welnevex.flowerbusiness.activity.permission.MIPUSH_RECEIVE";
  }
}
