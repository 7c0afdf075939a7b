/*
 * Runs the screen that lists recommended companies. The activity is the view for a
 * DirectionalRecommendPresenter: it asks the presenter for pages of companies, and the presenter
 * calls back into showCompanies, finishLoading, setLoadMoreEnabled and the visibility setters.
 * EventBus events on the main thread drive network state, job checks and tips. The dataLoaded flag
 * is shared between initData, the network event handler and showCompanies, so that the first load
 * happens once, either at start or when the network comes back. Long-pressing a row opens a share
 * popup, and the title-bar menu opens the retrieve and manage screens.
 */
package com.zalmevia.fx51desk.directional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalmevia.fx51desk.common.customview.popupwindow.DirectionalMenuPopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZAdapterFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.directional.manage.DirectionalManageActivity;
import com.zalmevia.fx51desk.directional.recommenlist.DirectionalRecommendPresenter;
import com.zalmevia.fx51desk.directional.recommenlist.RecommendContract;
import com.zalmevia.fx51desk.directional.recommenlist.adapter.DirectionalAdapter;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.zalmevia.fx51desk.directional.retrieve.DirectionRetrieveActivity;
import com.zalmevia.fx51desk.directional.search.DirectionalSearchActivity;
import com.vinpin.commonutils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view half of the recommend contract; every UI change the presenter asks for goes through the
 * overridden methods below.
 */
public class DirectionalActivity extends BaseActivity implements RecommendContract.RecommendView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rcy_recomment_list)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in initData before any load is started; onDestroy calls onComplete on it so it can
     * stop its work.
     */
    private RecommendContract.RecommendPresenter presenter;
    /**
     * Stays null until the first showCompanies call, which builds it and wires the list listeners;
     * later calls only refresh it.
     */
    private DirectionalAdapter adapter;

    /**
     * Built on first use in showFeatureMenu and reused after that; onDestroy dismisses it if it is
     * still showing.
     */
    private DirectionalMenuPopupWindow menuPopup;
    private ImageView menuButton;

    public static Intent newIntent(Context context) {
        return new Intent(context, DirectionalActivity.class);
    }

    @Override
    public View createContentView() {
        // Inflated with a null parent; BaseActivity is left to attach the returned view.
        return View.inflate(context, R.layout.activity_directional, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers only once, even if initData runs again on the same instance; EventBus rejects
        // a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new DirectionalRecommendPresenter(context, this);

        // Left button closes the screen and right button opens the search screen.
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(context, DirectionalSearchActivity.class));
            }
        });

        // The menu button is built in code and added to the title bar. showFeatureMenu anchors its
        // popup to it, and setActionsEnabled enables or disables it.
        menuButton = ViewFactory.getInstance().createImageView(context);
        menuButton.setImageResource(R.drawable.selector_feature_set_icon);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeatureMenu();
            }
        });
        titleBar.addRightView(menuButton);

        // Tapping refresh on the floating tip only switches it to its connecting state; the actual
        // reload happens when a kind 1000 network event arrives.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                floatingTip.showConnecting();
            }
        });

        // The adapter is set and the first load started only when NetworkUtils.isConnected() returns true. Otherwise
        // dataLoaded is left false, so a later kind 1000 event starts the first load.
        if (NetworkUtils.isConnected()) {
            recyclerView.setAdapter(ZAdapterFactory.CreateType.TEXT_ITEM);
            // Deferred with post so the refresh indicator is turned on after the view has been
            // attached and laid out, rather than during initData.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                    presenter.loadCompanies(AppConstants.REFRESH_MODE, null, null);
                }
            });
        } else {
            dataLoaded = false;
            setErrorVisible(true);
            floatingTip.showNoNetwork();
        }
    }

    /**
     * Only txt_start_recommend is bound here; it opens the same retrieve screen as menu item 0.
     */
    @OnClick({R.id.txt_start_recommend})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.txt_start_recommend:
                startActivity(DirectionRetrieveActivity.newIntent(context));
                break;
            default:break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the left title-bar button and the system back key behave the same.
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event handler can touch views or the presenter while they are
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        if (menuPopup != null) {
            menuPopup.dismissIfShowing();
        }
        super.onDestroy();
    }

    /**
     * Kind 1000 means the network is available and kind 1001 means it has been lost; other kinds
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Network is back: load the list if nothing has been loaded yet
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadCompanies(AppConstants.REFRESH_MODE, null, null);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.LabelHolder holder) {
        // Passes the event label to the presenter, which decides what to show through the view
        // callbacks.
        presenter.checkJobStatus(holder.label);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.TitleHolder holder) {
        // Shows the event title as a gray tip with no refresh button, for a duration of 1000.
        showErrorTip(holder.title, false, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.OrderHolder holder) {
        // Order 1004 is the same code passed to SelectUserActivity in showShareMenu, so this shows
        // the share success tip.
        switch (holder.order) {
            case 1004:
                showTip("分享成功", false, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCompanies(final List<DirectionalCompanyInfo> companies) {
        // Set on every successful result, so a later network-restored event does not reload.
        dataLoaded = true;
        // The click listeners capture the list from this first call, and later calls only notify
        // the adapter. A later call that brings a different list object therefore updates neither
        // the adapter's data nor the rows the listeners read.
        if (adapter == null) {
            adapter = new DirectionalAdapter(context, companies);
            adapter.setCheckable(false);
            adapter.setOnItemClickListener(new DirectionalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isChecked) {
                    // Taps are ignored while a refresh or load-more is running, or when the row is
                    // checked. The size check skips positions past the end of the captured list,
                    // for example position 5 when it holds 5 items.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore() && !isChecked) {
                        if (companies != null && companies.size() > position) {
                            DirectionalCompanyInfo company = companies.get(position);
                            context.startActivity(CompanyInfoActivity.newIntent(context,
                                    String.valueOf(company.id), company.name, 101));
                        }
                    }
                }
            });
            adapter.setOnItemLongClickListener(new DirectionalAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    // Uses the same guards as a tap, but the checked state is not considered.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (companies != null && companies.size() > position) {
                            DirectionalCompanyInfo company = companies.get(position);
                            showShareMenu(String.valueOf(company.id));
                        }
                    }
                }
            });
            recyclerView.setAdapterWithFlag(adapter, true);
            // Pull-to-refresh reloads from the start in REFRESH_MODE, and scrolling to the end
            // asks for the next page in LOAD_MORE_MODE.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadCompanies(AppConstants.REFRESH_MODE, null, null);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadCompanies(AppConstants.LOAD_MORE_MODE, null, null);
                }
            });
        } else {
            // Only tells the adapter that its existing list has changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // Turns the search button and the menu button on or off together.
        titleBar.setRightButtonEnable(enabled);
        menuButton.setEnabled(enabled);
    }

    @Override
    public void finishLoading() {
        recyclerView.finishRefresh();
    }

    @Override
    public void showLoading(boolean isShow, String message) {
        // A null or empty message is replaced with an empty string, so any previous text is
        // cleared.
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
        loadingLayout.setLoadingVisible(isShow);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the error layout keeps its space in the layout when
        // hidden.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Uses INVISIBLE for the same reason as the error layout.
        llNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showTip(tip, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    /**
     * Position 0 opens the retrieve screen and position 1 opens the manage screen with a null
     * argument.
     */
    private void showFeatureMenu() {
        if (menuPopup == null) {
            menuPopup = new DirectionalMenuPopupWindow(context);
            menuPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            startActivity(DirectionRetrieveActivity.newIntent(context));
                            break;
                        case 1:
                            startActivity(DirectionalManageActivity.newIntent(context, null));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Dims the window to 0.7 while the menu is open, and the dismiss listener restores it to
        // 1.0. The listener is set again on every show, which replaces the previous one.
        menuPopup.setBackgroundAlpha(this, 0.7f);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuPopup.setBackgroundAlpha(DirectionalActivity.this, 1.0f);
            }
        });
        // The manage item is enabled only when the presenter reports that it holds companies.
        menuPopup.setManageEnabled(presenter.hasCompanies());
        menuPopup.show(menuButton);
    }

    /**
     * A new popup is created on each long press. Only the SHARE click is handled, and it is
     * matched by comparing its enum ordinal with clickType.
     */
    private void showShareMenu(final String companyId) {
        OperatePopupWindow popupWindow = new OperatePopupWindow(context);
        popupWindow.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int clickType) {
                if (clickType == OperatePopupWindow.ClickEventType.SHARE.ordinal()) {
                    startActivity(SelectUserActivity.newIntent(context, companyId, 1004));
                }
            }
        });
        // Hides the favorite and delete actions, so share is the only one left, and anchors the
        // popup to the title bar.
        popupWindow.setFavoriteVisible(false)
                .setDeleteVisible(false)
                .showAt(titleBar);
    }
}
