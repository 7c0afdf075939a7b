/*
 * Butter Knife binding for DirectionalManageActivity. The constructor finds each view by id in the
 * inflated source and stores it in the activity's fields. It also wires the select, favorite and
 * share views to the activity's onClick through debouncing listeners. unbind reverses this by
 * nulling the fields and removing the listeners, and a second unbind throws.
 */
package com.zalmevia.fx51desk.directional.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * butterknife view binding class
 */
public class DirectionalManageActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; it is set to null there to mark the binding
     * as cleared.
     */
    private DirectionalManageActivity target;

    /**
     * These three views are kept apart from the activity's fields so unbind can still remove their
     * listeners after those fields are nulled.
     */
    private View selectView;
    private View favoriteView;
    private View shareView;

    @UiThread
    public DirectionalManageActivity_ViewBinding(final DirectionalManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the string names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");

        // Clickable views are first found untyped and then cast, so the same instance receives
        // both the field value and the listener.
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", FxTextView.class);
        selectView = view;
        // The debouncing listener filters rapid repeat clicks before passing the clicked view to
        // the activity's onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'onClick'");
        target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", FxTextView.class);
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", FxTextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // tvDelete gets no listener because it is not in the activity's @OnClick list.
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", FxTextView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionalManageActivity target = this.target;
        // The null target marks an earlier unbind, so calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.viewOperate = null;
        target.tvSelect = null;
        target.tvFavorite = null;
        target.tvShare = null;
        target.tvDelete = null;
        target.txtNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        selectView.setOnClickListener(null);
        selectView = null;

        favoriteView.setOnClickListener(null);
        favoriteView = null;

        shareView.setOnClickListener(null);
        shareView = null;
    }
}
