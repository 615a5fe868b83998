/*
 * Checks that WebViewActivity's startActivityForResult overload with a ResultResponse delivers
 * each result to the callback registered for that request, and only once. Two requests are
 * started, and their results are fed back through the Robolectric shadow in mixed order, with one
 * result sent twice. The collected messages are then compared. A third request then checks the
 * default error handling.
 */
package com.welnevex.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityResultResponseTest extends Host {

    @Test
    public void eachResultReachesTheCallbackOfItsRequestOnce() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK), new ResultResponse() {
            @Override
            public void onResponseOk(Intent data) {
                heard.add("pick " + data.getData());
            }

            @Override
            public void onError(int resultCode, Intent data) {
                heard.add("pick cancelled");
            }
        });
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResultResponse() {
            @Override
            public void onResponseOk(Intent data) {
                heard.add("photo " + data.getData());
            }
        });
        ShadowActivity shadow = shadowOf(activity);
        // The shadow hands back the photo request first, and the test pins its request code at 2.
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        assertEquals(2, photo.requestCode);

        // Results arrive out of start order: the photo result first, then the cancelled pick,
        // which its onError override hears.
        shadow.receiveResult(photo.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/a.jpg")));
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A second result for the photo request adds nothing, as the expected list shows, so each
        // callback is used only once.
        shadow.receiveResult(photo.intent, Activity.RESULT_OK, new Intent());
        assertEquals("[photo file:///sdcard/a.jpg, pick cancelled]", heard.toString());

        // a request cancelled without data reaches the default onError, which logs it
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), new ResultResponse() {
            @Override
            public void onResponseOk(Intent data) {
                heard.add("file " + data.getData());
            }
        });
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The default onError logs resultCode followed by data under the tag StartActivityError;
        // RESULT_CANCELED is 0 and data is null, which gives 0null.
        assertEquals("0null", ShadowLog.getLogsForTag("StartActivityError").get(0).msg);
    }
}
