/*
 * Binds the splash activity's background and logo ImageViews from the inflated layout, and clears
 * them again on unbind. unbind may run only once: a second call finds the target already null and
 * throws IllegalStateException.
 */
package com.zalmevia.fx51desk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppStartAtivity_ViewBinding implements Unbinder {
    private AppStartAtivity target;

    @UiThread
    public AppStartAtivity_ViewBinding(AppStartAtivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view is not an
        // ImageView.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppStartAtivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields are cleared, so a repeated unbind is caught by
        // the check above.
        this.target = null;

        target.imgBg = null;
        target.imgLogo = null;
    }
}
