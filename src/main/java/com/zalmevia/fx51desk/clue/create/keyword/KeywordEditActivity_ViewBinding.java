/*
 * Wires the keyword screen's fields to views in its layout and sends taps on the save text to
 * onViewClick. The constructor looks up each view by id and type, attaches a click listener to
 * txt_save and keeps that view in view2131231286. unbind nulls the fields, detaches the listener
 * and may run only once.
 */
package com.zalmevia.fx51desk.clue.create.keyword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class KeywordEditActivity_ViewBinding implements Unbinder {
  private KeywordEditActivity target;

  private View view2131231286;

  @UiThread
  public KeywordEditActivity_ViewBinding(final KeywordEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Lookup and cast are separate steps here, so the same view can be stored in txtSave and also
    // be given the listener.
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onViewClick'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", FxTextView.class);
    view2131231286 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling onViewClick, so one
    // burst of taps adds a keyword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.edtKeyword = Utils.findRequiredViewAsType(source, R.id.edt_keyword, "field 'edtKeyword'", EditText.class);
    target.flowLayoutLable = Utils.findRequiredViewAsType(source, R.id.flowLayout_lable, "field 'flowLayoutLable'", FlowLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeywordEditActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtSave = null;
    target.edtKeyword = null;
    target.flowLayoutLable = null;
    target.floatingTip = null;

    // The listener refers to the activity, so detaching it removes that reference from the view.
    view2131231286.setOnClickListener(null);
    view2131231286 = null;
  }
}
