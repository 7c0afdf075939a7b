/*
 * Connects FilterActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id and casts it into the matching field. It also gives the
 * industry row, reset and confirm views listeners that forward to target.onClick. unbind reverses
 * this by nulling the fields and removing those listeners, and it can run only once, since a
 * second call finds target already null and throws.
 */
package com.zalmevia.fx51desk.intelligent.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is also the marker that the bindings were already
   * cleared.
   */
  private FilterActivity target;

  /**
   * These three views are kept only so unbind can detach the listeners set on them.
   */
  private View rlIndustryView;
  private View resetView;
  private View sureView;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleBar'", TitleBar.class);
    target.imgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'imgExpand'", ImageView.class);
    target.txtIndustryName = Utils.findRequiredViewAsType(source, R.id.txt_industry_name, "field 'txtIndustryName'", FxTextView.class);
    View view;
    // rl_industry both fills a field and gets a click listener, so it is looked up once and then
    // cast, unlike reset and confirm, which only get listeners.
    view = Utils.findRequiredView(source, R.id.rl_industry, "field 'rlIndustry' and method 'onClick'");
    target.rlIndustry = Utils.castView(view, R.id.rl_industry, "field 'rlIndustry'", RelativeLayout.class);
    rlIndustryView = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above instead
    // of running again.
    this.target = null;

    target.titleBar = null;
    target.imgExpand = null;
    target.txtIndustryName = null;
    target.rlIndustry = null;
    target.recyclerView = null;
    target.rlOperation = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    rlIndustryView.setOnClickListener(null);
    rlIndustryView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
