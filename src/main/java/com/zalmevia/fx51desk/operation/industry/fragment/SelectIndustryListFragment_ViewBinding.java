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

public class SelectIndustryListFragment_ViewBinding implements Unbinder {
  private SelectIndustryListFragment target;

  @UiThread
  public SelectIndustryListFragment_ViewBinding(SelectIndustryListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so layout mismatches fail at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_industry, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override @CallSuper public void unbind() {
    SelectIndustryListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, fragment code that still runs sees null views.
    target.recyclerView = null;
    target.txtNoContent = null;
    target.loadingLayout = null;
  }
}
