/*
 * Search screen for companies. Each change of the search text either clears the results through
 * the presenter or asks it for the first page of matches, and the presenter fills the list, the
 * loader, the empty text and load-more through the View2 methods here. Scrolling to the end asks
 * for the next page with the same industryId and keyword. EventBus messages on the main thread
 * drive the floating network tip and a share tip. The activity registers for them in initData and
 * unregisters in onDestroy, where it also tells the presenter to finish.
 */
package com.zalmevia.fx51desk.directional.search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.directional.recommenlist.adapter.DirectionalAdapter;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectionalSearchActivity extends BaseActivity implements DirectionalSearchContract.View2 {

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

    private DirectionalSearchContract.Presenter presenter;
    /**
     * Created on the first showCompanies call and reused after that, so its click listeners stay
     * tied to the list passed in that first call.
     */
    private DirectionalAdapter adapter;
    /**
     * Never reassigned in this class, so "0" is sent with every search and load-more request.
     */
    private String industryId = "0";
    /**
     * Latest search text. The adapter is given it on each showCompanies call, and load-more reuses
     * it so that later pages match the text on screen.
     */
    private String keyword = "";


    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_directional_search, null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard keeps a repeated initData from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new DirectionalSearchPresenter(context, this);
        viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
            @Override
            public void onTextChange(String text) {
                keyword = text;
                // Clearing the text cancels any pending request and empties the list instead of
                // searching for an empty keyword. presenter.reset does not touch the empty text,
                // so it is shown here.
                if (TextUtils.isEmpty(text)) {
                    presenter.reset();
                    showEmptyView(true);
                } else {
                    // Silent mode is not load-more mode, so the presenter restarts at page 1 and
                    // shows the loader.
                    presenter.loadData(AppConstants.SILENT_MODE, industryId, keyword);
                }
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View tipView) {
                // A retry only switches the tip to its connecting state; no request is sent from
                // here.
                floatingTip.showConnecting();
            }
        });
        // This is only the starting check; later network changes arrive through
        // onEventMainThread(KindHolder).
        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }
    }

    @Override
    public void onBackPressed() {
        viewSearch.hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching the views during teardown. onComplete
        // then cancels the pending request and drops the presenter's list.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 dismisses any current tip before showing the connected tip, and kind 1001
        // shows the no-network tip. Other kinds are ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;

            case 1001:
                floatingTip.showNoNetwork();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder holder) {
        // 1005 is the same value that showSharePopup passes to SelectUserActivity. Here it shows a
        // tip with no refresh button and duration 1000.
        switch (holder.order) {
            case 1005:
                showFloatingTip("分享成功", false, 1000);
                break;
        }
    }

    @Override
    public void showCompanies(final List<DirectionalCompanyInfo> companies, boolean scrollToTopWhenUnempty) {
        if (adapter == null) {
            adapter = new DirectionalAdapter(context, companies);
            adapter.setKeyword(keyword);
            adapter.setOnItemClickListener(new DirectionalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isAttention) {
                    // Clicks are ignored while a refresh or load-more is running. The size check
                    // skips positions past the end of the captured list, for example position 5
                    // when the list holds 5 items.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    if (companies != null && companies.size() > position) {
                        DirectionalCompanyInfo company = companies.get(position);
                        context.startActivity(CompanyInfoActivity.newIntent(context, String.valueOf(company.id), company.name, 101));
                    }
                }
            });
            adapter.setOnItemLongClickListener(new DirectionalAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore())
                        return;
                    if (companies != null && companies.size() > position) {
                        // The keyboard is hidden before the popup opens, because the popup is
                        // anchored to the search view.
                        viewSearch.hideKeyboard();
                        final DirectionalCompanyInfo company = companies.get(position);
                        showSharePopup(String.valueOf(company.id));
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.wrapAdapter(adapter, true);
            // Pull-to-refresh does nothing; only load-more issues requests, and the presenter
            // appends those results to the same list.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    presenter.loadData(AppConstants.LOAD_MORE_MODE, industryId, keyword);
                }
            });
        } else {
            // No list is handed over in this branch; only the keyword is updated and the adapter
            // is told its data changed.
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
        // The presenter passes true outside load-more mode, so only a first page scrolls back to
        // the top. An empty or null list never scrolls.
        if (scrollToTopWhenUnempty&&companies!=null&&!companies.isEmpty()) {
            recyclerView.getLayoutManager().scrollToPosition(0);

        }
    }

    @Override
    public void showLoading(boolean loading) {
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        recyclerView.setLoadMoreEnabled(enable);
    }

    @Override
    public void showEmptyView(boolean visible) {
        // INVISIBLE keeps the text's layout space, so the list does not shift when it toggles.
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void stopRefreshing() {
        // The presenter calls this after every success, and after every error, to end the list's
        // loading state.
        recyclerView.resetLoadState();
    }

    /**
     * Not part of View2; the share event uses it for the normal tip style, while showTip uses the
     * gray style.
     */
    public void showFloatingTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showTip(tip, showRefresh, duration);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }

    private void showSharePopup(final String companyId) {

        OperatePopupWindow popupWindow = new OperatePopupWindow(context);
        popupWindow.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int clickType) {
                // Only the share choice is handled, since favorite and delete are hidden before
                // the popup is shown.
                if (clickType == OperatePopupWindow.ClickEventType.SHARE.ordinal()) {
                    startActivity(SelectUserActivity.newIntent(context, companyId, 1005));
                }

            }
        });
        popupWindow.setFavoriteVisible(false).setDeleteVisible(false).showAt(viewSearch);
    }
}
