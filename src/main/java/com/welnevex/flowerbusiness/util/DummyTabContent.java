/*
 * Gives the TabHost an empty placeholder view for each tab, so the tabs can exist while the real
 * content is shown elsewhere.
 */
package com.welnevex.flowerbusiness.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 空的选项卡内容；各页面的 Fragment 放在自己的容器里。
 */
public class DummyTabContent implements TabHost.TabContentFactory {

    private Context mContext;

    public DummyTabContent(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        // Returns a new empty view on each call, whatever the tag.
        return new View(mContext);
    }
}
