package com.welnevex.core;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
