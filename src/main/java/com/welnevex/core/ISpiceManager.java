/*
 * Exposes a RoboSpice manager for running requests from this component.
 */
package com.welnevex.core;

import com.octo.android.robospice.SpiceManager;

public interface ISpiceManager
{
    public SpiceManager getSpiceManager();
}
