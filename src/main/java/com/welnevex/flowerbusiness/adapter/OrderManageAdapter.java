/*
 * Feeds a sticky-header list of orders grouped by the month in which each order's delivery starts.
 * Rows come from orders in their given sequence. Each row's month key is the first six characters
 * (yyyyMM) of its delivery start formatted as "yyyyMMdd HH:mm:ss", and that key drives the header
 * text, the header id and the lookups against the separate sections list. Taps on a row's detail
 * area are posted to the supplied Handler. asc and desc reorder only sections, clean empties both
 * lists, and addData swaps in a new order list.
 */
package com.welnevex.flowerbusiness.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.sticky.StickyListHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderManageAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Holds the constructor's list by reference, so clean() also empties the caller's list.
     */
    private List<Order> orders;
    /**
     * Month keys in yyyyMM form, matched by string equality against the rows' month keys in the
     * section lookups.
     */
    private List<String> sections;

    public OrderManageAdapter(Context context, ArrayList<Order> orders, ArrayList<String> sections, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;

        this.sections = sections;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Sorts sections with mDesc, which puts earlier months first; rows in orders are not moved.
     */
    public void desc() {
        Collections.sort(sections, mDesc);

        notifyDataSetChanged();
    }

    /**
     * Sorts sections with mAsc, which puts later months first; rows in orders are not moved.
     */
    public void asc() {
        Collections.sort(sections, mAsc);

        notifyDataSetChanged();
    }

    /**
     * 按日期从早到晚比较
     */
    protected Comparator<String> mDesc = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {
            // Each key is parsed as the first instant of a yyyyMM month and the keys are compared
            // by epoch milliseconds, earlier first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
            long lhsMonth = 0;
            long rhsMonth = 0;
            try {
                lhsMonth = formatter.parse(lhs).getTime();
                rhsMonth = formatter.parse(rhs).getTime();


            } catch (Exception e) {
                // If lhs fails to parse, both values stay 0 and the pair counts as equal; if only
                // rhs fails, it counts as 0 and sorts before any real month.
                e.printStackTrace();
            }

            return lhsMonth == rhsMonth ? 0 : lhsMonth < rhsMonth ? -1 : 1;
        }


    };
    /**
     * 按日期从晚到早比较
     */
    protected Comparator<String> mAsc = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
            long lhsMonth = 0;
            long rhsMonth = 0;
            try {
                lhsMonth = formatter.parse(lhs).getTime();
                rhsMonth = formatter.parse(rhs).getTime();


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same parsing and failure handling as mDesc with the sign flipped, so later months
            // come first and an unparsed rhs sorts after every real month.
            return lhsMonth == rhsMonth ? 0 : lhsMonth < rhsMonth ? 1 : -1;
        }


    };

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_order_manage, parent, false);

            // 初始化各组件
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.order_manager_list_order_detail_layout);
            holder.picImg = (ImageView) convertView.findViewById(R.id.order_manager_list_pic_img);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.order_manager_list_product_name_txt);
            holder.addressTxt = (TextView) convertView.findViewById(R.id.order_manager_list_address_send_txt);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.order_manager_list_buy_send_time_txt);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.order_manager_list_price_txt);
            holder.transportTxt = (TextView) convertView.findViewById(R.id.order_manager_list_transport_txt);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.order_manager_list_status_txt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order order = orders.get(position);
        holder.nameTxt.setText(order.getFlower().getName());
        holder.addressTxt.setText(order.getConsignee_address());
        String from = formatTime(order.getDelivery_from());
        String to = formatTime(order.getDelivery_to());
        // Index 9 skips the "yyyyMMdd " prefix and leaves HH:mm:ss, so the row shows a time window
        // such as 09:00:00-12:00:00 with no date.
        holder.timeTxt.setText(from.substring(9) + "-" + to.substring(9));
        // Appending "" turns the price into a String for setText.
        holder.priceTxt.setText(order.getFlower_price() + "");
        holder.transportTxt.setText(order.getDelivery_price());

        // The order status picks the label, text colour and background, and "待配送" is shown as
        // "未配送". Any other status leaves statusTxt as last set, which on a recycled row is the
        // previous order's look.
        if ("待配送".equals(order.getStatus())) {
            holder.statusTxt.setText("未配送");
            holder.statusTxt.setTextColor(context.getResources().getColor(R.color.orange));
            holder.statusTxt.setBackgroundResource(R.drawable.order_manager_status_wait);

        } else if ("已配送".equals(order.getStatus())) {
            holder.statusTxt.setText("已配送");
            holder.statusTxt.setTextColor(context.getResources().getColor(R.color.green01));
            holder.statusTxt.setBackgroundResource(R.drawable.order_manager_status_);
        } else if ("退款中".equals(order.getStatus())) {
            holder.statusTxt.setText("退款中");
            holder.statusTxt.setTextColor(context.getResources().getColor(R.color.orange));
            holder.statusTxt.setBackgroundResource(R.drawable.order_manager_status_wait);
        } else if ("已退款".equals(order.getStatus())) {
            holder.statusTxt.setText("已退款");
            holder.statusTxt.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusTxt.setBackgroundResource(R.drawable.order_manager_status_refund_ing);
        }
        // A new listener is set on every bind so that it captures this position's order, not one
        // from an earlier use of the recycled row.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // The handler identifies this message by what == ORDER_DETAIL_CLICK, with the Order
                // as obj.
                msg.what = Data.ORDER_DETAIL_CLICK;
                msg.obj = order;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        if (convertView == null) {

            holder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.list_item_order_manage_header, parent, false);

            holder.headerTxt = (TextView) convertView.findViewById(R.id.order_manager_header_txt);

            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header text is the yyyyMM prefix of the delivery start of the row at position.
        String from = formatTime(orders.get(position).getDelivery_from());
        holder.headerTxt.setText("" + from.substring(0, 6));


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        String from = formatTime(orders.get(position).getDelivery_from());
        // Parses the yyyyMM prefix as a number, so every order whose delivery starts in the same
        // month returns the same header id.
        return Long.parseLong(from.substring(0, 6));
    }


    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);

    }

    @Override
    public int getPositionForSection(int section) {

        // Out-of-range section indices are clamped to the nearest end; with an empty sections list
        // the clamp gives -1, so sections must not be empty.
        if (section >= sections.size()) {
            section = sections.size() - 1;
        } else if (section < 0) {
            section = 0;
        }

        String current = sections.get(section);

        int position = 0;

        // Linear scan for the first row in the section's month; if none matches, position stays 0.
        for (int i = 0; i < orders.size(); i++) {
            if (current.equals(formatTime(orders.get(i).getDelivery_from()).substring(0, 6))) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Clamped like getPositionForSection, so orders must not be empty. Returns the month's
        // index in sections, or -1 when that month is not listed.
        if (position >= orders.size()) {
            position = orders.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        String time = formatTime(orders.get(position).getDelivery_from());
        return sections.indexOf(time.substring(0, 6));
    }

    class HeaderViewHolder {
        TextView headerTxt;
    }

    class ViewHolder {
        RelativeLayout detailLayout;
        ImageView picImg;
        TextView nameTxt;
        TextView addressTxt;
        TextView timeTxt;
        TextView priceTxt;
        TextView transportTxt;
        TextView statusTxt;


    }


    public void clean() {

        orders.clear();
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without notifying, so the new rows appear only after a later
     * notifyDataSetChanged.
     */
    public void addData(ArrayList<Order> newOrders) {
        this.orders = newOrders;
    }

    /**
     * All three overloads format to "yyyyMMdd HH:mm:ss" in the default time zone. The rest of the
     * class relies on the first six characters being yyyyMM and on the time starting at index 9.
     */
    private String formatTime(long beginDate) {


        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        return formatter.format(new Date(beginDate));
    }

    private String formatTime(Date beginDate) {


        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        return formatter.format(beginDate);
    }

    private String formatTime(String beginDate) {


        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        // The String form must hold epoch milliseconds as digits; anything else makes
        // Long.parseLong throw NumberFormatException.
        return formatter.format(new Date(Long.parseLong(beginDate)));
    }
}
