/*
 * Shows one chart configuration entry as a key and its value on its own screen. The pair arrives
 * through createIntent extras and is kept across recreation by onSaveInstanceState. initData reads
 * the pair from the saved bundle first, then from the intent, and fills the two text views.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartConfigInfoDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_config_key)
    FxTextView txtConfigKey;
    @BindView(R.id.txt_config_value)
    FxTextView txtConfigValue;

    private String key;
    private String value;

    public static Intent createIntent(Context context, String key, String value) {
        Intent intent = new Intent(context, ChartConfigInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_configinfo_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Saved state takes priority over the launch extras; if neither exists, the text views
        // keep their layout defaults.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            key = savedInstanceState.getString("key");
            value = savedInstanceState.getString("value");

            txtConfigKey.setText(key);
            // A newline is added after each full-width semicolon, so multi-part values show one
            // part per line. A null or empty value shows the fixed "not set" text instead.
            if (!TextUtils.isEmpty(value)) txtConfigValue.setText(value.replaceAll("；", "；\n"));
            else txtConfigValue.setText("未设置");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys createIntent uses, so initData reads both bundles alike.
        outState.putString("key", key);
        outState.putString("value", value);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
