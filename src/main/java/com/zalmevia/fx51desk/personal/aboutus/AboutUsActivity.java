/*
 * Shows the about screen: newIntent builds the explicit intent that starts it, and
 * createContentView inflates its layout. initData then wires the title bar so its left button
 * closes the screen and its right button does nothing.
 */
package com.zalmevia.fx51desk.personal.aboutus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_about_us, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TitleBar) findViewById(R.id.titlebar)).setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // This closes only this activity.
                finish();
            }

            // Left empty, so a tap on the right side of the title bar has no effect.
            @Override
            public void onRightClick() {
            }
        });
    }
}
