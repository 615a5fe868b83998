/*
 * Names the jdeferred promise that fails with a SpiceException and reports no progress.
 */
package com.welnevex.api;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface Promise<T> extends org.jdeferred.Promise<T, SpiceException, Void> {
}
