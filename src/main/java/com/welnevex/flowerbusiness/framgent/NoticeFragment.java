/*
 * Shows a paged list of notices fetched from the server, ten per page, with a header image that
 * opens the first notice. onCreateView binds the views, sizes the header, attaches the adapter and
 * loads page one. Pull-to-refresh reloads from page one, and reaching the last item loads the next
 * page until maxPage. The listeners and getMsgToNotice share page, maxPage, notice and notices,
 * while GetDataTask ends each gesture after a delay. Tapping a list item or the header opens
 * NoticeDetailActivity with the notice's link URL.
 */
package com.welnevex.flowerbusiness.framgent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.NoticeDetailActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.adapter.NoticeAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.object.Notice;
import com.welnevex.flowerbusiness.object.NoticeList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticeFragment extends Fragment {
    @InjectView(R.id.notice_list)
    protected PullToRefreshListView mListView;
    @InjectView(R.id.top_mid_txt)
    protected TextView themeTxt;
    @InjectView(R.id.notice_top_img)
    protected ImageView firstImg;
    @InjectView(R.id.top_left_layout)
    protected LinearLayout leftLayout;
    /**
     * Kept across view recreation because initWidget builds it only when null; its "detail" event
     * opens the tapped notice.
     */
    private ListViewAdapter<Notice> adapter;
    /**
     * Current page, starting at 1. It is raised before a next-page request and lowered again if
     * that request fails.
     */
    private int page = 1;
    /**
     * First notice in the adapter, opened by the header image; null until a non-empty page
     * arrives.
     */
    private Notice notice;

    private int width, height;

    /**
     * Last page number reported by the server. It is 0 until the first reply, so no next page is
     * requested before then.
     */
    private int maxPage = 0;

    /**
     * Holds only the most recently received page and is replaced on each successful reply;
     * GetDataTask returns it.
     */
    private List<Notice> notices = new ArrayList<Notice>();

    @OnClick(R.id.notice_top_img)
    public void onDetailNotice() {
        // Does nothing until a notice has loaded.
        if (notice != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NoticeDetailActivity.class);
            intent.putExtra("url", notice.getLink_url());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_notice, null, false);
        ButterKnife.inject(this, view);

        initWidget();
        initListener();
        return view;
    }

    private void initWidget() {


        ListView listHeadersListView = mListView.getRefreshableView();


        leftLayout.setVisibility(View.INVISIBLE);
        themeTxt.setText(R.string.main_bottom_notice);
        if (adapter == null) {
            adapter = new ListViewAdapter<Notice>(NoticeAdapter.NoticeViewItem.class, getActivity());
            adapter.addListener("detail", new ListViewAdapter.EventCallback() {
                @Override
                public void onFired(Object... objects) {
                    Notice notice = (Notice) objects[0];
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("url", notice.getLink_url());
                    startActivity(intent);
                }
            });
        }

        // The header keeps a 720:370 ratio to the screen width, rounded down by integer division;
        // for example, a 1080-pixel width gives (1080*370)/720 = 555.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = (width * 370) / 720;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        firstImg.setLayoutParams(params);


        listHeadersListView.setAdapter(adapter);
        // A new view starts again from the first page.
        page = 1;
        getMsgToNotice();
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page one: the adapter is emptied, page one is requested, and
                // GetDataTask later notifies the adapter and stops the indicator.
                page = 1;
                adapter.clean();
                getMsgToNotice();
                new GetDataTask().execute();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Fetches a next page only while below the server's last page. For example, with
                // maxPage 3 and page 3, the indicator stops and a no-more-data toast is shown.
                if (page < maxPage) {
                    page++;
                    getMsgToNotice();
                    new GetDataTask().execute();
                } else {
                    mListView.onRefreshComplete();
                    CommonDialog.showToast(getActivity(),"数据没有更多了");
                }
            }
        });
    }

    private void getMsgToNotice() {
        // The first page replaces the list; a later page is added after the earlier ones.
        if (page == 1) {
            adapter.clean();
        }
        // Asks for ten notices of the current page. Retrofit delivers these callbacks on the main
        // thread, so they can touch the adapter and views directly.
        API.Config.GetService().noticeList(page, 10, new Callback<NoticeList>() {
            @Override
            public void success(NoticeList noticeList, Response response) {
                // maxPage is taken from every reply, so a later change in the total is followed.
                maxPage = noticeList.getLast_page();
                notices.clear();
                notices.addAll(noticeList.getData());
                // An empty page adds nothing. The header opens the list's first notice.
                if (noticeList.getData().size() > 0) {
                    adapter.add(noticeList.getData());
                    // Because page one empties the adapter first, index 0 is the first notice of
                    // the latest page-one result.
                    notice = adapter.getList().get(0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonDialog.showToast(getActivity(),"获取数据不成功，请稍后重试");
                // a next page that failed is asked for again when the end is reached next
                if (page > 1) {
                    page--;
                }
                // Stops the refresh indicator at once on failure.
                mListView.onRefreshComplete();
                error.printStackTrace();
            }
        });
    }

    /**
     * Sleeps about two seconds off the main thread. Then, on the main thread, it notifies the
     * adapter and stops the refresh indicator; it waits only for the fixed delay, not for the
     * network reply.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Notice>> {

        @Override
        protected List<Notice> doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            return notices;
        }

        @Override
        protected void onPostExecute(List<Notice> result) {
            adapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same page name as onPause, so start and end pair up in analytics.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
