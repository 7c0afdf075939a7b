/*
 * Shows the charts of one selected dashboard in a swipe-refresh list and passes chart actions to a
 * DashboardPresenter, which answers through the DashboardContract.View methods implemented here.
 * The selected dashboard lives in the dashboard field and is saved to shared preferences as a
 * comma-joined string. That lets initViews restore it and start a silent chart load without
 * fetching the dashboard list first. EventBus handlers for selection, rename, delete, copy, move,
 * sort, create and kind events update that field, the title and the list. The adapter is built on
 * the first showChartList call and reused afterwards, and the popups are built lazily and
 * dismissed in onDestroy.
 */
package com.zalmevia.fx51desk.dashboard;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.popupwindow.ChartEditPopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.DashboardMenuPopupWindow;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZAdapterFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.copy.ChartCopyActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.ChartCreateActivity;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.dashboard.canvas.search.ChartSearchActivity;
import com.zalmevia.fx51desk.dashboard.canvas.sort.CanvasSortActivity;
import com.zalmevia.fx51desk.dashboard.create.DashboardCreateActivity;
import com.zalmevia.fx51desk.dashboard.general.adapter.ChartListAdapter;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.popupwindow.ChartOperationPopupWindow;
import com.zalmevia.fx51desk.dashboard.list.DashboardListActivity;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SpanBuilder;
import com.evvarex.baselibrary.utils.ActivityTransitionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends BaseFragment implements DashboardContract.View{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycleview_list)
    ZSwipeRefreshRecyclerView recycleView;
    @BindView(R.id.img_list_switch)
    ImageView imgListSwitch;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    @BindView(R.id.img_jian_create)
    ImageView imgJianCreate;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.ll_no_dashboard)
    LinearLayout llNoDashboard;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Null until the first showChartList and again after onDestroy; the notify methods skip their
     * work while it is null.
     */
    private ChartListAdapter chartAdapter;
    /**
     * Currently selected dashboard, or null when none. It is restored in initViews and replaced or
     * cleared by the selection, delete and rename events.
     */
    private DashboardInfo dashboard;
    private ImageView featureButton;
    private DashboardContract.Presenter presenter;
    /**
     * Thumbnail mode of the chart list. It is pushed to the adapter when toggled and when the
     * adapter is built.
     */
    private boolean listMode;
    /**
     * Set by every showChartList call; the kind-1000 handler reloads only while this is still
     * false.
     */
    private boolean chartsLoaded;
    /**
     * Set when initViews finds no connection or a kind-1001 event arrives; the kind-1000 handler
     * acts only when it is set.
     */
    private boolean pendingReload;
    /**
     * Each popup is created on first use, reused with a fresh listener on each show, and closed in
     * onDestroy.
     */
    private DashboardMenuPopupWindow menuPopup;
    private ChartOperationPopupWindow operationPopup;
    private ChartEditPopupWindow editPopup;

    @OnClick({R.id.img_list_switch, R.id.txt_create_dashboard})
    public void onViewClick(View view) {
        // Toggling flips listMode, swaps the switch icon and, once an adapter exists, redraws
        // every row. Before the first showChartList the flag is picked up when the adapter is
        // built.
        switch (view.getId()) {
            case R.id.img_list_switch:
                listMode = !listMode;
                updateListSwitchIcon();
                if (chartAdapter != null) {
                    chartAdapter.setThumbnailMode(listMode);
                    chartAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_create_dashboard:
                // Opens dashboard creation; separately, a CountHolder event with count 1000 makes
                // this fragment show a tip and refetch the dashboard list.
                startActivity(DashboardCreateActivity.createIntent(context, 1000));
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_dashboard, null);
    }

    @Override
    protected void initViews() {
        // The guard is needed because EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Search opens only with a selected dashboard and receives the adapter's current
                // thumbnail mode.
                if (dashboard != null)
                    startActivity(ChartSearchActivity.createIntent(context, dashboard, chartAdapter.getThumbnailMode()));
            }
        });
        // The presenter receives this fragment as its View and must exist before any load below
        // runs.
        presenter = new DashboardPresenter(context, this);
        featureButton = ViewFactory.getInstance().createImageView(context);
        featureButton.setImageResource(R.drawable.selector_feature_set_icon);
        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDashboardMenu();
            }
        });
        titleBar.addRightView(featureButton);

        titleBar.getTitleTextView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateTitle disables the title when no dashboard is selected, so this click
                // opens the dashboard list for the current id.
                startActivity(DashboardListActivity.newIntent(context, dashboard.id));
                ActivityTransitionUtils.applyTransition(activity, 0);
            }
        });
        // Title-bar actions start disabled; setActionsEnabled on the View is how they are turned
        // back on.
        setActionsEnabled(false);

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // Tapping refresh on the tip only switches it to the connecting state; no load is
                // started here.
                floatingTip.showConnecting();
            }
        });

        // Restores the dashboard written by saveLastDashboard, or null when nothing usable is
        // stored.
        dashboard = restoreLastDashboard();

        updateTitle();

        // There are three start paths. Online with an empty host preference, the error layout and
        // a gray tip show and nothing loads. Online with a host, a restored dashboard loads its
        // charts; otherwise the dashboard list is fetched. Offline, pendingReload defers loading
        // to the kind-1000 event.
        if (NetworkUtils.isConnected()){
            String host =  SharedPreferenceUtils.getString("lae_host","",context);
            errorLayout.setVisibility(TextUtils.isEmpty(host)? View.VISIBLE : View.INVISIBLE);
            if (TextUtils.isEmpty(host))
                floatingTip.showGrayTip("未连接到服务器",false,1000);
            else{
                if (dashboard != null){
                    recycleView.setAdapterByType(ZAdapterFactory.CreateType.DASHBOARD, 5);
                    // Posting runs the load after the current layout pass, once the list view and
                    // its adapter type are set up.
                    recycleView.post(new Runnable() {
                        public void run() {
                            tryLazyLoad();
                        }
                    });
                }
                else {
                    presenter.loadDashboards();
                }
            }
        }else {
            pendingReload = true;
            floatingTip.showNoNetwork();
            chartsLoaded = false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no bus handler runs against a fragment being torn down.
        EventBus.getDefault().unregister(this);
        if (menuPopup != null)
            menuPopup.dismissIfShowing();
        if (operationPopup != null)
            operationPopup.dismissIfShowing();
        if (editPopup != null)
            editPopup.hide();
        if (presenter != null)
            presenter.onComplete();
        // Pending adapter calls are cancelled and the adapter is dropped, so a later showChartList
        // would build a new one.
        if (chartAdapter != null) {
            chartAdapter.cancelPendingCalls();
            chartAdapter = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 reloads only if a deferral was recorded and no chart list has been shown yet.
        // It loads charts or the dashboard list depending on whether a dashboard is selected. Kind
        // 1001 records a deferral and shows the no-network tip.
        switch (event.kind){
            case 1000:
                if (pendingReload) {
                    floatingTip.dismiss(false);
                    floatingTip.showHasNetwork();
                    if (!chartsLoaded){
                        if (dashboard != null){
                            tryLazyLoad();
                        }else {
                            presenter.loadDashboards();
                        }
                    }
                }
                break;
            case 1001:
                pendingReload = true;
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.CountHolder event) {
        if (event.count == 1000){
            // Shows a local tip and refetches the dashboard list; other counts are ignored.
            showLocalTip("创建成功",false,1000);
            presenter.loadDashboards();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.DashboardHolder event) {
        // Reacts only when the event names the selected dashboard by id. The selection is cleared,
        // the empty value is persisted, the title falls back to the default and the dashboard list
        // is refetched.
        if (event.dashboard != null && dashboard != null  && event.dashboard.id == dashboard.id){
            dashboard = null;
            saveLastDashboard(dashboard);
            updateTitle();
            presenter.loadDashboards();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.DashboardSelection event) {
        // Clears the old charts before loading the new dashboard's, and persists the choice so
        // initViews restores it next time.
        dashboard = event.dashboard;
        presenter.clearCharts();
        updateTitle();
        saveLastDashboard(dashboard);
        tryLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.IdNameParams event) {
        // Renames in place and redraws the title only for the selected dashboard; other ids are
        // ignored.
        if (dashboard != null && dashboard.id == event.id){
            dashboard.name = event.name;
            updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ChartCreatedEvent event) {
        // Chart creation, and sorting in the handler below, both reload the current dashboard's
        // charts with the refresh spinner showing.
        tryLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ChartListHolder event) {
        // Chart edits made elsewhere are forwarded to the presenter as the chart object.
        presenter.updateChart(event.charts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TextHolder event) {
        // Removals are forwarded by chart id as text.
        presenter.removeChartById(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RangeParams event) {
        // start 1000 only shows the copy tip. start 1001 also removes the moved chart, whose id is
        // event.end.
        switch (event.start){
            case 1000:
                showLocalTip("复制成功",false,1000);
                break;
            case 1001:
                showLocalTip("移动成功",false,1000);
                presenter.removeChartById(String.valueOf(event.end));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.SortHolder event) {
        showLocalTip("画布排序成功",false,1000);
        tryLazyLoad();
    }

    @Override
    public void showChartList(final ArrayList<ChartListInfo> charts, boolean scrollToTop) {
        // Marks charts as loaded even when the list is empty, which stops the kind-1000 handler
        // from reloading.
        chartsLoaded = true;
        // The adapter and its listeners are built once and keep the list passed on this first
        // call. Later calls only refresh the more-button flag and notify; they do not hand the new
        // list to the adapter or listeners.
        if (chartAdapter == null) {
            chartAdapter = new ChartListAdapter(context, charts);
            chartAdapter.setThumbnailMode(listMode);
            if (dashboard != null)
                chartAdapter.setShowMore(!dashboard.isShared());
            chartAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Clicks are ignored while the list is refreshing or loading more, and when
                    // the position falls outside the captured list, e.g. position 5 with 5 charts.
                    if (!recycleView.isLoadingMore() && !recycleView.isRefreshing() && charts != null && charts.size() > position) {
                        ChartListInfo info = charts.get(position);
                        startActivity(ChartPreviewActivity.createIntent(context, info, dashboard.isShared()));
                    }
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Long-press editing opens only in thumbnail mode and only for non-shared
                    // dashboards; returning true consumes the press in every case.
                    if (chartAdapter.getThumbnailMode() && !recycleView.isLoadingMore() && !recycleView.isRefreshing() && charts != null && charts.size() > position) {
                        ChartListInfo info = charts.get(position);
                        if (!dashboard.isShared())
                            showChartEditMenu(info.name, info.id, position);
                    }
                    return true;
                }
            });

            chartAdapter.setOnMoreClickListener(new ChartListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (!recycleView.isLoadingMore() && !recycleView.isRefreshing() && charts != null  && charts.size() > position) {
                        ChartListInfo info = charts.get(position);
                        showChartOperationMenu(info.name, info.id, position);
                    }
                }
            });
            // Pull-to-refresh and load-more are bound together with the adapter, so neither does
            // anything before the first showChartList.
            recycleView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads charts silently while a dashboard is selected.
                    // Otherwise it refetches the dashboard list.
                    if (dashboard != null)
                        presenter.loadCharts(dashboard.id, AppConstants.SILENT_MODE);
                    else
                        presenter.loadDashboards();
                }
                @Override
                public void onLoadMore() {
                    // Without a selected dashboard, load-more does nothing.
                    if (dashboard != null)
                        presenter.loadCharts(dashboard.id, AppConstants.LOAD_MORE_MODE);
                }
            });
            recycleView.setAdapterWithFlag(chartAdapter, true);
        } else {
            if (dashboard != null)
                chartAdapter.setShowMore(!dashboard.isShared());
            chartAdapter.notifyDataSetChanged();
        }
        // Scrolling to the top needs both the flag and at least one chart.
        if (charts != null && !charts.isEmpty() && scrollToTop)
            recycleView.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        recycleView.setLoadMoreEnabled(enable);
    }

    @Override
    public void notifyChartChanged(int position) {
        if (chartAdapter != null)
            chartAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyChartRemoved(int position) {
        if (chartAdapter != null)
            chartAdapter.notifyItemRemoved(position);
    }

    @Override
    public void stopRefreshing() {
        recycleView.finishRefresh();
    }

    public void tryLazyLoad() {
        // Shows the refresh spinner before a silent load. Callers must have a selected dashboard,
        // since its id is read directly.
        recycleView.setRefreshing(true);
        presenter.loadCharts(dashboard.id, AppConstants.SILENT_MODE);
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
        featureButton.setEnabled(enabled);
    }

    @Override
    public void showLoading(boolean visible, String text) {
        // A null or empty text is shown as an empty string.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text)? "" : text);
        loadingLayout.setLoadingVisible(visible);
    }

    @Override
    public void setNoDashboardVisible(boolean visible) {
        // True shows only the no-dashboard panel and hides the list switch. False hides that panel
        // but makes the no-content panel and the switch visible.
        llNoDashboard.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        rlNoContent.setVisibility(visible? View.INVISIBLE : View.VISIBLE);
        imgListSwitch.setVisibility(visible? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setNoContentVisible(boolean visible) {
        // Shows the no-content panel and hides the list switch, or the reverse.
        rlNoContent.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        imgListSwitch.setVisibility(visible? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Local tips use the regular floating-tip style, while the View's showTip uses the gray style.
     */
    public void showLocalTip(String content, boolean showRefresh, int duration) {
        floatingTip.showTip(content, showRefresh, duration);
    }

    @Override
    public void showTip(String content, boolean showRefresh, int duration) {
            floatingTip.showGrayTip(content, showRefresh, duration);
    }

    private void updateTitle() {
        // The space separates the name from the leading share icon; owned titles keep it too, so
        // both forms start with a space.
        String sharePlaceholder = " ";
        // With a dashboard, the title becomes clickable and reads share icon (if shared), name,
        // then triangle, and the right-side views appear. Owned dashboards also get the create
        // hint and an empty-state text with an inline new-chart icon. Without a dashboard,
        // everything falls back to the default title and the plain empty-state text.
        if (dashboard != null){
            titleBar.getTitleTextView().setEnabled(true);
            ImageSpan triangleSpan = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_inverted_triangle), ImageSpan.ALIGN_BASELINE);
            if (!dashboard.isShared())
                titleBar.getTitleTextView().setText(new SpanBuilder().append(sharePlaceholder + dashboard.name).append(triangleSpan).build());
            else {
                ImageSpan shareSpan = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_from_share_icon), ImageSpan.ALIGN_BASELINE);
                titleBar.getTitleTextView().setText(new SpanBuilder().append(shareSpan).append(sharePlaceholder + dashboard.name).append(triangleSpan).build());
            }
            titleBar.getRightView().setVisibility(View.VISIBLE);
            imgJianCreate.setVisibility(dashboard.isShared()? View.INVISIBLE : View.VISIBLE);

            if (!dashboard.isShared()){
                ImageSpan newFileSpan = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_new_chart_icon));
                txtNoContent.setText(new SpanBuilder("暂无画布\n点击上方 ").append(newFileSpan).append(" 即可创建画布").build());
            }else {
                txtNoContent.setText("暂无画布");
            }
        }
        else {
            titleBar.getTitleTextView().setEnabled(false);
            titleBar.getTitleTextView().setText(ResourceUtils.getString(R.string.main_reports));
            titleBar.getRightView().setVisibility(View.INVISIBLE);
            imgJianCreate.setVisibility(View.INVISIBLE);
            txtNoContent.setText("暂无画布");
        }
    }

    // Stored as "id,name,beshared"
    private void saveLastDashboard(@Nullable DashboardInfo info) {
        // A null argument stores an empty string, which restoreLastDashboard treats as no
        // dashboard.
        if (info != null)
            SharedPreferenceUtils.putString("last_dashboard_info",dashboard.id+","+dashboard.name+","+dashboard.beshared,context);
        else
            SharedPreferenceUtils.putString("last_dashboard_info","",context);
    }

    @Nullable
    private DashboardInfo restoreLastDashboard() {
        DashboardInfo info = null;
        String s = SharedPreferenceUtils.getString("last_dashboard_info","",context);
        // For "7,Sales, Q1,0" the split gives four parts, so id is 7, the name is the text between
        // the first and last comma ("Sales, Q1"), and beshared is 0. Fewer than three parts yields
        // null, and a non-numeric id or flag makes parseInt throw, which is not caught here.
        if (!TextUtils.isEmpty(s)){
            String[] split = s.split(",");
            if (split.length >= 3){
                info = new DashboardInfo();
                info.id = Integer.parseInt(split[0]);
                // the name itself may contain commas
                info.name = s.substring(split[0].length() + 1, s.lastIndexOf(','));
                info.beshared = Integer.parseInt(split[split.length - 1]);
            }
        }
        return info;
    }

    private void updateListSwitchIcon() {
        imgListSwitch.setImageResource(listMode? R.drawable.img_chart_thumbnail_icon : R.drawable.img_chart_list_icon);
    }

    private void showChartEditMenu(final String name, final int chartId, final int position) {
        // The popup is reused, but its listener is replaced on every call so a selection acts on
        // the chart just pressed.
        if (editPopup == null)
            editPopup = new ChartEditPopupWindow(context);
        editPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Indexes 2 and 3 both open ChartCopyActivity and differ only in the code 1000 or
                // 1001. Index 1 asks for delete confirmation, and other indexes do nothing.
                // showChartOperationMenu maps indexes the same way.
                switch (index){
                    case 2:
                        startActivity(ChartCopyActivity.createIntent(context, dashboard.id, chartId, 1000));
                        break;
                    case 3:
                        startActivity(ChartCopyActivity.createIntent(context, dashboard.id, chartId, 1001));
                        break;
                    case 1:
                        confirmDeleteChart(name, chartId, position);
                        break;
                    default:
                        break;
                }
            }
        });
        // Delete is made visible on each call, and the popup is shown at the title bar.
        editPopup.setDeleteVisible(true).showAt(titleBar);
    }

    private void showChartOperationMenu(final String name, final int chartId, final int position) {
        if (operationPopup == null)
            operationPopup = new ChartOperationPopupWindow(context);
        operationPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (index){
                    case 2:
                        startActivity(ChartCopyActivity.createIntent(context, dashboard.id, chartId, 1000));
                        break;
                    case 3:
                        startActivity(ChartCopyActivity.createIntent(context, dashboard.id, chartId, 1001));
                        break;
                    case 1:
                        confirmDeleteChart(name, chartId, position);
                        break;
                    default:
                        break;
                }
            }
        });
        operationPopup.show(titleBar);
    }

    private void confirmDeleteChart(String name, final int chartId, final int position) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        // The name is quoted inside the message. The dialog ignores back and outside touches, so
        // only its two buttons close it.
        builder.setTitle("您确定要删除").setMessage("\"" + name + "\" 吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The presenter gets the chart id as a string together with the adapter
                        // position of the pressed row.
                        presenter.deleteChart(String.valueOf(chartId), position);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void showDashboardMenu() {
        if (menuPopup == null)
            menuPopup = new DashboardMenuPopupWindow(context);
        menuPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 opens chart creation and index 1 canvas sorting, each only with a
                // selected dashboard.
                switch (index){
                    case 0:
                        if (dashboard != null)
                            startActivity(ChartCreateActivity.newIntent(context, dashboard));
                        break;
                    case 1:
                        if (dashboard != null)
                            startActivity(CanvasSortActivity.createIntent(context, dashboard.id));
                        break;
                    default:
                        break;
                }
            }
        });
        // Create is enabled only for a non-shared selected dashboard; the sort entry is enabled
        // exactly when presenter.canEdit() returns false.
        menuPopup.setCreateEnabled(dashboard != null && !dashboard.isShared())
                .setSortEnabled(!presenter.canEdit())
                .show(featureButton);
    }

}
