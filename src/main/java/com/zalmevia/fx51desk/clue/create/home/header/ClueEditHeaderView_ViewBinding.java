/*
 * Connects the header's fields to the views in its inflated layout and disconnects them again. The
 * constructor looks up each view by id and type and stores it on the target. unbind nulls those
 * fields and the stored target, so it can run only once.
 */
package com.zalmevia.fx51desk.clue.create.home.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;

public class ClueEditHeaderView_ViewBinding implements Unbinder {
  private ClueEditHeaderView target;

  @UiThread
  public ClueEditHeaderView_ViewBinding(ClueEditHeaderView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClipEditText.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", FxTextView.class);
    target.scvStatus = Utils.findRequiredViewAsType(source, R.id.scv_status, "field 'scvStatus'", SelectCellView.class);
    target.txtNoAddKeyword = Utils.findRequiredViewAsType(source, R.id.txt_no_add_keyword, "field 'txtNoAddKeyword'", FxTextView.class);
    target.imgEditKeyword = Utils.findRequiredViewAsType(source, R.id.img_edit_keyword, "field 'imgEditKeyword'", ImageView.class);
    target.flowLayoutLable = Utils.findRequiredViewAsType(source, R.id.flowLayout_lable, "field 'flowLayoutLable'", FlowLayout.class);
    target.scvInsuatry = Utils.findRequiredViewAsType(source, R.id.scv_insuatry, "field 'scvInsuatry'", SelectCellView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueEditHeaderView target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the header's view fields are null, so its methods must not be called again.
    target.etName = null;
    target.txtHint = null;
    target.scvStatus = null;
    target.txtNoAddKeyword = null;
    target.imgEditKeyword = null;
    target.flowLayoutLable = null;
    target.scvInsuatry = null;
  }
}
