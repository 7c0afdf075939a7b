/*
 * Shows a paged, pull-to-refresh list of companies and lets the user search, filter, manage, open,
 * share or delete entries. The activity is the view side of a CompanyListPresenter: it asks the
 * presenter to load, and the presenter calls back setListData, setHasMore, setEmptyView,
 * showLoading and the other view methods. EventBus messages from other screens switch the search
 * mode, set the keyword, or report network, share and delete results. The keyword is passed to
 * every load and to the filter and manager screens. The first load runs only when there is a
 * connection; otherwise a later network event starts it.
 */
package com.zalmevia.fx51desk.intelligent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.IntelligentMenuPopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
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
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.intelligent.drawer.DrawerActivity;
import com.zalmevia.fx51desk.intelligent.filter.FilterActivity;
import com.zalmevia.fx51desk.intelligent.list.CompanyListContract;
import com.zalmevia.fx51desk.intelligent.list.CompanyListPresenterImpl;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.clue.ClueCustomerAdapter;
import com.zalmevia.fx51desk.intelligent.manage.IntelligentManagerActivity;
import com.zalmevia.fx51desk.intelligent.recommendguide.RecommendGuideActivity;
import com.zalmevia.fx51desk.intelligent.search.IntelligentSearchActivity;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推荐客户页面
 */
public class IntelligentActivity extends BaseActivity implements CompanyListContract.CompanyListView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rcy_recommend_list)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;
    @BindView(R.id.txt_nodata_hint)
    FxTextView txtNodataHint;
    @BindView(R.id.txt_start_recommend)
    FxTextView txtStartRecommend;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Built in code and added to the title bar rather than bound from the layout;
     * setActionsEnabled toggles it together with the title bar's right button.
     */
    private ImageView settingsButton;
    /**
     * Created on the first setListData call and then reused; set to null in onDestroy.
     */
    private ClueCustomerAdapter adapter;
    private CompanyListContract.CompanyListPresenter presenter;
    /**
     * Created on the first showMenu call and reused for every later show.
     */
    private IntelligentMenuPopupWindow menuPopupWindow;
    /**
     * Current search keyword. It is null until a HintHolder event sets it and is reset to null
     * whenever the search mode changes. It goes into every load and decides which empty-view text
     * is shown.
     */
    private String keyword;

    public static Intent newIntent(Context context) {
        return new Intent(context, IntelligentActivity.class);
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_intelligent, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                IntelligentActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The search screen is told which mode the presenter is in, so it searches the
                // matching source.
                startActivity(IntelligentSearchActivity.createIntent(context, presenter.isSearchMode()));
            }
        });

        // The presenter must exist before the settings menu, the events or the first load use it.
        presenter = new CompanyListPresenterImpl(context, this);
        settingsButton = ViewFactory.getInstance().createImageView(context);
        settingsButton.setImageResource(R.drawable.selector_feature_set_icon);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        titleBar.addRightView(settingsButton);
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                floatingTip.showConnecting();
            }
        });
        // Without a connection no load starts and dataLoaded stays false, so the kind 1000 network
        // event later starts the first load.
        if (NetworkUtils.isConnected()) {
            recyclerView.setAdapter(ZAdapterFactory.CreateType.TEXT_ITEM);
            // Posted to the view's message queue, so the refresh indicator and the first filter
            // load start after initData has returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                    presenter.loadFilter(null, keyword);
                }
            });
        } else {
            dataLoaded = false;
            setErrorVisible(true);
            floatingTip.showNoNetwork();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first so no queued event reaches views and a presenter that are
        // being released.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        if (menuPopupWindow != null) {
            menuPopupWindow.dismissIfShowing();
        }
        adapter = null;
        super.onDestroy();
    }


    //事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder params) {
        // Kind 1000 hides the floating tip, shows the connected state and starts the first load if
        // no list has arrived yet. Kind 1001 only shows the no-network tip. Other kinds are
        // ignored.
        switch (params.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadFilter(null, keyword);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TypeTextParams params) {
        // Type 101 leaves search mode, clears the keyword and asks the presenter to recommend from
        // the text. Type 102 shows the hint as a gray tip.
        switch (params.type) {
            case 101:
                presenter.setSearchMode(false);
                this.keyword = null;
                presenter.recommend(params.text);
                break;
            case 102:
                showTip(params.hint, false, 1000);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.CodeNameParams params) {
        // Works like the TypeTextParams handler, except that code 101 switches into search mode
        // and uses the name.
        switch (params.code) {
            case 101:
                presenter.setSearchMode(true);
                this.keyword = null;
                presenter.recommend(params.name);
                break;
            case 102:
                showTip(params.description, false, 1000);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.HintHolder holder) {
        // Stores the keyword before refreshList, so the reload and all later paging use it.
        this.keyword = holder.hint;
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder holder) {
        // Only order 1000 shows the share-success message; other orders are ignored.
        switch (holder.order) {
            case 1000:
                showMessage("分享成功", false, 1000);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.MessageHolder holder) {
        // Shows the delete confirmation, then has the presenter remove the items named by the
        // message text.
        showMessage("删除成功", false, 1000);
        presenter.removeItems(holder.message);
    }

    //列表数据
    @Override
    public void setListData(ArrayList<CombineCompanyInfo> companies) {
        // Marks data as present, so a later network event does not reload it.
        dataLoaded = true;
        // The adapter and its listeners are built only once; later calls just notify the adapter.
        // The listeners keep the list passed on this first call, so positions are always resolved
        // against that list object.
        if (adapter == null) {
            adapter = new ClueCustomerAdapter(context, companies);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Clicks are ignored while a refresh or load-more is running, and the position
                    // is checked against the list size before it is used.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (null != companies && companies.size() > position) {
                            CombineCompanyInfo info = companies.get(position);
                            startActivity(CompanyInfoActivity.newIntent(context, String.valueOf(info.id), info.name, 100));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (null != companies && companies.size() > position) {
                            CombineCompanyInfo info = companies.get(position);
                            showItemOperateMenu(position,String.valueOf(info.id));
                        }
                    }
                    return true;
                }
            });
            // A second, adapter-specific click opens the drawer screen with the current search
            // mode and the tapped company.
            adapter.setListener(new ClueCustomerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (null != companies && companies.size() > position) {
                            CombineCompanyInfo info = companies.get(position);
                            startActivity(DrawerActivity.createIntent(context,
                                    presenter.isSearchMode(), info));
                        }
                    }
                }
            });
            // The load listener is attached only here, so pull-to-refresh and paging work only
            // after the first data has arrived.
            recyclerView.setAdapterWithFlag(adapter, true);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads in silent mode and load-more fetches the next page;
                    // both use the current keyword.
                    presenter.loadList(AppConstants.SILENT_MODE, null, keyword);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadList(AppConstants.LOAD_MORE_MODE, null, keyword);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if (null != adapter) {
            adapter.notifyItemRemoved(position);
        }
    }


    @Override
    public void setHasMore(boolean hasMore) {
        // Load-more is turned off once the presenter reports that there are no more pages.
        recyclerView.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void refreshComplete() {
        recyclerView.finishRefresh();
    }

    /**
     * Shows the refresh indicator and reloads in silent mode; refreshComplete stops the indicator
     * again.
     */
    public void refreshList() {
        recyclerView.setRefreshing(true);
        presenter.loadList(AppConstants.SILENT_MODE, null, keyword);
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
        // The search and settings buttons are enabled or disabled together.
        settingsButton.setEnabled(enabled);
    }

    @Override
    public void showLoading(boolean show, String hint) {
        // A null or empty hint shows an empty label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(hint) ? "" : hint);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // INVISIBLE keeps the error layout's space in the layout instead of removing it.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmptyView(boolean visible) {
        llNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // With a keyword, the hint says there are no results and the start button is hidden.
        // Without one, it says there are no recommended customers, and the start button shows only
        // when user_type is 1. An unset preference reads as 2.
        if (visible) {
            if (!TextUtils.isEmpty(keyword)) {
                txtNodataHint.setText("暂无结果");
                txtStartRecommend.setVisibility(View.INVISIBLE);
            } else {
                txtNodataHint.setText("暂无推荐客户");
                int userType = SharedPreferenceUtils.getInt("user_type", 2, context);
                boolean show = userType == 1;
                txtStartRecommend.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void showMessage(String message, boolean showRefresh, int duration) {
        floatingTip.showTip(message, showRefresh, duration);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        // Same as showMessage except that the tip is drawn in the gray style.
        floatingTip.showGrayTip(message, showRefresh, duration);
    }

    @OnClick({R.id.txt_start_recommend})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Opens the same guide screen as the first menu item.
            case R.id.txt_start_recommend:
                startActivity(RecommendGuideActivity.newIntent(context));
                break;
        }
    }

    private void showMenu() {
        // The popup and its item listener are created once. Item 0 opens the guide, item 1 the
        // filter screen with the keyword, and item 2 the manager screen with the search mode and
        // keyword.
        if (null == menuPopupWindow) {
            menuPopupWindow = new IntelligentMenuPopupWindow(context);
            menuPopupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            startActivity(RecommendGuideActivity.newIntent(context));
                            break;
                        case 1:
                            startActivity(FilterActivity.newIntent(context, keyword));
                            break;
                        case 2:
                            startActivity(IntelligentManagerActivity.newIntent(context, presenter.isSearchMode(), keyword));
                            break;
                    }
                }
            });
        }
        // The window is dimmed to 0.7 alpha while the menu is open, and the dismiss listener sets
        // it back to 1.
        menuPopupWindow.setBackgroundAlpha(this, 0.7f);
        menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuPopupWindow.setBackgroundAlpha(IntelligentActivity.this, 1f);
            }
        });
        // The manage entry is disabled while the presenter's list is empty.
        menuPopupWindow.setManageEnabled(!presenter.isListEmpty());
        menuPopupWindow.show(settingsButton);
    }

    public void showItemOperateMenu(final int position, final String customerId) {
        // A new popup is built for each long press, holding the position and customer id from that
        // press.
        OperatePopupWindow popupWindow = new OperatePopupWindow(context);
        // Delete is offered only when user_type is 2. An unset preference defaults to 2, so delete
        // also shows then.
        int userType = SharedPreferenceUtils.getInt("user_type", 2, context);
        boolean canDelete = (userType == 2);
        if (canDelete) {
            popupWindow.setDeleteVisible(true);
        } else {
            popupWindow.setDeleteVisible(false);
        }
        popupWindow.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int clickEvent) {
                // Click events arrive as enum ordinals. Delete goes through the presenter by
                // position; share opens the user picker with the customer id and code 1000.
                if (clickEvent == OperatePopupWindow.ClickEventType.DELETE.ordinal()) {
                    presenter.deleteItem(position);
                } else if (clickEvent == OperatePopupWindow.ClickEventType.SHARE.ordinal()) {
                    context.startActivity(SelectUserActivity.newIntent(context, customerId, 1000));
                }
            }
        });
        // The favorite option is always hidden here, and the popup is anchored at the title bar.
        popupWindow.setFavoriteVisible(false).showAt(titleBar);
    }
}
