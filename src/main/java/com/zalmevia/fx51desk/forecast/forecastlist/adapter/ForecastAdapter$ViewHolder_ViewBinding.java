/*
 * Connects a forecast row holder to the views of its layout. The constructor looks up each view by
 * id, checks its type and stores it in the holder's fields, and unbind clears those fields again.
 * unbind may run only once per binding.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.adapter;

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

public class ForecastAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ForecastAdapter.ViewHolder target;

  @UiThread
  public ForecastAdapter$ViewHolder_ViewBinding(ForecastAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the view is absent from the row or is of another class,
    // and the message names the field.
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
    ForecastAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above instead of clearing the
    // fields twice.
    this.target = null;

    // Dropping the references lets the row's views be released while the holder object lives on.
    target.rlTitleContent = null;
    target.rlInfomation = null;
    target.txtName = null;
    target.llChartlist = null;
    target.combineLineChartView = null;
    target.imgViewSwtich = null;
    target.llContent = null;
  }
}
