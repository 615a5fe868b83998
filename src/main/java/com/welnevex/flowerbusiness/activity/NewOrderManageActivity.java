/*
 * Shows order lists in swipeable tabs. The launching intent's flag picks the tab titles: three
 * order states when it is "0", two refund states otherwise. Each tab gets an OrderListFragment
 * whose status is its title. The type extra selects the opening tab by matching it against those
 * titles, and a later intent delivered to the running activity switches tabs the same way. The
 * title set is fixed in onCreate, so the flag of a later intent is only logged.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.BaseFragmentActivity;
import com.welnevex.core.SwitchableFragment;
import com.welnevex.flowerbusiness.view.OrderListFragment;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Arrays;

public class NewOrderManageActivity extends BaseFragmentActivity {


    String[] types;


    protected
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    protected
    @InjectView(R.id.indicate)
    TabPageIndicator mIndicator;
    protected SwitchableFragment<String> mStringSwitchableFragment;

    @OnClick(R.id.top_left_button)
    public void onBack() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_order_manage);
        ButterKnife.inject(this);
        mStringSwitchableFragment = new SwitchableFragment<String>(mIndicator, mViewPager);
        // Anonymous subclass of the switchable fragment's inner Adapter that takes tab titles from
        // getTitle.
        mStringSwitchableFragment.setAdapter(mStringSwitchableFragment.new Adapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return getTitle(position);
            }
        });

        String type = getIntent().getStringExtra("type");
        String flag = getIntent().getStringExtra("flag");
        Log.i("type", "type=" + type+"flag="+flag);
        if("0".equals(flag)){
           types = new String[]{"全部","待配送","已配送"};
        }else {
            types = new String[]{"退款中","已退款"};
        }

        for (final String current : types) {
            // Each tab's listener captures its own title, which becomes the fragment's status when
            // that fragment is created.
            mStringSwitchableFragment.add(current, OrderListFragment.class, new SwitchableFragment.FragmentListener<OrderListFragment>() {
                @Override
                public void onCreate(OrderListFragment fragment) {
                    fragment.setStatus(current);
                }
            });
        }
        // The tab index is the position of type within types; with the refund set, type "已退款"
        // gives index 1.
        mStringSwitchableFragment.setCurrent(Arrays.asList(types).indexOf(type));
        mStringSwitchableFragment.notifyDataSetChanged();
        //友盟统计
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }


    /**
     * 把新的intent设置为getIntent()的返回值，并切换到其中指定的页面。
     */
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the new extras rather than the
        // launch ones.
        setIntent(intent);
        String type = getIntent().getStringExtra("type");
        String flag = getIntent().getStringExtra("flag");
        Log.i("type", "type=" + type + "flag=" + flag);
        mStringSwitchableFragment.setCurrent(Arrays.asList(types).indexOf(type));
        mStringSwitchableFragment.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
