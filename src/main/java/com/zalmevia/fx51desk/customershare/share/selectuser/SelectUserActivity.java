/*
 * Shows a list of users and lets the person pick one recipient, or several in multi-select mode,
 * for the ids passed in as cids, then confirm the share. The activity is the view half of
 * SelectUserContract. It forwards taps, index-bar touches and pull-to-refresh to
 * SelectUserPresenter, which owns the list and the selection and calls back through View2. The
 * multiSelect flag is toggled by a title-bar button and passed to the presenter on every load.
 * Main-thread EventBus events reload the list when the network returns and close the screen after
 * a share; registration starts in initData and ends in onDestroy.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser;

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
import com.zalmevia.fx51desk.customershare.share.search.selectusersearch.SelectUserSearchActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.adapter.SelectUserAdapter;
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectUserActivity extends BaseActivity implements SelectUserContract.View2 {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_dialog)
    FxTextView txtDialog;
    @BindView(R.id.txt_no_data)
    FxTextView txtNoData;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.recyclerView)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Both extras are read back in initData under the same keys, and shareSource falls back to
     * 1100 there when absent.
     */
    public static Intent newIntent(Context context, String cids, int shareSource) {
        Intent intent = new Intent(context, SelectUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(cidsKey, cids);
        bundle.putInt(shareSourceKey, shareSource);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_user, null);
    }

    /**
     * The presenter is created in initData, and the adapter only on the first showUsers call, so
     * the adapter stays null until a load succeeds. When multiSelect is false, a single tap starts
     * a one-recipient share.
     */
    private SelectUserContract.Presenter presenter;
    private SelectUserAdapter adapter;
    private TextView selectButton;
    private boolean multiSelect = false;

    private String cids;
    private int shareSource;

    /**
     * These keys are shared by newIntent, initData and onSaveInstanceState, so renaming one must
     * keep all three in step.
     */
    public static String cidsKey = "cids";
    public static String shareSourceKey = "shareSource";

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard keeps a repeated initData from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = new SelectUserPresenter(context, this);

        // On first creation the launch extras are used. On recreation the bundle written by
        // onSaveInstanceState carries the same two keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // If neither bundle exists, no button, listeners or load are set up.
        if (savedInstanceState != null) {
            cids = savedInstanceState.getString(cidsKey);
            shareSource = savedInstanceState.getInt(shareSourceKey, 1100);

            // This must run before anything calls setSelectEnabled, which dereferences
            // selectButton; the left-click handler and presenter callbacks both call it.
            addSelectButton();

            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    // In multi-select mode the back arrow leaves that mode instead of closing,
                    // restoring the label and turning the list back to single taps.
                    if (multiSelect) {
                        multiSelect = false;
                        selectButton.setText("多选");
                        // The button is enabled in single mode because tapping it only enters
                        // multi-select.
                        setSelectEnabled(true);
                        //刷新
                        if (adapter != null) {
                            adapter.setSelectable(multiSelect);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        onBackPressed();
                    }
                }

                @Override
                public void onRightClick() {
                    startActivity(SelectUserSearchActivity.newIntent(context, cids, shareSource));
                }
            });

            indexBar.setTextView(txtDialog);
            indexBar.setOnTouchingChooseChangedListener(new IndexBar.OnIndexTouchListener() {
                @Override
                public void onTouchEnd() {

                }

                @Override
                public void onChooseChanged(String item) {
                    // The presenter returns the first position whose index letter equals the
                    // touched item, or -1.
                    int position = presenter.findPositionByIndex(item);
                    if (position < 0) return;

                    // scrollToPosition only brings the row into view. When the row lands below the
                    // first visible row, scrollBy moves it up to the top.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
                    layoutManager.scrollToPosition(position);
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (position <= firstItem) {
                            //如果定位项在可见区域的上面 不移动
                        } else if (position <= lastItem) {
                            //如果定位项在可见区域
                            int top = recyclerView.getRecyclerView().getChildAt(position - firstItem).getTop();
                            recyclerView.getRecyclerView().scrollBy(0, top);
                        } else {
                            //如果定位项在可见区域下面 则无法调用scrollBy方法
                        }
                    }
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // This only shows the connecting state; the actual reload comes from a kind
                    // 1000 event.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Posting runs the first load on a later main-thread turn instead of inside
                // initData.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //加载客户列表
                        recyclerView.setRefreshing(true);
                        presenter.loadUsers(multiSelect);
                    }
                });
            } else {
                // dataLoaded false means no list is shown yet, so a kind 1000 event starts the
                // load. showUsers sets it back to true.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving both values lets a recreated activity restore them through the savedInstanceState
        // branch of initData.
        outState.putString(cidsKey, cids);
        outState.putInt(shareSourceKey, shareSource);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter.onComplete cancels both requests and nulls its lists, so no presenter call may
        // follow it.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 swaps the tip to the has-network state and reloads only if no list has been
        // shown yet. Kind 1001 shows the no-network tip, and other kinds are ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadUsers(multiSelect);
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
    public void onEventMainThread(ParamBeans.OrderHolder holder) {
        // An order of 1100 shows a success tip with duration 1000. With the default shareSource of
        // 1100, the same event also closes this screen below. The presenter's own successful share
        // posts this event too.
        switch (holder.order) {
            case 1100:
                showSuccessTip("分享成功", false, 1000);
                break;
        }
        // A share made through the search screen posts this screen's shareSource, and the picker closes with it.
        if (holder.order == shareSource) {
            close();
        }
    }

    /**
     * Builds the right-side title-bar button in code: full bar height, a 15 dp left margin, and
     * text color from a color state list so it reacts to setEnabled.
     */
    private void addSelectButton() {
        selectButton = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = SizeUtils.dp2px(15);
        selectButton.setLayoutParams(layoutParams);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.txt_red_gray_seletor);
        if (colorStateList != null) {
            selectButton.setTextColor(colorStateList);
        }

        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        selectButton.setGravity(Gravity.CENTER);
        selectButton.setText("多选");
        selectButton.setEnabled(true);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap enters multi-select and clears any earlier selection. It also
                // disables the button until the presenter re-enables it once an item is checked.
                // Later taps ask the presenter to confirm.
                if (!multiSelect) {
                    multiSelect = true;
                    selectButton.setText("确定");
                    setSelectEnabled(false);
                    //清楚选中数据
                    presenter.clearSelection();
                    //刷新
                    if (adapter != null) {
                        adapter.setSelectable(multiSelect);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    presenter.confirmShare();
                }
            }
        });
        titleBar.addRightView(selectButton);
    }

    //---------------------------------------View----------------------------------------------
    @Override
    public void showUsers(ArrayList<SelectUserInfo> users) {
        dataLoaded = true;
        // The adapter is built once around the presenter's own list object. Later loads clear and
        // refill that same list, so notifyDataSetChanged is enough on the else branch.
        if (adapter == null) {
            adapter = new SelectUserAdapter(context, users);
            adapter.setSelectable(multiSelect);
            adapter.setItemClickListener(new SelectUserAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean selected) {
                    // Taps are ignored while a refresh or load-more runs, so a position is never
                    // toggled in a list that is about to be replaced.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        // The presenter treats selected true as a checkbox toggle and false as an
                        // immediate single-recipient confirmation.
                        presenter.toggleItem(position, selected);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads in the current mode. Load-more does nothing because
                    // the whole list arrives in one request.
                    presenter.loadUsers(multiSelect);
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
    public void setSelectEnabled(boolean enable) {
        // selectButton exists only after addSelectButton has run in initData.
        selectButton.setEnabled(enable);
    }

    @Override
    public void stopRefresh() {
        recyclerView.finishRefresh();
    }

    @Override
    public void showShareConfirm(String message) {
        // The dialog cannot be dismissed by back or outside touch. Only the positive button calls
        // share, which sends the presenter's current selection with this screen's cids and
        // shareSource.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要发送给").setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.share(cids, shareSource);
            }
        });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void showLoading(boolean show, String text) {
        // A null or empty text becomes an empty label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showNoData(boolean show) {
        // INVISIBLE rather than GONE keeps the view's layout space.
        txtNoData.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses the orange style, while showErrorTip uses gray with otherwise the same chain.
     */
    public void showSuccessTip(String title, boolean showRefresh, int duration) {
        floatingTip.setText(title).setShowRefresh(showRefresh).setDuration(duration).withOrangeStyle().show();
    }

    @Override
    public void showErrorTip(String title, boolean showRefresh, int duration) {
        floatingTip.setText(title).setShowRefresh(showRefresh).setDuration(duration).withGrayStyle().show();
    }

    @Override
    public void close() {
        // Closing goes through onBackPressed, which here just finishes.
        onBackPressed();
    }
}
