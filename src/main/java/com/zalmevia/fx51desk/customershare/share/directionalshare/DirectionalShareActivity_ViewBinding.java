/*
 * Connects the activity's five view fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type. It
 * fails with an exception naming the field if a view is missing or has the wrong type. unbind sets
 * the fields and the stored target to null.
 */
package com.zalmevia.fx51desk.customershare.share.directionalshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DirectionalShareActivity_ViewBinding implements Unbinder {
    private DirectionalShareActivity target;

    @UiThread
    public DirectionalShareActivity_ViewBinding(DirectionalShareActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rcyRecommentList = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'rcyRecommentList'", ZSwipeRefreshRecyclerView.class);
        target.rlNoContentParent = Utils.findRequiredViewAsType(source, R.id.rl_no_content_parent, "field 'rlNoContentParent'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionalShareActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rcyRecommentList = null;
        target.rlNoContentParent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}
