/*
 * Renders the date header of an order group: createView inflates the header layout, and onBind
 * writes the bound Date into mHeader as year, month and day marked with Chinese unit characters.
 */
package com.welnevex.flowerbusiness.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderListHeader extends ListViewAdapter.ViewItem<Date> {

    public static String Format(int timestamp) {
        // The argument is in seconds; multiplying by the long 1000L keeps the product from
        // overflowing int, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        return Format(new Date(timestamp * 1000L)); // 时间戳是以秒为单位的
    }

    public static String Format(Date date) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd");
        return dateformat.format(date);
    }

    @InjectView(R.id.order_manager_header_txt) protected TextView mHeader;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.list_item_order_manage_header, null);
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void onBind() {
        // getData is the group's Date, as produced by the list's header function.
        mHeader.setText(Format(getData()));
    }

    @Override
    public void onUnbind() {
    }
}
