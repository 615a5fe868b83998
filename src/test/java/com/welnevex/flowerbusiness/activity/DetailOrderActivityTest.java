/*
 * Drives the order detail screen for orders 1 and 2 against the test server after login. The first
 * test reads every detail field, the SMS and WeChat share intents that carry the order message,
 * the two call confirmations, the map marker and the product link. It then finishes delivery
 * through the float window and checks the sticky HomeCount counts and a reopened, delivered
 * detail. The second test makes the server refuse the finish and expects the server's message as a
 * toast. open builds the activity as an order row does, click idles the main looper after each
 * tap, and confirmFinish taps the confirm button of the last window.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.object.HomeCount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailOrderActivityTest extends Host {

    @Test
    public void detailActionsAndFinishDelivery() {
        login(MOBILE, PASSWORD);
        // Order 1 starts out waiting for delivery; this test finishes it, and the later open(1)
        // shows it delivered.
        DetailOrderActivity detail = open(1);
        TextView status = (TextView) detail.findViewById(R.id.detail_order_bottom_status_txt);
        // The status text is filled only once the detail answer arrives, so the other fields are
        // asserted after this wait.
        waitFor(() -> status.getText().length() > 0);
        // The send time is shown on today's date, so the expected text is built from the current
        // clock in the same yyyy/MM/dd form.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
        assertEquals("一心一意", text(detail, R.id.detail_order_flower_name_txt));
        assertEquals("花价：￥199.0", text(detail, R.id.detail_order_flower_price_txt));
        assertEquals("运费：￥10", text(detail, R.id.detail_order_flower_transport_txt));
        assertEquals(today + " 10:00-12:00", text(detail, R.id.detail_order_send_time_txt));
        assertEquals("王小姐", text(detail, R.id.detail_order_receive_name_txt));
        assertEquals("北京市朝阳区光华路10号", text(detail, R.id.detail_order_receive_address_txt));
        assertEquals("生日快乐，永远爱你", text(detail, R.id.detail_order_card_txt));
        assertEquals("请提前电话联系", text(detail, R.id.detail_order_remark_txt));
        assertEquals("张先生", text(detail, R.id.detail_order_booking_txt));
        assertEquals("订单号：SD0001", text(detail, R.id.detail_order_bottom_no_txt));
        assertEquals("订单状态：待配送", status.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_order_sned_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_order_bottom_layout).getVisibility());

        // SMS and WeChat share carry the order's message from getMessage
        // (getMessage may answer after orderDetail: press again until the message is there)
        Intent[] sent = new Intent[1];
        waitFor(() -> {
            click(detail, R.id.detail_order_send_dx_img);
            sent[0] = started(detail);
            return !sent[0].getStringExtra("sms_body").isEmpty();
        });
        Intent sms = sent[0];
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String message = sms.getStringExtra("sms_body");
        assertTrue(message, message.startsWith("【速递花】订单SD0001：一心一意，配送时间" + today + " 10:00-12:00"));
        // The package is installed in Robolectric's package manager before the tap; the started
        // intent is then expected to name its ShareImgUI component with the same message text.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        click(detail, R.id.detail_order_send_wx_img);
        Intent share = started(detail);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));

        // the two numbers ask before calling
        click(detail, R.id.detail_order_receive_mobile_txt);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将要拨打电话:13611112222\n您确定需要拨打该电话吗？", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel://13611112222", dial.getDataString());
        // The booking number goes through the same dialog; only its message is checked here.
        click(detail, R.id.detail_order_booking_mobile_txt);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("13900139000"));

        // the map panel shows the merchant's marker
        click(detail, R.id.detail_order_map_look_btn);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_order_map_layout).getVisibility());
        // The merchant marker is the map's first overlay, and its coordinates are compared within
        // 1e-5 degrees.
        MarkerOptions marker = (MarkerOptions) ((MapView) detail.findViewById(R.id.detail_order_map)).getMap().getOverlays().get(0);
        assertEquals(39.908692, marker.getPosition().latitude, 1e-5);
        assertEquals(116.459573, marker.getPosition().longitude, 1e-5);

        // the flower opens its product page
        click(detail, R.id.detail_order_flower_layout);
        Intent flower = started(detail);
        assertEquals(ProductDetailActivity.class.getName(), flower.getComponent().getClassName());
        assertEquals(1, flower.getIntExtra("id", 0));

        // finish delivery: the dialog confirms, the order is delivered, the counts follow
        click(detail, R.id.detail_order_send_finish_btn);
        // confirmFinish asserts that the detail is still open right after the tap, then waits for
        // it to close.
        confirmFinish(detail);
        assertEquals("恭喜您成功完成此订单，将进入待结算", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The test waits until the sticky HomeCount on EventBus carries 3 for 待配送 and 5 for 已配送.
        waitFor(() -> {
            HomeCount counts = EventBus.getDefault().getStickyEvent(HomeCount.class);
            return counts != null && "3".equals(counts.get待配送()) && "5".equals(counts.get已配送());
        });

        // delivered now: the detail shows it and offers no send or finish panels
        DetailOrderActivity again = open(1);
        waitFor(() -> "订单状态：已配送".equals(text(again, R.id.detail_order_bottom_status_txt)));
        assertEquals(View.GONE, again.findViewById(R.id.detail_order_sned_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.detail_order_bottom_layout).getVisibility());
    }

    @Test
    public void finishRefusedByServerToastsItsMessage() throws Exception {
        login(MOBILE, PASSWORD);
        DetailOrderActivity detail = open(2);
        waitFor(() -> "订单状态：待配送".equals(text(detail, R.id.detail_order_bottom_status_txt)));
        // Order 2 is set to 退款中 directly on the server, so the finish request is refused; the
        // detail still closes, after toasting the server's message.
        server("POST", "/order/2", "{\"status\":\"退款中\"}");
        click(detail, R.id.detail_order_send_finish_btn);
        confirmFinish(detail);
        assertEquals("该订单不是待配送订单", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /**
     * Taps 确认完成 in the finish window, the float window shown last. The tap does not wait for the
     * server: the detail closes once the answer has come back to the main thread.
     */
    private static void confirmFinish(DetailOrderActivity detail) {
        // Robolectric's window manager shadow lists the views added as windows, and the finish
        // window is the last one added.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.sure_dialog_send_brn).performClick();
        // False here is the point of the check: closing has to wait for the server's answer.
        assertFalse(detail.isFinishing());
        waitFor(detail::isFinishing);
    }

    /** As an order row opens it (OrderListItem.onClickItem). */
    private static DetailOrderActivity open(int orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailOrderActivity.class).putExtra("order_id", orderId);
        return Robolectric.buildActivity(DetailOrderActivity.class, intent).setup().get();
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing waits for it). */
    private static void click(DetailOrderActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view's text as a String so it can be compared with the expected literals.
     */
    private static String text(DetailOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
