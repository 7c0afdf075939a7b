/*
 * Binds the measure-column activity's six view fields by ID when constructed and clears them again
 * in unbind. findRequiredViewAsType fails at bind time if a view ID is missing or has a different
 * type. unbind may run only once, because a second call finds no target and throws.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * 选择「度量方式」的列
 */
public class ChartConfigMeasureFieldActivity_ViewBinding implements Unbinder {
	/**
	 * The bound target; it is set to null by unbind, and that null is what marks the binding as
	 * cleared.
	 */
	private ChartConfigMeasureFieldActivity activity;

	@UiThread
	public ChartConfigMeasureFieldActivity_ViewBinding(ChartConfigMeasureFieldActivity target, View source) {
		this.activity = target;
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", FxTextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_measure, "field 'recyclerView'", RecyclerView.class);
		target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
		target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
		target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChartConfigMeasureFieldActivity target = this.activity;
		// A second unbind finds the target already null and throws instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.titleBar = null;
		target.txtTitle = null;
		target.recyclerView = null;
		target.rlNoContent = null;
		target.floatingTip = null;
		target.loadingLayout = null;
	}
}
