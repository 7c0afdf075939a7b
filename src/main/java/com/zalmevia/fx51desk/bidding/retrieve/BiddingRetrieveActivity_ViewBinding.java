/*
 * Connects BiddingRetrieveActivity's annotated fields to views in its inflated layout, and routes
 * clicks on its five clickable views to onViewClicked. The constructor looks up every view by id
 * and assigns it to the activity. The clickable views are also kept here so unbind can detach
 * their listeners. unbind reverses all of this and may run only once per binding.
 */
package com.zalmevia.fx51desk.bidding.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class BiddingRetrieveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private BiddingRetrieveActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the four view fields below serve
   * the same purpose.
   */
  private View viewScvArea;

  private View viewScvIndustry;

  private View viewScvTime;

  private View viewTxtReset;

  private View viewTxtSure;

  @UiThread
  public BiddingRetrieveActivity_ViewBinding(final BiddingRetrieveActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.scv_area, "field 'scvArea' and method 'onViewClicked'");
    target.scvArea = Utils.castView(view, R.id.scv_area, "field 'scvArea'", SelectCellView.class);
    viewScvArea = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a quick
    // double tap on a picker or on search calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scv_industry, "field 'scvIndustry' and method 'onViewClicked'");
    target.scvIndustry = Utils.castView(view, R.id.scv_industry, "field 'scvIndustry'", SelectCellView.class);
    viewScvIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scv_time, "field 'scvTime' and method 'onViewClicked'");
    target.scvTime = Utils.castView(view, R.id.scv_time, "field 'scvTime'", SelectCellView.class);
    viewScvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The keyword field, the tip and the loading layout have no click handling, so each is looked
    // up and cast in one step.
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'etKeywords'", ClipEditText.class);
    view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onViewClicked'");
    target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
    viewTxtReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onViewClicked'");
    target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
    viewTxtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiddingRetrieveActivity target = this.target;
    // A second unbind fails at once instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means the guard above catches every later call.
    this.target = null;

    // Clearing the activity's fields releases its hold on the bound views.
    target.titleBar = null;
    target.scvArea = null;
    target.scvIndustry = null;
    target.scvTime = null;
    target.etKeywords = null;
    target.txtReset = null;
    target.txtSure = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Each listener holds the activity through the captured target, so removing it breaks the link
    // from the view back to the activity.
    viewScvArea.setOnClickListener(null);
    viewScvArea = null;
    viewScvIndustry.setOnClickListener(null);
    viewScvIndustry = null;
    viewScvTime.setOnClickListener(null);
    viewScvTime = null;
    viewTxtReset.setOnClickListener(null);
    viewTxtReset = null;
    viewTxtSure.setOnClickListener(null);
    viewTxtSure = null;
  }
}
