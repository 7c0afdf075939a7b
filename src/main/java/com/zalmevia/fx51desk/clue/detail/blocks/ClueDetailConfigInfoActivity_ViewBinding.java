/*
 * Looks up the nine views of ClueDetailConfigInfoActivity by id and assigns them to its fields,
 * then nulls them on unbind. The constructor must run before the activity touches any of these
 * fields. The target reference it keeps is what unbind clears.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueDetailConfigInfoActivity_ViewBinding implements Unbinder {
  private ClueDetailConfigInfoActivity target;

  @UiThread
  public ClueDetailConfigInfoActivity_ViewBinding(ClueDetailConfigInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails if source has no view with that id or the view is of another type, so the
    // layout must contain all nine.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.imgKeyword = Utils.findRequiredViewAsType(source, R.id.img_keyword, "field 'imgKeyword'", ImageView.class);
    target.txtNoKeyword = Utils.findRequiredViewAsType(source, R.id.txt_no_keyword, "field 'txtNoKeyword'", FxTextView.class);
    target.flowLayoutLable = Utils.findRequiredViewAsType(source, R.id.flowLayout_lable, "field 'flowLayoutLable'", FlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueDetailConfigInfoActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its layout.
    target.titleBar = null;
    target.imgKeyword = null;
    target.txtNoKeyword = null;
    target.flowLayoutLable = null;
    target.recyclerView = null;
    target.llContent = null;
    target.floatingTip = null;
    target.errorLayout = null;
    target.loadingLayout = null;
  }
}
