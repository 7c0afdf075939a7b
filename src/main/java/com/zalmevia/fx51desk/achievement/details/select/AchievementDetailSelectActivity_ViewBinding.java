/*
 * Connects the selection screen's title bar, list and empty-content text to the activity's fields
 * by view id; findRequiredViewAsType throws if a view is missing or of another type. unbind sets
 * those fields and its own target reference to null.
 */
package com.zalmevia.fx51desk.achievement.details.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class AchievementDetailSelectActivity_ViewBinding implements Unbinder {
  private AchievementDetailSelectActivity target;

  @UiThread
  public AchievementDetailSelectActivity_ViewBinding(AchievementDetailSelectActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementDetailSelectActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerview = null;
    target.txtNoContent = null;
  }
}
