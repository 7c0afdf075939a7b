/*
 * Fills the activity's annotated view fields from its layout and routes clicks on the
 * start-recommend text to onViewClick; unbind undoes both. The constructor must run before the
 * activity uses any bound field, and unbind may run only once.
 */
package com.zalmevia.fx51desk.intelligent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class IntelligentActivity_ViewBinding implements Unbinder {
  private IntelligentActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View startRecommendView;

  @UiThread
  public IntelligentActivity_ViewBinding(final IntelligentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recommend_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'llNoContent'", LinearLayout.class);
    target.txtNodataHint = Utils.findRequiredViewAsType(source, R.id.txt_nodata_hint, "field 'txtNodataHint'", FxTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_start_recommend, "field 'txtStartRecommend' and method 'onViewClick'");
    target.txtStartRecommend = Utils.castView(view, R.id.txt_start_recommend, "field 'txtStartRecommend'", FxTextView.class);
    startRecommendView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligentActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the click listener drops the references between the views
    // and the activity.
    target.titleBar = null;
    target.recyclerView = null;
    target.llNoContent = null;
    target.txtNodataHint = null;
    target.txtStartRecommend = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    startRecommendView.setOnClickListener(null);
    startRecommendView = null;
  }
}
