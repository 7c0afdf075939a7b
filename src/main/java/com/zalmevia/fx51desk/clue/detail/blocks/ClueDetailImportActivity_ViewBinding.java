/*
 * Binds the activity's view fields to views found in its inflated layout and clears them again.
 * The constructor looks up each of the seven views by resource id and casts it to the field's
 * type; unbind nulls the same fields and may be called only once.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueDetailImportActivity_ViewBinding implements Unbinder {
    private ClueDetailImportActivity target;

    @UiThread
    public ClueDetailImportActivity_ViewBinding(ClueDetailImportActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is absent from the layout
        // or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClueDetailImportActivity target = this.target;
        // The target reference serves as the bound flag: clearing it before the fields means a
        // second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.llContent = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}
