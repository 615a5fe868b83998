/*
 * Shows a paged grid of products with pull-to-refresh, ten items per request. onCreate injects the
 * views, then initWidget sets up the dialog and adapter and loads page 1, and initListener maps
 * pull-down to reloading page 1 and pull-up to the next page. getMsgToProduct is the one loading
 * path: it shows the dialog through the handler, asks the service for the current page, and on
 * reply stores maxPage, updates the adapter and ends the refresh. page and maxPage are shared by
 * the listeners and the callback, which acts on the page value at reply time.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.adapter.ProductAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.AllProduct;
import com.welnevex.flowerbusiness.object.Product;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 所有鲜花界面Activity
 */
public class AllProductActivity extends Activity {

    @InjectView(R.id.top_mid_txt) protected TextView themeTxt;//界面主题
    @InjectView(R.id.all_product_list) protected PullToRefreshGridView mGridView;

    /**
     * Inner GridView of mGridView, assigned in initWidget and used for the adapter and the scroll
     * listener, so it is null until initWidget runs.
     */
    private GridView gridView;//商品列表
    public MyProgressDialog dialog;//等待对话框
    private List<Product> mProducts;//商品集合容器
    private ListViewAdapter<Product> adapter;//gridView适配器
    private int page = 1;//页码
    /**
     * page is the page last asked for and starts at 1. maxPage stays 0 until the first success, so
     * until then a pull-up never loads more.
     */
    private int maxPage = 0;//最大页码

    @OnClick(R.id.top_left_layout) public void onFinishActivity() { finish(); }//返回按钮事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_product);
        ButterKnife.inject(this);
        initWidget();//初始化控件事件
        initListener();//初始化监听器
        // This runs after initWidget has assigned gridView. With both flags true, ImageLoader work
        // pauses while the grid is scrolled and while it is flung.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //下拉刷新第一页，上拉获取下一页数据
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                getMsgToProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // For example, page 2 with maxPage 3 moves to page 3 and loads it, while page 3
                // with maxPage 3 only ends the refresh and shows a toast.
                if(page < maxPage){
                    page++;
                    getMsgToProduct();
                } else {
                    mGridView.onRefreshComplete();
                    CommonDialog.showToast(AllProductActivity.this, "数据没有更多了");
                }
            }
        });
    }

    /**
     * 初始化控件事件
     */
    private void initWidget() {
        themeTxt.setText(R.string.main_all_product);
        // The pull-to-refresh wrapper holds a plain GridView, and the adapter and scroll listener
        // go on that inner view.
        gridView = mGridView.getRefreshableView();
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("刷新");
        // The wrapper shows this centered text in place of the grid while the adapter has no
        // items.
        mGridView.setEmptyView(textView);
        //初始化进度条
        if(dialog == null){
            dialog = MyProgressDialog.createDialog(this);
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        // Back and search keys are consumed, so only PROGRESS_DIALOG_DISMISS can close the
        // loading dialog.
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
        //初始化适配器
        if (adapter == null) {
            adapter = new ListViewAdapter<Product>(ProductAdapter.ProductViewItem.class, this);
            //为GridView填充数据，传入每项Item点击事件
            adapter.addListener("detail", new ListViewAdapter.EventCallback() {
                @Override
                public void onFired(Object... data) {
                    Product product = (Product) data[0];
                    Intent intent = new Intent();
                    intent.setClass(AllProductActivity.this, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    startActivity(intent);
                }
            });
        }
        gridView.setAdapter(adapter);
        // The first load starts here, before initListener has attached the refresh listeners.
        getMsgToProduct();
    }

    /**
     * 获取所有商品信息
     */
    private void getMsgToProduct() {
        // PROGRESS_DIALOG_SHOW shows the dialog and PROGRESS_DIALOG_DISMISS dismisses it, always
        // through the handler.
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        API.Config.GetService().getAllProductMsg(page, 10, new Callback<AllProduct>() {
            @Override
            public void success(AllProduct allProduct, Response response) {
                // mProducts holds only the latest page, and its items go to the adapter at the end
                // of this method.
                mProducts = allProduct.getData();
                maxPage = allProduct.getMax_page();
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // For page 1, the first load or a pull-down, getDataTask(true) calls the adapter's
                // sleepClear before the items are added. For later pages the refresh just ends and
                // the items are added to the adapter.
                if(page == 1){
                    getDataTask(true);
                } else {
                    mGridView.onRefreshComplete();
                }
                adapter.add(mProducts);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the dialog is closed and the refresh ends. The adapter keeps its
                // current items, and a next page that failed is asked for again by the next pull-up.
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // For example, a failed request for page 3 sets page back to 2, and page 1 stays
                // at 1.
                if(page > 1){
                    page--;
                }
                getDataTask(false);
                CommonDialog.showToast(AllProductActivity.this, "获取数据不成功，请稍后重试");
            }
        });
    }

    /**
     * 结束刷新
     * @param refresh 是否先清空适配器中的数据
     */
    private void getDataTask(boolean refresh){
        // Both branches end the pull-to-refresh state, and only refresh calls sleepClear on the
        // adapter first.
        if(refresh){
            adapter.sleepClear();
            mGridView.onRefreshComplete();
        } else {
            mGridView.onRefreshComplete();
        }
    }

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper.
     * The dialog is shown or dismissed there once the posting code has returned.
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
