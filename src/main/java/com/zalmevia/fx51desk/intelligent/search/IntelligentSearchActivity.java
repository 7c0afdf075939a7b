/*
 * Search screen whose results come from CompanySearchPresenter. The isClueRecommend flag read in
 * initData is passed to that presenter and to DrawerActivity. Each text change in viewSearch
 * either clears the results or starts a silent search. The presenter reports back through the
 * View2 methods, mainly showResults, which builds the adapter and the load-more hook on its first
 * call. Row taps open company details or DrawerActivity, and a long press opens a delete/share
 * menu, while network and share-result events only change the floating tip.
 */
package com.zalmevia.fx51desk.intelligent.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.intelligent.drawer.DrawerActivity;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.clue.ClueCustomerAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推荐（销售线索推荐、客户群推荐）搜索页
 */
public class IntelligentSearchActivity extends BaseActivity implements SearchContract.View2 {
    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.rcy_recomment_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private SearchContract.Presenter presenter;
    private boolean isClueRecommend; // 点击过来的是否为销售线索推荐
    /**
     * Latest search text; it is reused for load-more requests and passed to the adapter on each
     * showResults.
     */
    private String keyword;
    private String industryId = "";
    /**
     * Created on the first showResults call and reused after that.
     */
    private ClueCustomerAdapter adapter;


    /**
     * The "isClueRecommend" key must match the key read in initData and the key written in
     * onSaveInstanceState.
     */
    public static Intent createIntent(Context context, boolean isClueTab) {
        Intent intent = new Intent(context, IntelligentSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClueRecommend", isClueTab);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_inteligent_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 绑定数据
        if (savedInstanceState == null) {
            // Saved state takes priority over the launch extras; on a fresh launch the extras
            // supply the flag.
            savedInstanceState = getIntent().getExtras();
        }

        // If neither bundle exists, the presenter and listeners stay unset; onDestroy checks for
        // the null presenter.
        if (savedInstanceState != null) {
            isClueRecommend = savedInstanceState.getBoolean("isClueRecommend");
            presenter = new CompanySearchPresenter(context, this,isClueRecommend);

            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {

                @Override
                public void onTextChange(String text) {
                    keyword = text;
                    // Empty text clears the results and shows the empty view instead of searching.
                    // Every non-empty change starts a silent search with industryId, which is
                    // always "" here.
                    if (TextUtils.isEmpty(keyword)) {
                        presenter.clearResults();
                        setEmptyVisible(true);
                    } else {
                        presenter.search(AppConstants.SILENT_MODE, keyword, industryId);
                    }

                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {

                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            // Being offline at start only shows the tip; no search starts until the user types.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writing the flag back lets initData restore the same mode when the activity is
        // recreated.
        outState.putBoolean("isClueRecommend", isClueRecommend);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // The presenter is told the screen is closing through onComplete, which Presenter
            // inherits from Callback2.
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        viewSearch.hideKeyboard();
        finish();
    }

    /**
     * 接收网络变化参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {

        // Unlike the guide screen, regaining the network here does not re-run the search; kinds
        // 1000 and 1001 only switch the tip.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder orderHolder) {
        // Order 1001 shows a success tip with no refresh button for a duration of 1000; other
        // orders are ignored.
        switch (orderHolder.order) {
            case 1001:
                showTip("分享成功", false, 1000);
                break;
            default:
                break;
        }
    }

    /*********************************************************************
     ************************    搜索结果页显示  **************************
     *********************************************************************/

    @Override
    public void showResults(final ArrayList<CombineCompanyInfo> results) {
        // The adapter and all click listeners are made on the first call and keep that first
        // results list. Later calls only update the keyword and notify, so clicks look up
        // positions in the first list and match the rows only while the presenter updates that
        // same list in place.
        if (adapter == null) {
            adapter = new ClueCustomerAdapter(context, results);
            adapter.setKeyword(keyword);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // 忙碌的时候，不执行 "点击事件"
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore() || results == null || results.size() <= position) {
                        return;
                    }
                    CombineCompanyInfo companyInfo = results.get(position);
                    // Opens company details with the id converted to a string, the company name
                    // and the fixed value 100.
                    startActivity(CompanyInfoActivity.newIntent(context,String.valueOf(companyInfo.id),companyInfo.name,100));
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // 忙碌的时候，不执行 "长按事件"
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore() || results == null || results.size() <= position) {
                        // Returns true in both branches, so every long press is reported as
                        // handled, including ignored ones.
                        return true;
                    }

                    CombineCompanyInfo companyInfo = results.get(position);
                    viewSearch.hideKeyboard();
                    showOperateMenu(position, String.valueOf(companyInfo.id));
                    return true;
                }
            });
            // A second click target inside the row, guarded the same way, that opens
            // DrawerActivity with the current mode and the tapped company.
            adapter.setListener(new ClueCustomerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 忙碌的时候，不执行 "点击事件"
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore() || results == null || results.size() <= position) {
                        return;
                    }
                    viewSearch.hideKeyboard();
                    CombineCompanyInfo companyInfo = results.get(position);
                    startActivity(DrawerActivity.createIntent(context, isClueRecommend, companyInfo));
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.wrapAdapter(adapter, true);

            // Pull-to-refresh does nothing. Only reaching the bottom searches, in LOAD_MORE_MODE
            // with the current keyword and industryId.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    //不支持下拉刷新
                }

                @Override
                public void onLoadMore() {
                    // 滑到底部时自动加载数据
                    presenter.search(AppConstants.LOAD_MORE_MODE, keyword, industryId);
                }
            });
        } else {
            // The keyword is refreshed on every update, so the adapter always holds the text of
            // the latest search.
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void removeItem(int position) {
        if (adapter != null) {
            // Only notifies the adapter; the item must already be gone from the list it shows, as
            // notifyItemRemoved expects.
            adapter.notifyItemRemoved(position);
        }
    }


    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void finishLoad() {
        recyclerView.resetLoadState();
    }

    @Override
    public void setEmptyVisible(boolean isShown) {
        // INVISIBLE keeps the view's space in the layout instead of collapsing it.
        txtNoContent.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading(boolean show, String message) {
        // A null or empty message is shown as an empty string.
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showTip(msg, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    /**
     * 显示操作菜单(长按时弹出)
     */
    public void showOperateMenu(final int position, final String companyId) {
        final OperatePopupWindow operatePopupWin = new OperatePopupWindow(context);

        // Delete is offered only when the stored "user_type" equals 2; a missing value defaults to
        // 2, so delete is offered then too.
        if (SharedPreferenceUtils.getInt("user_type", 2, context) == 2) {
            operatePopupWin.setDeleteVisible(true);
        } else {
            operatePopupWin.setDeleteVisible(false);
        }

        operatePopupWin.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int clickEventType) {
                // Events are matched by enum ordinal, so reordering ClickEventType changes which
                // branch runs. Delete passes the position captured at long press, and share opens
                // SelectUserActivity for companyId.
                if (clickEventType == OperatePopupWindow.ClickEventType.DELETE.ordinal()) {
                    presenter.deleteItem(position);
                } else if (clickEventType == OperatePopupWindow.ClickEventType.SHARE.ordinal()) {
                    startActivity(SelectUserActivity.newIntent(context,companyId,1001));
                }
            }
        });
        // The favorite action is hidden, and the menu is anchored to the search view.
        operatePopupWin.setFavoriteVisible(false).showAt(viewSearch);
    }
}
