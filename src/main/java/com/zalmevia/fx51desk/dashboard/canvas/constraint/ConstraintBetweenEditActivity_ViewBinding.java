/*
 * Connects the @BindView fields of ConstraintBetweenEditActivity to their views for ButterKnife.
 * The constructor looks up each view by id in the given root and assigns it to the matching field.
 * If a required view is missing or has another type, the lookup fails and names the field. unbind
 * nulls all seven fields and may run only once for each binding.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ConstraintBetweenEditActivity_ViewBinding implements Unbinder {
    private ConstraintBetweenEditActivity target;

    @UiThread
    public ConstraintBetweenEditActivity_ViewBinding(ConstraintBetweenEditActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.groupCondition = Utils.findRequiredViewAsType(source, R.id.group_condition, "field 'groupCondition'", RadioGroup.class);
        target.rlBetween = Utils.findRequiredViewAsType(source, R.id.rl_between, "field 'rlBetween'", RelativeLayout.class);
        target.etStart = Utils.findRequiredViewAsType(source, R.id.et_start, "field 'etStart'", FxEditText.class);
        target.etEnd = Utils.findRequiredViewAsType(source, R.id.et_end, "field 'etEnd'", FxEditText.class);
        target.etEqual = Utils.findRequiredViewAsType(source, R.id.et_equal, "field 'etEqual'", FxEditText.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstraintBetweenEditActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.groupCondition = null;
        target.rlBetween = null;
        target.etStart = null;
        target.etEnd = null;
        target.etEqual = null;
        target.floatingTip = null;
    }
}
