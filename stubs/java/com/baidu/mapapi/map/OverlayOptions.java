package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK overlay description. It does no network work and keeps
 * nothing itself; subclasses keep what the overlay shows.
 */
public abstract class OverlayOptions {
}
