/*
 * Runs the app's main screen: a TabHost of four tabs whose pages are fragments swapped through the
 * support FragmentManager, plus startup work. onCreate binds the push service, builds the tabs,
 * selects the tab named by the "flag" extra, requests merchant data and starts an update check on
 * another thread. MyTabHost keeps the current tag and a tag-to-MyTab map. Its setCurrentTab
 * detaches the old fragment and attaches or creates the next in one transaction. Its change flag,
 * together with the static isPush, decides which tab icons are swapped. A second back press within
 * two seconds exits the app.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.core.App;
import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.R;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.framgent.MainFragment;
import com.welnevex.flowerbusiness.framgent.MyFragment;
import com.welnevex.flowerbusiness.framgent.NoticeFragment;
import com.welnevex.flowerbusiness.framgent.SettingFragment;
import com.welnevex.flowerbusiness.object.Merchant;
import com.welnevex.flowerbusiness.update.Update;
import com.welnevex.flowerbusiness.util.DummyTabContent;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IndexActivity extends FragmentActivity {
	/**
	 * Tag of the tab to show. It is read from the "flag" extra in onCreate and onNewIntent, which
	 * replaces the "main" default.
	 */
	private String flag = "main";

	/**
	 * Time in ms of the last single back press; 0 until the first one.
	 */
	private long time = 0;
	/**
	 * Static, so it lasts across instances. It is set when an intent switches tabs (change false)
	 * and cleared on the next tab change with change true, which puts selector_mood_notice back on
	 * the tab being left.
	 */
	private static boolean isPush = false;

	/**
	 * The last created instance, assigned in onCreate and cleared when it is destroyed.
	 */
	public static IndexActivity instance;

    /**
     * Returns the static instance when set, otherwise this object.
     */
    public  IndexActivity getInstance() {
		if (instance != null)
			return instance;
		else
			return this;
    }

    /**
     * Bound in onCreate and unbound in onDestroy. fetchMerchantInformation subscribes through it.
     */
    PushService.PushServiceConnect mPushServiceConnect = new PushService.PushServiceConnect(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);
        mPushServiceConnect.bind();
        instance = this;

		ButterKnife.inject(this);

		// Needs the content view already set, since MyTabHost finds the TabHost by
		// android.R.id.tabhost.
		myTabHost = new MyTabHost(this, android.R.id.tabhost,
				R.layout.tab_indicator, R.id.index_real_tab_content);
		initTab();

        flag = getIntent().getStringExtra("flag");

        Log.i("flag", "flag="+flag);

        // change=true here, so no icons are swapped for the startup tab.
        myTabHost.setCurrentTab(flag, true);

        fetchMerchantInformation();

        // Update.check runs on its own thread, so onCreate returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
				Update update = new Update(IndexActivity.this, 1);
				update.check();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        mPushServiceConnect.unbind();
        // Cleared only if it still points here, so a newer instance that was already stored is
        // kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. change=false then makes setCurrentTab
        // do the intent-driven icon swap.
        setIntent(intent);
		flag = getIntent().getStringExtra("flag");

        Log.i("flag", "flag="+flag);

		myTabHost.setCurrentTab(flag, false);
    }

    // Merchant fetcher
    public void fetchMerchantInformation() {
        // Posts the merchant as a sticky EventBus event, so subscribers that register later still
        // get the latest one. The merchant's alias then subscribes the push connection and
        // MiPushClient.
        API.Config.GetService().home(new Callback<Merchant>() {
            @Override
            public void success(Merchant merchant, Response response) {
                EventBus.getDefault().postSticky(merchant);

                // Stores the countdown in the static Data.COUNRT_DOWN, where any code can read it.
                Data.COUNRT_DOWN = merchant.getCountDown();

                if(null != merchant) {
                    mPushServiceConnect.subscribe(merchant.getAlias(), 0);
                
                    MiPushClient.setAlias(App.GetInstance(), merchant.getAlias(), null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
            }
        });
    }
    /**
     * One tab's indicator views, TabSpec and fragment class. Setters return this for chaining, and
     * fragmentClass is read only when the tab is first shown.
     */
    public static class MyTab {
        public ImageView icon;
        public TextView label;
		public TabHost.TabSpec spec;
		public MyTabHost host;
		public Class<? extends Fragment> fragmentClass;

		public MyTab(MyTabHost host, String name) {
            this.host = host;
            spec = host.parent.newTabSpec(name);
            create();
        }
		/**
		 * Expects the indicator's first child to be the ImageView and its second the TextView, or
		 * the casts fail. New tabs start with the unselected color.
		 */
		public void create() {
            LinearLayout indicator = host.createIndicator();
            spec.setIndicator(indicator);
            label = (TextView)indicator.getChildAt(1);
            icon =  (ImageView)indicator.getChildAt(0);
            unselected();
        }
		public MyTab setIcon(int id) {
            icon.setImageResource(id);
            return this;
        }

		public MyTab setLabel(int id) {
            label.setText(id);
            return this;
        }


		/**
		 * Selection changes only the label color; icons change through setIcon calls in
		 * setCurrentTab.
		 */
		public MyTab selected() {
            setColor(R.color.black07);
            return this;
        }

		public MyTab unselected() {
            return setColor(R.color.black06);
        }

		public MyTab setColor(int id) {
            label.setTextColor(host.getColor(id));
            return this;
        }

		/**
		 * The TabHost content is a DummyTabContent; the visible page is the fragment placed in
		 * container.
		 */
		public MyTab done() {
            spec.setContent(host.createContent());
            host.parent.addTab(spec);
            return this;
        }
		public MyTab setClass(Class<? extends Fragment> klass) {
            fragmentClass = klass;
            return this;
        }
    }
    public static class MyTabHost {
		public int indicate;
		public int container;
		public FragmentActivity context;
		public String currentTab;
        public TabHost parent;
		public TabWidget tw;
		public HashMap<String, MyTab> tabs;

		/**
		 * The TabWidget is the third child of the TabHost's first LinearLayout child, and
		 * indicators are inflated against it. setup() must run before any addTab. The change
		 * listener sends user tab taps into setCurrentTab with change=true.
		 */
		public MyTabHost (FragmentActivity context, int tabHostId, int indicateLayoutId,int containerLayoutId) {
            this.currentTab = null;
            this.tabs=new HashMap<String, MyTab>();
            this.context = context;
            parent = (TabHost)context.findViewById(tabHostId);
            tw = (TabWidget)((LinearLayout) parent.getChildAt(0)).getChildAt(2);
            indicate = indicateLayoutId;
            parent.setup();
            parent.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					setCurrentTab(tabId,true);
				}
			});
            container = containerLayoutId;
        }

		public void setCurrentTab(String tabTag, boolean change) {
			// Returns at once when the tag is already current (case ignored). So the listener
			// fired by setCurrentTabByTag below, after the field is updated, starts no second
			// transaction.
			if (tabTag.equalsIgnoreCase(currentTab)) { return; }
			FragmentManager fm = context.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The tag is captured before the local currentTab hides the field.
			String currentName = currentTab;
			MyTab currentTab = getCurrent();
			if (currentTab != null) {
				// With change false, the main tab's icon is set again and the tab being left gets
				// the inactive merchant icon. With change true after an intent switch, the tab
				// being left gets its notice icon back.
				if(!change){
					tabs.get("main").setIcon(R.drawable.selector_mood_home);
					currentTab.setIcon(R.drawable.merchant_icon_inactive);
				}else{
					if(isPush){
						currentTab.setIcon(R.drawable.selector_mood_notice);
						isPush = false;
					}
				}
				currentTab.unselected();
	            Fragment currentFragment = fm.findFragmentByTag(currentName);
                // Detach keeps the fragment in the manager, so the tag lookup finds it when the
                // tab is shown again.
                ft.detach(currentFragment);
			}
			MyTab nextTab = tabs.get(tabTag);
			nextTab.selected();
			if(!change){
				nextTab.setIcon(R.drawable.announcement_icon_active);
				isPush = true;
			}
			this.currentTab = tabTag;
			// The TabHost follows, so a later tap on the tab it showed before still changes tabs.
			parent.setCurrentTabByTag(tabTag);

            Fragment fragment = fm.findFragmentByTag(tabTag);


            // On the first visit, the fragment is built from its class by reflection, which needs
            // a public no-arg constructor. Either exception is only printed, and the transaction
            // still commits.
            if(fragment == null) {
				try {
                    Class<? extends Fragment> fragmentClass = nextTab.fragmentClass;
					addFragment(ft, tabTag, fragmentClass.newInstance());
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
            } else {
                ft.attach(fragment);
			}

            ft.commit();
        }

		public void addFragment(FragmentTransaction ft, String tag, Fragment fragment) {
			ft.add(container, fragment, tag);
		}
		public MyTab getCurrent() {
            return tabs.get(currentTab);
        }

        public LinearLayout createIndicator() {
    		// Inflated with tw as parent for layout params but not attached; setIndicator hands it
    		// to the TabHost.
    		return (LinearLayout)LayoutInflater.from(context).inflate(indicate, tw, false);
    	}

        public DummyTabContent createContent() {
            return new DummyTabContent(context);
        }



        /**
         * Adding a tag again replaces its map entry.
         */
        public MyTab addTab(String tag) {
    		MyTab result = new MyTab(this, tag);
    		tabs.put(tag, result);
    		return result;
		}

        public int getColor(int id) {
            return context.getResources().getColor(id);
        }
    }
    /**
     * Assigned in onCreate before initTab; null until then.
     */
    public MyTabHost myTabHost = null;
	/**
	 * Only the main tab is built selected. These tags are the values the "flag" extra must match.
	 */
	public void initTab() {
        myTabHost.addTab("main").setIcon(R.drawable.selector_mood_home)
				.setLabel(R.string.main_bottom_shop).setClass(MainFragment.class)
				.selected().done();
		myTabHost.addTab("my").setIcon(R.drawable.selector_mood_my)
				.setLabel(R.string.main_bottom_my).setClass(MyFragment.class)
				.done();
		myTabHost.addTab("notice").setIcon(R.drawable.selector_mood_notice)
				.setLabel(R.string.main_bottom_notice)
				.setClass(NoticeFragment.class).done();
		myTabHost.addTab("setting").setIcon(R.drawable.selector_mood_setting)
				.setLabel(R.string.main_bottom_setting)
				.setClass(SettingFragment.class).done();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: presses at 10000 ms and 11500 ms are 1500 apart, under 2000, so App.Exit runs.
		// A press at 13000 after one at 10000 only resets time and shows the toast. Repeats from a
		// held key fall through to super, and the first press is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			long curTime = System.currentTimeMillis();

			if(curTime - time < 2000){
				App.Exit();
			}else{
				time = curTime;
				CommonDialog.showToast(getApplicationContext(), "再按一次退出速递花客户端");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Pairs MobclickAgent with the lifecycle calls so analytics can time this screen.
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
