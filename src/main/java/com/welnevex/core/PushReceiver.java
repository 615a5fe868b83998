/*
 * Turns broadcasts with the MessageArrived action into MessageArrived events and posts them on the
 * default EventBus. A MessageArrived wraps an Intent whose "topic" and "message" extras carry the
 * data. Make builds such an Intent from an MQTT message with the payload as bytes, while the
 * two-argument constructor stores the message as a String. Readers handle both forms.
 */
package com.welnevex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case MessageArrived.TAG:
                // The received Intent is reused as is, so its extras reach subscribers unchanged.
                MessageArrived bMsg = new MessageArrived();
                bMsg.setIntent(intent);
                bMsg.post();
                break;
        }
    }

    public void onMessageArrived(MessageArrived msg) {

    }

    public static class PushBroadcast {
        protected Intent mIntent;

        Intent getIntent() {
            return mIntent;
        }

        public void setIntent(Intent intent) {
            this.mIntent = intent;
        }
    }

    public static class MessageArrived extends PushBroadcast {
        public static final String TAG = "com.welnevex.core.push_service.message_arrived";

        public static Intent Make(String topic, MqttMessage mqttMessage) {
            Intent intent = new Intent(TAG);
            intent.putExtra("topic", topic);
            intent.putExtra("message", mqttMessage.getPayload());
            return intent;
        }

        public MessageArrived() {

        }

        public MessageArrived(String topic,String msg){
            Intent intent = new Intent(TAG);
            intent.putExtra("topic",topic);
            intent.putExtra("message",msg);
            setIntent(intent);

        }
        public String getTopic() {
            return getIntent().getStringExtra("topic");
        }

        public byte[] getPayload() {
            // Returns null when the message was stored as a String, since Android returns null for
            // an extra of another type.
            return getIntent().getByteArrayExtra("message");
        }

        public String getMessage(){
            Object obj = getIntent().getExtras().get("message");
            // A String extra is returned unchanged, and a byte array is decoded with the platform
            // default charset.
            return obj==null?null:(obj.getClass()==String.class)?(String)obj:new String((byte[])obj);
        }
        public <T> T castTo(Class<T> klass){
            // Decodes the message text as JSON into a klass object through App.json_decode.
            return App.json_decode(klass,getMessage());
        }
        public void post() {
            // Every subscriber registered on the default EventBus for this type receives the
            // event.
            EventBus.getDefault().post(this);
        }

    }

}
