/*
 * Looks up each of the seven child views of an achievement list row by id and stores them in the
 * matching fields of the ViewHolder, then clears those fields again on unbind. Binding happens all
 * at once in the constructor, and unbind may run only once per binding because a second call
 * throws.
 */
package com.zalmevia.fx51desk.achievement.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.chart.ChartListView;
import com.zalmevia.fx51desk.common.customview.chart.CombineLineChartView;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class AchievementAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AchievementAdapter.ViewHolder target;

  @UiThread
  public AchievementAdapter$ViewHolder_ViewBinding(AchievementAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, and the quoted field name
    // identifies the failing field in the error.
    target.rlTitleContent = Utils.findRequiredViewAsType(source, R.id.rl_title_content, "field 'rlTitleContent'", RelativeLayout.class);
    target.rlInfomation = Utils.findRequiredViewAsType(source, R.id.rl_infomation, "field 'rlInfomation'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.llChartlist = Utils.findRequiredViewAsType(source, R.id.ll_chartlist, "field 'llChartlist'", ChartListView.class);
    target.combineLineChartView = Utils.findRequiredViewAsType(source, R.id.combineChartView, "field 'combineLineChartView'", CombineLineChartView.class);
    target.imgViewSwtich = Utils.findRequiredViewAsType(source, R.id.img_view_swtich, "field 'imgViewSwtich'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated unbind reaches the
    // null check above rather than clearing a holder twice.
    this.target = null;

    target.rlTitleContent = null;
    target.rlInfomation = null;
    target.txtName = null;
    target.llChartlist = null;
    target.combineLineChartView = null;
    target.imgViewSwtich = null;
    target.llContent = null;
  }
}
