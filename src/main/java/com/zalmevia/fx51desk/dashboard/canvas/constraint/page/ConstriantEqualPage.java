/*
 * Shows the values of one column as a searchable checklist and tracks which value names the user
 * has ticked. Each search text change calls loadValues, which cancels the pending request and asks
 * DashboardRequests for matching values. Its callback refills colValues, re-ticks entries whose
 * names are in selectedValues and refreshes the list. selectedValues lives apart from colValues,
 * so ticks survive a new search even for values the current result does not show. init must run
 * before any load, and release drops the loader and both lists. The host activity's confirm button
 * follows whether any name is selected.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.page;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BaseComponent;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ColValueInfo;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class ConstriantEqualPage extends BaseComponent {
    @BindView(R.id.et_search)
    ClipEditText    etSearch;
    @BindView(R.id.recyclerView_constraint)
    RecyclerView    recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView      txtNoContent;
    @BindView(R.id.loading_layout)
    LoadingLayout   loadingLayout;
    @BindView(R.id.ll_too_much_data_hint)
    LinearLayout    llTooMuchDatahint;
    @BindView(R.id.txt_reset_btn)
    FxTextView      txtResetBtn;
    @BindView(R.id.txt_select_btn)
    FxTextView      txtSelectBtn;

    /**
     * Host activity, cast from getActivity in init. Its confirm button and tips are driven from
     * this page.
     */
    private ConstraintEqualEditActivity editActivity;
    private ConstraintInfo              constraintInfo;
    private CommonAdapter              adapter;
    /**
     * Values currently shown. The adapter keeps this same list instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<ColValueInfo> colValues;
    /**
     * Names the user has ticked across every search. getSelectedNames returns this list.
     */
    private ArrayList<String>       selectedValues;
    private DashboardRequests       valueLoader;
    private RequestCall             requestCall;
    /**
     * Current search text: null until the first text change, then "" or the typed string. Rows
     * also use it to highlight matches.
     */
    private String                  keyword;

    @OnClick({R.id.img_hint_delete
            , R.id.txt_reset_btn
            , R.id.txt_select_btn})
    public void onViewClicked(View view) {
        // img_hint_delete only hides the 500-item hint, while the two text buttons change the
        // selection.
        switch (view.getId()) {
            case R.id.img_hint_delete:
                setTooMuchHintVisible(false);
                break;
            case R.id.txt_reset_btn:
                resetSelection();
                break;
            case R.id.txt_select_btn:
                toggleSelectAll();
                break;
        }
    }

    public void setPageVisible(boolean visible) {
        getView().setVisibility(visible
                ? View.VISIBLE
                : View.INVISIBLE);
        // Each time the page is shown, values load if none have been loaded yet, and the confirm
        // button is re-evaluated from the current selection.
        if (visible) {
            loadData();
            notifySelectionChanged();
        }
    }

    public ConstriantEqualPage(BaseActivity activity, ConstraintInfo constraintInfo) {
        super(activity);
        this.constraintInfo = constraintInfo;
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.page_constriant_equal, null);
    }

    public void init() {
        editActivity = (ConstraintEqualEditActivity) getActivity();
        this.colValues = this.colValues == null
                ? new ArrayList<ColValueInfo>()
                : this.colValues;
        this.selectedValues = this.selectedValues == null
                ? new ArrayList<String>()
                : this.selectedValues;

        valueLoader = valueLoader == null
                ? new DashboardRequests(context)
                : valueLoader;
        //编辑页面，如果有选值，则赋初始值
        if ((ChartConfigUtils.filterConditions[0].equals(constraintInfo.cond) || ChartConfigUtils.filterConditions[1].equals(constraintInfo.cond))
                && com.vinpin.commonutils.CollectionUtils.isNotEmpty(constraintInfo.value)) {
            this.selectedValues.addAll(constraintInfo.value);
        }
        // Every text change starts a new load with the typed text; an emptied box loads with "".
        etSearch.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
            @Override
            public void onTextChange(String s) {
                keyword = TextUtils.isEmpty(s)
                        ? ""
                        : s;
                loadValues(keyword);
            }
        });
    }

    public void release() {
        //停止查询取值请求
        if (valueLoader != null) {
            // The pending request is cancelled before the loader reference is dropped, since
            // nothing could cancel it afterwards.
            valueLoader.cancelRequest(requestCall);
            valueLoader = null;
        }
        //数据表
        if (colValues != null) {
            colValues.clear();
            colValues = null;
        }
        if (selectedValues != null) {
            selectedValues.clear();
            selectedValues = null;
        }
        adapter = null;
        enabled = false;
    }

    public void loadData() {
        // enabled is set by setupList once a response arrives and cleared by release, so this
        // fetches only until the first response. Later refreshes come from search text changes.
        if (!enabled) {
            loadValues(keyword);
        }
    }

    private void loadValues(String name) {
        // The previous request is cancelled before a new one is issued. Confirm stays disabled
        // until a callback runs notifySelectionChanged.
        valueLoader.cancelRequest(requestCall);
        loadingLayout.setLoadingVisible(true);
        editActivity.setConfirmEnabled(false);

        requestCall = valueLoader.loadColValues(constraintInfo.col_name
                , name
                , constraintInfo.app_id
                , constraintInfo.ds_id
                , new DashboardRequests.ColValueCallback() {
                    @Override
                    public void onLoaded(@NonNull ArrayList<ColValueInfo> values) {
                        //显示内容
                        loadingLayout.setLoadingVisible(false);
                        //保存数据
                        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
                            colValues.clear();
                        }
                        //重新取值后，设置已选中的
                        for (ColValueInfo newValInfo : values) {
                            for (String value : selectedValues) {
                                if (newValInfo.name.equals(value)) {
                                    newValInfo.checked = true;
                                }
                            }
                            // Results are copied into colValues rather than replacing the list,
                            // keeping the instance the adapter was built around.
                            colValues.add(newValInfo);
                        }
                        //全选
                        updateSelectAllText(isAllChecked());
                        //提示没有更多
                        setNoContentVisible(colValues.isEmpty());
                        //显示列表
                        setupList(colValues);
                        //选中状态
                        notifySelectionChanged();
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        //显示内容
                        loadingLayout.setLoadingVisible(false);
                        // On failure the list is emptied, but selectedValues is untouched, so
                        // earlier ticks still enable confirm.
                        editActivity.showTip(errorInfo.errorMsg, false, 1000);
                        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
                            colValues.clear();
                        }
                        //全选
                        updateSelectAllText(isAllChecked());
                        //提示没有更多
                        setNoContentVisible(colValues.isEmpty());
                        //显示列表
                        setupList(colValues);
                        //选中状态
                        notifySelectionChanged();
                    }
                });
    }

    /**
     * The first call builds the adapter around datas and attaches it; later calls only notify it.
     * This relies on datas being the same colValues instance each time.
     */
    private void setupList(final ArrayList<ColValueInfo> datas) {
        enabled = true;

        if (adapter == null) {
            adapter = new CommonAdapter<ColValueInfo>(context, R.layout.item_select_listview, datas) {
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder viewHolder, final ColValueInfo item, int position) {
                    //选中的复选框
                    viewHolder.setChecked(R.id.ck_checkbox, item.checked);
                    //名称
                    FxTextView txtName = viewHolder.getView(R.id.txt_name);
                    // With a keyword, the matching part of the name is tinted; otherwise the plain
                    // name is shown.
                    if (!TextUtils.isEmpty(keyword)) {
                        txtName.highlightForeground(item.name, keyword, com.vinpin.commonutils.ResourceUtils.getColor(R.color.blue_4A90E2));
                    } else {
                        txtName.setText(item.name);
                    }
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores click positions beyond the current data.
                    if (datas != null && datas.size() > position) {
                        ColValueInfo item = datas.get(position);
                        boolean    check = item.checked;
                        // Updates selectedValues by name before flipping the item, so the list and
                        // the checkbox agree. The contains checks stop a click from adding a name
                        // twice.
                        if (check) {
                            if (selectedValues.contains(item.name)) {
                                selectedValues.remove(item.name);
                            }
                        } else {
                            if (!selectedValues.contains(item.name)) {
                                selectedValues.add(item.name);
                            }
                        }
                        //反选择
                        item.checked = !check;
                        //局部刷新
                        adapter.notifyItemChanged(position);
                        //全选状态
                        updateSelectAllText(isAllChecked());
                        //通知选中改变
                        notifySelectionChanged();
                        //选值超过500的提示
                        showTooMuchHint();
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The layout manager, animator and adapter are attached only once, together with
            // adapter creation.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void notifySelectionChanged() {
        // Confirm is enabled while at least one name is selected, including names outside the
        // current search results.
        boolean checked = com.vinpin.commonutils.CollectionUtils.isNotEmpty(selectedValues);
        editActivity.setConfirmEnabled(checked);
    }

    private void showTooMuchHint() {
        // The hint appears once 500 or more names are selected. Only this method shows it, and
        // only the close icon hides it.
        boolean isTooMuch = selectedValues != null && selectedValues.size() >= 500;
        if (isTooMuch) {
            setTooMuchHintVisible(true);
        }
    }

    private void setNoContentVisible(boolean visible) {
        txtNoContent.setVisibility(visible
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    private void setTooMuchHintVisible(boolean visible) {
        llTooMuchDatahint.setVisibility(visible
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * all is true when any row is ticked (see isAllChecked), so the button then offers to clear
     * rather than select.
     */
    private void updateSelectAllText(boolean all) {
        txtSelectBtn.setText(all
                ? ResourceUtils.getString(R.string.all_no_select)
                : ResourceUtils.getString(R.string.all_select));
    }

    //只要有任一项选中即返回true
    private boolean isAllChecked() {
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
            for (ColValueInfo valueInfo : colValues) {
                if (valueInfo.checked) {
                    return true;
                }
            }
        }
        return false;
    }

    private void resetSelection() {
        // Clears every selected name, including names not in the current results, then unticks the
        // visible rows.
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(selectedValues)) {
            selectedValues.clear();
        }
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
            for (ColValueInfo valueInfo : colValues) {
                valueInfo.checked = false;
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectAllText(false);
        notifySelectionChanged();
    }

    private void toggleSelectAll() {
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
            // If any visible row is ticked, every visible row is unticked and its name removed;
            // otherwise all are ticked and added. For example, rows A, B and C with only B ticked
            // all end unticked. Names outside the current results stay selected either way.
            boolean checked = isAllChecked();
            for (ColValueInfo valueInfo : colValues) {
                valueInfo.checked = !checked;
                if (checked) {
                    if (selectedValues.contains(valueInfo.name)) {
                        selectedValues.remove(valueInfo.name);
                    }
                } else {
                    if (!selectedValues.contains(valueInfo.name)) {
                        selectedValues.add(valueInfo.name);
                    }
                }
            }
            updateSelectAllText(!checked);
            adapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
        showTooMuchHint();
    }

    public void setNoContentText(int plotType) {
        // Plot types 103 and 104 get a different empty-state message from all others.
        switch (plotType) {
            case 103:
            case 104:
                txtNoContent.setText("暂无筛选项");
                break;
            default:
                txtNoContent.setText("暂无匹配项");
                break;
        }
    }

    public ArrayList<String> getSelectedNames() {
        // Returns the live list, not a copy, so callers see later changes and get null after
        // release.
        return selectedValues;
    }
}
