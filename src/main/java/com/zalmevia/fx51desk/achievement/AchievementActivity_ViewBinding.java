package com.zalmevia.fx51desk.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * Binds the achievement screen's title bar, product-line and empty-state texts, refreshable list,
 * error layout and floating tip to the activity's fields, and sets them back to null on unbind.
 * The constructor needs all six views to exist in the inflated layout with the expected types.
 * unbind may be called once; a second call throws IllegalStateException because the target
 * reference has already been cleared.
 */
public class AchievementActivity_ViewBinding implements Unbinder {
    private AchievementActivity target;

    @UiThread
    public AchievementActivity_ViewBinding(AchievementActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type, so a layout change that drops or retypes a view fails here rather than
        // later.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.txtProductLine = Utils.findRequiredViewAsType(source, R.id.txt_product_line, "field 'txtProductLine'", FxTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AchievementActivity target = this.target;
        // This guard works only because the target is nulled right after it, before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be collected with the layout, and any use of them
        // after unbind fails with a NullPointerException.
        target.titleBar = null;
        target.txtProductLine = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
    }
}
