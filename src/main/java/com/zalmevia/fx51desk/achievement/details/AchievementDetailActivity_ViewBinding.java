/*
 * Connects the activity's annotated fields and click handler to the views of an inflated layout,
 * and undoes that link in unbind. The constructor finds each view by id and assigns it to the
 * activity, failing with a message naming the field when a view is missing or of the wrong type.
 * The two title labels also get click listeners that forward to the activity's onClick. unbind may
 * run only once: it nulls every field and detaches both listeners.
 */
package com.zalmevia.fx51desk.achievement.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.chart.CombineLineChartView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class AchievementDetailActivity_ViewBinding implements Unbinder {
    private AchievementDetailActivity target;

    /**
     * The two clickable label views are kept so that unbind can remove their listeners.
     */
    private View view2131231309;
    private View view2131231306;

    @UiThread
    public AchievementDetailActivity_ViewBinding(final AchievementDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.txt_title_industry, "field 'txtTitleIndustry' and method 'onClick'");
        target.txtTitleIndustry = Utils.castView(view, R.id.txt_title_industry, "field 'txtTitleIndustry'", FxTextView.class);
        view2131231309 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap opens the selection screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.combineLineChartViewIndustry = Utils.findRequiredViewAsType(source, R.id.combineChartView_industry, "field 'combineLineChartViewIndustry'", CombineLineChartView.class);
        view = Utils.findRequiredView(source, R.id.txt_title_area, "field 'txtTitleArea' and method 'onClick'");
        target.txtTitleArea = Utils.castView(view, R.id.txt_title_area, "field 'txtTitleArea'", FxTextView.class);
        view2131231306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.combineLineChartViewArea = Utils.findRequiredViewAsType(source, R.id.combineChartView_area, "field 'combineLineChartViewArea'", CombineLineChartView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AchievementDetailActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.txtTitleIndustry = null;
        target.combineLineChartViewIndustry = null;
        target.txtTitleArea = null;
        target.combineLineChartViewArea = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        view2131231309.setOnClickListener(null);
        view2131231309 = null;
        view2131231306.setOnClickListener(null);
        view2131231306 = null;
    }
}
