/*
 * Checks the new-order dialog that a push message opens. In one flow the message carries the full
 * order; in the other it carries only the order id and the dialog fetches the order. The dialog
 * fills its fields, counts down ten minutes, rings through the bound MainService and vibrates.
 * Accepting or declining closes the window and unbinds the ring, and the server then reports the
 * order as awaiting delivery or as no longer this merchant's. startRing must run before the push
 * so that the bind reaches a real service.
 */
package com.welnevex.flowerbusiness.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.service.MainService;
import com.welnevex.flowerbusiness.service.MerchantApp;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderDialogTest extends Host {

    @Test
    public void newOrderDetailShowsTheOrderRingsAndAcceptConfirms() throws Exception {
        MerchantApp app = MerchantApp.GetMerchantApp();
        login(MOBILE, PASSWORD);
        // The ring binding must be set up before the push, because the dialog binds MainService as
        // soon as it shows.
        startRing(app);
        // toJSON is applied twice, so data holds the order's JSON encoded once more as a JSON
        // value, not as a nested object.
        miPush(app, "{\"type\":\"NewOrderDetail\",\"data\":" + App.toJSON(App.toJSON(order(11))) + "}");
        waitFor(() -> windows(app).size() == 1);
        View window = windows(app).get(0);
        assertEquals("北京市朝阳区朝阳门外大街22号", text(window, R.id.new_order_send_address_txt));
        assertEquals("早日康复", text(window, R.id.new_order_product_name_txt));
        assertEquals("康乃馨、满天星、向日葵", text(window, R.id.new_order_material_txt));
        assertEquals("￥149.0", text(window, R.id.new_order_price_txt));
        assertEquals("￥10", text(window, R.id.new_order_transport_txt));
        assertEquals("2.11km", text(window, R.id.new_order_distance_txt));
        assertTrue(text(window, R.id.new_order_send_time_txt).matches("配送时间：\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        // The countdown starts at ten minutes and one second later reads 9分59秒.
        assertEquals("10分0秒", text(window, R.id.new_order_receive_txt));
        runFor(1000);
        assertEquals("9分59秒", text(window, R.id.new_order_receive_txt));
        // the ring service is bound while the window shows
        List<ServiceConnection> ring = new ArrayList<ServiceConnection>(shadowOf(app).getBoundServiceConnections());
        assertEquals(1, ring.size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        window.findViewById(R.id.new_order_receive_btn_layout).performClick();
        waitFor(() -> windows(app).isEmpty());
        // Accepting moves the order to 待配送 on the server, which is read back through orderDetail.
        assertEquals("待配送", order(11).getStatus());
        assertEquals(ring, shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void newOrderFetchesTheOrderAndDeclineConfirms() throws Exception {
        MerchantApp app = MerchantApp.GetMerchantApp();
        login(MOBILE, PASSWORD);
        startRing(app);
        // This message carries only the order id as a string, so the dialog has to fetch the order
        // before filling the address.
        miPush(app, "{\"type\":\"NewOrder\",\"data\":\"11\"}");
        waitFor(() -> windows(app).size() == 1);
        View window = windows(app).get(0);
        assertEquals("北京市朝阳区朝阳门外大街22号", text(window, R.id.new_order_send_address_txt));
        List<ServiceConnection> ring = new ArrayList<ServiceConnection>(shadowOf(app).getBoundServiceConnections());

        window.findViewById(R.id.new_order_receive_not_btn).performClick();
        waitFor(() -> windows(app).isEmpty());
        // declined: the order left this merchant
        assertNull(order(11));
        assertEquals(ring, shadowOf(app).getUnboundServiceConnections());
    }

    /** A message as the Xiaomi push service hands it to the app's receiver. */
    private static void miPush(MerchantApp app, String content) {
        MiPushMessage message = new MiPushMessage();
        // The topic and the receive action are what route the message to the app's push receiver.
        message.setTopic("merchant_1");
        message.setContent(content);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra(PushMessageReceiver.KEY_MESSAGE, message));
    }

    /** The phone's part: bindService of MainService reaches the real service, which can play its sound. */
    private static void startRing(MerchantApp app) {
        // Every data source is given empty media info, so the shadow player accepts whatever sound
        // the service loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainService ring = Robolectric.buildService(MainService.class).create().get();
        // Binding MainService from the app now returns the binder of this created service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), ring.onBind(new Intent(app, MainService.class)));
    }

    /** The new-order windows on the screen. */
    private static List<View> windows(MerchantApp app) {
        List<View> result = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only windows holding the countdown view count, so other overlay windows are ignored.
            if (view.findViewById(R.id.new_order_receive_txt) != null) {
                result.add(view);
            }
        }
        return result;
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /** The order as the server now holds it for this merchant; null when it is not the merchant's. */
    private static Order order(int id) {
        // A single array slot is written from the callback because the lambda below needs an
        // effectively final holder. It ends up holding either the Order or the RetrofitError, and
        // becoming non-null marks completion.
        final Object[] result = new Object[1];
        API.Config.GetService().orderDetail(id, new Callback<Order>() {
            @Override
            public void success(Order order, Response response) {
                result[0] = order;
            }

            @Override
            public void failure(RetrofitError error) {
                result[0] = error;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0] instanceof Order ? (Order) result[0] : null;
    }
}
