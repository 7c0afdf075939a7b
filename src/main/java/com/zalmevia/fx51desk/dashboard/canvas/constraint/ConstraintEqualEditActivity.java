/*
 * Lets the user edit a text constraint as equal, not-equal, include or exclude. It uses two pages
 * stacked in one FrameLayout: an equal page for picking names and an include page for keywords.
 * initData reads the constraint, position and source from saved state or the intent extras, builds
 * both pages, then checks the radio button that matches constraintInfo.cond; the radio listener
 * records the condition and shows the matching page. While alive, the activity listens on the
 * EventBus to show the network state and reload the equal page. submitResult copies the active
 * page's selection and condition into the constraint and posts it back.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.page.ConstriantEqualPage;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.page.ConstriantIncludePage;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConstraintEqualEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.group_condition)
    RadioGroup groupCondition;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    private int position;
    private int source;
    /**
     * Condition chosen by the radio buttons; in include or exclude mode, submitResult replaces it
     * with includePage's own condition.
     */
    private String condition;

    private ConstraintInfo constraintInfo;
    private ConstriantEqualPage equalPage;
    private ConstriantIncludePage includePage;

    /**
     * True for equal and not-equal, which use equalPage; false for include and exclude, which use
     * includePage.
     */
    private boolean equalSelected;

    public static Intent createIntent(Context from, ConstraintInfo constraintInfo, int source) {
        Intent intent = new Intent(from, ConstraintEqualEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Stores the position that is echoed back with the result; createIntent omits it, so initData
     * then reads -1.
     */
    public static Intent createIntentWithPosition(Context from, @NonNull ConstraintInfo constraintInfo, int location, int source) {
        Intent intent = new Intent(from, ConstraintEqualEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("position", location);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_constraint_equal_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard stops a repeated initData call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submitResult();
            }
        });

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            constraintInfo = savedInstanceState.getParcelable("constraintInfo");
            // A missing constraint is replaced by an empty ConstraintInfo, so the pages and the
            // title always receive an object.
            if (constraintInfo == null) {
                constraintInfo = new ConstraintInfo();
            }
            position = savedInstanceState.getInt("position", -1);
            source = savedInstanceState.getInt("source");

            // The pages must exist before the radio listener below runs, because the listener
            // dereferences both of them.
            setupPages();

            titleBar.setTitle(constraintInfo.col_desc);
            groupCondition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                    switch (id) {
                        case R.id.rbtn_equal: {
                            equalSelected = true;
                            condition = ChartConfigUtils.filterConditions[0];
                            equalPage.setPageVisible(true);
                            includePage.setPageVisible(false, false);
                            break;
                        }
                        case R.id.rbtn_not_equal: {
                            equalSelected = true;
                            condition = ChartConfigUtils.filterConditions[1];
                            equalPage.setPageVisible(true);
                            includePage.setPageVisible(false, false);
                            break;
                        }
                        // Include and exclude share includePage; the second argument is true for
                        // include and false for exclude.
                        case R.id.rbtn_include: {
                            equalSelected = false;
                            condition = ChartConfigUtils.filterConditions[2];
                            equalPage.setPageVisible(false);
                            includePage.setPageVisible(true, true);
                            break;
                        }
                        case R.id.rbtn_exclude: {
                            equalSelected = false;
                            condition = ChartConfigUtils.filterConditions[4];
                            equalPage.setPageVisible(false);
                            includePage.setPageVisible(true, false);
                            break;
                        }
                    }
                }
            });

            // check button state
            if (ChartConfigUtils.filterConditions[0].equals(constraintInfo.cond)) {
                // Maps the stored cond to a button. filterConditions[2] and [3] both select
                // include, and an unknown or null cond falls back to equal. Each check fires the
                // listener above, which shows exactly one page.
                groupCondition.check(R.id.rbtn_equal);
            } else if (ChartConfigUtils.filterConditions[1].equals(constraintInfo.cond)) {
                groupCondition.check(R.id.rbtn_not_equal);
            } else if (ChartConfigUtils.filterConditions[2].equals(constraintInfo.cond) || ChartConfigUtils.filterConditions[3].equals(constraintInfo.cond)) {
                groupCondition.check(R.id.rbtn_include);
            } else if (ChartConfigUtils.filterConditions[4].equals(constraintInfo.cond)) {
                groupCondition.check(R.id.rbtn_exclude);
            } else {
                groupCondition.check(R.id.rbtn_equal);
            }

            // Tapping refresh only switches the tip to its connecting state; the reload happens
            // when a kind-1000 event arrives.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View refreshView) {
                    floatingTip.showConnecting();
                }
            });
            // Shows the no-network tip at start when the device is offline.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("constraintInfo", constraintInfo);
        outState.putInt("position", position);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        ConstraintEqualEditActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further events from calling into the pages while they are
        // being released.
        EventBus.getDefault().unregister(this);

        if (equalPage != null) {
            equalPage.release();
        }

        if (includePage != null) {
            includePage.hideKeyboard();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Kind 1000 hides the tip, shows the has-network state and reloads
     * equalPage, but only in equal or not-equal mode. Kind 1001 shows the no-network tip. Other
     * kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000: {
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (equalSelected) {
                    equalPage.loadData();
                }
                break;
            }
            case 1001: {
                floatingTip.showNoNetwork();
                break;
            }
        }
    }

    /**
     * Clears the container and adds both pages hidden, equal page first; the later radio check
     * decides which one becomes visible.
     */
    private void setupPages() {
        flContent.removeAllViews();

        equalPage = new ConstriantEqualPage(this, constraintInfo);
        equalPage.init();
        equalPage.setNoContentText(source);
        equalPage.setPageVisible(false);
        flContent.addView(equalPage.getView());

        includePage = new ConstriantIncludePage(this, constraintInfo);
        includePage.init();
        includePage.setPageVisible(false, true);
        flContent.addView(includePage.getView());
    }

    /**
     * Public, so code holding this activity can show a gray tip and toggle the confirm button.
     */
    public void showTip(String message, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(message, showRefresh, duration);
    }

    public void setConfirmEnabled(boolean enable) {
        titleBar.setRightButtonEnable(enable);
    }

    /**
     * Empties or creates the value list, then fills it from whichever page is active.
     */
    private void submitResult() {

        if (constraintInfo.value == null) {
            constraintInfo.value = new ArrayList<>();
        } else {
            constraintInfo.value.clear();
        }

        if (equalSelected) {
            constraintInfo.value.addAll(equalPage.getSelectedNames());
        } else {
            // move filter keywords to value
            constraintInfo.value.addAll(includePage.getKeywords());
            // move filter condition to cond
            condition = includePage.getCondition();
        }
        // set cond filed
        constraintInfo.cond = condition;

        // Posts the constraint with the original position and source, then closes.
        EventBus.getDefault().post(new ParamBeans.ConstraintRangeParams(constraintInfo, position, source));
        onBackPressed();
    }
}
