/*
 * Renders one order row. onBind fills the flower name, address, delivery range, both prices with a
 * ￥ prefix and the status, whose colour and background depend on the status text. It then loads
 * the flower's cover image into picImg. Tapping the row opens DetailOrderActivity for the order.
 * Each bound row records its image view and bitmap in the static lists; onUnbind removes them and
 * shows the placeholder, and recycleMemory empties both lists when an image load runs out of
 * memory.
 */
package com.welnevex.flowerbusiness.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.App;
import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.DetailOrderActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Order;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderListItem extends ListViewAdapter.ViewItem<Order> {
    /**
     * Shared by all rows: the image views and bitmaps that recycleMemory releases. A row is tracked
     * while it is bound; OrderListFragment lets go of them all when it is destroyed.
     */
    public static ArrayList viewList = new ArrayList();
    public static ArrayList bitmapList = new ArrayList();
    /**
     * Created on the first call to GetDefaultImage and then reused by every row.
     */
    protected static Drawable mDefault = null;

    @InjectView(R.id.order_manager_list_address_send_txt) protected TextView mAddress;
    @InjectView(R.id.order_manager_list_status_txt) protected TextView mStatus;
    @InjectView(R.id.order_manager_list_buy_send_time_txt) protected TextView mDeliveryAt;
    @InjectView(R.id.order_manager_list_price_txt)     protected TextView mPrice;
    @InjectView(R.id.order_manager_list_product_name_txt) protected TextView mName;
    @InjectView(R.id.order_manager_list_transport_txt) protected TextView mDeliveryPrice;
    @InjectView(R.id.order_manager_list_pic_img) protected ImageView picImg;


    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.list_item_order_manage, null, false);
    }

    @OnClick(R.id.container) public void onClickItem() {
        // Clicks on a row with no bound order do nothing.
        if( getData() != null ) {
            Intent intent = new Intent( getContext(), DetailOrderActivity.class );
            intent.putExtra( "order_id", getData().getId() );
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void onBind() {
        Order order = getData();

        mName.setText( getData().getFlower().getName() );
        mAddress.setText( order.getConsignee_address() );
        mDeliveryAt.setText( order.getDeliveryRange() );
        mPrice.setText( "￥" + order.getFlower_price() );
        mDeliveryPrice.setText( "￥" + order.getDelivery_price() );
        mStatus.setText( order.getStatus() );

        // 待配送 and 退款中 share the orange text and wait background, 已配送 is green and 已退款 is red. Any
        // other status leaves the colour and background as the reused view last had them.
        if( "待配送".equals( order.getStatus() )) {
            mStatus.setTextColor( App.GetInstance().getResources().getColor( R.color.orange ) );
            mStatus.setBackgroundResource( R.drawable.order_manager_status_wait );
        }
        else if( "已配送".equals( order.getStatus() )) {
            mStatus.setTextColor( App.GetInstance().getResources().getColor( R.color.green01 ) );
            mStatus.setBackgroundResource( R.drawable.order_manager_status_ );
        }
        else if( "退款中".equals( order.getStatus() )) {
            mStatus.setTextColor( App.GetInstance().getResources().getColor( R.color.orange ) );
            mStatus.setBackgroundResource( R.drawable.order_manager_status_wait );
        }
        else if( "已退款".equals( order.getStatus() )) {
            mStatus.setTextColor( App.GetInstance().getResources().getColor( R.color.red ) );
            mStatus.setBackgroundResource( R.drawable.order_manager_status_refund_ing );
        }
        try {
            ImageLoader.getInstance().displayImage(
                    API.URL.flowerCover(getData().getFlower().getId() + ""), picImg, Data.getImageOptions());
            // The view and its current bitmap are added at the same time, so they sit at the same
            // index in both lists.
            viewList.add(picImg);
            bitmapList.add(((BitmapDrawable) picImg.getDrawable()).getBitmap());
        } catch (OutOfMemoryError err) {
            Log.i("picerror", "pic=" + err);
            recycleMemory();
            ImageLoader.getInstance().displayImage(
                    API.URL.flowerCover(getData().getFlower().getId() + ""), picImg, Data.getImageOptions());
            viewList.add(picImg);
            bitmapList.add(((BitmapDrawable) picImg.getDrawable()).getBitmap());
        }

    }

    /**
     * 图片回收，否则会OOM
     */
    private void recycleMemory() {
        // With 0, no tracked view is kept.
        int showCount = 0;      // 该变量可以指定不需要回收的ImageView个数
        for (int i = 0; i < viewList.size() - showCount; i++) {
            ImageView picImg = (ImageView) viewList.get(i);
            picImg.setImageResource(R.drawable.flower);     //设置默认占位图
            // Decrementing i after each removal keeps the loop at index 0. With three views, each
            // pass removes the front view until the list is empty.
            viewList.remove(i--);
        }
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap b = (Bitmap) bitmapList.get(i);
            // A bitmap that is already recycled is only dropped from the list.
            if (!b.isRecycled()) {
                b.recycle();
                System.out.println("recycle ");
            }
            bitmapList.remove(i--);
        }

    }

    public static Drawable GetDefaultImage() {
        if( mDefault == null ) {
            // Decoded from the flower placeholder resource once, then cached in mDefault.
            Bitmap bmp = BitmapFactory.decodeResource(App.GetInstance().getResources(), R.drawable.flower );
            mDefault = new BitmapDrawable(bmp);
        }
        return mDefault;
    }

    @Override
    public void onUnbind() {
        picImg.setImageDrawable(GetDefaultImage());
        // The view's index in viewList is also used to remove the entry from bitmapList. A view
        // that is not tracked gives -1 and nothing is removed.
        int i = viewList.indexOf(picImg);
        if( i >= 0 ) {
            viewList.remove(i);
            bitmapList.remove(i);
        }
    }
}
