/*
 * Lists appraisals in a pull-to-refresh list, ten per request. initWidget sets up the dialog and
 * adapter and loads page 1, and initListener reloads from page 1 on pull-down and loads the next
 * page when the last item comes into view. getAppraiseMessage shows the dialog through the
 * handler, fetches the current page, and on success stores maxPage and adds the items to the
 * adapter. Each listener also starts a GetDataTask, which two seconds later redraws the list and
 * ends the refresh state, whether or not the request has returned.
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
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.adapter.AppraiseAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Appraise;
import com.welnevex.flowerbusiness.object.AppraiseList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 评价信息界面
 */
public class AppraiseMessageActivity extends Activity {

    @InjectView(R.id.appraise_message_list) protected PullToRefreshListView mListView;
    @InjectView(R.id.top_mid_txt) protected TextView themeTxt;

    private ListViewAdapter<Appraise> adapter;//listView适配器
    private List<Appraise> appraises;
    public MyProgressDialog dialog;//等待对话框
    private int page = 1;//页码
    /**
     * maxPage stays 0 until the first success, so reaching the end of the list before then
     * requests nothing.
     */
    private int maxPage = 0;//最大页码

    @OnClick(R.id.top_left_layout) public void onFinishActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appraise);
        ButterKnife.inject(this);
        initWidget();//初始化控件事件
        initListener();//初始化监听器
    }

    /**
     * 初始化控件事件
     */
    private void initWidget() {
        // The adapter goes on the inner ListView held by the pull-to-refresh wrapper.
        ListView listView = mListView.getRefreshableView();
        if(dialog == null){
            dialog = MyProgressDialog.createDialog(this);
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        themeTxt.setText(R.string.main_appraise_message);
        if (adapter == null) {
            adapter = new ListViewAdapter<Appraise>(AppraiseAdapter.AppraiseViewItem.class, this);
        }
        listView.setAdapter(adapter);
        // The first load runs here, before initListener attaches the listeners.
        getAppraiseMessage();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Existing rows are cleared before the request, so the list stays empty until page
                // 1 arrives.
                adapter.clean();
                getAppraiseMessage();
                // The refresh state ends after GetDataTask's fixed two-second wait, not when the
                // reply arrives.
                new GetDataTask().execute();
            }
        });
        //获取数据
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, page 1 with maxPage 4 requests page 2, while page 4 with maxPage 4
                // ends the refresh and shows a toast instead.
                if(page < maxPage){
                    page++;
                    getAppraiseMessage();
                    new GetDataTask().execute();
                } else {
                    mListView.onRefreshComplete();
                    CommonDialog.showToast(AppraiseMessageActivity.this, "数据没有更多了");
                }
            }
        });
    }

    /**
     * 获取评价信息
     */
    private void getAppraiseMessage() {
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        API.Config.GetService().AppraiseList(page, 10, new Callback<AppraiseList>() {
            @Override
            public void success(AppraiseList appraiseList, Response response) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // getLast_page from the reply becomes the page limit that the last-item listener
                // checks.
                maxPage = appraiseList.getLast_page();
                // Items are added for every page, and only the pull-down path clears the adapter
                // first.
                adapter.add(appraiseList.getData());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // a next page that failed is asked for again when the end is reached next
                if(page > 1){
                    // For example, a failed page 3 sets page back to 2, and page 1 stays at 1.
                    page--;
                }
                CommonDialog.showToast(AppraiseMessageActivity.this, "获取数据不成功，请稍后重试");
                retrofitError.printStackTrace();
            }
        });
    }

    /**
     * 延迟两秒后刷新列表并结束刷新状态
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Appraise>> {
        @Override
        protected List<Appraise> doInBackground(Void... voids) {
            try {
                // Sleeps two seconds on a background thread. An interruption is ignored and just
                // ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return appraises;
        }

        @Override
        protected void onPostExecute(List<Appraise> appraises) {
            // Runs on the main thread after the wait, redrawing the list from the adapter and
            // ending the pull-to-refresh state.
            adapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            super.onPostExecute(appraises);
        }
    }

    /**
     * Bound to the main looper when the activity is built, so dialog changes run on the UI thread
     * after the posting code returns.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Data.PROGRESS_DIALOG_SHOW:
                    dialog.show();
                    break;
                case Data.PROGRESS_DIALOG_DISMISS:
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
