/*
 * Lets the user edit an existing chart's name, plotted fields and filters, then hands the edited
 * chart back through EventBus. The chart arrives as a parcel, and its JSON fields are parsed into
 * lists held by the activity. A header view and a filter list show those lists. Child editors are
 * launched with the tag 101 and report back as bus events carrying that tag; the matching handlers
 * update the lists, refresh the header and re-check whether saving is allowed. Saving serializes
 * the lists back into the chart, builds the query body, posts the result and closes the screen.
 */
package com.zalmevia.fx51desk.dashboard.canvas.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreateParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ColumnListParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ConstraintRangeParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.DimensionIndexParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.DimensionParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigDispalyFieldActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigGroupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigMeasureActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.condition.ChartConditionSelectActivity;
import com.zalmevia.fx51desk.dashboard.canvas.edit.header.ChartEditConfigHeaderView;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
   选图编辑配置图表
 */
public class ChartConfigEditActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * The chart being edited; its JSON fields stay as loaded until save, so hasChanges can compare
     * the stored groups against the edited ones.
     */
    private ChartCreateInfo   chartInfo;
    /**
     * Passed through unchanged in the ChartCreateParams posted on save.
     */
    private int               source;
    private ChartEditConfigHeaderView headerView;
    private ArrayList<DimensionInfo>  groups;
    private ArrayList<ColInfo>        cols;
    private DimensionInfo             measure;
    /**
     * Filter rows backing the list adapter; after initData the last element is the placeholder row
     * that opens the filter picker, and new filters are inserted before it.
     */
    private ArrayList<ConstraintInfo> conditions;
    /**
     * Stays null until setupConstraintList runs, which is why the event handlers check it before
     * notifying.
     */
    private CommonAdapter               adapter;

    /**
     * The keys written here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent newIntent(Context context, ChartCreateInfo chartCreateInfo, int source) {
        Intent intent = new Intent(context, ChartConfigEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chartCreateInfo", chartCreateInfo);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_config_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The left button leaves without posting anything; only the right button saves.
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                save();
            }
        });

        // A recreated activity reads its own saved bundle, and a fresh start falls back to the
        // intent extras; both use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {

            chartInfo = savedInstanceState.getParcelable("chartCreateInfo");
            source = savedInstanceState.getInt("source");

            headerView = new ChartEditConfigHeaderView(context);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setCorrectLayout(chartInfo.plot_type);
            headerView.setOnHeaderViewEventListener(new ChartEditConfigHeaderView.OnHeaderViewEventListener() {
                @Override
                public void onConfigAction(int which) {
                    // The value of which picks the header action: 0 and 4 only re-check the save
                    // button, while 1 to 3 open the display-field, measure and group editors with
                    // the current data and reply tag 101.
                    switch (which) {
                        case 0:
                            updateRightButton();
                            break;
                        case 1:
                            startActivity(ChartConfigDispalyFieldActivity.createIntent(context, cols, chartInfo.app_id, chartInfo.ds_id, 101));
                            break;
                        case 2:
                            startActivity(ChartConfigMeasureActivity.newIntent(context, measure, chartInfo.plot_type, chartInfo.app_id, chartInfo.ds_id, 101));
                            break;
                        case 3:
                            startActivity(ChartConfigGroupActivity.createIntent(context, groups, chartInfo.plot_type, chartInfo.app_id, chartInfo.ds_id, 101));
                            break;
                        case 4:
                            updateRightButton();
                        default:
                    }

                }

                @Override
                public void onGroupItemClick(int position) {
                    // Opens the group editor for one existing group, so its reply carries that
                    // index and replaces the group in place.
                    startActivity(ChartConfigGroupActivity.createIntent(context, groups, chartInfo.plot_type, chartInfo.app_id, chartInfo.ds_id, position, 101));
                }
            });

            // Plot type 5 allows one group; every other type allows two.
            headerView.setGroupLimitCount(chartInfo.plot_type == 5 ? 1 : 2);
            // Plot type 4 edits a column list, and other types edit one measure plus a list of
            // groups. So only cols, or only measure and groups, get filled here.
            if (chartInfo.plot_type == 4) {
                //兼容 table 表选字段配置
                cols = ChartConfigUtils.parseColInfoList(chartInfo.colsJson);
                refreshDisplayField();
            } else {
                measure = ChartConfigUtils.parseDimensionInfo(chartInfo.measureJson);
                refreshMeasureText();
                groups = ChartConfigUtils.parseDimensionList(chartInfo.groupJson);
                refreshGroupView();
            }

            headerView.setInputText(chartInfo.name);
            conditions = ChartConfigUtils.parseConstraintList(chartInfo.conditionJson);
            // Each parsed filter gets the chart's app and data-source ids, which the filter
            // editors receive with the item, and is marked as a real row.
            for (ConstraintInfo constraint : conditions) {
                constraint.app_id = chartInfo.app_id;
                constraint.ds_id = chartInfo.ds_id;
                constraint.isOperationItem = false;
            }
            // The trailing placeholder row renders as the add-filter entry.
            ConstraintInfo operationItem = new ConstraintInfo();
            operationItem.isOperationItem = true;
            conditions.add(operationItem);
            setupConstraintList(conditions);

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });
            // Shows the offline banner at start; later connectivity changes arrive through the
            // KindHolder handler.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the chart and the source under the keys that initData reads back.
        outState.putParcelable("chartCreateInfo", chartInfo);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder kind) {
        switch (kind.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DimensionIndexParams model) {
        // Only replies tagged 101, the tag this screen passes to its editors, are applied.
        if (model.index == 101) {
            measure = model.dimension;
            refreshMeasureText();
            updateRightButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DimensionParams model) {
        // A reply from the group editor with a non-negative index replaces that group if it
        // exists, and a negative index appends. With two groups, index 1 replaces the second,
        // index 5 is dropped and index -1 adds a third.
        if (model.level == 101) {
            int position = model.index;
            if (position >= 0) {
                if (groups.size() > position) {
                    groups.remove(position);
                    groups.add(position, model.dimension);
                }
            } else {
                groups.add(model.dimension);
            }
            refreshGroupView();
            updateRightButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColumnListParams model) {
        if (model.index == 101) {
            cols = model.columns;
            refreshDisplayField();
            updateRightButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstraintRangeParams model) {
        // Only row 101 is handled. A non-negative column edits that filter's value and condition,
        // but only while its column description still matches; a negative column inserts a new
        // filter.
        switch (model.row) {
            case 101:
                ConstraintInfo info = model.constraint;
                int column = model.column;
                info.isOperationItem = false;
                int addPosition;
                if (column >= 0) {
                    if (conditions != null && conditions.size() > column) {
                        ConstraintInfo item = conditions.get(column);
                        if (item.col_desc.equals(info.col_desc)) {
                            item.value = info.value;
                            item.cond = info.cond;
                            if (adapter != null) {
                                adapter.notifyItemChanged(column);
                            }
                        }
                    }
                } else {
                    // New filters go just before the trailing placeholder. With [A, B,
                    // placeholder], size 3 gives position 2 and the list becomes [A, B, C,
                    // placeholder].
                    addPosition = 0;
                    if (conditions.size() > 0) {
                        addPosition = conditions.size() - 1;
                    }
                    conditions.add(addPosition, info);
                    if (adapter != null) {
                        adapter.notifyItemInserted(addPosition);
                    }
                }
                break;
        }
    }

    private void refreshDisplayField() {
        // Shows the first column's description, with 等 appended when more columns follow. [Region,
        // City] shows Region等, while an empty or null list shows an empty string.
        String display = "";
        if (CollectionUtils.isNotEmpty(cols)) {
            display = cols.get(0).col_desc;
            if (cols.size() > 1) {
                display += "等";
            }
        }
        headerView.setDisplayFieldText(display);
    }

    /**
     * A null measure clears the header's measure text.
     */
    private void refreshMeasureText() {
        if (measure != null) {
            String functionLabel = ChartConfigUtils.aggregateCodeToLabel(measure.method);
            // Appends the aggregate label in full-width parentheses only when the measure's method
            // maps to a non-empty label.
            String measureText = measure.col_desc + (TextUtils.isEmpty(functionLabel) ? "" : ("（" + functionLabel + "）"));
            headerView.setMeasureText(measureText);
        } else {
            headerView.setMeasureText(null);
        }
    }

    private void refreshGroupView() {
        headerView.setRecyclerViewGroup(groups);
    }

    /**
     * Builds the adapter and header on the first call and only notifies on later calls, since the
     * adapter was given this same list reference.
     */
    private void setupConstraintList(final ArrayList<ConstraintInfo> constraints) {
        if (adapter == null) {
            adapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_chart_create_constraint_listview, constraints) {
                @Override
                protected void convert(ViewHolder holder, ConstraintInfo item, int position) {

                    // The placeholder row hides the value and shows a red add-filter label.
                    if (item.isOperationItem) {
                        holder.setText(R.id.txt_value, "");
                        holder.setVisible(R.id.txt_value, false);
                        holder.setText(R.id.txt_name, "+ 过滤器");
                        holder.setTextColorRes(R.id.txt_name, R.color.main_red_color);
                    } else {
                        holder.setVisible(R.id.txt_value, true);
                        holder.setText(R.id.txt_name, item.col_desc);
                        holder.setTextColorRes(R.id.txt_name, R.color.textcolor_black);

                        // Joins the filter's values with commas. The condition at
                        // dateConditionTypes[1] replaces that text with a recent-days label, and
                        // other conditions are prefixed with their label when one exists.
                        String value = ListJoiner.join(item.value, ",");
                        if (ChartConfigUtils.dateConditionTypes[1].equals(item.cond)) {
                            value = ChartConfigUtils.recentDaysLabel(value);
                        } else {
                            String conditionLabel = ChartConfigUtils.conditionToLabel(item.cond);
                            if (!TextUtils.isEmpty(conditionLabel)) {
                                value = conditionLabel + "  " + value;
                            }
                        }
                        holder.setText(R.id.txt_value, value);
                    }

                    // 首次出现过滤器时提示长按删除
                    if (constraints != null && constraints.size() > 1 && position == 1 &&
                            !SharedPreferenceUtils.getBoolean("chart_filter_delete", false, mContext)) {
                        // Shown on the row at position 1 when at least one real filter exists; the
                        // stored preference flag then keeps it from appearing again.
                        new PromptPopupWindow(mContext).setContent("长按可删除过滤器").show(holder.itemView);
                        SharedPreferenceUtils.putBoolean("chart_filter_delete", true, mContext);
                    }

                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Adapter positions include header views, so with one header, position 1 maps
                    // to conditions index 0.
                    int selected = position - recyclerView.getHeadersCount();
                    if (constraints != null && constraints.size() > selected) {
                        ConstraintInfo item = constraints.get(selected);
                        if (item.isOperationItem) {
                            // The picker receives the column descriptions already used as filters.
                            ArrayList<String> currentList = new ArrayList<>();
                            for (ConstraintInfo info : constraints) {
                                if (!info.isOperationItem) {
                                    currentList.add(info.col_desc);
                                }
                            }
                            startActivity(ChartConditionSelectActivity.createIntent(context, currentList, chartInfo.app_id, chartInfo.ds_id, 101));
                        } else {
                            // The column type picks the editor: date and datetime open the time
                            // editor, int opens the range editor and everything else the equality
                            // editor. Each carries the row index, so the reply updates that row.
                            if ("datetime".equals(item.col_type) ||
                                    "date".equals(item.col_type)) {
                                startActivity(ConstraintCreateTimeActivity.createIntentWithPosition(context, item, selected, 101));
                            } else if ("int".equals(item.col_type)) {
                                startActivity(ConstraintBetweenEditActivity.createIntentWithPosition(context, item, selected, 101));
                            } else {
                                startActivity(ConstraintEqualEditActivity.createIntentWithPosition(context, item, selected, 101));
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    int selected = position - recyclerView.getHeadersCount();
                    // The placeholder row cannot be deleted by long press; returning true consumes
                    // the long press either way.
                    if (constraints != null && constraints.size() > selected &&
                            !constraints.get(selected).isOperationItem) {
                        confirmDeleteConstraint(selected);
                    }
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(adapter);
            //add header
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // The header is detached from any previous parent just above, because Android throws
            // when adding a view that already has a parent.
            recyclerView.addHeaderView(headerView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void confirmDeleteConstraint(final int selected) {
        // Deletes only when the popup reports choice 0. The index and placeholder checks run again
        // at that point because the list may have changed while the popup was open.
        CommonDeletePopupWindow window = new CommonDeletePopupWindow(context);
        window.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                switch (which) {
                    case 0:
                        if (conditions != null && conditions.size() > selected &&
                                !conditions.get(selected).isOperationItem) {
                            //"添加过滤器"按钮占位项不可删除
                            conditions.remove(selected);
                            adapter.notifyItemRemoved(selected);
                        }
                        break;
                }
            }
        });
        window.showAt(titleBar);
    }

    private void updateRightButton() {
        String name = headerView.getInputText();
        // Save is enabled only for a 1 to 30 character name made of the characters the pattern
        // allows, plus the required fields. Plot type 4 needs a non-empty column list; other types
        // need a measure and at least one group.
        if (TextUtils.isEmpty(name) || !RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,30}$", name)) {
            titleBar.setRightButtonEnable(false);
        } else {
            if (chartInfo.plot_type == 4) {
                titleBar.setRightButtonEnable(CollectionUtils.isNotEmpty(cols));
            } else {
                titleBar.setRightButtonEnable(measure != null && groups.size() > 0);
            }
        }
    }

    private void save() {
        // hasChanges must run before groupJson is overwritten below, since it compares the current
        // groups with the stored JSON.
        boolean hasChanges = hasChanges();
        chartInfo.name = headerView.getInputText();
        chartInfo.colsJson = ChartConfigUtils.colInfoListToJson(cols);
        chartInfo.measureJson = ChartConfigUtils.dimensionInfoToJson(measure);
        chartInfo.groupJson = ChartConfigUtils.dimensionListToJson(groups);
        chartInfo.conditionJson = ChartConfigUtils.constraintListToJson(conditions);
        // The query body is built from the freshly serialized JSON fields, so it is assigned last.
        chartInfo.bodyJson = ChartConfigUtils.buildQueryJson(chartInfo.plot_type, chartInfo.conditionJson, chartInfo.colsJson, chartInfo.groupJson, chartInfo.measureJson);

        //post
        EventBus.getDefault().post(new ChartCreateParams(chartInfo, hasChanges, source));
        // The receiver gets the edited chart, the group-change flag and the original source before
        // this screen closes.
        onBackPressed();
    }

    //仅对比分组字段是否有变化
    private boolean hasChanges() {
        // Plot type 4 always reports no change. Otherwise a size difference, or any differing
        // col_desc at the same index, counts: stored [A, B] against current [A, C] gives true at
        // index 1.
        boolean result = false;
        if (chartInfo.plot_type != 4) {
            ArrayList<DimensionInfo> groupList = ChartConfigUtils.parseDimensionList(chartInfo.groupJson);
            result = (groupList.size() != groups.size());
            for (int i = 0; i < groupList.size(); i++) {
                if (groups != null && groups.size() > i) {
                    if (!TextUtils.equals(groupList.get(i).col_desc, groups.get(i).col_desc)) {
                        result = true;
                        break;
                    }
                } else {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

}
