/*
 * Shows a merchant's finance records in a pull-to-refresh list, filtered by one of two settlement
 * statuses that two text views switch between. The status string, page and maxPage are shared
 * state. Each status switch or pull resets page and clears the adapter, then getFinanceList asks
 * the remote FinanceList service for ten records of that page and status and appends them to the
 * adapter. Reaching the last item loads the next page only while page is below the last page from
 * the previous response. A main-thread Handler shows and hides the progress dialog around each
 * request.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.R;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.adapter.FinanceManageAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Finance;
import com.welnevex.flowerbusiness.object.FinanceList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinanceManageActivity extends Activity{
	@InjectView(R.id.finance_manage_list)
    protected PullToRefreshListView mListView;
	
	@InjectView(R.id.finance_manage_finish_account_txt)
	protected TextView finishAccountTxt;
	
	@InjectView(R.id.finance_manage_wait_account_txt)
	protected TextView waitAccountTxt;
	
	@InjectView(R.id.top_mid_txt)
	protected TextView themeTxt;
	
	@InjectView(R.id.finance_manage_wait_get_money_value_txt)
	protected TextView waitMoneyTxt;
	
	/**
	 * Created once in initWidget. getFinanceList appends each page's records to it, and clean()
	 * empties it before a page-1 reload.
	 */
	private ListViewAdapter<Finance> adapter;
	
	@OnClick(R.id.top_left_layout)
    public void onFinishActivity(){
		this.finish();
    }
	
	/**
	 * page is 1-based and is sent with the next request. maxPage stays 0 until the first success
	 * stores last_page, so before that, reaching the end loads nothing more.
	 */
	private int page = 1;
	private int maxPage = 0;
	
	/**
	 * Holds only the latest page: success clears it before adding. GetDataTask returns it.
	 */
	private List<Finance> finances= new ArrayList<Finance>();
	
	/**
	 * Starts as the value onWaitAccount selects, so the first load lists that status.
	 */
	private String status = "待结算";
	
	/**
	 * Replaced in initWidget by the "money" intent extra and shown after the ￥ sign.
	 */
	private String money = "0.00";
	
	public MyProgressDialog dialog;
	
	@OnClick(R.id.finance_manage_wait_account_txt)
	public void onWaitAccount(){
		if(!"待结算".equals(status)){
			status = "待结算";
			page = 1;
			maxPage = 0;
			adapter.clean();
			changeStyle(1);
			getFinanceList();
		}
	}
	
	@OnClick(R.id.finance_manage_finish_account_txt)
	public void onFinishAccount(){
		if(!"已结算".equals(status)){
			status = "已结算";
			page = 1;
			maxPage = 0;
			adapter.clean();
			changeStyle(2);
			getFinanceList();
		}
	}
	/**
	 * PROGRESS_DIALOG_SHOW shows the progress dialog and PROGRESS_DIALOG_DISMISS dismisses it. The
	 * Handler is created on the main thread, so both run there whichever thread sends them.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case Data.PROGRESS_DIALOG_SHOW:
				dialog.show();
				break;
			case Data.PROGRESS_DIALOG_DISMISS: 
				dialog.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_financemanage);
		// Injection comes before initWidget and initListener because both dereference the bound
		// view fields.
		ButterKnife.inject(this);
		initWidget();
		initListener();
	}
	
	private void initWidget(){
		ListView listView = mListView.getRefreshableView();
		if(dialog==null){
			dialog = MyProgressDialog.createDialog(this);
			dialog.setMessage("数据正在加载中，请稍候...");
		}
		// The dialog ignores outside touches, and the key listener consumes back and search by
		// returning true. So only a DISMISS message closes it.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){   
		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) { 
			if(keyCode==KeyEvent.KEYCODE_SEARCH || keyCode==KeyEvent.KEYCODE_BACK){     
				return true;
			}      
			return false;
		}     
		});
		themeTxt.setText(R.string.main_finance_manager);
		money = getIntent().getStringExtra("money");
		waitMoneyTxt.setText("￥"+money);
		if(adapter==null){
			adapter = new ListViewAdapter<Finance>(FinanceManageAdapter.FinanceViewItem.class,this);
        }
		listView.setAdapter(adapter);
		// Loads page 1 as soon as the list has its adapter.
		getFinanceList();
	}
	
	private void initListener(){
		// Set a listener to be invoked when the list should be refreshed.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull resets to page 1 and empties the list before fetching. GetDataTask then
				// ends the refresh indicator about two seconds later, whenever the request
				// returns.
				page = 1;
				adapter.clean();
				getFinanceList();
                new GetDataTask().execute();
            }
        });

        // Add an end-of-list listener
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
               // Example: after a response with last_page 3, reaching the end on pages 1 and 2
               // loads the next page. On page 3 it stops the indicator and shows the no-more-data
               // toast instead.
               if(page < maxPage ){
            	   page++;
            	   getFinanceList();
                   new GetDataTask().execute();
               }else{
            	   mListView.onRefreshComplete();
				   CommonDialog.showToast(FinanceManageActivity.this, "数据没有更多了");
               }
            }
        });
	}
	
	/**
	 * Requests ten records for the current page and status. On success, maxPage comes from the
	 * response and the records are appended, so pages accumulate in the adapter.
	 */
	private void getFinanceList() {
		handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
		API.Config.GetService().FinanceList(page, 10, status, new Callback<FinanceList>() {
			
			@Override
			public void success(FinanceList list, Response arg1) {
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				maxPage = list.getLast_page();
				finances.clear();
				finances.addAll(list.getData());
				adapter.add(list.getData());
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				// a next page that failed is asked for again when the end is reached next
				if(page > 1){
					page--;
				}
				mListView.onRefreshComplete();
				CommonDialog.showToast(FinanceManageActivity.this, "获取数据不成功，请稍后重试");
				retrofitError.printStackTrace();
			}
		});

	}
	
	/**
	 * Waits about two seconds on a background thread. It then, on the main thread, redraws the
	 * list and ends the pull-to-refresh animation.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Finance>> {

        @Override
        protected List<Finance> doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            
            return finances;
        }

        @Override
        protected void onPostExecute(List<Finance> result) {
        	adapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
	
	/**
	 * Colors the selected status text blue01 and the other one edit_value_color. 1 selects the
	 * waiting text, 2 the finished one, and any other value gets 1's colors.
	 */
	private void changeStyle(int type){
		switch (type) {
		case 1:
			waitAccountTxt.setTextColor(getResources().getColor(R.color.blue01));
			finishAccountTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			break;

		case 2:
			waitAccountTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			finishAccountTxt.setTextColor(getResources().getColor(R.color.blue01));
			break;

		default:
			waitAccountTxt.setTextColor(getResources().getColor(R.color.blue01));
			finishAccountTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			break;
		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // MobclickAgent.onResume and onPause are paired with the matching lifecycle calls so
	    // analytics can time this screen.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	
	
}
