/*
 * Looks up the include page's container, radio group and keyword field in a source view and stores
 * them on the page. unbind clears them and throws if run a second time.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class ConstriantIncludePage_ViewBinding implements Unbinder {
  private ConstriantIncludePage target;

  @UiThread
  public ConstriantIncludePage_ViewBinding(ConstriantIncludePage target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type.
    target.llInclude = Utils.findRequiredViewAsType(source, R.id.ll_include, "field 'llInclude'", LinearLayout.class);
    target.groupInclude = Utils.findRequiredViewAsType(source, R.id.group_include, "field 'groupInclude'", RadioGroup.class);
    target.edtKeyword = Utils.findRequiredViewAsType(source, R.id.edt_keyword, "field 'edtKeyword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstriantIncludePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInclude = null;
    target.groupInclude = null;
    target.edtKeyword = null;
  }
}
