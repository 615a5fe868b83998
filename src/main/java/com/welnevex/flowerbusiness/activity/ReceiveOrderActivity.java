/*
 * Shows the order-taking settings screen as two tabs, each backed by a settings fragment, with a
 * back control in the title bar. onCreate inflates the layout, binds views, wraps the layout's
 * TabHost in an OrderTabHost, registers the material and transport tabs through OrderTab's chained
 * builder, then selects the material tab. Tab changes made in the widget flow into
 * OrderTabHost.setCurrentTab, which swaps fragments in one transaction. Resume and pause are
 * forwarded to the analytics agent.
 */
package com.welnevex.flowerbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.flowerbusiness.framgent.MaterialSettingFragment;
import com.welnevex.flowerbusiness.framgent.TransportSettingFragment;
import com.welnevex.flowerbusiness.util.DummyTabContent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 接单设置
 *
 */
public class ReceiveOrderActivity extends FragmentActivity {
	
	private TabHost tabHost;
	private TabWidget tabWidget;
	private LinearLayout tabIndicatorMaterial;
	private LinearLayout tabIndicatorTransport;
	private TextView tabTxtMaterial;
	private TextView tabTxtTransport;
	private TabHost.OnTabChangeListener tabChangeListener;

	private MaterialSettingFragment materialSettingFragment;
	private TransportSettingFragment transportSettingFragment;
	private FragmentTransaction ft;
	private int CURRENT_TAB = 0;

	/**
	 * Built in onCreate after setContentView, because its constructor looks up the TabHost in the
	 * inflated layout.
	 */
	private OrderTabHost orderTabHost = null;


	@InjectView(R.id.top_mid_txt)
	protected TextView themeTxt;

	@OnClick(R.id.top_left_layout)
	public void onfinishClick() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receiveorder);
		ButterKnife.inject(this);
		themeTxt.setText(R.string.main_receive_setting);
		// Tab contents are only placeholders, and the chosen fragment is added to the separate
		// receive_order_real_tab_content container.
		orderTabHost = new OrderTabHost(this,android.R.id.tabhost,R.layout.tab_reveice,R.id.receive_order_real_tab_content);
		initTab();
		// Must follow initTab, because setCurrentTab looks the name up in the tab map. It does
		// nothing if material is already current.
		orderTabHost.setCurrentTab("material");
		MobclickAgent.setDebugMode(true);  
		MobclickAgent.openActivityDurationTrack(false); 
		MobclickAgent.updateOnlineConfig(this); 
	}

	/**
	 * done() is the call that adds each spec to the TabHost, so the material indicator comes
	 * first. selected() only colors its label.
	 */
	public void initTab(){
		orderTabHost.addTab("material")
		.setLabel(R.string.main_material_setting)
		.setClass(MaterialSettingFragment.class)
		.done()
		.selected();
		orderTabHost.addTab("transport")
		.setLabel(R.string.main_freight_setting)
		.setClass(TransportSettingFragment.class)
		.done();
	}
	
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	static class OrderTabHost{
		private TabHost parent;
		public String currentTab = null;
		private FragmentActivity context;
		private HashMap<String,OrderTab> tabs = new HashMap<String,OrderTab>();
		private TabWidget tw;
		private int indicate;
		private int container;
		
		/**
		 * Expects the TabHost's first child to be a LinearLayout whose first child is the
		 * TabWidget, otherwise the casts throw. setup() runs before any tab is added, as TabHost
		 * requires, and the listener routes every tab change in the widget into setCurrentTab.
		 */
		public OrderTabHost(FragmentActivity context,int tabHost,int indicateLayoutId,int containerLayoutId){
			this.context = context;
			this.parent = (TabHost) context.findViewById(tabHost);
			LinearLayout layout = (LinearLayout)parent.getChildAt(0);
			this.tw = (TabWidget)layout.getChildAt(0);
			this.indicate = indicateLayoutId;
			parent.setup();
			parent.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					setCurrentTab(tabId);
				}
			});
			this.container = containerLayoutId;
		}
		
		/**
		 * Returns early when tabName matches the current tab, ignoring case. Otherwise it recolors
		 * the labels, detaches the old tab's fragment, then either reattaches the fragment tagged
		 * tabName or creates one from the tab's class, and commits everything together. A detached
		 * fragment stays in the manager under its tag, so switching back reuses it. For example,
		 * the first switch from material to transport detaches material and adds a new
		 * TransportSettingFragment tagged transport. tabName must have been registered by addTab,
		 * or tab is null here.
		 */
		public void setCurrentTab(String tabName){
			if(!tabName.equalsIgnoreCase(currentTab)){
				FragmentManager fm = context.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				String oldName = currentTab;
				// On the first call currentTab is null, so no tab is found and nothing is
				// detached.
				OrderTab old = getCurrent();
				if(old != null){
					old.unselected();
					Fragment oldFragment = fm.findFragmentByTag(oldName);
					ft.detach(oldFragment);
				}
				OrderTab tab = tabs.get(tabName);
				tab.selected();
				currentTab = tabName;
				Fragment fragment = fm.findFragmentByTag(tabName);
				if(fragment == null){
					try {
						// Uses the class's no-argument constructor. If that fails, the error is
						// only printed and the transaction commits with no fragment added.
						addFragment(ft,tabName,tab.fragmentClass.newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}else{
					ft.attach(fragment);
				}
				ft.commit();
			}
		}
		
		public void addFragment(FragmentTransaction ft,String name,Fragment fragment){
			ft.add(container, fragment,name);

		}
		
		public OrderTab getCurrent(){
			return tabs.get(currentTab);
		}
		
		/**
		 * A repeated name replaces the earlier map entry.
		 */
		private OrderTab addTab(String name){
			OrderTab myTab = new OrderTab(this,name);
			tabs.put(name,myTab); 
			return myTab;
		}
		
		public LinearLayout createIndicator(){
			return (LinearLayout)LayoutInflater.from(context).inflate(indicate, tw, false);
		}
		
		public  DummyTabContent createContent(){
			return new DummyTabContent(context);
		}

		public int getColor(int id){
			return context.getResources().getColor(id);
		}
	}
	
	private static class OrderTab{
		private TextView label;
		private OrderTabHost host;
		private TabHost.TabSpec spec;
		private Class<? extends Fragment> fragmentClass;

		public OrderTab(OrderTabHost orderTabHost, String name) {
			host = orderTabHost;
			spec = host.parent.newTabSpec(name);
			create();
		}
		
		public void create(){
			LinearLayout indicator = host.createIndicator();
			spec.setIndicator(indicator);
			// The indicator layout must have the label TextView as its first child.
			label = (TextView)indicator.getChildAt(0);
			unselected();
		}
		
		public OrderTab setLabel(int textId){
			label.setText(textId);
			return this;
		}
		
		public OrderTab selected(){
			return setColor(R.color.price);
		}

		public OrderTab unselected(){
			return setColor(R.color.edit_value_color);
		}
		
		public OrderTab setColor(int id){
			label.setTextColor(host.getColor(id));
			return this;
		}
		
		public OrderTab done(){
			spec.setContent(host.createContent());
			host.parent.addTab(spec);
			return this;
		}
		
		public OrderTab setClass(Class<? extends Fragment> clazz){
			fragmentClass = clazz;
			return this;
		}		
	}
	
	
}
