/*
 * Connects MainActivity's annotated fields and tab clicks to the views in its layout, and
 * disconnects them later. The constructor looks up each required view in source, assigns the nine
 * fields, and gives each of the four tab containers a click listener that forwards to
 * MainActivity.onClick. unbind reverses all of this. The four container views are kept in fields
 * so unbind can remove their listeners.
 */
package com.zalmevia.fx51desk.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.viewpager.NoScrollViewPager;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MainActivity target;

  private View applicationView;

  private View reportsView;

  private View dynamicView;

  private View personalView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type. The
    // quoted text names the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.imgApplication = Utils.findRequiredViewAsType(source, R.id.img_application, "field 'imgApplication'", ImageView.class);
    target.txtApplication = Utils.findRequiredViewAsType(source, R.id.txt_application, "field 'txtApplication'", FxTextView.class);
    target.imgReports = Utils.findRequiredViewAsType(source, R.id.img_reports, "field 'imgReports'", ImageView.class);
    target.txtReports = Utils.findRequiredViewAsType(source, R.id.txt_reports, "field 'txtReports'", FxTextView.class);
    target.imgDynamic = Utils.findRequiredViewAsType(source, R.id.img_dynamic, "field 'imgDynamic'", ImageView.class);
    target.txtDynamic = Utils.findRequiredViewAsType(source, R.id.txt_dynamic, "field 'txtDynamic'", FxTextView.class);
    target.imgPersonal = Utils.findRequiredViewAsType(source, R.id.img_personal, "field 'imgPersonal'", ImageView.class);
    target.txtPersonal = Utils.findRequiredViewAsType(source, R.id.txt_personal, "field 'txtPersonal'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_application, "method 'onClick'");
    applicationView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap on a tab calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reports, "method 'onClick'");
    reportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal, "method 'onClick'");
    personalView = view;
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
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references these views.
    target.viewpager = null;
    target.imgApplication = null;
    target.txtApplication = null;
    target.imgReports = null;
    target.txtReports = null;
    target.imgDynamic = null;
    target.txtDynamic = null;
    target.imgPersonal = null;
    target.txtPersonal = null;

    // Each listener captures target, so removing it lets the views stop referencing the activity.
    applicationView.setOnClickListener(null);
    applicationView = null;
    reportsView.setOnClickListener(null);
    reportsView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    personalView.setOnClickListener(null);
    personalView = null;
  }
}
