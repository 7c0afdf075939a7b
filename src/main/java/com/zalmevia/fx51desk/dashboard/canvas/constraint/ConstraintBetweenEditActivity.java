/*
 * Lets the user edit one numeric range condition of a chart constraint and hands the result back
 * through EventBus. The ConstraintInfo, an optional list position and a source value come in
 * through the intent or the saved state. The radio group picks one of four entries of
 * ChartConfigUtils.rangeConditions: the first two show the start and end fields, and the last two
 * show a single value field. Each mode switch and text change re-runs updateConfirmButton, which
 * enables the title bar's right button only for valid input. Pressing that button writes the
 * values and condition into the ConstraintInfo, posts ConstraintRangeParams and closes the screen.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConstraintBetweenEditActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.group_condition)
    RadioGroup groupCondition;
    @BindView(R.id.rl_between)
    RelativeLayout rlBetween;
    @BindView(R.id.et_start)
    FxEditText etStart;
    @BindView(R.id.et_end)
    FxEditText etEnd;
    @BindView(R.id.et_equal)
    FxEditText etEqual;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * True while one of the two range conditions is selected; it decides which fields are read and
     * validated.
     */
    private boolean isRangeMode;
    private String condition;      //筛选条件
    private ConstraintInfo constraintInfo;
    /**
     * position is -1 when the activity was started through createIntent. position and source are
     * only passed back in the posted result.
     */
    private int position, source;

    /**
     * Builds the launch intent without a position, so initData reads the default of -1.
     */
    public static Intent createIntent(Context context, ConstraintInfo constraintInfo, int source) {
        Intent intent = new Intent(context, ConstraintBetweenEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("source", source);

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as createIntent, but also carries the row position that is sent back with the result.
     */
    public static Intent createIntentWithPosition(Context context, ConstraintInfo constraintInfo, int position, int source) {
        Intent intent = new Intent(context, ConstraintBetweenEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("position", position);
        bundle.putInt("source", source);

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_constraint_between_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submitCondition();
            }
        });

        // A recreated activity restores from its saved bundle before it falls back to the launch
        // extras. With neither, setup stops here with only the title bar listener attached.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (args != null) {
            constraintInfo = args.getParcelable("constraintInfo");
            position = args.getInt("position", -1);
            source = args.getInt("source");
        } else {
            return;
        }

        //初始化界面
        titleBar.setTitle(constraintInfo.col_desc);
        titleBar.setRightButtonEnable(false);

        // The listener is attached before the preselection below, so that check(...) runs it and
        // sets condition and isRangeMode before the stored values are read.
        groupCondition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_between:
                        condition = ChartConfigUtils.rangeConditions[0];
                        setRangeMode(true);
                        break;
                    case R.id.rbtn_not_between:
                        condition = ChartConfigUtils.rangeConditions[1];
                        setRangeMode(true);
                        break;
                    case R.id.rbtn_equal:
                        condition = ChartConfigUtils.rangeConditions[2];
                        setRangeMode(false);
                        break;
                    case R.id.rbtn_not_equal:
                        condition = ChartConfigUtils.rangeConditions[3];
                        setRangeMode(false);
                        break;
                }
            }
        });

        //根据已有的条件选中对应选项
        if (ChartConfigUtils.rangeConditions[0].equals(constraintInfo.cond)) {
            groupCondition.check(R.id.rbtn_between);                //在范围内，设置条件
        } else if (ChartConfigUtils.rangeConditions[1].equals(constraintInfo.cond)) {
            groupCondition.check(R.id.rbtn_not_between);            //不在范围内，设置条件
        } else if (ChartConfigUtils.rangeConditions[2].equals(constraintInfo.cond)) {
            groupCondition.check(R.id.rbtn_equal);                  //等于，设置条件
        } else if (ChartConfigUtils.rangeConditions[3].equals(constraintInfo.cond)) {
            groupCondition.check(R.id.rbtn_not_equal);              //不等于，设置条件
        } else {
            groupCondition.check(R.id.rbtn_between);                //默认在范围内，设置条件
        }

        // Stored values fill the fields only when they fit the mode: range mode needs at least two
        // entries, and equal mode needs a first entry that RegexUtils.isNumeric accepts. Otherwise
        // the button stays disabled as setRangeMode left it.
        if (CollectionUtils.isNotEmpty(constraintInfo.value)) {
            if (isRangeMode) {
                if (constraintInfo.value.size() > 1) {
                    String start = constraintInfo.value.get(0);
                    etStart.setText(start);
                    etStart.setSelection(start.length());
                    etEnd.setText(constraintInfo.value.get(1));

                    titleBar.setRightButtonEnable(true);
                }

            } else {
                String equal = constraintInfo.value.get(0);
                if (RegexUtils.isNumeric(equal)) {
                    etEqual.setText(equal);
                    etEqual.setSelection(equal.length());

                    titleBar.setRightButtonEnable(true);
                }
            }
        }

        // The watchers are bound after the fields are filled, so the setText calls above don't run
        // updateConfirmButton; the button state for them is set directly.
        bindTextWatchers();

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View refreshBtn) {
                // The refresh button only switches the tip to its connecting state; the next tip
                // change comes from a KindHolder event.
                floatingTip.showConnecting();
            }
        });
        // Shows the no-network tip when NetworkUtils.isConnected() is false at startup.
        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same keys that initData reads, so a recreated screen gets back the constraint,
        // position and source.
        outState.putParcelable("constraintInfo", constraintInfo);
        outState.putInt("position", position);
        outState.putInt("source", source);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);

        KeyboardUtils.hideSoftInput(etStart);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kind 1000 dismisses the tip and shows the has-network state, kind 1001 shows the
        // no-network state, and any other kind is ignored.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void setRangeMode(boolean isRangeMode) {
        this.isRangeMode = isRangeMode;

        // INVISIBLE keeps the hidden fields' space in the layout. The button is checked again
        // because the new mode validates other fields.
        rlBetween.setVisibility(isRangeMode ? View.VISIBLE : View.INVISIBLE);
        etEqual.setVisibility(isRangeMode ? View.INVISIBLE : View.VISIBLE);

        updateConfirmButton();
    }

    private void bindTextWatchers() {
        // Each of the three fields re-runs updateConfirmButton after every edit, including a field
        // that is hidden in the current mode.
        etStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        etEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        etEqual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
    }

    //更新右上角按钮的状态
    private void updateConfirmButton() {
        if (isRangeMode) {
            //大于小于范围
            String start = etStart.getText().toString().trim(),
                    end = etEnd.getText().toString().trim();

            //start和end都不能为空，且长度不超过16位
            if (!TextUtils.isEmpty(start) && start.length() <= 16 && !TextUtils.isEmpty(end) && end.length() <= 16) {
                //start和end都正常，接下来判断start与end
                long longStart, longEnd;
                // The 16-character limit checked above keeps any string of digits within long
                // range, so the catch only handles text such as "1.5" or "abc".
                try {
                    longStart = Long.parseLong(start);
                    longEnd = Long.parseLong(end);
                } catch (NumberFormatException e) {
                    titleBar.setRightButtonEnable(false);
                    return;
                }

                //如果start不小于0，且小于end，则可以，反之，不可以
                if (longStart >= 0 && longStart < longEnd) {
                    // Example: start "5" and end "10" enable the button; "10" and "10", or "-1"
                    // and "3", disable it.
                    titleBar.setRightButtonEnable(true);
                } else {
                    titleBar.setRightButtonEnable(false);
                }

            } else {
                titleBar.setRightButtonEnable(false);
            }

        } else {
            //等于或不等于
            String equal = etEqual.getText().toString().trim();
            // Equal mode only checks that the text is not empty and has at most 16 characters; it
            // does not parse the text as a number.
            if (!TextUtils.isEmpty(equal) && equal.length() <= 16) {
                titleBar.setRightButtonEnable(true);
            } else {
                titleBar.setRightButtonEnable(false);
            }
        }
    }

    //提交一个条件
    private void submitCondition() {
        // The stored list is cleared and reused, or created when absent, so it ends up as [start,
        // end] in range mode or as [value] otherwise.
        if (constraintInfo.value == null) {
            constraintInfo.value = new ArrayList<>();
        } else {
            constraintInfo.value.clear();
        }

        if (isRangeMode) {
            constraintInfo.value.add(etStart.getText().toString().trim());
            constraintInfo.value.add(etEnd.getText().toString().trim());
        } else {
            constraintInfo.value.add(etEqual.getText().toString().trim());
        }

        constraintInfo.cond = condition;

        // The receiver gets the edited ConstraintInfo together with the position (-1 if none was
        // passed) and source that opened this screen; the screen then closes.
        EventBus.getDefault().post(new ParamBeans.ConstraintRangeParams(constraintInfo, position, source));
        onBackPressed();
    }
}
