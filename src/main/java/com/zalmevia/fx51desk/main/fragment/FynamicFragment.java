package com.zalmevia.fx51desk.main.fragment;

import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.customershare.sharelist.CustomerShareListActivity;

/**
 * 动态标签页：同事间的客户分享会话
 */
public class FynamicFragment extends BaseFragment {

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_dynamic, null);
        view.findViewById(R.id.rl_customer_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CustomerShareListActivity.clearInputMethodLeak(context));
            }
        });
        return view;
    }

    @Override
    protected void initViews() {
    }
}
