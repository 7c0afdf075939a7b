/*
 * Assigns ConstraintEqualEditActivity's four bound view fields from a root view by id, and clears
 * them again in unbind. Each lookup requires the view to exist and to have the given type. unbind
 * can run only once; a second call throws, because the first call already cleared the target.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ConstraintEqualEditActivity_ViewBinding implements Unbinder {
    private ConstraintEqualEditActivity target;

    @UiThread
    public ConstraintEqualEditActivity_ViewBinding(ConstraintEqualEditActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.groupCondition = Utils.findRequiredViewAsType(source, R.id.group_condition, "field 'groupCondition'", RadioGroup.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstraintEqualEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the activity holds no view references after unbinding.
        target.titleBar = null;
        target.groupCondition = null;
        target.flContent = null;
        target.floatingTip = null;
    }
}
