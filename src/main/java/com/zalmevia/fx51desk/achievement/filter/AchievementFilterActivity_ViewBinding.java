/*
 * Connects the filter screen's views to the activity. Five fields are filled by view id, with an
 * exception if a view is absent or of the wrong type. The header row, reset and confirm views all
 * send their clicks to the activity's onClick. The three click sources are also kept here, so
 * unbind can detach their listeners after clearing the activity's fields.
 */
package com.zalmevia.fx51desk.achievement.filter;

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
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class AchievementFilterActivity_ViewBinding implements Unbinder {
  private AchievementFilterActivity target;

  private View rlIndustry;

  private View resetView;

  private View sureView;

  @UiThread
  public AchievementFilterActivity_ViewBinding(AchievementFilterActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleBar'", TitleBar.class);
    // The header row is both a bound field and a click source, so it is looked up once and then
    // cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_industry, "field 'rlIndustry' and method 'onClick'");
    target.rlIndustry = Utils.castView(view, R.id.rl_industry, "field 'rlIndustry'", RelativeLayout.class);
    rlIndustry = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap is handled as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'imgExpand'", ImageView.class);
    target.txtIndustryName = Utils.findRequiredViewAsType(source, R.id.txt_industry_name, "field 'txtIndustryName'", FxTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Reset and confirm have no activity field; only the binding keeps them.
    view = Utils.findRequiredView(source, R.id.txt_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementFilterActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlIndustry = null;
    target.imgExpand = null;
    target.txtIndustryName = null;
    target.recyclerView = null;

    rlIndustry.setOnClickListener(null);
    rlIndustry = null;
    resetView.setOnClickListener(null);
    resetView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
