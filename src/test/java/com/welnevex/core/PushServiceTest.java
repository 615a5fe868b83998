/*
 * Runs PushService end to end against a real MQTT broker. The test logs in, binds the push
 * services and opens the main screen so that it subscribes the merchant's alias. It then publishes
 * from a separate paho client and checks what the app does with each message. Arrivals show up two
 * ways: as EventBus events that onEvent collects into arrived, and as notifications.
 * subscriptions() counts the broker's subscribe answers from paho's local broadcasts. listen and
 * stopListening bracket each test, so arrived only fills while a test runs. The second test forces
 * a disconnect and checks that PushService reconnects and subscribes again.
 */
package com.welnevex.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.AllProductActivity;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushServiceTest extends Host {
    /**
     * Filled by onEvent as EventBus delivers. JUnit builds a new instance for each test method, so
     * every test starts with an empty list.
     */
    public final List<PushReceiver.MessageArrived> arrived = new ArrayList<PushReceiver.MessageArrived>();

    /**
     * EventBus finds this handler by its name onEvent and its parameter type, once listen has
     * registered the test.
     */
    public void onEvent(PushReceiver.MessageArrived message) {
        arrived.add(message);
    }

    @Test
    public void aliasMessageArrivesAsEventAndNotice() throws Exception {
        MerchantApp app = MerchantApp.GetMerchantApp();
        Intent main = login(MOBILE, PASSWORD);
        // started after login, since paho's keep-alive pings ride on AlarmManager alarms that only
        // the test could fire
        bindPushService();
        // Registered before the activity starts, so the first subscribe answer can't be missed.
        final List<String> subscribed = subscriptions();
        // the main screen subscribes the merchant's alias once it has the merchant
        Robolectric.buildActivity(IndexActivity.class, main).setup();
        // A publish made before this answer would be lost, so the test waits until the broker has
        // confirmed exactly one subscription.
        waitFor(() -> subscribed.size() == 1);
        // One answer whose callbackStatus prints as OK.
        assertEquals("[OK]", subscribed.toString());

        // The merchant_1 topic is the one the alias subscription delivers. A NewFlower type makes
        // the notice open the product list, as checked below.
        publish("merchant_1", "{\"type\":\"NewFlower\",\"data\":\"新品上架了\"}");
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The event and the notification come from the same arrival but either may lag, so both
        // are awaited together.
        waitFor(() -> arrived.size() == 1 && notices.getActiveNotifications().length == 1);
        assertEquals("merchant_1", arrived.get(0).getTopic());
        assertEquals("{\"type\":\"NewFlower\",\"data\":\"新品上架了\"}", arrived.get(0).getMessage());
        // the payload is broadcast to the app's own receivers only
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> PushReceiver.MessageArrived.TAG.equals(i.getAction())).findFirst().get().getPackage());
        // Notification 0 is the only active notice, as the wait above made sure.
        Notification notice = shadowOf(notices).getNotification(0);
        assertEquals("新品上架了", shadowOf(notice).getContentText().toString());
        assertEquals(AllProductActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // The test reads notification 0 again and waits until it carries the new text, rather than
        // counting notices.
        publish("merchant_1", "{\"type\":\"Inform\",\"data\":\"平台升级通知\"}");
        waitFor(() -> arrived.size() == 2 && "平台升级通知".equals(shadowOf(shadowOf(notices).getNotification(0)).getContentText().toString()));
        Intent open = shadowOf(shadowOf(notices).getNotification(0).contentIntent).getSavedIntent();
        // An Inform notice opens the main screen, with flag set to notice, instead of the product
        // list.
        assertEquals(IndexActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notice", open.getStringExtra("flag"));
    }

    @Test
    public void lostConnectionIsMadeAgainWithTheAlias() throws Exception {
        Intent main = login(MOBILE, PASSWORD);
        bindPushService();
        final List<String> subscribed = subscriptions();
        Robolectric.buildActivity(IndexActivity.class, main).setup();
        waitFor(() -> subscribed.size() == 1);

        // the broker drops the app's connection, as it does when another client takes its id
        MqttClient other = new MqttClient(PushService.GetServerURI(), App.GetClientId(), new MemoryPersistence());
        other.connect();
        other.disconnect();
        other.close();
        // PushService tries again after its delay (the main looper's clock moves a second a round)
        waitFor(() -> {
            // Each round moves the looper clock one second so that PushService's delayed retry
            // comes due. waitFor's ten-second real-time limit bounds how many rounds run.
            runFor(1000);
            return subscribed.size() == 2;
        });
        // Two OK answers: the first subscription and the one made after reconnecting.
        assertEquals("[OK, OK]", subscribed.toString());

        publish("merchant_1", "{\"type\":\"Inform\",\"data\":\"平台升级通知\"}");
        // The message can only arrive if the reconnected client subscribed again.
        waitFor(() -> arrived.size() == 1);
        assertEquals("merchant_1", arrived.get(0).getTopic());
    }

    /**
     * The broker's answers to PushService's subscriptions, as paho's service reports them; a
     * publish before the answer would be lost (QoS 0, not retained).
     */
    private static List<String> subscriptions() {
        // Filled by the receiver, which LocalBroadcastManager calls on the main looper, so the
        // list only grows while waitFor idles it.
        final List<String> subscribed = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Paho's service answers every action on this one intent action. Only subscribe
                // answers are kept, so connect answers don't count.
                if ("subscribe".equals(intent.getStringExtra("MqttService.callbackAction"))) {
                    subscribed.add(intent.getSerializableExtra("MqttService.callbackStatus").toString());
                }
            }
        }, new IntentFilter("MqttService.callbackToActivity.v0"));
        return subscribed;
    }

    private static void publish(String topic, String json) throws Exception {
        // A client id of its own keeps this publisher from taking the app's id, which would drop
        // the app's connection as in the second test.
        MqttClient client = new MqttClient("tcp://" + System.getProperty("flower.host") + ":1883", "PushServiceTest", new MemoryPersistence());
        client.connect();
        // The payload is encoded as UTF-8 so the non-ASCII texts reach the app intact.
        client.publish(topic, new MqttMessage(json.getBytes("UTF-8")));
        client.disconnect();
        client.close();
    }

    @Before
    public void listen() {
        // Runs after Host's resetServer, since JUnit runs a superclass's @Before methods first.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Without this, EventBus would keep this finished test instance registered and hand it
        // later tests' events.
        EventBus.getDefault().unregister(this);
    }
}
