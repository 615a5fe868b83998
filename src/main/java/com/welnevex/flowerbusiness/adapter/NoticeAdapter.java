/*
 * Defines the list row for a Notice. The ViewInjector fills the @InjectView fields from the
 * matching ids, onBind copies the bound notice's intro, date and title into them, and a tap on the
 * detail layout fires a "detail" event carrying the notice.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Notice;

public class NoticeAdapter {

    public static class NoticeViewItem extends ListViewAdapter.ViewItem<Notice> {
        @InjectView(R.id.notice_list_content)
        TextView contentTxt;
        @InjectView(R.id.notice_list_name)
        TextView nameTxt;
        @InjectView(R.id.notice_list_time)
        TextView dateTxt;

        @OnClick(R.id.notice_list_detail_layout)
        public void onDetailNotice() {
            fire("detail", getData());
        }

        @Override
        public void onUnbind() {

        }

        @Override
        public void onBind() {
            // The field names differ from the data they show: contentTxt gets the intro and
            // nameTxt gets the title.
            contentTxt.setText(getData().getIntro());
            dateTxt.setText(getData().getDate());
            nameTxt.setText(getData().getTitle());

        }

        @Override
        public View createView(LayoutInflater layoutInflater) {
            return layoutInflater.inflate(R.layout.list_item_notice, null, false);
        }


        @Override
        public void onViewCreated(View view) {
        }
    }
}
