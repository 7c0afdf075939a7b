/*
 * Hosts the form for creating a clue: a header view collects the name, status, industry and
 * keywords, and a RecyclerView below it lists the filter conditions the presenter holds. Header
 * clicks either open other screens or ask the presenter to open a picker. Results come back as
 * EventBus events, and each handler accepts only its own numeric code (1000 status, 100 keywords,
 * 101 industry and area, 103 condition edits). Most handlers update a field or the presenter and
 * then call refreshSureButton to recompute whether submit is enabled. The presenter drives the
 * list, loading, errors and the finish-on-success step through the View2 callbacks. initData must
 * run before any handler, since the handlers use headerView and presenter.
 */
package com.zalmevia.fx51desk.clue.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.clue.create.home.CreateClueContract;
import com.zalmevia.fx51desk.clue.create.home.CreateCluePresenter;
import com.zalmevia.fx51desk.clue.create.home.header.ClueEditHeaderView;
import com.zalmevia.fx51desk.clue.create.keyword.KeywordEditActivity;
import com.zalmevia.fx51desk.clue.edit.ClueStatusActivity;
import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.RegexUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueCreateActivity extends BaseActivity implements CreateClueContract.View2 {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.recyclerView_list)
    ZRecyclerView recyclerView;

    @BindView(R.id.txt_reset)
    FxTextView txtReset;

    @BindView(R.id.txt_sure)
    FxTextView txtSure;

    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    /**
     * 错误提示
     */
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * 加载loading
     */
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;


    /**
     * Created in initData and reused as the list's header row; it supplies the name text and the
     * status, industry and keyword click streams.
     */
    private ClueEditHeaderView headerView;

    private CreateClueContract.Presenter presenter;

    private CommonAdapter adapter;

    /**
     * Holds the keywords last returned by the keyword editor; it is replaced as a whole on each
     * result, passed to the editor when it opens, and joined with commas on submit.
     */
    private ArrayList<String> keywords = new ArrayList<>();


    /**
     * Null until a status event arrives and again after reset; while it is null, the submit button
     * stays disabled and submitForm stops with an error.
     */
    private ClueStatusInfo statusInfo;


    /**
     * 跳转到该页面
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ClueCreateActivity.class);
        return intent;
    }


    @OnClick({R.id.txt_reset, R.id.txt_sure})
    public void onClick(View v) {
        // Reset clears the form state; sure checks the required selections and hands the form to
        // the presenter.
        switch (v.getId()) {
            case R.id.txt_reset:
                resetForm();
                break;
            case R.id.txt_sure:
                //提交表单填写
                submitForm();
                break;
        }
    }


    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_create, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second registration, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }

        //列表头部
        headerView = new ClueEditHeaderView(context);
        headerView.reset();

        headerView.setOnTextChangeOrClickListner(new ClueEditHeaderView.OnTextChangeOrClickListener() {
            @Override
            public void onChanged(int length) {
                // Each edit of the name re-runs the name pattern check, so the submit button
                // follows the input as it is typed.
                refreshSureButton();
            }
        });

        //选择状态
        headerView.getStatusClickObservable()
                .compose(this.<Object>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Passes the current status id, or -1 when none is chosen, with code 1000;
                        // the pick comes back through the ClueStatusParams handler.
                        startActivity(ClueStatusActivity.newIntent(context,
                                statusInfo == null ? -1 : statusInfo.id, 1000));
                    }
                });


        //选择行业
        headerView.getInsuatryClickObservable()
                .compose(this.<Object>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The industry choice arrives later as a TradeParams event with code 101.
                        presenter.selectIndustry();
                    }
                });


        //关键字
        headerView.getEditKeywordClickObservable()
                .compose(this.<Object>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Code 100 routes the edited list back to the StringListParams handler.
                        startActivity(KeywordEditActivity.newIntent(context, keywords, 100));
                    }
                });


        // The click handlers above only read presenter when they fire, but refreshSureButton below
        // calls presenter.getTrade(), so the presenter must be created before that call.
        presenter = new CreateCluePresenter(context, this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The left bar button behaves like back, which only finishes the screen.
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        // Sets the first enabled state of the button from the freshly reset header and the empty
        // selections.
        refreshSureButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes without asking, so anything typed into the form is dropped; onCreateSuccess
        // reuses this to leave after a successful create.
        finish();
    }

    @Override
    protected void onDestroy() {
        //取消注册eventbus
        EventBus.getDefault().unregister(this);
        // Unregistering comes first so that no late event reaches the fields cleared below; the
        // presenter is then told the view is ending.
        if (presenter != null) {
            presenter.onComplete();
        }
        if (CollectionUtils.isNotEmpty(keywords)) {
            keywords.clear();
        }
        statusInfo = null;
        adapter = null;
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ClueStatusParams clueStatusParams) {
        // Only code 1000, the one sent from the status click, is handled; status results with any
        // other code are ignored.
        switch (clueStatusParams.index) {
            //选择状态
            case 1000:
                statusInfo = clueStatusParams.status;
                // statusInfo is dereferenced right away, so an event with code 1000 must carry a
                // non-null status.
                headerView.setStatusContentText(statusInfo.name);
                refreshSureButton();
                break;
            default:
                break;
        }
    }


    /**
     * 关键字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StringListParams stringListParams) {
        switch (stringListParams.index) {
            case 100:
                // The list is replaced, not appended: for example, current [a, b] and result [c]
                // leave [c], and the header keywords are rebuilt from it. Keywords are optional,
                // so the button is not re-checked.
                if (CollectionUtils.isNotEmpty(keywords)) {
                    keywords.clear();
                }
                keywords.addAll(stringListParams.values);
                headerView.clearKeywords();
                headerView.addKeywords(keywords);
                break;
            default:
        }
    }


    /**
     * 获取选择的行业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TradeParams tradeParams) {
        switch (tradeParams.index) {
            case 101:
                // The presenter keeps the trade, and refreshSureButton and submitForm read it back
                // through getTrade.
                presenter.setTrade(tradeParams.trade, tradeParams.label);
                headerView.setInsuatryContentText(tradeParams.trade.name);
                refreshSureButton();
                break;
            default:

        }
    }


    /**
     * 所属区域 - 接受用户选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionListParams regionListParams) {
        switch (regionListParams.index) {
            case 101:
                // This shares code 101 with the industry handler, but EventBus routes by event
                // type, so the two do not collide; the presenter applies the chosen regions.
                presenter.onAreaSelected(regionListParams);
                refreshSureButton();
                break;
            default:

        }
    }

    /**
     * 条件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.ConstraintRangeParams constraintParams) {
        // Switches on row rather than index; 103 is the code every condition editor receives from
        // the list's click handler, and column is handed to saveCondition together with the edited
        // constraint.
        switch (constraintParams.row) {
            case 103:
                //设置条件值
                presenter.saveCondition(constraintParams.constraint, constraintParams.column);
                refreshSureButton();
                break;
            default:
        }
    }


    @Override
    public void showConditions(final ArrayList<ConstraintInfo> constraints, boolean scrollToTop) {
        // The adapter is built once, around the list from the first call, and later calls only
        // notify it, so updates show only if the presenter keeps changing that same list instance.
        if (adapter == null) {
            adapter = new CommonAdapter<ConstraintInfo>(context,
                    R.layout.item_chart_create_constraint_listview, constraints) {

                @Override
                protected void convert(ViewHolder holder, ConstraintInfo item, int position) {
                    //操作列表项
                    if (item.isOperationItem) {
                        // The operation row is the add-condition entry: its value is hidden and
                        // its name is shown as a red add prompt.
                        holder.setText(R.id.txt_value, "");
                        holder.setVisible(R.id.txt_value, false);
                        holder.setText(R.id.txt_name, "+ 添加筛选条件");
                        holder.setTextColorRes(R.id.txt_name, R.color.main_red_color);
                    } else {
                        holder.setVisible(R.id.txt_value, true);

                        holder.setText(R.id.txt_name, item.col_desc);
                        holder.setTextColorRes(R.id.txt_name, R.color.textcolor_black);

                        //处理value
                        String valueStr = ListJoiner.join(item.value, ",");
                        if (ChartConfigUtils.dateConditionTypes[1].equals(item.cond)) {
                            valueStr = ChartConfigUtils.recentDaysLabel(valueStr);
                        } else {
                            String conditionLabel = ChartConfigUtils.conditionToLabel(item.cond);
                            if (!TextUtils.isEmpty(conditionLabel)) {
                                valueStr = conditionLabel + "  " + valueStr;
                            }
                        }
                        holder.setText(R.id.txt_value, valueStr);
                    }
                    //如果多于一项，在列表第二行显示气泡提示用户可以长按删除条件
                    if (constraints != null && constraints.size() > 1 && position == 1) {
                        boolean deleteConditionPromptShown = SharedPreferenceUtils.getBoolean(
                                "chart_filter_delete", false, mContext);
                        if (!deleteConditionPromptShown) {
                            //气泡标提示长按可以删除条件
                            PromptPopupWindow popupWindow = new PromptPopupWindow(mContext);
                            popupWindow.setContent("长按可删除筛选条件");
                            popupWindow.show(holder.itemView);
                            SharedPreferenceUtils.putBoolean("chart_filter_delete",
                                    true, mContext);
                        }
                    }

                }


            };

            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int index) {
                    // Click positions count the header rows, so the header count is subtracted to
                    // index into constraints; for example, with one header, click position 2 maps
                    // to condition 1.
                    index = index - recyclerView.getHeadersCount();
                    final int newIndex = index;
                    if (constraints != null && constraints.size() > newIndex) {
                        ConstraintInfo condition = constraints.get(newIndex);
                        // Routing order: first the add row, then the column whose description
                        // equals the area text, then by col_type. datetime or date opens the time
                        // editor, int opens the range editor, and anything else opens the equality
                        // editor; each editor gets the position and code 103.
                        if (condition.isOperationItem) {
                            presenter.selectCondition();
                        } else if ("数中数区域".equals(condition.col_desc)) {
                            presenter.selectArea(newIndex);
                        } else if ("datetime".equals(condition.col_type) || "date".equals(condition.col_type)) {
                            //日期列
                            startActivity(ConstraintCreateTimeActivity.createIntentWithPosition(context,
                                    condition, newIndex, 103));
                        } else if ("int".equals(condition.col_type)) {
                            startActivity(ConstraintBetweenEditActivity.createIntentWithPosition(context,
                                    condition, newIndex, 103));
                        } else {
                            startActivity(ConstraintEqualEditActivity.createIntentWithPosition(context,
                                    condition, newIndex, 103));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int index) {
                    // Uses the same header offset as onItemClick; the add row cannot be deleted,
                    // so a long press on it shows nothing.
                    index = index - recyclerView.getHeadersCount();
                    //长按弹出提示询问用户是否删除条件
                    if (constraints != null && constraints.size() > index) {
                        if (!constraints.get(index).isOperationItem) {
                            showDeletePopup(index);
                        }
                    }
                    return true;//true为消息消费掉,false为事件没消费完继续传递 单击事件也会执行
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(adapter);

            // A view can have only one parent and adding it again would throw, so the header is
            // first removed from any earlier parent.
            if (headerView != null && headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            recyclerView.addHeaderView(headerView);

        } else {
            // The header and listeners are already attached, so a full refresh of the shared list
            // is enough.
            adapter.notifyDataSetChanged();
        }

        // scrollToTop jumps back to the top so the header is visible again.
        if (scrollToTop) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Before the first showConditions call the adapter is null and the notification is
        // dropped; the position goes straight to the inner adapter, without the header offset.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyItemInserted(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }


    @Override
    public void showLoading(boolean isShow, String message) {
        loadingLayout.setLoadingVisible(isShow);
        // A null or empty message becomes an empty string.
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
    }

    @Override
    public void showError(String message, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(message, showRefresh, duration);
    }


    @Override
    public void onCreateSuccess() {
        // Leaves the screen once the presenter reports the clue was created.
        onBackPressed();
    }


    /**********
     * 内部方法 *
     **********/
    //设置确认按钮是否可用
    private void refreshSureButton() {
        // Enabled only when the name matches the allowed pattern of 1 to 30 characters, a status
        // is chosen and the presenter holds a trade; keywords and conditions are not required. It
        // reads the presenter, so it must not run before initData creates it.
        if (RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,30}$", headerView.getInputName())
                && statusInfo != null
                && presenter.getTrade() != null) {
            txtSure.setEnabled(true);
        } else {
            txtSure.setEnabled(false);
        }
    }


    //重置表单
    private void resetForm() {
        // Clears the keywords and status held here, then the header and the presenter reset their
        // own parts.
        if (CollectionUtils.isNotEmpty(keywords)) {
            keywords.clear();
        }
        statusInfo = null;
        headerView.reset();
        presenter.reset();
    }


    /**
     * 提交表单
     */
    private void submitForm() {
        // Status and trade are checked again here, each showing an error tip for 1000 and stopping
        // before any request is built.
        String clueName = headerView.getInputName();

        if (statusInfo == null){
            showError("请选择执行状态", false, 1000);
            return;
        }

        //请选择行业
        if (presenter.getTrade() == null) {
            showError("请选择51DESK行业", false, 1000);
            return;
        }

        //关键字
        StringBuilder keywordBuilder = new StringBuilder();
        // Builds the comma list and strips the trailing comma: [a, b] gives "a,b," and then "a,b",
        // while an empty list stays an empty string.
        for (String keyword : keywords) {
            keywordBuilder.append(keyword)
                    .append(",");
        }

        if (!TextUtils.isEmpty(keywordBuilder.toString())) {
            keywordBuilder = new StringBuilder(keywordBuilder.substring(0, keywordBuilder.length() - 1));
        }


        // The name is passed as typed, together with the chosen status id and the joined keywords.
        presenter.createClue(clueName, statusInfo.id, keywordBuilder.toString());
    }


    //弹出删除条件操作
    private void showDeletePopup(final int index) {
        //长按弹出删除提示
        CommonDeletePopupWindow popupWindow = new CommonDeletePopupWindow(context);
        popupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // Choice 0 is delete; any other choice changes nothing.
                switch (which) {
                    case 0: //删除
                        presenter.removeCondition(index);
                        // Removing a condition can affect what the presenter holds, so the button
                        // state is recomputed.
                        refreshSureButton();
                        break;
                    default:
                        break;
                }
            }
        });
        // The popup is anchored to the title bar, not to the row that was pressed.
        popupWindow.showAt(titleBar);
    }
}
