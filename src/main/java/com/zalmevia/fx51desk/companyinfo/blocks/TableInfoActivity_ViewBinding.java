/*
 * Connects the four @BindView fields of TableInfoActivity to views under source and clears them
 * again on unbind. Each lookup throws if its id is missing or the view is of another type. unbind
 * throws IllegalStateException on a second call, because target is nulled before the fields are.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class TableInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what marks the bindings as already cleared.
     */
    private TableInfoActivity target;

    @UiThread
    public TableInfoActivity_ViewBinding(TableInfoActivity target, View source) {
        this.target = target;

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", TitleBar.class);
        target.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable, "field 'scrollTable'", ScrollTable.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.rlTitle = null;
        target.scrollTable = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}
