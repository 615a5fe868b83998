/*
 * Holds the name of the app-specific permission tied to receiving Mi push messages.
 */
package com.welnevex.core;

public final class Manifest {
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.welnevex.flowerbusiness.activity.permission.MIPUSH_RECEIVE";
	}
}
