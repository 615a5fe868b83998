/*
 * Exercises the feedback screen after login. An empty send is refused with a toast. The contact
 * line asks in a dialog before it starts a call. A filled text is then sent, the progress dialog
 * is shown and dismissed, and the server keeps the text trimmed. runFor lets time pass between the
 * steps, and server("GET", "/feedback") reads back what the server stored.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackActivityTest extends Host {

    @Test
    public void emptyIsRefusedContactAsksBeforeCallingTextIsSentAndKept() throws Exception {
        login(MOBILE, PASSWORD);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The text field is untouched, so the send is refused and the activity stays open.
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertEquals("您真可以说点什么的", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        runFor(100);

        feedback.findViewById(R.id.feedback_contact_txt).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将要拨打电话:4001234567\n联系速递花客服\n您确定需要拨打该电话吗？", shadowOf(ask).getMessage().toString());
        // Nothing is started until the dialog is confirmed.
        assertNull(started(feedback));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(10);
        Intent call = started(feedback);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://4001234567", call.getDataString());
        runFor(100);

        ((EditText) feedback.findViewById(R.id.feedback_text_edt)).setText(" 希望能按小区筛选订单 & 加急提醒 ");
        feedback.findViewById(R.id.feedback_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // the progress dialog was up while sending, and is gone
        assertSame(feedback.dialog, ShadowDialog.getLatestDialog());
        assertFalse(feedback.dialog.isShowing());
        // The stored feedback is read back as UTF-8 text and searched for merchant 1 together with
        // the trimmed content.
        String kept = new String(server("GET", "/feedback", null), "UTF-8");
        assertTrue(kept, kept.contains("\"merchant_id\": \"1\", \"content\": \"希望能按小区筛选订单 & 加急提醒\""));
    }
}
