/*
 * Binds the fragment's three views by ID and releases them later. The constructor looks up each
 * required view in source and assigns it to the fragment's field, failing if a view is absent or
 * of another type. unbind clears those fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zalmevia.fx51desk.operation.industry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class SelectIndustryAttributeFragment_ViewBinding implements Unbinder {
  private SelectIndustryAttributeFragment target;

  @UiThread
  public SelectIndustryAttributeFragment_ViewBinding(SelectIndustryAttributeFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_industry, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectIndustryAttributeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.txtNoContent = null;
    target.loadingLayout = null;
  }
}
