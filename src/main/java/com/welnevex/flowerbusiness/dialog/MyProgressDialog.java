/*
 * Builds a small title-less wait dialog in code: a horizontal row holding an indeterminate spinner
 * and a text label, padded by 16 dp converted to pixels. Instances come only from createDialog,
 * and setMessage changes the label at any time.
 */
package com.welnevex.flowerbusiness.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：一个转圈的进度条和一行提示文字，界面在代码里搭建，不用布局资源。
 */
public class MyProgressDialog extends Dialog {

    private TextView messageTxt;

    private MyProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Example: at density 2.0 the padding is 32 px; at 1.5 it is 24 px, and any fraction is
        // cut off by the cast.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context));

        messageTxt = new TextView(context);
        messageTxt.setPadding(padding, 0, 0, 0);
        layout.addView(messageTxt);

        setContentView(layout);
    }

    public static MyProgressDialog createDialog(Context context) {
        return new MyProgressDialog(context);
    }

    public void setMessage(String message) {
        messageTxt.setText(message);
    }
}
