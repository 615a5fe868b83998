/*
 * Binds AlarmSureDialog to its layout: it finds one text view and three clickable views in source,
 * stores the text view in the dialog's field and sends each click to one of the dialog's handlers.
 * findRequiredView fails at inject time if an id is missing, and its message includes the
 * description string. DebouncingOnClickListener drops a second tap that comes right after the
 * first.
 */
package com.welnevex.flowerbusiness.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class AlarmSureDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmSureDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_sure_order_address_txt, "field 'addressTxt'");
        // The cast throws ClassCastException if the layout puts a view that is not a TextView
        // under this id.
        target.addressTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.dialog_alarm_pic_img, "method 'onCancelOrder'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onCancelOrder();
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_sure_order_finish_btn, "method 'onSureOrderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onSureOrderClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_sure_order_no_btn, "method 'onBackClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onBackClicked();
            }
        });
    }

    /**
     * Clears only the field; the click listeners stay attached to their views.
     */
    public static void reset(AlarmSureDialog target) {
        target.addressTxt = null;
    }
}
