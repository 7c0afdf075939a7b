/*
 * Connects the @BindView fields of ScaleRadarActivity to views in its content layout and later
 * releases them. The constructor looks up each id under source and casts the view to the field's
 * type. Utils.findRequiredViewAsType throws when a view is missing, putting the quoted field
 * description in the message. unbind nulls target before anything else, so a second call fails
 * with IllegalStateException, and it then clears every bound field.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.CircularLayout;
import com.zalmevia.fx51desk.common.customview.view.RadarChart;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ScaleRadarActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set; it becomes null after unbind, which is how a repeated
     * call is detected.
     */
    private ScaleRadarActivity target;

    @UiThread
    public ScaleRadarActivity_ViewBinding(ScaleRadarActivity target, View source) {
        this.target = target;

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", TitleBar.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.fl_RadarLayout = Utils.findRequiredViewAsType(source, R.id.fl_radar_layout, "field 'fl_RadarLayout'", FrameLayout.class);
        target.radarChart = Utils.findRequiredViewAsType(source, R.id.radarChart, "field 'radarChart'", RadarChart.class);
        target.circularLayout = Utils.findRequiredViewAsType(source, R.id.circularLayout, "field 'circularLayout'", CircularLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScaleRadarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the views be collected even while the activity object is still
        // reachable.
        target.rlTitle = null;
        target.floatingTip = null;
        target.loadingLayout = null;
        target.fl_RadarLayout = null;
        target.radarChart = null;
        target.circularLayout = null;
        target.llContent = null;
        target.recyclerView = null;
    }
}
