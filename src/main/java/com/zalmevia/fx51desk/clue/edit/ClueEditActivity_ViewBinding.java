/*
 * Binds the views in ClueEditActivity's layout to its fields and sends clicks on the reset and
 * sure buttons to its onClick method through debouncing listeners. The constructor does all of the
 * lookups, and unbind reverses them by clearing every field and removing the two click listeners.
 * unbind may be called only once, because a second call throws.
 */
package com.zalmevia.fx51desk.clue.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueEditActivity_ViewBinding implements Unbinder {
    private ClueEditActivity target;

    /**
     * These two views are kept so that unbind can remove their click listeners after the target's
     * fields have been cleared.
     */
    private View viewTxtReset;
    private View viewTxtSure;

    @UiThread
    public ClueEditActivity_ViewBinding(final ClueEditActivity target, View source)
    {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZRecyclerView.class);
        // The description string names the field and the method, for the error reported when the
        // required view is missing.
        view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onClick'");
        target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
        viewTxtReset = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // debounced, so a fast double tap on Sure fires onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onClick'");
        target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
        viewTxtSure = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    /**
     * Clears target first, so a second call hits the null check and throws instead of clearing the
     * bindings twice.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        ClueEditActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.llContent = null;
        target.recyclerView = null;
        target.txtReset = null;
        target.txtSure = null;
        target.rlOperation = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        viewTxtReset.setOnClickListener(null);
        viewTxtReset = null;
        viewTxtSure.setOnClickListener(null);
        viewTxtSure = null;
    }
}
