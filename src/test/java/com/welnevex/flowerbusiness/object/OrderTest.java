/*
 * Fetches one order from the running server as the seeded merchant, decodes it with
 * App.json_decode, and checks each field the order screens read. These include the delivery range
 * with and without its date, the creation time relative to today, and the income. serverOrder logs
 * in over plain HttpURLConnection, keeps the session cookie and sends it with the order request,
 * so the fetch does not go through the app's http classes.
 */
package com.welnevex.flowerbusiness.object;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

public class OrderTest extends Host {

    /** The server's order JSON, decoded as push data is (App.json_decode, as the dialogs do). */
    @Test
    public void serverOrderDecodesToTheFieldsTheScreensRead() throws Exception {
        Order order = App.json_decode(Order.class, serverOrder(1));
        // The expected dates are computed from the clock, because the seeded order is delivered
        // today and was created yesterday evening.
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        assertEquals(1, order.getId());
        assertEquals(1, order.getFlower_id());
        assertEquals("SD0001", order.getOrder_number());
        assertEquals(199.0f, order.getFlower_price(), 0);
        assertEquals("10", order.getDelivery_price());
        assertEquals("10:00-12:00", order.getDeliveryRange());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(today.getTime()) + " 10:00-12:00", order.getDeliveryRange(true));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(today.getTime()), Order.Format(order.getDeliveryFromDate(), "yyyy/MM/dd"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 20:15:00", order.getCreated_at());
        assertEquals("王小姐", order.getConsignee_name());
        assertEquals("13611112222", order.getConsignee_mobile());
        assertEquals("北京市朝阳区光华路10号", order.getConsignee_address());
        assertEquals("张先生", order.getMember_name());
        assertEquals("13900139000", order.getMember_mobile());
        assertEquals("生日快乐，永远爱你", order.getWord());
        assertEquals("请提前电话联系", order.getComment());
        assertEquals("待配送", order.getStatus());
        assertEquals(553, order.getDistance());
        assertEquals(10, order.getCut());
        // Compared within 0.001 because 189.1 has no exact float representation.
        assertEquals(189.1f, order.getIncome(), 0.001);
        assertEquals(1, order.getFlower().getId());
        assertEquals("一心一意", order.getFlower().getName());
        assertEquals("红玫瑰、满天星", order.getFlower().getFlower_material());
        assertEquals("39.908692", order.getMerchant().getLat());
        assertEquals("116.459573", order.getMerchant().getLng());
    }

    /** GET /merchant/orders/{id} as the seeded merchant, the body as the server sends it. */
    private static String serverOrder(int id) throws Exception {
        String base = "http://" + System.getProperty("flower.host");
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/merchant/logging").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("mobile=" + MOBILE + "&password=" + PASSWORD).getBytes("UTF-8"));
        }
        assertEquals(200, login.getResponseCode());
        // Only the name=value part before the first ';' is sent back, since attributes such as
        // path belong to Set-Cookie, not to a Cookie header. A response with no Set-Cookie would
        // throw a NullPointerException here.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        login.disconnect();
        HttpURLConnection get = (HttpURLConnection) new URL(base + "/merchant/orders/" + id).openConnection();
        get.setRequestProperty("Cookie", cookie);
        assertEquals(200, get.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. An empty body would throw NoSuchElementException.
        try (InputStream in = get.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }
}
