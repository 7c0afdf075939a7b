/*
 * Connects FindPwdActivity's views and click handler. The constructor looks up each required view
 * in source, stores it in the activity's fields, and sends clicks on the submit button to
 * FindPwdActivity.onClick through a debouncing listener. unbind reverses this by clearing the
 * fields and the listener, and it can be called only once.
 */
package com.zalmevia.fx51desk.login.findpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View tvFindpwdView;

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ClipEditText.class);
    // One lookup serves both the field and the click method, so its error text names both.
    view = Utils.findRequiredView(source, R.id.tv_findpwd, "field 'tvFindpwd' and method 'onClick'");
    target.tvFindpwd = Utils.castView(view, R.id.tv_findpwd, "field 'tvFindpwd'", FxTextView.class);
    tvFindpwdView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etEmail = null;
    target.tvFindpwd = null;
    target.loadingLayout = null;

    tvFindpwdView.setOnClickListener(null);
    tvFindpwdView = null;
  }
}
