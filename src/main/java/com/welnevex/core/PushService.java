/*
 * Keeps one MQTT connection open through Paho's MqttAndroidClient, subscribes to topics that bound
 * clients ask for, and rebroadcasts each arriving message as an Intent limited to this app's
 * package. Clients bind with PushServiceConnect, whose Messenger delivers Subscribe and
 * UnSubscribe messages to PushHandler, which calls subscribe and unsubscribe; both keep the topic
 * set in mTopics. onCreate builds the client, binds MqttService only to read its online state, and
 * connects. onSuccess subscribes every recorded topic again, while onFailure and connectionLost
 * schedule mKeepLive, which connects when MqttService reports online and the client is down, and
 * otherwise checks again five seconds later.
 */
package com.welnevex.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushService extends Service implements MqttCallback, IMqttActionListener {
    private static final String TAG = "PushService";
    static final int Subscribe = 1;
    static final int UnSubscribe = 2;
    protected MqttAndroidClient mAndroidClient = null;
    protected MqttService mMqttService = null;
    protected Messenger mMessenger = new Messenger(new PushHandler());
    MqttConnectOptions mOptions = new MqttConnectOptions();
    protected Handler mHandler = new Handler();
    /**
     * Topics subscribed so far, with their QoS. A connection made again starts a clean session, so
     * onSuccess subscribes them anew.
     */
    protected Map<String, Integer> mTopics = new HashMap<String, Integer>();
    /**
     * This service's own binding to MqttService, which onDestroy unbinds.
     */
    protected ServiceConnection mConnection;

    /**
     * Needs mMqttService, which is null until the binding made in bindMqttService has connected,
     * and stays null if the reflective lookup there failed.
     */
    public boolean isOnline() {
        return mMqttService.isOnline();
    }

    /**
     * The topic is stored before the subscribe call, so a subscription that fails or is made while
     * offline is still made by onSuccess after the next connect; putting a topic again only
     * replaces its QoS.
     */
    public void subscribe(String topic, int qos) {
        if (mAndroidClient != null) {
            mTopics.put(topic, qos);
            try {
                mAndroidClient.subscribe(topic, qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void unsubscribe(String topic) {
        if (mAndroidClient != null) {
            // Removed first so that a later reconnect no longer subscribes it, even if this
            // unsubscribe call throws.
            mTopics.remove(topic);
            try {
                mAndroidClient.unsubscribe(topic);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created as a field of the service, so it runs on the thread that constructed the service and
     * handles client messages one at a time.
     */
    public class PushHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Subscribe: {
                    // Messages carry only the topic, so subscriptions made through the Messenger
                    // always use QoS 0.
                    PushService.this.subscribe(msg.getData().getString("topic"), 0);
                    break;
                }
                case UnSubscribe: {
                    PushService.this.unsubscribe(msg.getData().getString("topic"));
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * The anonymous connection is stored in mConnection so that onDestroy can pass the same object
     * to unbindService.
     */
    public void bindMqttService() {
        Intent serviceStartIntent = new Intent(this, MqttService.class);
        bindService(serviceStartIntent, mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // paho's MqttServiceBinder is package-private, so its getService() is reached by reflection.
                try {
                    java.lang.reflect.Method getService = service.getClass().getMethod("getService");
                    getService.setAccessible(true);
                    // On any failure mMqttService stays null, and isOnline cannot be used.
                    mMqttService = (MqttService) getService.invoke(service);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * The callback is set before connect so that messages and lost connections reach this service
     * from the start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAndroidClient = new MqttAndroidClient(this, GetServerURI(), App.GetClientId());
        mAndroidClient.setCallback(this);
        // Keep-alive of 10 seconds; a connection timeout of 0 makes Paho wait without limit for a
        // connect to finish.
        mOptions.setKeepAliveInterval(10);
        mOptions.setConnectionTimeout(0);
        bindMqttService();
        connect();
    }

    public void tryToConnect() {
        Log.i(TAG, "尝试连接服务器");
        // One check pending at a time; mKeepLive connects again, or tries later.
        mHandler.removeCallbacks(mKeepLive);
        mHandler.postDelayed(mKeepLive, 5000);
    }

    /**
     * Passing this as listener routes the result to onSuccess or onFailure; an MqttException
     * thrown here is only logged, and no retry is scheduled for it.
     */
    public void connect() {
        try {
            mAndroidClient.connect(mOptions, null, this);
        } catch (MqttException e) {
            Log.e("PUSH", "Connect Failed ", e);
        }
    }

    public static String GetServerURI() {
        return App.ServerAddress("tcp://app.example:1883");
    }

    /**
     * Bound clients get only the Messenger's binder, so they reach the service solely through
     * Messages handled in PushHandler.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void connectionLost(Throwable throwable) {
        Log.e(TAG, "链接丢失");
        tryToConnect();
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        // Each incoming message is rebroadcast as the Intent built by
        // PushReceiver.MessageArrived.Make, to this app's own receivers only.
        sendBroadcast(PushReceiver.MessageArrived.Make(topic, mqttMessage).setPackage(getPackageName()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        Log.i(TAG, "Connected");
        // subscribe puts each key back with its own value, which is not a structural change to the
        // HashMap, so iterating entrySet while it runs does not throw
        // ConcurrentModificationException.
        for (Map.Entry<String, Integer> topic : mTopics.entrySet()) {
            subscribe(topic.getKey(), topic.getValue());
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        Log.e(TAG, "Connect Failed", throwable);
        tryToConnect();
    }

    /**
     * Connects only if MqttService reports online and the client is not connected; in every other
     * case, including when already connected, it schedules itself again, so the check repeats
     * every five seconds until a connect is started or onDestroy removes it.
     */
    public Runnable mKeepLive = new Runnable() {
        @Override
        public void run() {
            if (isOnline() && mAndroidClient != null && mAndroidClient.isConnected() == false) {
                connect();
            } else {
                tryToConnect();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The pending check, the connection and both bindings to MqttService end with the
        // service; onCreate makes them anew when the service is started again.
        mHandler.removeCallbacks(mKeepLive);
        try {
            mAndroidClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAndroidClient.unregisterResources();
        unbindService(mConnection);
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to restart the service after its process is killed; the start
     * intent itself is not used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    /**
     * Client-side helper that binds to PushService and sends it Messages; it holds the Context
     * weakly so that a bound Activity can still be collected, and bind and unbind do nothing once
     * that Context is gone.
     */
    public static class PushServiceConnect implements ServiceConnection {
        protected WeakReference<Context> mContext;
        protected Messenger mPushService = null;

        public PushServiceConnect(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        public void subscribe(String topic, int qos) {
            // Before onServiceConnected has run, and after onServiceDisconnected, the request is
            // dropped without notice; the qos argument is never sent.
            if (mPushService != null) {
                Message msg = Message.obtain(null, PushService.Subscribe, 0, 0);
                Bundle data = new Bundle();
                data.putString("topic", topic);
                msg.setData(data);
                try {
                    mPushService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }

        public void unsubscribe(String topic) {
            if (mPushService != null) {
                Message msg = Message.obtain(null, PushService.UnSubscribe, 0, 0);
                Bundle data = new Bundle();
                data.putString("topic", topic);
                msg.setData(data);
                try {
                    mPushService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }

        public void bind() {
            Context context = mContext.get();
            if (context != null) {
                Intent intent = new Intent(context, PushService.class);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }

        public void unbind() {
            Context context = mContext.get();
            if (context != null) {
                context.unbindService(this);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPushService = new Messenger(service);
        }

        /**
         * Called when the service's process is lost, not on unbind; later requests are dropped
         * until the binding connects again.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPushService = null;
        }
    }
}
