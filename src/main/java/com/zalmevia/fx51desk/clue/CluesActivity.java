/*
 * Shows a refreshable, pageable list of sales clues, driven by a ClueListPresenter that answers
 * through the ClueListContract.View2 callbacks. A full load goes through loadClues, which disables
 * the actions, shows the refresh spinner and asks the presenter for authorities with the current
 * filter ids; the presenter answers with showAuthorities, which sets the rights flags, and
 * showClues, which fills the list. The three filter id strings and the three rights flags are
 * shared by the loads, the menus and the screens this one opens. EventBus messages from other
 * screens (network state, delete, edit, create, filter) show tips and start reloads; registration
 * happens in initData and ends in onDestroy.
 */
package com.zalmevia.fx51desk.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.clue.create.ClueCreateActivity;
import com.zalmevia.fx51desk.clue.detail.ClueDetailActivity;
import com.zalmevia.fx51desk.clue.edit.ClueEditActivity;
import com.zalmevia.fx51desk.clue.filter.ClueFilterActivity;
import com.zalmevia.fx51desk.clue.list.ClueListContract;
import com.zalmevia.fx51desk.clue.list.ClueListPresenter;
import com.zalmevia.fx51desk.clue.list.adapter.SalesLeadsAdapter;
import com.zalmevia.fx51desk.clue.list.authority.AuthorityStore;
import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.manage.ClueManageActivity;
import com.zalmevia.fx51desk.clue.search.ClueSearchActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.ClueEditPopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.ClueMenuPopupWindow;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.recyclerview.ZAdapterFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CluesActivity extends BaseActivity implements ClueListContract.View2 {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    ZSwipeRefreshRecyclerView recyclerview;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Title bar icon that opens the main menu; setActionsEnabled sets its enabled state together
     * with the right button.
     */
    private ImageView featureSetIcon;
    /**
     * Built on the first showClues call and reused afterwards, so removeItem and notifyItemChanged
     * need a list to have been shown first.
     */
    private SalesLeadsAdapter adapter;
    private ClueListContract.Presenter presenter;
    private ClueMenuPopupWindow menuPopup;
    private ClueEditPopupWindow editPopup;
    /**
     * Holds the permission paths from the last showAuthorities call; the click handlers still
     * null-check it before asking for paths.
     */
    private AuthorityStore authorityHelper;

    /**
     * All three rights stay false until showAuthorities runs, so menus and actions start disabled.
     */
    private boolean canDelete = false;
    private boolean canAdd = false;
    private boolean canEdit = false;
    /**
     * Filter ids, null until a TripleStringParams event arrives; every presenter load and the
     * filter and manage screens receive them unchanged.
     */
    private String industryIds;
    private String statusIds;
    private String importIds;

    public static Intent newIntent(Context context){
        return new Intent(context, CluesActivity.class);
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_sales_leads, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if a subscriber registers twice, so the check keeps a second initData
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The import rights are read at click time, so the search screen gets whatever
                // authorities the latest load returned.
                boolean canUpdateAll = authorityHelper != null && authorityHelper.hasPath("/lae/server/clue/import/edit");
                boolean canAddAll = authorityHelper != null && authorityHelper.hasPath("/lae/server/clue/import/all");
                context.startActivity(ClueSearchActivity.newIntent(context, canDelete, canEdit, canUpdateAll, canAddAll));
            }
        });
        presenter = new ClueListPresenter(context, this);
        featureSetIcon = ViewFactory.getInstance().createImageView(context);
        featureSetIcon.setImageResource(R.drawable.selector_feature_set_icon);
        featureSetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        titleBar.addRightView(featureSetIcon);
        authorityHelper = new AuthorityStore();

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                // The refresh button only shows the connecting state; the list reloads when the
                // network-regained event arrives.
                floatingTip.showConnecting();
            }
        });
        // With a connection the adapter type is set and the first load is posted, so it runs after
        // initData returns and the list view is in the message loop.
        if(NetworkUtils.isConnected()) {
            recyclerview.setAdapter(ZAdapterFactory.CreateType.CLUE);
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    loadClues();
                }
            });
        }else {
            // Clearing dataLoaded makes the later network-regained event (kind 1000) start the
            // first load.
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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        if(editPopup != null) {
            editPopup.hide();
        }
        if(menuPopup != null) {
            menuPopup.hide();
        }
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder){
        // Kind 1000 is handled as network regained and 1001 as network lost.
        switch (kindHolder.kind){
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Once a list has been shown, regaining the network keeps it instead of reloading.
                if(!dataLoaded) {
                    loadClues();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.EventCode eventCode) {
        switch (eventCode.code) {
            // Code 1000 follows a delete: a tip, then a reload that skips the authority request.
            case 1000:
                showTip("删除成功", false, 1000);
                reloadList();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ClueParams eventNotify) {
        // The position field carries a result code: ClueEditActivity is started with 1000, so a
        // finished edit comes back as 1000 and only the clue at index is updated, while 1001
        // forces a full reload.
        switch (eventNotify.position) {
            case 1000:
                showTip("编辑成功", false, 1000);
                presenter.updateClue(eventNotify.clue, eventNotify.index);
                break;
            case 1001:
                loadClues();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.IndexHolder indexHolder){
        // Every IndexHolder event is treated as a successful create and reloads everything.
        showTip("创建成功", false, 1000);
        loadClues();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TripleStringParams stringParams){
        // All three ids are replaced, nulls included, so a filter result that clears a field
        // removes that filter before the reload.
        this.industryIds = stringParams.first;
        this.statusIds = stringParams.second;
        this.importIds = stringParams.third;
        loadClues();
    }

    @Override
    public void showClues(final ArrayList<ClueInfo> clues) {
        dataLoaded = true;
        // Later calls only notify the adapter, and the click listeners capture this first list, so
        // new data must arrive by changing that same list instance.
        if (adapter == null) {
            adapter = new SalesLeadsAdapter(context, clues);
            adapter.setItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
                    // Taps are ignored while refreshing or loading more, and the size check drops
                    // positions left over from a list that has since shrunk.
                    if (!recyclerview.isRefreshing() && !recyclerview.isLoadingMore()){
                        if (clues != null && clues.size() > position){
                            ClueInfo clue = clues.get(position);
                            boolean canUpdateAll = authorityHelper != null && authorityHelper.hasPath("/lae/server/clue/import/edit");
                            boolean canAddAll = authorityHelper != null && authorityHelper.hasPath("/lae/server/clue/import/all");
                            startActivity(ClueDetailActivity.newIntent(context, clue.id, clue.name, canUpdateAll, canAddAll));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
                    if (!recyclerview.isRefreshing() && !recyclerview.isLoadingMore()){
                        if (clues != null && clues.size() > position){
                            ClueInfo clue = clues.get(position);
                            // The item menu opens only with edit or delete rights; the handler
                            // returns true in every case, so no plain click follows a long press.
                            if(canEdit || canDelete) {
                                showItemMenu(clue, position);
                            }
                        }
                    }
                    return true;
                }
            });
            recyclerview.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                // Pull-to-refresh does a full load including authorities, while load-more asks the
                // presenter directly in LOAD_MORE_MODE.
                @Override
                public void onRefresh() {
                    loadClues();
                }

                @Override
                public void onLoadMore() {
                    presenter.loadClues(industryIds, statusIds, importIds, AppConstants.LOAD_MORE_MODE);
                }
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
            recyclerview.setAdapterWithFlag(adapter, true);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAuthorities(ArrayList<AuthorityInfo> authorities) {
        // Rights come from fixed paths; for example, holding only the add path gives canAdd true,
        // so the actions are enabled and the item menu stays closed.
        authorityHelper.setAuthorities(authorities);
        canDelete = authorityHelper.hasPath("/lae/org/clue/del");
        canAdd = authorityHelper.hasPath("/lae/org/clue/add");
        canEdit = authorityHelper.hasPath("/lae/org/clue/edit");
        setActionsEnabled(canAdd || canDelete);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerview.setLoadMoreEnabled(enabled);
    }

    @Override
    public void finishRefresh() {
        recyclerview.finishRefresh();
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void reloadList() {
        recyclerview.setRefreshing(true);
        presenter.loadClues(industryIds, statusIds, importIds, AppConstants.SILENT_MODE);
    }

    private void loadClues(){
        // Actions stay disabled until showAuthorities enables them again.
        setActionsEnabled(false);
        recyclerview.setRefreshing(true);
        presenter.loadAuthorities(industryIds, statusIds, importIds);
    }

    @Override
    public void showLoading(boolean visible, String msg) {
        loadingLayout.setLoadingVisible(visible);
        // A null or empty message clears the loading text instead of leaving old text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
    }

    // Shows or hides the error layout.
    @Override
    public void setErrorVisible(boolean visible) {
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Shows or hides the empty-list hint, worded by filter state and create rights.
    @Override
    public void setEmptyVisible(boolean visible) {
        // Only the industry and status filters change the wording, so a list filtered only by
        // import still gets the unfiltered message.
        if (TextUtils.isEmpty(industryIds) && TextUtils.isEmpty(statusIds)){
            // A missing user_type reads as 2, so only a stored 1 counts as admin; with no stored
            // type and no add right, the shorter message without the create prompt is shown.
            boolean adminUser = SharedPreferenceUtils.getInt("user_type", 2, context) == 1;
            if (adminUser || canAdd){
                txtNoContent.setText("当前还没有可查看的销售线索，先去创建吧！");
            }else {
                txtNoContent.setText("当前还没有可查看的销售线索");
            }
        }else {
            txtNoContent.setText("暂无线索");
        }
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showTip(msg, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    @Override
    public void setActionsEnabled(boolean enabled ) {
        // Enables both the title bar right button and the menu icon together, only with add or delete rights.
        enabled = enabled && (canAdd || canDelete);
        titleBar.setRightButtonEnable(enabled);
        featureSetIcon.setEnabled(enabled);
    }

    private void showMenu(){
        // The popup is reused but its listener is set again on each show; item 0 opens create, 1
        // filter and 2 manage.
        if(menuPopup == null) {
            menuPopup = new ClueMenuPopupWindow(context);
        }
        menuPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        context.startActivity(ClueCreateActivity.newIntent(context));
                        break;
                    case 1:
                        context.startActivity(ClueFilterActivity.newIntent(context,industryIds, statusIds, importIds));
                        break;
                    case 2:
                        context.startActivity(ClueManageActivity.newIntent(context, industryIds, statusIds, importIds));
                        break;
                }
            }
        });
        // The screen is dimmed to 0.7 while the menu is open and set back to 1.0 when it closes.
        menuPopup.setBackgroundAlpha(this, 0.7f);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuPopup.setBackgroundAlpha(CluesActivity.this, 1.0f);
            }
        });
        // canFilter is true when the list is empty, so manage is offered only with the delete
        // right and at least one clue listed.
        menuPopup.setCreateEnabled(canAdd)
                .setManageEnabled(canDelete && !canFilter())
                .showBelow(featureSetIcon);
    }

    private void showItemMenu(final ClueInfo clue, final int position){
        // Item 0 toggles the pin (ontop 0 asks to pin, otherwise to unpin), 1 opens the editor
        // with result code 1000, and 2 passes the delete to the presenter for confirmation.
        if(editPopup == null) {
            editPopup = new ClueEditPopupWindow(context);
        }
        editPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                switch (which) {
                    case 0:
                        presenter.setTop(String.valueOf(clue.id), clue.ontop == 0);
                        break;
                    case 1:
                        context.startActivity(ClueEditActivity.newIntent(context, clue, position, 1000));
                        break;
                    case 2:
                        presenter.confirmDelete(clue.name, String.valueOf(clue.id), position);
                        break;
                }
            }
        });
        editPopup.setOntopText(clue.ontop == 0 ? "置顶" : "取消置顶");
        editPopup.setEditVisible(canEdit)
                .setDeleteVisible(canDelete)
                .showAt(recyclerview);
    }

    /**
     * Returns the presenter's empty-list state; showMenu relies on this to hide manage when
     * nothing is listed.
     */
    public boolean canFilter() {
        return presenter.isListEmpty();
    }
}
