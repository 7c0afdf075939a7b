/*
 * Connects LoginActivity's annotated fields and click handler to the views of its inflated layout.
 * The constructor looks up each view by id in the source view, requiring it to exist and casting
 * it to the field's type, and gives the checkbox, the login button and the forgot-password text a
 * debouncing click listener that forwards to target.onClick. It keeps those three views so unbind
 * can detach their listeners. unbind nulls every bound field and listener and may run only once
 * per binding.
 */
package com.zalmevia.fx51desk.login.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.ValidateCodeView;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginActivity target;

  private View rememberPwdView;

  private View loginView;

  private View forgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener, so the same reference can be cast into
    // the field and stored for unbind.
    View view;
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.etAccout = Utils.findRequiredViewAsType(source, R.id.et_accout, "field 'etAccout'", ClipEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClipEditText.class);
    // The description strings only feed the error raised when a required view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.ck_remember_pwd, "field 'ckRememberPwd' and method 'onClick'");
    target.ckRememberPwd = Utils.castView(view, R.id.ck_remember_pwd, "field 'ckRememberPwd'", CheckBox.class);
    rememberPwdView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlValidate = Utils.findRequiredViewAsType(source, R.id.rl_validate, "field 'rlValidate'", RelativeLayout.class);
    target.etValidate = Utils.findRequiredViewAsType(source, R.id.et_validate, "field 'etValidate'", FxEditText.class);
    target.viewValidate = Utils.findRequiredViewAsType(source, R.id.view_validate, "field 'viewValidate'", ValidateCodeView.class);
    view = Utils.findRequiredView(source, R.id.et_login, "field 'etLogin' and method 'onClick'");
    target.etLogin = Utils.castView(view, R.id.et_login, "field 'etLogin'", FxTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCompanyinfo = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo, "field 'tvCompanyinfo'", FxTextView.class);
    target.flParent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'flParent'", FrameLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_scrollview_parent, "field 'llParent'", RelativeLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    // The forgot-password text has no field in the activity, only the click handler, so it is kept
    // here just for unbind.
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "method 'onClick'");
    forgetPwdView = view;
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
    LoginActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.etAccout = null;
    target.etPwd = null;
    target.ckRememberPwd = null;
    target.rlValidate = null;
    target.etValidate = null;
    target.viewValidate = null;
    target.etLogin = null;
    target.tvCompanyinfo = null;
    target.flParent = null;
    target.llParent = null;
    target.loadingLayout = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity through target.
    rememberPwdView.setOnClickListener(null);
    rememberPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
