/*
 * Binds the views of a SelectIndustryActivity layout onto the activity's fields and routes clicks
 * on four views to the activity's single onViewClicked handler; unbind undoes this. The
 * constructor looks up each view by resource id inside the given source view and casts it where a
 * specific widget type is needed. It also keeps its own references to the four clickable views so
 * their listeners can be removed later. unbind may run only once after construction: it clears the
 * activity's fields, then detaches the click listeners, and a second call throws.
 */
package com.zalmevia.fx51desk.operation.industry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.viewpager.NoScrollViewPager;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class SelectIndustryActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private SelectIndustryActivity target;

    /**
     * Kept apart from the target's fields because the save button and the close image have no
     * field on the activity, yet their listeners still have to be removed in unbind.
     */
    private View viewTxtIndustryName;
    private View viewTxtIndustryAttribute;
    private View viewImgCancelX;
    private View viewTxtOperateSave;

    @UiThread
    public SelectIndustryActivity_ViewBinding(final SelectIndustryActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail with the quoted description when the id is absent from
        // the layout, so a missing view shows up at bind time and not later as a null field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.llIndustryOperationSave = Utils.findRequiredViewAsType(source, R.id.ll_industry_operation_save, "field 'llIndustryOperationSave'", LinearLayout.class);
        // This view is both a field and a click target, so it is looked up once, cast for the
        // field, and also kept in viewTxtIndustryName for unbind.
        view = Utils.findRequiredView(source, R.id.txt_industry_name, "field 'txtIndustryName' and method 'onViewClicked'");
        target.txtIndustryName = Utils.castView(view, R.id.txt_industry_name, "field 'txtIndustryName'", FxTextView.class);
        viewTxtIndustryName = view;
        // Every listener here forwards the clicked view to the same method, so onViewClicked has
        // to tell the sources apart by view id; the debouncing base class swallows rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_industry_attribute, "field 'txtIndustryAttribute' and method 'onViewClicked'");
        target.txtIndustryAttribute = Utils.castView(view, R.id.txt_industry_attribute, "field 'txtIndustryAttribute'", FxTextView.class);
        viewTxtIndustryAttribute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lineIndustryName = Utils.findRequiredView(source, R.id.line_industry_name, "field 'lineIndustryName'");
        target.lineIndustryAttribute = Utils.findRequiredView(source, R.id.line_industry_attribute, "field 'lineIndustryAttribute'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_industry, "field 'viewPager'", NoScrollViewPager.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        // No activity field receives this view; only its click is bound, so the reference kept
        // here is the only handle unbind has on it.
        view = Utils.findRequiredView(source, R.id.txt_operate_save, "method 'onViewClicked'");
        viewTxtOperateSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_cacel_x, "method 'onViewClicked'");
        viewImgCancelX = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectIndustryActivity target = this.target;
        // A second unbind fails loudly here instead of calling setOnClickListener on view
        // references that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.llIndustryOperationSave = null;
        target.txtIndustryName = null;
        target.txtIndustryAttribute = null;
        target.lineIndustryName = null;
        target.lineIndustryAttribute = null;
        target.viewPager = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Listeners are cleared so these views stop holding anonymous classes that capture the
        // activity after unbind.
        viewTxtIndustryName.setOnClickListener(null);
        viewTxtIndustryName = null;
        viewTxtIndustryAttribute.setOnClickListener(null);
        viewTxtIndustryAttribute = null;
        viewTxtOperateSave.setOnClickListener(null);
        viewTxtOperateSave = null;
        viewImgCancelX.setOnClickListener(null);
        viewImgCancelX = null;
    }
}
