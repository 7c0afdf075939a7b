/*
 * Binds ChartConfigView's text and see-more icon fields from its layout, failing with an error
 * naming the field if either is missing or of the wrong type. unbind nulls both and may run only
 * once. No click listeners are wired here.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class ChartConfigView_ViewBinding implements Unbinder {
    private ChartConfigView target;

    @UiThread
    public ChartConfigView_ViewBinding(ChartConfigView target, View source) {
        this.target = target;

        target.txtChartCondition = Utils.findRequiredViewAsType(source, R.id.txt_chart_condition, "field 'txtChartCondition'", FxTextView.class);
        target.imgSeeMore = Utils.findRequiredViewAsType(source, R.id.img_see_more, "field 'imgSeeMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartConfigView target = this.target;
        // Clearing target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtChartCondition = null;
        target.imgSeeMore = null;
    }
}
