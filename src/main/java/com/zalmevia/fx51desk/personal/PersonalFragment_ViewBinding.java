/*
 * Binds the name and email views and gives four rows debouncing click listeners that all forward
 * to the fragment's onClick, which tells them apart by view id. The rows are kept in fields so
 * that unbind can detach their listeners and drop them.
 */
package com.zalmevia.fx51desk.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * Holds the favorite row so that unbind can remove its listener; the other three row fields
   * serve the same purpose.
   */
  private View viewFavorite;

  private View viewHelp;

  private View viewAboutUs;

  private View viewOutApp;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_favorite, "method 'onClick'");
    viewFavorite = view;
    // A debouncing listener ignores a rapid repeat click, so a double tap does not open the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row leads to the fragment's sign-out path.
    view = Utils.findRequiredView(source, R.id.ll_out_app, "method 'onClick'");
    viewOutApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    PersonalFragment target = this.target;
    // Calling unbind twice throws, since target is already null the second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtEmail = null;

    // Removing each listener means the rows no longer hold a reference to the fragment through the
    // anonymous listener classes.
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewOutApp.setOnClickListener(null);
    viewOutApp = null;
  }
}
