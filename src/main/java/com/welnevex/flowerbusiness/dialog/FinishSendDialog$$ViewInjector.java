/*
 * Connects three views of FinishSendDialog to its back, cancel and confirm handlers. No view is
 * stored in a field, which is why reset has nothing to clear. Each lookup uses findRequiredView,
 * so a layout that lacks any of the three ids fails while injecting.
 */
package com.welnevex.flowerbusiness.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class FinishSendDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.dialog.FinishSendDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sure_dialog_back_brn, "method 'onBackClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onBackClicked();
                    }
        });
        view = finder.findRequiredView(source, R.id.order_finish_cancel_img, "method 'onCancelOrder'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onCancelOrder();
                    }
        });
        // Confirm is the only handler that may send a delivery request; debouncing drops a tap
        // that comes right after the previous one.
        view = finder.findRequiredView(source, R.id.sure_dialog_send_brn, "method 'onSureOrderClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onSureOrderClicked();
                    }
        });
    }

    /**
     * The listeners set in inject stay on their views after this call.
     */
    public static void reset(com.welnevex.flowerbusiness.dialog.FinishSendDialog target) {

    }
}
