/*
 * Screen that lists the users loaded by ShareUserPresenterImpl and lets the person pick one user,
 * or several in multi-select mode, to share the given id with. initData reads the id and source,
 * wires the title bar, index bar and floating tip, and starts the first load. The presenter calls
 * back through the ShareUserView methods to fill the list, enable or disable the select button,
 * and show tips, the confirm dialog and the loading overlay. The multiSelectMode flag is state
 * shared by the left title button, the added select button and the adapter. EventBus brings
 * network-state events and the PositionHolder event the presenter posts after a successful share,
 * which closes the screen.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.view.IndexBar;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.adapter.DashboardShareAdapter;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.search.DashboardShareUserSearchActivity;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：分享：选择要分享的客户
 */

public class DashboardShareUserActivity extends BaseActivity implements ShareUserContract.ShareUserView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.txt_dialog)
    FxTextView txtDialog;

    @BindView(R.id.txt_no_data)
    FxTextView txtNoData;

    @BindView(R.id.index_bar)
    IndexBar indexBar;

    @BindView(R.id.recyclerView_list)
    ZSwipeRefreshRecyclerView recyclerView;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Bundle key for the id to share; newIntent, initData and onSaveInstanceState all use the same
     * key.
     */
    public static String EXTRA_ID = "id";

    /**
     * Bundle key for the source code; initData falls back to 1100 when the key is absent.
     */
    public static String EXTRA_SOURCE = "source";

    //要分享的ID
    private String shareId;

    //来源
    private int source;

    //多选模式
    private boolean multiSelectMode = false;

    //顶栏的多选按钮
    private TextView selectButton;

    //adapter
    private DashboardShareAdapter adapter;

    //presenter
    private ShareUserContract.ShareUserPresenter presenter;

    /**
     * Builds the launch intent; the id and source travel as extras and are passed on to the search
     * screen and to presenter.shareUsers.
     */
    public static Intent newIntent(Context context, String id, int source) {
        Intent intent = new Intent(context, DashboardShareUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putInt(EXTRA_SOURCE, source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_share_user, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter is created before the arguments are read, so it exists even when args is
        // null and no handlers are wired.
        presenter = new ShareUserPresenterImpl(context, this);

        // After recreation the saved bundle is used instead of the intent; onSaveInstanceState
        // writes the same two keys, so both paths yield the same values.
        Bundle args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (args != null) {
            shareId = args.getString(EXTRA_ID);
            source = args.getInt(EXTRA_SOURCE, 1100);

            initSelectButton();

            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    // In multi-select mode the left button only leaves that mode: the select
                    // button goes back to "多选", is re-enabled and the adapter drops its
                    // checkboxes. A second press then closes the screen.
                    if (multiSelectMode) {
                        multiSelectMode = false;
                        selectButton.setText("多选");
                        setSelectEnabled(true);
                        if (adapter != null) {
                            adapter.setSelectable(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        onBackPressed();
                    }
                }

                @Override
                public void onRightClick() {
                    startActivity(DashboardShareUserSearchActivity.newIntent(context, shareId, source));
                }
            });

            indexBar.setTextView(txtDialog);
            indexBar.setOnTouchingChooseChangedListener(new IndexBar.OnIndexTouchListener() {
                @Override
                public void onChooseChanged(String target) {
                    // presenter.findPosition returns the first row whose indexText equals the
                    // touched letter, or -1, in which case nothing scrolls.
                    int position = presenter.findPosition(target);
                    if (position >= 0) {
                        RecyclerView.LayoutManager manager = recyclerView.getRecyclerView().getLayoutManager();
                        manager.scrollToPosition(position);
                        if (manager instanceof LinearLayoutManager) {
                            int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                            int lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                            // When the target row is on screen but not the first visible one, it
                            // is scrolled by its top offset so it sits at the top. For example,
                            // first visible 3 and target 5: child 2 is read and its top distance
                            // is scrolled away.
                            if (position > firstPosition && position <= lastPosition) {
                                int topShow = recyclerView.getRecyclerView().getChildAt(position - firstPosition).getTop();
                                recyclerView.getRecyclerView().scrollBy(0, topShow);
                            }
                        }
                    }
                }

                @Override
                public void onTouchEnd() {
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });


            if (NetworkUtils.isConnected()) {
                // Posting to the view defers the refresh spinner and the load until the view has
                // been attached and laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        presenter.loadUsers(shareId, multiSelectMode);
                    }
                });
            } else {
                // dataLoaded false means no list has been shown yet. The network event 1000 checks
                // it to start the first load.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id and source under the same keys initData reads back from savedInstanceState.
        outState.putString(EXTRA_ID, shareId);
        outState.putInt(EXTRA_SOURCE, source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then presenter.onComplete cancels pending requests and
        // empties its lists, so no callback reaches this finishing screen.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kind) {
        // Event 1000 hides the no-network tip and starts the first load only if no list has been
        // shown yet. Event 1001 shows the no-network tip; other kinds are ignored.
        switch (kind.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadUsers(shareId, multiSelectMode);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.PositionHolder position) {
        onBackPressed();
    }

    private void initSelectButton() {
        selectButton = new TextView(context);

        // The button is added to the title bar's right side with a 15dp left margin and fills the
        // bar's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin= SizeUtils.dp2px(15.0F);
        selectButton.setLayoutParams(layoutParams);

        ColorStateList txtColor = getResources().getColorStateList(R.color.txt_red_gray_seletor);
        if (txtColor != null) {
            selectButton.setTextColor(txtColor);
        }
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        selectButton.setGravity(Gravity.CENTER);
        selectButton.setText("多选");
        selectButton.setEnabled(true);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters multi-select: the label becomes "确定", the button is
                // disabled until the presenter reports a selection, and old selections are
                // cleared. Later taps ask the presenter to confirm the chosen users.
                if (!multiSelectMode) {
                    multiSelectMode = true;
                    selectButton.setText("确定");
                    setSelectEnabled(false);
                    presenter.clearSelection();
                    if (adapter != null) {
                        adapter.setSelectable(multiSelectMode);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    presenter.confirmShare();
                }
            }
        });
        titleBar.addRightView(selectButton);
    }

    @Override
    public void showUsers(ArrayList<ShareUserInfo> users) {
        // Marks that a list has been shown, so the network event 1000 will not start the first
        // load again.
        dataLoaded = true;
        // The adapter and its listeners are built only on the first call. Later calls ignore the
        // users argument and only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new DashboardShareAdapter(context, users);
            adapter.setSelectable(multiSelectMode);
            adapter.setListener(new DashboardShareAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(int position, boolean isChecked) {
                    // Check taps are dropped while a refresh or load-more runs, so a position is
                    // never applied to a list that is being replaced.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    presenter.setItemChecked(position, isChecked);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads with the current mode, so the presenter sets the
                    // select button correctly for that mode.
                    presenter.loadUsers(shareId, multiSelectMode);
                }

                @Override
                public void onLoadMore() {

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        selectButton.setEnabled(enabled);
    }

    @Override
    public void stopRefresh() {
        recyclerView.finishRefresh();
    }

    @Override
    public void showConfirmDialog(String users) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        // The message comes from presenter.confirmShare and names the chosen user or the first of
        // several.
        builder.setTitle("您确定要分享给")
                .setMessage(users)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only the positive button starts the share, and the dialog cannot be
                        // cancelled any other way.
                        presenter.shareUsers(shareId, source);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void showLoading(boolean loading, String text) {
        // A null or empty text is shown as an empty string.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ?"": text);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void showNoData(boolean noData) {
        // INVISIBLE keeps the hint's layout space when it is hidden.
        txtNoData.setVisibility(noData ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.setText(msg)
                .setShowRefresh(showRefresh)
                .setDuration(duration)
                .withGrayStyle()
                .show();
    }
}
