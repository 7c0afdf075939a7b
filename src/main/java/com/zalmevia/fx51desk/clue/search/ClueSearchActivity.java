/*
 * Hosts the clue search screen. Text typed into FxSearchView goes to a ClueSearchPresenter, which
 * reports back through the ClueSearchView methods implemented here. Results are shown in a
 * SalesLeadsAdapter that is built on the first showClueList call and only refreshed after that.
 * Four permission flags arrive as intent extras or saved state; they decide whether a long press
 * opens the item menu, which menu entries it shows, and what the detail screen receives. EventBus
 * events drive the network tip, a refresh after a delete, and edit results for this screen;
 * initData registers for them and onDestroy unregisters and calls presenter.onComplete.
 */
package com.zalmevia.fx51desk.clue.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.clue.detail.ClueDetailActivity;
import com.zalmevia.fx51desk.clue.edit.ClueEditActivity;
import com.zalmevia.fx51desk.clue.list.adapter.SalesLeadsAdapter;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.ClueEditPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索线索
 */
public class ClueSearchActivity extends BaseActivity implements ClueSearchContract.ClueSearchView {
    @BindView(R.id.view_search) FxSearchView viewSearch;
    @BindView(R.id.recycleview_search) ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.rl_no_data) RelativeLayout rlNoData;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

    /**
     * All flags stay false unless the incoming bundle sets them.
     */
    private boolean canUpdate = false;
    private boolean canDelete = false;
    private boolean canImport = false;
    private boolean importAll = false;

    /**
     * Last non-empty search text; refresh and load-more search with it and the adapter highlights
     * it.
     */
    private String keyword = "";

    private SalesLeadsAdapter adapter;
    private ClueSearchContract.ClueSearchPresenter presenter;
    private ClueEditPopupWindow popupWindow;

    /**
     * The bundle keys here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent newIntent(Context context, boolean canDelete, boolean canUpdate, boolean canImport, boolean importAll) {
        Intent intent = new Intent(context, ClueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", canUpdate);
        bundle.putBoolean("delete", canDelete);
        bundle.putBoolean("importable", canImport);
        bundle.putBoolean("importall", importAll);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state wins over the intent extras, so the flags survive the activity being
        // recreated.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            canUpdate = bundle.getBoolean("update", false);
            canDelete = bundle.getBoolean("delete", false);
            canImport = bundle.getBoolean("importable", false);
            importAll = bundle.getBoolean("importall", false);
        }

        presenter = new ClueSearchPresenter(context, this);
        viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
            @Override
            public void onTextChange(String result) {
                // Empty text clears the results and shows the no-data view instead of querying.
                if (TextUtils.isEmpty(result)) {
                    presenter.clearResults();
                    setNoDataVisible(true);
                } else {
                    keyword = result;
                    presenter.searchClues(keyword, AppConstants.REFRESH_MODE);
                }
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });

        // Tapping refresh on the tip only switches the tip to its connecting state.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                floatingTip.showConnecting();
            }
        });

        // Only the state at start-up is checked here; later network changes arrive as KindHolder
        // events.
        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same keys as newIntent so initData can read either bundle.
        outState.putBoolean("update", canUpdate);
        outState.putBoolean("delete", canDelete);
        outState.putBoolean("importable", canImport);
        outState.putBoolean("importall", importAll);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing; the search view's cancel button also ends up
        // here.
        viewSearch.hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.onComplete();
        }

        if (popupWindow != null) {
            popupWindow.hide();
        }
        super.onDestroy();
    }

    /*============================ 事件接收 ============================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 replaces the tip with the network-available state, kind 1001 shows the offline
        // state, and other kinds are ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;

            case 1001:
                floatingTip.showNoNetwork();
                break;

            default: break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.EventCode event) {
        // Code 1000, as posted by ClueSearchPresenterImpl after a delete, shows a success tip and
        // re-runs the current search.
        switch (event.code) {
            case 1000:
                showTip("删除成功", false, 1000);
                startRefresh();
                break;

            default: break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ClueParams entity) {
        // Only results tagged 1001 are handled, the same value the item menu passes to
        // ClueEditActivity.newIntent; the clue and index go to the presenter.
        if (entity.position == 1001) {
            presenter.handleClueMenu(entity.clue, entity.index);
        }
    }

    @Override
    public void startRefresh() {
        // The spinner is shown before a silent-mode search of the current keyword.
        recyclerView.setRefreshing(true);
        presenter.searchClues(keyword, AppConstants.SILENT_MODE);
    }

    @Override
    public void showClueList(final ArrayList<ClueInfo> clues, boolean isRefresh) {
        // The listeners below read the clues list from this first call, and later calls only
        // notify the adapter, so updates appear only if the presenter keeps changing that same
        // list object.
        if (null == adapter) {
            adapter = new SalesLeadsAdapter(context, clues);
            adapter.setKeyword(keyword);
            adapter.setItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                    // Taps during refresh or load-more, or past the end of the list, are ignored.
                    if (recyclerView.isLoadingMore() || recyclerView.isRefreshing() || clues == null || clues.size() <= pos) {
                        return;
                    }

                    ClueInfo clue = clues.get(pos);
                    viewSearch.hideKeyboard();
                    context.startActivity(ClueDetailActivity.newIntent(context, clue.id, clue.name, canImport, importAll));
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                    // Long presses are always consumed; the menu opens only when editing or
                    // deleting is permitted.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore() || clues == null || clues.size() <= pos) {
                        return true;
                    }

                    ClueInfo clue = clues.get(pos);
                    if (canUpdate || canDelete) {
                        viewSearch.hideKeyboard();
                        showItemMenu(clue, pos);
                    }
                    return true;
                }
            });

            recyclerView.setAdapterWithFlag(adapter, true);
            // Pull-to-refresh searches again in silent mode and load-more asks for the next page,
            // both with the current keyword.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.searchClues(keyword, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.searchClues(keyword, AppConstants.LOAD_MORE_MODE);
                }
            });
        } else {
            // The keyword is set again so highlighting follows the newest query.
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }

        // A refresh scrolls back to the first row.
        if (isRefresh) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void finishLoading() {
        recyclerView.finishRefresh();
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void refreshItem(int pos) {
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void showLoading(boolean isLoading, String text) {
        // Null or empty text becomes an empty label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(isLoading);
    }

    @Override
    public void setNoDataVisible(boolean isVisible) {
        // INVISIBLE keeps the layout space of the no-data view.
        rlNoData.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setNoMore(boolean noMore) {
        // The view reports "no more" while the list takes "enabled", hence the negation.
        recyclerView.setLoadMoreEnabled(!noMore);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showTip(msg, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String msg, boolean showRefresh, int duration) {
        // Error tips use the gray tip style.
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    /*============================ 点击事件 ============================*/
    private void showItemMenu(final ClueInfo clue, final int pos) {
        // The popup is reused across long presses; its listener is replaced each time so it acts
        // on the latest clue and pos.
        if (popupWindow == null) {
            popupWindow = new ClueEditPopupWindow(context);
        }

        popupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int code) {
                switch (code) {
                    case 0:
                        // Code 0 toggles pinning: a clue with ontop 0 is pinned (true), any other
                        // value unpins it.
                        presenter.setTop(String.valueOf(clue.id), clue.ontop == 0);
                        break;

                    case 1:
                        // Code 1 opens the editor with 1001, the value that comes back in
                        // ClueParams.position.
                        context.startActivity(ClueEditActivity.newIntent(context, clue, pos, 1001));
                        break;

                    case 2:
                        // Code 2 asks the presenter to delete, passing pos so the row can be
                        // removed.
                        presenter.deleteClue(clue.name, String.valueOf(clue.id), pos);
                        break;

                    default: break;
                }
            }
        });

        // The pin label follows the clue's current ontop value.
        popupWindow.setOntopText(clue.ontop == 0 ? "置顶" : "取消置顶");
        popupWindow.setEditVisible(canUpdate)
                .setDeleteVisible(canDelete)
                .showAt(viewSearch);
    }
}
