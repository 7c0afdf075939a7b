/*
 * Shows the favorites list as a picker, so the user can share one or more of those customers with
 * the person whose id comes in the launching intent. The activity only displays things:
 * FavoriteSharePresenterImpl loads the list, tracks the selection and sends the share, and it
 * reports back through the View2 methods. A plain row tap picks that one entry and goes straight
 * to the confirm dialog. The title-bar button switches to multi-select, where checkbox taps build
 * a selection and the same button, relabelled, confirms it. Network changes and share results
 * arrive as EventBus events on the main thread, and either share result closes the screen.
 */
package com.zalmevia.fx51desk.customershare.share.favoriteshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch.FavoriteShareSearchActivity;
import com.zalmevia.fx51desk.favorites.list.adapter.FavoriteAdapter;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏夹分享
 */
public class FavoriteShareActivity extends BaseActivity implements FavoriteShareContract.View2 {
    /**
     * Bundle key for the share target id; createIntent, initData and onSaveInstanceState all use
     * it.
     */
    private static String otherIdKey = "other_id";

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.recycleView) ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content) FxTextView txtNoContent;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    private FavoriteAdapter adapter;// 收藏夹列表适配器
    /**
     * Changed only by the title-bar button and the left title click, and passed to every list load
     * so the presenter knows whether to re-enable the button.
     */
    private boolean multiSelectMode = false; // 是否为多选模式
    /**
     * Never assigned in this class, so every load started here passes null as the query.
     */
    private String queryId = null; // 查询关键字
    private String otherId; // 分享对象id

    private FavoriteShareContract.Presenter presenter;
    /**
     * Built in initMultiSelectButton; it is the "多选" switch and, in multi-select mode, the confirm
     * button.
     */
    private TextView multiSelectButton;

    /**
     * The id stored here is read back in initData.
     */
    public static Intent createIntent(Context context, String otherId) {

        Intent intent = new Intent(context, FavoriteShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(otherIdKey, otherId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_favorite_share, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The guard stops a second registration if initData runs again while registered, because
        // EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册eventBus
        }

        // On a fresh start the target id comes from the intent extras; after recreation it comes
        // from the state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // If neither bundle exists, nothing is set up and presenter stays null, which is why
        // onDestroy checks it.
        if (savedInstanceState != null) {
            // 取到分享对象id
            otherId = savedInstanceState.getString(otherIdKey);
            presenter = new FavoriteSharePresenterImpl(context, this);

            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {

                    // In multi-select the back arrow leaves that mode instead of closing: the
                    // label goes back to "多选", the button is re-enabled and the adapter leaves
                    // edit mode.
                    if (multiSelectMode) {

                        multiSelectMode = false;
                        multiSelectButton.setText("多选");
                        setMultiSelectEnabled(true);
                        // 切换适配器状态
                        if (adapter != null) {

                            adapter.setEditMode(false);
                            adapter.notifyDataSetChanged();
                        }

                    } else {

                        onBackPressed();
                    }
                }

                @Override
                public void onRightClick() {

                    // Search is blocked while a refresh or load-more is running.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {

                        return;
                    }

                    // The search screen gets the same target id.
                    startActivity(FavoriteShareSearchActivity.newIntent(context, otherId));
                }
            });

            // 初始化多选按钮
            initMultiSelectButton();

            // Pull-to-refresh reloads silently and passes the current selection mode along.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {

                    // 加载收藏列表
                    presenter.loadFavorites(queryId, AppConstants.SILENT_MODE, multiSelectMode);
                }

                @Override
                public void onLoadMore() {

                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View tip) {

                    floatingTip.showConnecting();
                }
            });

            // When connected, the first load is posted to the list's queue, so it runs after the
            // current setup pass and can show the refresh spinner.
            if (NetworkUtils.isConnected()) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        recyclerView.setRefreshing(true);
                        // 加载收藏列表
                        presenter.loadFavorites(queryId, AppConstants.SILENT_MODE, multiSelectMode);
                    }
                });

            } else {

                // Here dataLoaded marks whether a list has been shown: false means the first load
                // never ran, so the 1000 network event below starts it. showFavoriteList sets it
                // back to true.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    /**
     * Saves the target id so initData can restore it if the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString(otherIdKey, otherId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Unregisters from EventBus, then lets the presenter cancel its requests and drop its lists.
     */
    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this); // 注销eventBus

        if (presenter != null) {

            presenter.onComplete();
        }

        super.onDestroy();
    }

    /**
     * 网络连接状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {

        switch (event.kind) {

            case 1001:

                // 无网络
                floatingTip.showNoNetwork();
                break;

            case 1000:

                // 有网络
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // On reconnect a load starts only if no list has been shown yet, for example when
                // the screen opened offline; otherwise the current list stays.
                if (!dataLoaded) {

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            recyclerView.setRefreshing(true);
                            // 加载收藏列表
                            presenter.loadFavorites(queryId, AppConstants.SILENT_MODE, multiSelectMode);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 分享结果处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.GroupHolder event) {

        // Success and failure both close the screen; the presenter posts these codes from share()
        // after hiding the loading layer.
        switch (event.group) {

            case 1000:

                // 分享成功
                onBackPressed();
                break;

            case 1001:

                // 分享失败
                onBackPressed();
                break;
        }
    }

    /**
     * 初始化多选按钮
     */
    private void initMultiSelectButton() {

        // 多选按钮
        multiSelectButton = new TextView(context);
        // Width wraps the label and height fills the title bar, with a 15dp gap on the left.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams.leftMargin = SizeUtils.dp2px(15);
        multiSelectButton.setLayoutParams(buttonParams);
        // Set txt color.
        ColorStateList csl = getResources().getColorStateList(R.color.txt_red_gray_seletor);
        // If the selector resolves to null, the TextView keeps its default text color.
        if (csl != null) {

            multiSelectButton.setTextColor(csl);
        }
        multiSelectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        multiSelectButton.setGravity(Gravity.CENTER);
        multiSelectButton.setText("多选");
        // Starts disabled; the presenter enables it once a non-empty list loads outside
        // multi-select.
        multiSelectButton.setEnabled(false);
        multiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entering multi-select clears any earlier selection and keeps the button disabled
                // until a checkbox is ticked, since checkItem enables it only when the selection
                // is non-empty. In multi-select, the same button calls confirmShare, which shows a
                // tip instead of the dialog when nothing is selected.
                if (!multiSelectMode) {

                    // 切换为多选模式
                    multiSelectMode = true;
                    multiSelectButton.setText("确定");
                    // 禁用多选按钮
                    setMultiSelectEnabled(false);

                    // Clear selection.
                    presenter.clearSelection();

                    if (adapter != null) {

                        // 切换适配器状态
                        adapter.setEditMode(multiSelectMode);
                        adapter.notifyDataSetChanged();
                    }

                } else {

                    // 确定分享
                    presenter.confirmShare();
                }
            }
        });
        titleBar.addRightView(multiSelectButton);
    }

    /**
     * The presenter passes the same favoriteList object on every call and changes it in place, so
     * once the adapter exists a later call only notifies it.
     */
    @Override
    public void showFavoriteList(ArrayList<FavoriteInfo> favoriteList) {

        // Records that a list has been shown, so a later reconnect event does not reload.
        dataLoaded = true;

        if (adapter == null) {

            adapter = new FavoriteAdapter(context, favoriteList);
            adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean fromCheckBox) {

                    // Taps are ignored during a refresh or load-more, because the presenter is
                    // about to clear and refill the list and the position could point at an old
                    // item.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {

                        return;
                    }

                    presenter.checkItem(position, fromCheckBox);
                }
            });

            recyclerView.setAdapterWithFlag(adapter, false);

        } else {

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView(boolean visible) {

        // INVISIBLE keeps the hint's space in the layout while it is hidden.
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading(boolean visible, String hint) {

        // A null or empty hint becomes "", so the loading text is always set.
        loadingLayout.setLoadingText(TextUtils.isEmpty(hint) ? "" : hint);
        loadingLayout.setLoadingVisible(visible);
    }

    /**
     * Only the toggled row is redrawn; before the first list arrives there is no adapter and the
     * call does nothing.
     */
    @Override
    public void refreshItem(int position) {

        if (adapter != null) {

            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void finishRefresh() {

        recyclerView.finishRefresh();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; only 确定 sends the share for the
     * stored target id.
     */
    @Override
    public void showShareConfirm(String content) {

        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要分享")
                .setMessage(content)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // 执行分享
                        presenter.share(otherId);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Called by the presenter after each load and checkbox toggle, and here when entering or
     * leaving multi-select; initMultiSelectButton must have run first.
     */
    @Override
    public void setMultiSelectEnabled(boolean enabled) {

        multiSelectButton.setEnabled(enabled);
    }

    /**
     * Shows presenter messages, such as a load error or an empty selection, in the floating tip.
     */
    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {

        floatingTip.showGrayTip(tip, showRefresh, duration);
    }
}
