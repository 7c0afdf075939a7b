/*
 * Finds the six views of the drill setup screen in the given root and stores them in the
 * activity's fields. It also sends clicks on the add-field view to the activity's onViewClicked.
 * unbind clears the fields and removes that click listener.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CanvasDrillSetupActivity_ViewBinding implements Unbinder {
  private CanvasDrillSetupActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's own field has been
   * cleared.
   */
  private View txtAddFieldView;

  @UiThread
  public CanvasDrillSetupActivity_ViewBinding(CanvasDrillSetupActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtFirstField = Utils.findRequiredViewAsType(source, R.id.txt_first_field, "field 'txtFirstField'", FxTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The view is looked up once and then cast, so the same object serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.txt_add_field, "field 'txtAddField' and method 'onViewClicked'");
    target.txtAddField = Utils.castView(view, R.id.txt_add_field, "field 'txtAddField'", FxTextView.class);
    txtAddFieldView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // finished being handled, so a quick double tap does not start the field picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasDrillSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtFirstField = null;
    target.recyclerView = null;
    target.txtAddField = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Removing the listener drops the listener's reference to the activity, which the view would
    // otherwise keep.
    txtAddFieldView.setOnClickListener(null);
    txtAddFieldView = null;
  }
}
