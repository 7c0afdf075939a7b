/*
 * A tab page whose view is the inflated fragment_dynamic layout; initViews is empty, so the layout
 * is shown without further setup.
 */
package com.zalmevia.fx51desk.main.fragment;

import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseFragment;

/**
 * 动态标签页
 */
public class FynamicFragment extends BaseFragment {

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_dynamic, null);
    }

    @Override
    protected void initViews() {
    }
}
