/*
 * Edits one clue's name, status, industry, keywords and filter conditions, then submits the
 * changes through a presenter. initData reads the clue, list position and source from saved state
 * or intent extras, wires the header's click streams and asks the presenter to load the clue. The
 * presenter answers through the view callbacks below, such as showConditions, setIndustryName and
 * the notifyCondition methods. Child screens send their results back as EventBus events whose
 * index matches the code passed when launching them. After each change, refreshSubmitState decides
 * whether Sure is enabled, and a successful submit broadcasts the updated clue and closes the
 * screen.
 */
package com.zalmevia.fx51desk.clue.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.clue.create.home.header.ClueEditHeaderView;
import com.zalmevia.fx51desk.clue.create.keyword.KeywordEditActivity;
import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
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
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of ClueEditContract. The presenter holds the industry, area and condition
 * list, while this class holds the name input, the status and the keywords.
 */
public class ClueEditActivity extends BaseActivity implements ClueEditContract.ClueEditView
{
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerView_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Clue being edited, taken from the extras or saved state. onSubmitSuccess writes the new name
     * and status back into this same object before broadcasting it.
     */
    private ClueInfo clueInfo;
    /**
     * Status currently chosen. While it is null, refreshSubmitState disables Sure and submit shows
     * a prompt instead of sending anything.
     */
    private ClueStatusInfo statusInfo;
    /**
     * Keywords shown in the header. showConditionNames replaces them as a whole, and submit joins
     * them with commas.
     */
    private ArrayList<String> keywords = new ArrayList<>();
    private CommonAdapter adapter;
    private ClueEditHeaderView headerView;

    private ClueEditContract.ClueEditPresenter presenter;
    /**
     * position and source are never read here; they are passed through unchanged into the
     * ClueParams event posted on success.
     */
    private int position;
    private int source;

    /**
     * Stores the three values under the same keys that initData and onSaveInstanceState use, so
     * all three places must keep those keys in step.
     */
    public static Intent newIntent(Context context, ClueInfo clueInfo, int position, int source){
        Intent intent = new Intent(context, ClueEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("clueInfo", clueInfo);
        bundle.putInt("position", position);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Both buttons reach this method through the generated binding class, which attaches
     * debouncing click listeners to them.
     */
    @OnClick({R.id.txt_reset, R.id.txt_sure})
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.txt_reset:
                resetForm();
                break;
            case R.id.txt_sure:
                submit();
                break;
        }
    }

    @Override
    public View createContentView(){
        return View.inflate(context, R.layout.activity_clue_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState){
        // The guard makes sure register runs at most once for this instance, even if initData runs
        // again.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // The header is created before the list exists. showConditions later attaches it to the
        // RecyclerView as a header row.
        headerView = new ClueEditHeaderView(context);
        headerView.reset();
        headerView.setOnTextChangeOrClickListner(new ClueEditHeaderView.OnTextChangeOrClickListener()
        {
            @Override
            public void onChanged(int which)
            {
                refreshSubmitState();
            }
        });

        // A status tap opens ClueStatusActivity with the current status id, or -1 when none is
        // set, and code 1001. The choice comes back as a ClueStatusParams event with index 1001.
        headerView.getStatusClickObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        startActivity(ClueStatusActivity.newIntent(context, statusInfo == null ? -1 : statusInfo.id,
                                1001));
                    }
                });

        // Opening the industry picker is left to the presenter.
        headerView.getInsuatryClickObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        presenter.openIndustrySelect();
                    }
                });

        // The keyword editor gets the current list and code 101. The edited list comes back as a
        // StringListParams event with index 101, which is handled by showConditionNames.
        headerView.getEditKeywordClickObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        startActivity(KeywordEditActivity.newIntent(context, keywords, 101));
                    }
                });

        // The presenter must exist before loadClue runs below and before any event handler or Sure
        // check calls it.
        presenter = new ClueEditPresenterImpl(context, this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener()
        {
            @Override
            public void onLeftClick(){
                onBackPressed();
            }
            @Override
            public void onRightClick(){

            }
        });

        // A saved bundle takes priority over the intent extras. Both carry the same three keys, so
        // a recreated activity restores the same clue.
        if(savedInstanceState == null){
            savedInstanceState = getIntent().getExtras();
        }
        if(savedInstanceState != null){
            clueInfo = savedInstanceState.getParcelable("clueInfo");
            position = savedInstanceState.getInt("position");
            source = savedInstanceState.getInt("source");

            if(clueInfo != null){
                headerView.setInputName(clueInfo.name);

                // The status is rebuilt from the clue's own id and name, so Sure can become
                // enabled without a visit to the status screen.
                statusInfo = new ClueStatusInfo();
                statusInfo.id = clueInfo.status;
                statusInfo.name = clueInfo.status_name;
                headerView.setStatusContentText(statusInfo.name);
            }

            // A refresh tap only switches the tip to its connecting state. The reload itself
            // happens when a kind 1000 event arrives.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener()
            {
                @Override
                public void onRefresh(View floatingTipView)
                {
                    floatingTip.showConnecting();
                }
            });
            // When this branch returns early, dataLoaded stays false, so a later kind 1000 event
            // performs the first load.
            if (NetworkUtils.isConnected() == false)
            {
                dataLoaded = false;
                setErrorVisible(true);
                floatingTip.showNoNetwork();
                return;
            }
            //初始化
            presenter.loadClue(clueInfo.id);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Saves the keys that initData reads, so the clue is loaded again after the activity is
        // recreated.
        outState.putParcelable("clueInfo", clueInfo);
        outState.putInt("position", position);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        if(presenter != null){
            presenter.onComplete();
        }
        if(com.vinpin.commonutils.CollectionUtils.isNotEmpty(keywords)){
            keywords.clear();
        }

        statusInfo = null;
        adapter = null;

        super.onDestroy();
    }



    /**
     * A kind 1000 event dismisses the tip and shows the has-network state. A kind 1001 event shows
     * the no-network state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event){
        // Kind 1000 reloads only while dataLoaded is false. initData leaves it false after an early
        // return, and showConditions sets it to true.
        switch (event.kind){
            case 1000: {
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (dataLoaded == false) presenter.loadClue(clueInfo.id);
            }
            break;
            case 1001: {
                floatingTip.showNoNetwork();
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ClueStatusParams params){
        switch (params.index){
            case 1001 :
                statusInfo = params.status;
                headerView.setStatusContentText(statusInfo.name);
                refreshSubmitState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StringListParams params){
        switch (params.index){
            case 101 :
                showConditionNames(params.values);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TradeParams params){
        switch (params.index){
            case 102:
                //通知presenter选择的行业
                presenter.setIndustry(params.trade, params.label);
                //对应选择行业的界面显示
                setIndustryName(params.trade.name);
                refreshSubmitState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionListParams params){
        switch (params.index){
            case 102:
                presenter.applyAreaSelection(params);
                refreshSubmitState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintRangeParams params){
        switch (params.row){
            case 104:
                presenter.updateCondition(params.constraint, params.column);
                refreshSubmitState();
                break;
        }
    }



    /**
     * The adapter is built only on the first call, over the list passed in. Later calls only
     * notify a data change, so changes show only if the presenter keeps changing that same list
     * instance.
     */
    @Override
    public void showConditions(final ArrayList<ConstraintInfo> constraints, boolean scrollToTop){
        // Marks the first load as done, so kind 1000 events stop triggering loadClue.
        dataLoaded = true;

        if(adapter == null){
            adapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_chart_create_constraint_listview, constraints){
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, ConstraintInfo constraintInfo, int position){
                    // The operation row is drawn as a red add-filter entry with its value cell
                    // hidden.
                    if (constraintInfo.isOperationItem)
                    {
                        holder.setText(R.id.txt_value, "");
                        holder.setVisible(R.id.txt_value, false);

                        holder.setText(R.id.txt_name, "+ 添加筛选条件");
                        holder.setTextColorRes(R.id.txt_name, R.color.main_red_color);
                    }
                    else
                    {
                        holder.setVisible(R.id.txt_value, true);

                        holder.setText(R.id.txt_name, constraintInfo.col_desc);
                        holder.setTextColorRes(R.id.txt_name, R.color.textcolor_black);

                        // For a normal row the values are joined with commas. The recent-days
                        // condition type passes the joined text through recentDaysLabel. Any other
                        // type gets its label in front, separated by two spaces, so values a and b
                        // with label L show as "L  a,b".
                        String values = ListJoiner.join(constraintInfo.value, ",");

                        if (ChartConfigUtils.dateConditionTypes[1].equals(constraintInfo.cond))
                        {
                            values = ChartConfigUtils.recentDaysLabel(values);
                        }
                        else
                        {
                            String label = ChartConfigUtils.conditionToLabel(constraintInfo.cond);
                            if (!TextUtils.isEmpty(label))
                            {
                                values = label + "  " + values;
                            }
                        }
                        holder.setText(R.id.txt_value, values);
                    }

                    //在大于1条时，长按可删除
                    if(constraints != null && constraints.size() > 1 && position == 1){

                        boolean deleteKey = SharedPreferenceUtils.getBoolean("chart_filter_delete", false, mContext);

                        if (!deleteKey)
                        {
                            new PromptPopupWindow(mContext)
                                    .setContent("长按可删除筛选条件")
                                    .show(holder.itemView);
                            SharedPreferenceUtils.putBoolean("chart_filter_delete", true, mContext);
                        }
                    }
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position)
                {
                    // Adapter positions count the header rows. Subtracting the header count gives
                    // the index into constraints, so with one header a tap at position 3 maps to
                    // constraint 2.
                    position -= recyclerView.getHeadersCount();

                    // A tap that lands outside the list, for example while the list is shrinking,
                    // is ignored.
                    if (constraints == null || constraints.size() <= position)
                        return;

                    ConstraintInfo model = constraints.get(position);

                    if (model.isOperationItem)
                    {
                        presenter.openConditionSelect();
                    }
                    else
                    {
                        // The column decides which editor opens: the named area column opens the
                        // area picker, date and datetime open the time editor, int opens the range
                        // editor, and anything else opens the equality editor. Each editor gets
                        // code 104, and its result returns through the ConstraintRangeParams
                        // handler.
                        if ("数中数区域".equals(model.col_desc))
                        {
                            presenter.openAreaSelect(position);
                        }
                        else if ("datetime".equals(model.col_type) || "date".equals(model.col_type))
                        {
                            startActivity(ConstraintCreateTimeActivity.createIntentWithPosition(context, model, position,
                                    104));
                        }
                        else if ("int".equals(model.col_type))
                        {
                            startActivity(ConstraintBetweenEditActivity.createIntentWithPosition(context, model, position,
                                    104));
                        }
                        else
                        {
                            startActivity(ConstraintEqualEditActivity.createIntentWithPosition(context, model, position,
                                    104));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position)
                {
                    // Applies the same header offset as a normal click.
                    position -= recyclerView.getHeadersCount();

                    if (constraints == null || constraints.size() <= position)
                        return true;

                    ConstraintInfo model = constraints.get(position);

                    //操作行长按时不提示删除
                    if (model.isOperationItem)
                    {
                        return true;
                    }
                    showDeletePopup(position);

                    // Returns true whenever this method is reached, including for the operation
                    // row and for an index out of range.
                    return true;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(adapter);
            {
                if (headerView != null && headerView.getParent() != null)
                {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
            }
            recyclerView.addHeaderView(headerView);
        }
        else{
            adapter.notifyDataSetChanged();
        }

        // Used when the presenter wants the list to start from the top, header included.
        if(scrollToTop){
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void setIndustryName(String name){
        // Also called directly from the TradeParams handler, which runs refreshSubmitState again
        // afterwards.
        headerView.setInsuatryContentText(name);
        refreshSubmitState();
    }

    @Override
    public void showConditionNames(ArrayList<String> names){
        // Copies the names into the field's own list, then rebuilds the header's keyword views
        // from scratch.
        if(com.vinpin.commonutils.CollectionUtils.isNotEmpty(keywords)){
            keywords.clear();
        }
        keywords.addAll(names);
        headerView.clearKeywords();
        headerView.addKeywords(keywords);
    }

    @Override
    public void notifyConditionChanged(int at){
        // Calls made before the first showConditions are ignored because no adapter exists yet.
        if(adapter != null){
            adapter.notifyItemChanged(at);
        }
    }

    @Override
    public void notifyConditionInserted(int at){
        if(adapter != null){
            adapter.notifyItemInserted(at);
        }
    }

    @Override
    public void notifyConditionRemoved(int at){
        if(adapter != null){
            adapter.notifyItemRemoved(at);
        }
    }

    /**
     * Writes the edited name and status back onto clueInfo and posts it with the original position
     * and source. Keywords are not written back onto clueInfo.
     */
    @Override
    public void onSubmitSuccess() {
        clueInfo.name = headerView.getInputName();
        clueInfo.status = statusInfo.id;
        clueInfo.status_name = statusInfo.name;
        //通知其他地方有更新
        EventBus.getDefault().post(new ParamBeans.ClueParams(clueInfo, position, source));
        //完成返回
        onBackPressed();
    }

    @Override
    public void showLoading(boolean show, String label) {
        loadingLayout.setLoadingVisible(show);
        // A null or empty label is shown as empty text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(label) ? "" : label);
    }

    @Override
    public void setErrorVisible(boolean visible){
        // The two layouts swap with INVISIBLE rather than GONE, so each one keeps its space in the
        // layout.
        llContent.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void showMessage(String message, boolean showRefresh, int duration){
        floatingTip.showGrayTip(message, showRefresh, duration);
    }


    /**
     * The {1,30} quantifier limits the name to 1 to 30 matching characters.
     */
    private void refreshSubmitState(){
        // Sure is enabled only when RegexUtils.isMatch returns true for this pattern and the header name, a
        // status is set, and the presenter holds an industry. Every handler that changes one of
        // these calls this method.
        if(RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,30}$", headerView.getInputName())
                && statusInfo != null
                && presenter.getIndustry() != null){
            txtSure.setEnabled(true);
        }
        else{
            txtSure.setEnabled(false);
        }
    }

    /**
     * Clears the keywords, the status and the header fields, then asks the presenter to reset its
     * conditions.
     */
    private void resetForm(){
        if(com.vinpin.commonutils.CollectionUtils.isNotEmpty(keywords)){
            keywords.clear();
        }
        statusInfo = null;
        headerView.reset();

        presenter.resetConditions();
    }

    /**
     * Checks status first and then industry, and shows a one-second prompt for the first one that
     * is missing. The name pattern is checked only by refreshSubmitState.
     */
    private void submit(){
        String name = headerView.getInputName();

        if(statusInfo == null){
            showMessage("请选择执行状态", false, 1000);
        }
        else if(presenter.getIndustry() == null){
            showMessage("请选择51DESK行业", false, 1000);
        }
        else{
            //拼装关键词
            StringBuilder nameBuilder = new StringBuilder();
            for(String key : keywords){
                nameBuilder.append(key).append(",");
            }
            // Drops the trailing comma: keywords a and b build "a,b," and become "a,b". An empty
            // list stays an empty string.
            StringBuilder realBuilder = !TextUtils.isEmpty(nameBuilder.toString()) ? new StringBuilder(nameBuilder.substring(0, nameBuilder.length()-1)) : nameBuilder;
            presenter.submitClue(clueInfo.id, name, statusInfo.id, realBuilder.toString());
        }
    }

    /**
     * The delete popup is anchored at the title bar. Choosing item 0 removes the condition at that
     * index through the presenter, then checks Sure again.
     */
    private void showDeletePopup(final int position){
        CommonDeletePopupWindow popupWindow = new CommonDeletePopupWindow(context);
        popupWindow.setListener(new BasePopupWindow.ItemSelectedListener()
        {
            @Override
            public void onItemSelected(int which)
            {
                switch (which)
                {
                    case 0:
                        presenter.removeCondition(position);
                        refreshSubmitState();
                        break;
                }
            }
        });
        popupWindow.showAt(titleBar);
    }
}
