/*
 * Shows a paged list of companies that can be shared to the target id passed in the intent, in
 * single-tap or multi-select mode. The activity is the passive view: it forwards refresh,
 * load-more, item taps and the select button to DirectionalSharePresenter. The presenter calls
 * back through View2 to fill the list, toggle the empty state, enable the select button and show
 * the confirm dialog. multiSelectMode is kept here and passed into each load; the title bar button
 * switches it on and then doubles as the confirm button. Share results arrive as EventBus
 * TypeHolder events and close the screen, and KindHolder events track network state and trigger a
 * first load once connected.
 */
package com.zalmevia.fx51desk.customershare.share.directionalshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch.DirectionShareSearchActivity;
import com.zalmevia.fx51desk.directional.recommenlist.adapter.DirectionalAdapter;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 定向分享
 */

public class DirectionalShareActivity extends BaseActivity implements DirectionalShareContract.View2 {

    /**
     * ===================================================
     * Field
     * ===================================================
     */

    public static Intent newIntent(Context mContext,String otherId ) {
        // The target id travels under EXTRA_OTHER_ID, the same key onSaveInstanceState writes, so
        // initData can read it from either bundle.
        Intent intent = new Intent(mContext, DirectionalShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OTHER_ID,otherId);
        intent.putExtras(bundle);
        return intent;
    }

    private static String EXTRA_OTHER_ID = "other_id";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rcy_recomment_list)
    ZSwipeRefreshRecyclerView rcyRecommentList;
    @BindView(R.id.rl_no_content_parent)
    RelativeLayout rlNoContentParent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private DirectionalShareContract.Presenter presenter;
    private TextView multiSelectButton;
    /**
     * While true, the adapter shows checkboxes and the title bar button reads 确定 and confirms the
     * share instead of entering the mode.
     */
    private boolean multiSelectMode = false;    // 多选模式标识
    private DirectionalAdapter adapter;
    /**
     * Fixed at "0", with keyword fixed at null; both are passed unchanged into every list request
     * made from this screen.
     */
    private String industryId = "0";
    private String keyword = null;
    private String otherId;

    /**
     * ===================================================
     * Override Method
     * ===================================================
     */
    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_directional_share, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.presenter = new DirectionalSharePresenter(context, this);

        // A fresh launch has no saved state, so the intent extras are used; on recreation the
        // value saved in onSaveInstanceState is read instead.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }
        // All listener wiring and the first load happen only when one of the two bundles exists;
        // with neither, nothing below runs.
        if (savedInstanceState != null) {
            otherId = savedInstanceState.getString(EXTRA_OTHER_ID);
            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    // Back in multi-select mode only leaves the mode: the button is reset and
                    // enabled, and the adapter hides its checkboxes. The presenter's selection is
                    // cleared the next time the mode is entered.
                    if (multiSelectMode) {
                        multiSelectMode = false;
                        multiSelectButton.setText("多选");
                        setSelectEnabled(true);
                        if (adapter != null) {
                            adapter.setCheckable(multiSelectMode);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        onBackPressed();
                    }
                }

                @Override
                public void onRightClick() {
                    // Opening search is ignored while a refresh or load-more is running.
                    if (rcyRecommentList.isRefreshing() || rcyRecommentList.isLoadingMore()) {
                        return;
                    }
                    startActivity(DirectionShareSearchActivity.newIntent(context, otherId));
                }
            });
            this.initSelectButton();

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // This only switches the tip to its connecting state; no request is made here.
                    floatingTip.showConnecting();
                }
            });

            // When offline at start, dataLoaded stays false so that the connected event can
            // perform the first load later.
            if (NetworkUtils.isConnected()) {
                // The load is posted twice, so it runs on the UI queue after the list is attached
                // and then one pass later. Silent mode makes the presenter start from offset 0.
                rcyRecommentList.post(new Runnable() {
                    @Override
                    public void run() {
                        rcyRecommentList.post(new Runnable() {
                            @Override
                            public void run() {
                                rcyRecommentList.setRefreshing(true);
                                presenter.requestList(
                                        AppConstants.SILENT_MODE,
                                        industryId,
                                        keyword,
                                        multiSelectMode);
                            }
                        });
                    }
                });
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that initData can restore the target id when the activity is recreated.
        outState.putString(EXTRA_OTHER_ID, otherId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber; onComplete then cancels the presenter's pending calls and
        // empties its lists before the adapter is dropped.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * 网络连接的监听
     *
     * @param kindHolder 标记
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {
            case 1000:        // 网络已连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Loads only if no list has been shown yet (showCompanies sets dataLoaded);
                // otherwise reconnecting just updates the tip.
                if (!dataLoaded) {
                    rcyRecommentList.post(new Runnable() {
                        @Override
                        public void run() {
                            rcyRecommentList.setRefreshing(true);
                            presenter.requestList(
                                    AppConstants.SILENT_MODE,
                                    industryId,
                                    keyword,
                                    multiSelectMode);
                        }
                    });
                }
                break;
            case 1001:     // 网络已断开
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TypeHolder typeHolder) {
        // The presenter posts 1000 after a successful share and 1001 after a failed one; the
        // screen closes in both cases.
        switch (typeHolder.type) {
            case 1000:
                this.onBackPressed();
                break;
            case 1001:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * ===================================================
     * Custom Method
     * ===================================================
     */

    /**
     * 初始化更多选择按钮
     */
    private void initSelectButton() {
        // Built in code and appended to the title bar's right side. It starts disabled until the
        // presenter enables it after a non-empty silent load.
        multiSelectButton = new TextView(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = SizeUtils.dp2px(15f);
        multiSelectButton.setLayoutParams(layoutParams);
        // A color state list is used so that the disabled button gets its own text colour.
        ColorStateList csl = getResources().getColorStateList(R.color.txt_red_gray_seletor);
        if (csl != null) {
            multiSelectButton.setTextColor(csl);
        }
        multiSelectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        multiSelectButton.setGravity(Gravity.CENTER);
        multiSelectButton.setText("多选");
        multiSelectButton.setEnabled(false);
        multiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press enters multi-select: the button becomes 确定, it stays disabled
                // until toggleItem selects something, and any earlier selection is cleared. A
                // press while in the mode asks the presenter to confirm.
                if (!multiSelectMode) {
                    multiSelectMode = true;
                    multiSelectButton.setText("确定");
                    setSelectEnabled(false);
                    presenter.clearSelection();
                    if (adapter != null) {
                        adapter.setCheckable(multiSelectMode);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    presenter.confirmShare();
                }
            }
        });
        titleBar.addRightView(multiSelectButton);
    }

    @Override
    public void showCompanies(List<DirectionalCompanyInfo> companies) {
        // Marks data as loaded so that a later connected event does not reload the list.
        dataLoaded = true;
        // The adapter is created only on the first call, with the list given then; later calls do
        // not pass the list again and only notify the adapter.
        if (adapter == null) {
            adapter = new DirectionalAdapter(context, companies);
            adapter.setOnItemClickListener(new DirectionalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isPressed) {
                    // Taps are ignored while refreshing or loading more, when the presenter may be
                    // clearing or appending its companies list.
                    if (rcyRecommentList.isRefreshing() || rcyRecommentList.isLoadingMore()) {
                        return;
                    }
                    // isPressed true toggles the item; false selects only that item and opens the
                    // share confirmation.
                    presenter.toggleItem(position, isPressed);
                }
            });
            rcyRecommentList.setAdapterWithFlag(adapter, true);
            rcyRecommentList.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh repeats the full job check through requestList, while
                    // load-more skips it and asks requestCompanies for the next page.
                    presenter.requestList(
                            AppConstants.SILENT_MODE,
                            industryId,
                            keyword,
                            multiSelectMode);
                }

                @Override
                public void onLoadMore() {
                    presenter.requestCompanies(
                            AppConstants.LOAD_MORE_MODE,
                            industryId,
                            keyword,
                            multiSelectMode);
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
    public void setNoMore(boolean noMore) {
        // The presenter reports noMore when a page returns fewer than 20 items, which turns
        // load-more off.
        rcyRecommentList.setLoadMoreEnabled(!noMore);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // INVISIBLE keeps the empty view's space in the layout.
        rlNoContentParent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void finishLoad() {
        rcyRecommentList.finishRefresh();
    }

    @Override
    public void showLoading(boolean visible, String text) {
        // A null or empty message shows an empty label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(visible);
    }

    @Override
    public void showShareConfirm(String msg) {
        // Back and outside touches cannot dismiss the dialog, so the user must choose cancel or
        // confirm. Confirm shares the selection to the otherId taken from the intent.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder
                .setTitle("您确定要分享")
                .setMessage(msg)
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
                        presenter.share(otherId);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        // In multi-select mode this enables the confirm button; otherwise it enables the 多选
        // button.
        multiSelectButton.setEnabled(enabled);
    }

    @Override
    public void showFloatingTip(String message, boolean showRefresh, int duration) {
        // The duration is passed straight through; the presenter always sends 1000.
        floatingTip.showGrayTip(message, showRefresh, duration);
    }

}
