/*
 * Binds DashboardCreateActivity's view fields and click handling to views looked up by id in the
 * root view, and undoes this on unbind. The complete button is both a field and a click target.
 * The reset button is only a click target, kept in resetBtnView so its listener can be removed
 * later. Both clicks go to onViewClicked, which switches on the clicked view's id.
 */
package com.zalmevia.fx51desk.dashboard.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DashboardCreateActivity_ViewBinding implements Unbinder {
    private DashboardCreateActivity target;

    private View completeBtnView;
    private View resetBtnView;

    @UiThread
    public DashboardCreateActivity_ViewBinding(DashboardCreateActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClipEditText.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", FxTextView.class);
        View view;
        // The description names both the field and the method, so a missing view reports both
        // uses; castView then checks that the view is an FxTextView.
        view = Utils.findRequiredView(source, R.id.txt_cpmplete_btn, "field 'txtCpmpleteBtn' and method 'onViewClicked'");
        target.txtCpmpleteBtn = Utils.castView(view, R.id.txt_cpmplete_btn, "field 'txtCpmpleteBtn'", FxTextView.class);
        completeBtnView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until its
        // reset runs on the main thread, so a double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_reset_btn, "method 'onViewClicked'");
        resetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardCreateActivity target = this.target;
        // A second unbind throws. The kept button views lose their listeners, so they no longer
        // call back into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etName = null;
        target.txtHint = null;
        target.txtCpmpleteBtn = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
        resetBtnView.setOnClickListener(null);
        resetBtnView = null;
    }
}
