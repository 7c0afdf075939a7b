/*
 * Shows the import records of one clue activity, whose id comes in the launch intent or the saved
 * state. initData reads that id and an importAll flag, then loadData picks one of two fetches: one
 * unpaged list, or numbered pages appended as the user scrolls. Both fetch callbacks write into
 * the shared importList and pass it to showList, which builds the adapter once and afterwards only
 * notifies it. EventBus events on the main thread hide or show the floating tip and retry a first
 * load that has not succeeded.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueDetailImportActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerView_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * activityId and importAll travel under the bundle keys "id" and "importall", so newIntent,
     * onSaveInstanceState and initData must all use the same keys.
     */
    private int activityId;
    private boolean importAll;
    private CommonAdapter<ImportInfo> adapter;
    private ArrayList<ImportInfo> importList;
    /**
     * Next page to request in paged mode; any load other than load more resets it to 1, and each
     * successful page adds one.
     */
    private int pageNumber;

    private ClueApiClient importApi;
    /**
     * Kept so that a repeated load or onDestroy can cancel the request still pending.
     */
    private RequestCall listCall;
    private RequestCall pageCall;

    /**
     * Builds the launch intent with the id and the paging flag that initData reads back.
     */
    public static Intent newIntent(Context context, int activityId, boolean importAll) {
        Intent intent = new Intent(context, ClueDetailImportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", activityId);
        bundle.putBoolean("importall", importAll);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_detail_import, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // On first launch there is no saved state, so the launch extras supply the same two keys;
        // if both are null, nothing is set up or loaded.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        if (savedInstanceState != null) {
            activityId = savedInstanceState.getInt("id");
            importAll = savedInstanceState.getBoolean("importall", false);
            // Only the id and the flag survive recreation, so the client and the list are created
            // here when absent and the data is fetched again.
            importApi = (importApi == null) ? new ClueApiClient(context) : importApi;
            importList = (importList == null) ? new ArrayList<ImportInfo>() : importList;

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });
            // Offline, the error view and the no-network tip are shown and dataLoaded is false, so
            // a later kind 1000 event starts the load.
            if (NetworkUtils.isConnected()) {
                loadData(AppConstants.SILENT_MODE);
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
                showErrorState(true);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("id", activityId);
        outState.putBoolean("importall", importAll);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and cancels any pending list and page requests before dropping
        // the client and the list.
        EventBus.getDefault().unregister(this);
        if (importApi != null) {
            importApi.cancelRequest(listCall);
            importApi.cancelRequest(pageCall);
            importApi = null;
        }

        if (importList != null) {
            importList.clear();
            importList = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 hides the tip and reloads silently only if no load has succeeded yet; kind
        // 1001 only shows the no-network tip; other kinds are ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.setShowRefresh(false);
                floatingTip.hide();
                // 数据尚未加载成功时重新加载
                if (!dataLoaded)
                    loadData(AppConstants.SILENT_MODE);
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * 显示加载
     *
     * @param show  [true 显示加载 | false 隐藏加载]
     * @param title [显示的 title]
     */
    public void showLoading(boolean show, String title) {
        loadingLayout.setLoadingText(TextUtils.isEmpty(title) ? "" : title);
        loadingLayout.setLoadingVisible(show);
    }

    /**
     * 显示错误状态
     */
    public void showErrorState(boolean show) {
        // Error and empty states both toggle llContent, so whichever is called last decides its
        // visibility; the success callbacks therefore clear the error state before checking for an
        // empty list.
        llContent.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示无结果状态
     */
    public void showEmptyState(boolean show) {
        llContent.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    //-------------------------------------------private methods----------------------------------------------------------------------------

    /**
     * 加载数据
     */
    private void loadData(int mode) {
        // Load-more requests from the list also come through here; in unpaged mode every request
        // reloads the whole list.
        if (importAll)
            loadPageByMode(mode);
        else
            loadFirstPage();
    }

    /**
     * 加载导入列表（不分页）
     */
    private void loadFirstPage() {
        // Cancelling the earlier call first stops an older response from refilling importList
        // after a newer one.
        importApi.cancelRequest(listCall);

        showLoading(true, "正在加载中…");
        listCall = importApi.fetchClueImports(activityId, new ClueApiClient.ImportListCallback() {
            @Override
            public void onSuccess(ArrayList<ImportInfo> list) {
                showLoading(false, null);
                showErrorState(false);

                // The list is cleared and refilled in place, never replaced, because the adapter
                // was built from this same object.
                if (CollectionUtils.isNotEmpty(importList))
                    importList.clear();
                importList.addAll(list);
                // The whole list arrives in one response, so load more stays off.
                recyclerView.setLoadMoreEnabled(false);
                showEmptyState(CollectionUtils.isEmpty(importList));

                showList(importList);
                recyclerView.resetLoadState();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                showErrorState(true);
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.resetLoadState();
                floatingTip.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 根据模式加载分页数据
     */
    private void loadPageByMode(final int mode) {
        importApi.cancelRequest(pageCall);
        // Any mode other than LOAD_MORE_MODE is a fresh load: it shows the spinner and restarts at
        // page 1, while load more keeps the current page and the rows already shown.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            showLoading(true, "正在加载中…");
            pageNumber = 1;
        }

        pageCall = importApi.fetchImportPage(activityId, pageNumber, new ClueApiClient.PagedImportsCallback() {
            @Override
            public void onSuccess(ArrayList<ImportInfo> list) {
                // For a fresh load the old rows are cleared only once the new page has arrived, so
                // a failed refresh leaves them in the list.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(importList))
                        importList.clear();
                    showLoading(false, null);
                    showErrorState(false);
                }
                importList.addAll(list);
                showEmptyState(CollectionUtils.isEmpty(importList));
                // 返回满 20 条时才允许继续加载更多
                recyclerView.setLoadMoreEnabled(list.size() >= 20);
                showList(importList);
                recyclerView.resetLoadState();
                // Incremented only on success, so a failed load more requests the same page again.
                // For example, page 1 with 20 rows enables load more and moves pageNumber to 2; if
                // page 2 then returns 7 rows, load more turns off and pageNumber becomes 3.
                pageNumber++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    showLoading(false, null);
                    showErrorState(true);
                }
                recyclerView.setLoadMoreEnabled(false);
                // showList sets dataLoaded to true, so for a fresh load the reset to false must
                // come after it, letting a kind 1000 event retry.
                showList(importList);
                if (mode != AppConstants.LOAD_MORE_MODE)
                    dataLoaded = false;
                recyclerView.resetLoadState();
                floatingTip.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 显示list
     */
    private void showList(ArrayList<ImportInfo> list) {
        // Tells the event handler that a load has completed; a failed fresh load resets the flag
        // after this call.
        dataLoaded = true;

        // The adapter and the list's layout, animator and load listener are set up on the first
        // call only; later calls just notify the adapter of changes to importList.
        if (adapter == null) {
            adapter = new CommonAdapter<ImportInfo>(context, R.layout.item_clue_import_listview, list) {

                @Override
                protected void convert(ViewHolder viewHolder, ImportInfo item, int position) {
                    viewHolder.setText(R.id.txt_role_name, item.role_name);
                    viewHolder.setText(R.id.txt_import_status, item.getStatusText());
                    viewHolder.setText(R.id.txt_import_content, item.content);
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.wrapAdapter(adapter, true);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // Scrolling to the end asks for the next page through loadData in
                    // LOAD_MORE_MODE.
                    loadData(AppConstants.LOAD_MORE_MODE);
                }
            });
        } else
            adapter.notifyDataSetChanged();
    }

}
