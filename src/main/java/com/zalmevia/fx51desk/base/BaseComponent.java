/*
 * Base for reusable view pieces hosted by a BaseActivity: the constructor creates the view through
 * createView and binds ButterKnife fields to it.
 */
package com.zalmevia.fx51desk.base;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseComponent {
    public Context context;
    public boolean enabled;
    private BaseActivity activity;
    private View view;

    public BaseComponent(BaseActivity activity) {
        enabled = false;
        this.activity = activity;
        context = this.activity;
        // createView runs inside this constructor, before subclass field initializers, so it may
        // use only context and activity.
        view = createView();
        ButterKnife.bind(this, view);
    }


    public abstract View createView();

    public BaseActivity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }
}
