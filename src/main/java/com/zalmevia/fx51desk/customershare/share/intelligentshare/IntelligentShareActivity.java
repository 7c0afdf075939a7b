/*
 * Shows a paged list of recommended customers and shares the chosen ones to the target id passed
 * in the intent extras. The user either taps one row or switches into multi-select and confirms.
 * It is the view half of a presenter pair: loads, paging, selection and sharing go to
 * IntelligentSharePresenterImpl, which calls back into the view methods to update the list, empty
 * state, loading overlay, tips and select button. The multiSelectMode flag lives here and is
 * passed along on every load and item click. Network changes arrive as EventBus KindHolder events
 * and share results as StateHolder events, both handled on the main thread; registration happens
 * in initData and is undone in onDestroy.
 */
package com.zalmevia.fx51desk.customershare.share.intelligentshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch.IntelligentShareSearchActivity;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.clue.ClueCustomerAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能分享
 */
public class IntelligentShareActivity extends BaseActivity implements IntelligentShareContract.IntelligentShareView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rcy_recomment_list)
    ZSwipeRefreshRecyclerView recyclerView;

    @BindView(R.id.rl_no_content_parent)
    RelativeLayout rlNoContentParent;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Built in code by initSelectButton rather than bound from the layout; reads "多选" outside
     * multi-select and "确定" inside it.
     */
    private TextView selectButton;
    /**
     * Created on the first showCompanies call and dropped in onDestroy, so every use checks it for
     * null.
     */
    private ClueCustomerAdapter adapter;//列表适配器
    private IntelligentShareContract.IntelligentSharePresenter presenter;

    private boolean multiSelectMode = false;//是否为多选模式
    /**
     * Stays an empty string here and is passed unchanged to every load, together with name.
     */
    private String industryId = "";//行业 id，作为 industry_id 发送
    private String name = "";//名称，作为 name 发送
    /**
     * The same key serves the intent extra and the saved state, so a recreated activity reads the
     * id back from either source.
     */
    private static String otherIdKey = "other_id";
    private String otherId;//分享对象的id

    /**
     * 跳转智能分享的入口
     *
     * @param otherId 分享对象的id
     */
    public static Intent createIntent(Context context, String otherId) {
        Intent intent = new Intent(context, IntelligentShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(otherIdKey, otherId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_intelligent_share, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeping otherId in the saved state lets initData restore it from savedInstanceState
        // without needing the original intent.
        outState.putString(otherIdKey, otherId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = new IntelligentSharePresenterImpl(context, this);

        // Saved state wins over the launch intent. If both are null, none of the listeners, the
        // select button or the first load below are set up.
        Bundle savedData = savedInstanceState;
        if (savedData == null) {
            Intent intent = getIntent();
            savedData = intent.getExtras();
        }

        if (savedData != null) {
            otherId = savedData.getString(otherIdKey);

            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    // Leaving multi-select hides the check boxes and re-enables the button, but it
                    // keeps the presenter's selection; that selection is cleared the next time
                    // multi-select is entered.
                    if (multiSelectMode) {//当为多选模式时，表示让其退出多选模式
                        multiSelectMode = false;
                        selectButton.setText("多选");
                        setSelectButtonEnabled(true);
                        if (adapter != null) {
                            adapter.setCheckVisible(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {//当为单选模式时，表示让其直接退出页面
                        onBackPressed();
                    }
                }

                @Override
                public void onRightClick() {
                    // Taps are ignored while a refresh or load-more is running. The search screen
                    // gets the share target and the presenter's current source mode.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    startActivity(IntelligentShareSearchActivity.newIntent(context, otherId, presenter.isSearchMode()));
                }
            });
            //初始化多选按钮
            initSelectButton();

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // The tap only shows the connecting state; the actual reload waits for the
                    // reconnect event, kind 1000.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                //自动请求数据
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        presenter.loadCompanies(name, industryId, multiSelectMode);
                    }
                });
            } else {
                // A false dataLoaded marks that no list has been shown yet. The reconnect handler
                // reloads only in that case.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further events. onComplete then cancels the presenter's
        // requests, which keeps late callbacks from touching this activity.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Any kind other than 1000 or 1001 is ignored.
        switch (holder.kind) {
            case 1000://表示有网了，重新加载数据
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // showCompanies sets dataLoaded to true, so a list that is already on screen is not
                // reloaded on reconnect.
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadCompanies(name, industryId, multiSelectMode);
                }
                break;
            case 1001://表示无网了，显示提示
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StateHolder holder) {
        // Both states are posted by the presenter's share callbacks, so the screen closes whether
        // the share succeeded or failed.
        switch (holder.state) {
            case 1000://分享成功后，让其退出页面
                onBackPressed();
                break;
            case 1001://分享失败后，让其退出页面
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化多选按钮
     */
    private void initSelectButton() {
        // The button starts disabled. The presenter enables it once a first page with at least one
        // row arrives while multi-select is off.
        selectButton = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = SizeUtils.dp2px(15.0F);
        selectButton.setLayoutParams(params);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.txt_red_gray_seletor);
        if (colorStateList != null) {
            selectButton.setTextColor(colorStateList);
        }
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        selectButton.setGravity(Gravity.CENTER);
        selectButton.setText("多选");
        selectButton.setEnabled(false);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering multi-select turns the button into the confirm action. It stays
                // disabled until selectItem records a selection, and clearSelection first drops
                // the old picks and check marks. A second press hands off to confirmShare, which
                // shows either a tip or the dialog.
                if (!multiSelectMode) {
                    multiSelectMode = true;
                    selectButton.setText("确定");
                    setSelectButtonEnabled(false);
                    presenter.clearSelection();
                    if (adapter != null) {
                        adapter.setCheckVisible(multiSelectMode);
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
    public void showCompanies(ArrayList<CombineCompanyInfo> companies) {
        // Only the first call builds the adapter over the given list and attaches the click and
        // paging listeners. Later calls just notify the adapter and ignore the list argument, so
        // it must be the same list the presenter keeps refilling.
        dataLoaded = true;
        if (adapter == null) {
            adapter = new ClueCustomerAdapter(context, companies);
            adapter.setInfoEnabled(false);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Clicks during a refresh or load-more are dropped. Otherwise the row toggles
                    // in multi-select, or goes straight to confirmation in single-select.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    presenter.selectItem(position, multiSelectMode);
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recyclerView.setAdapterWithFlag(adapter, true);
            // A pull-to-refresh reloads from page 1 in SILENT_MODE, and scrolling to the end
            // appends the next page in LOAD_MORE_MODE. Both use whichever source loadCompanies
            // chose.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadPage(AppConstants.SILENT_MODE, name, industryId, multiSelectMode);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadPage(AppConstants.LOAD_MORE_MODE, name, industryId, multiSelectMode);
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
        // The presenter reports the end of data, and the list turns load-more off when there is no
        // more.
        recyclerView.setLoadMoreEnabled(!noMore);
    }


    @Override
    public void setEmptyVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so the empty view keeps its place in the layout.
        rlNoContentParent.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void stopLoading() {
        recyclerView.finishRefresh();
    }

    @Override
    public void showLoading(boolean visible, String msg) {
        // A null or empty message shows as blank text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
        loadingLayout.setLoadingVisible(visible);
    }

    @Override
    public void showShareConfirm(String msg) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        // msg holds the tail of the question built by confirmShare, for example the quoted name
        // followed by "吗？", so it reads on after the title.
        builder.setTitle("您确定要分享")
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
                        // Cancel only closes the dialog and keeps the selection. Confirm sends the
                        // selected ids to otherId, and the outcome comes back as a StateHolder
                        // event.
                        presenter.share(otherId);
                    }
                });
        //设置弹框点击外部区域不消失
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        //创建普通对话框
        builder.create().show();
    }

    @Override
    public void setSelectButtonEnabled(boolean enabled) {
        selectButton.setEnabled(enabled);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        // The presenter passes 1000 as duration and false for showRefresh on every tip it shows.
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }
}
