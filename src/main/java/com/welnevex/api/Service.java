/*
 * Supplies RoboSpice's Retrofit base URL from the manifest meta-data entry
 * "com.welnevex.flower.SERVER", rewritten by App.ServerAddress, and throws when the meta-data is
 * unavailable.
 */
package com.welnevex.api;

import android.os.Bundle;

import com.welnevex.core.App;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class Service extends RetrofitGsonSpiceService {
    @Override
    protected String getServerUrl() {
        Bundle meta = App.GetMeta();
        if (meta != null) {
            return App.ServerAddress(meta.getString("com.welnevex.flower.SERVER"));
        }
        throw new RuntimeException("Can't read meta data");
    }
}
