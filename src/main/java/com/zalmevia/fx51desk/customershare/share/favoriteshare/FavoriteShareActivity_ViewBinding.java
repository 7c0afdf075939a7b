/*
 * Attaches the activity's five @BindView fields to views in an inflated layout, and detaches them
 * again. The constructor finds each id in the source view and casts it;
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, naming the field
 * in the message. unbind clears the fields and the stored target, so it can be called only once.
 */
package com.zalmevia.fx51desk.customershare.share.favoriteshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class FavoriteShareActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private FavoriteShareActivity target;

    @UiThread
    public FavoriteShareActivity_ViewBinding(FavoriteShareActivity target, View source) {

        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        FavoriteShareActivity target = this.target;
        if (target == null) {

            // A second unbind fails with an exception instead of quietly doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}
