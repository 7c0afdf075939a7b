/*
 * Shows one company's info page: a header of three score charts above a list of info blocks, plus
 * a bottom popup for favoriting and sharing. initData takes the customer id, name and source from
 * saved state or launch extras, creates the presenter and starts loading when the device is
 * online. The presenter then calls back showLoading, showBlocks, showScaleInfo and the message
 * methods. EventBus events delivered on the main thread report connectivity changes, favorite
 * state and share results, and the favorite field they update decides what the popup's first row
 * does. onDestroy unregisters from the bus and lets the presenter cancel its pending requests.
 */
package com.zalmevia.fx51desk.companyinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.view.LinearScoreChart;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyInfoActivity extends BaseActivity implements CompanyInfoContract.View2 {
    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.recyclerview_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private String customerId;
    private String name;
    private int    source;

    private View           headerView;
    private LinearScoreChart foundTimeChart;
    private LinearScoreChart maturityRateChart;
    private LinearScoreChart attentionRateChart;

    private CompanyInfoContract.Presenter presenter;

    private CommonAdapter<BlockInfo>   blockAdapter;

    private BasePopupWindow operatePopupWindow;
    private ImageView       favoriteImage;
    private TextView        favoriteText;

    /**
     * Mirrors the favorite state reported by the server: it is set by showBlocks and by
     * LevelHolder events, and read when the popup is shown and when its first row is clicked.
     */
    private boolean favorite = false;

    /**
     * The bundle keys must match those read in initData and written in onSaveInstanceState; the
     * from argument is stored under "source".
     */
    public static Intent newIntent(Context context, String customerId, String name, int from) {
        Intent    intent = new Intent(context, CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putString("name", name);
        bundle.putInt("source",from);
        intent.putExtras(bundle);
        return intent;
    }

    @Override public View createContentView() {
        return View.inflate(context, R.layout.activity_company_info, null);
    }

    @Override public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state takes priority over launch extras; onSaveInstanceState writes the same three
        // keys, so a recreated activity comes back to the same customer.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            customerId = bundle.getString("customerId");
            name = bundle.getString("name");
            // source defaults to 101 when the key is absent.
            source = bundle.getInt("source",101);
            rlTitle.setTitle(name);
            presenter = new CompanyInfoPresenter(context, this, customerId);

            rlTitle.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override public void onLeftClick() {
                    onBackPressed();
                }

                @Override public void onRightClick() {
                    showOperateMenu();
                }
            });

            // The header is inflated without a parent, so it has no layout params of its own;
            // setting a MATCH_PARENT width makes it span the list.
            headerView = View.inflate(context, R.layout.layout_header_overview, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            foundTimeChart = (LinearScoreChart) headerView.findViewById(R.id.ls_found_time);
            maturityRateChart = (LinearScoreChart) headerView.findViewById(R.id.ls_maturity_rate);
            attentionRateChart = (LinearScoreChart) headerView.findViewById(R.id.ls_attention_rate);

            // Tapping refresh only shows the connecting state; the reload itself comes from the
            // kind 1000 event handled below.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override public void onRefresh(View refreshView) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                presenter.loadData();
            } else {
                // dataLoaded stays false until scale info arrives, so a later reconnect event
                // reloads the page.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putString("customerId", customerId);
        outState.putString("name", name);
        outState.putInt("source",source);

        super.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed() {
        finish();
    }

    /**
     * Unregistering first stops events from reaching the views while teardown runs; onComplete
     * cancels the presenter's pending requests, and the popup is dismissed so its window does not
     * outlive the activity.
     */
    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        dismissOperateMenu();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 hides the current tip and shows the online tip, and reloads only if scale info
        // never arrived; kind 1001 shows the offline tip; any other kind is ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {   // 如果刚进入页面，且在加载失败的情况下网络重新连接，则重新加载页面信息
                    presenter.loadData();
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
    public void onEventMainThread(ParamBeans.LevelHolder holder) {
        // The presenter posts 101 after a successful add and 102 after a successful cancel; any
        // other level leaves favorite unchanged.
        switch (holder.level) {
            case 101:
                favorite = true;
                break;
            case 102:
                favorite = false;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder holder) {
        // 1009 is the code this activity passes to SelectUserActivity when sharing; here it shows
        // a one-second success tip.
        switch (holder.order) {
            case 1009:
                showMessage("分享成功", false, 1000);
                break;
        }
    }

    /**
     * The first call builds the adapter over the presenter's own list. Because the presenter
     * clears and refills that same list, later calls only need notifyDataSetChanged.
     */
    @Override public void showBlocks(boolean favorite, final ArrayList<BlockInfo> blocks) {
        this.favorite = favorite;
        if (blockAdapter == null) {
            blockAdapter = new CommonAdapter<BlockInfo>(context, R.layout.item_companyinfo_block_listview,
                    blocks) {
                @Override protected void convert(ViewHolder helper, BlockInfo item, int position) {
                    helper.setText(R.id.txt_block_name, item.name);
                }
            };

            blockAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Adapter positions count the header rows, so the header count is subtracted:
                    // with one header, position 1 is block 0.
                    int blockPosition = position - recyclerView.getHeadersCount();
                    presenter.onBlockClick(blockPosition);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));   // listview效果
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(blockAdapter);

            // headerView已经添加到父布局中时，先移除再添加
            if (headerView != null && headerView.getParent() != null) {
                ((ViewGroup) (headerView.getParent())).removeView(headerView);
            }
            recyclerView.addHeaderView(headerView);
        } else {
            blockAdapter.notifyDataSetChanged();
        }
    }

    @Override public void showLoading(boolean show, String message) {
        loadingLayout.setLoadingText(message);
        loadingLayout.setLoadingVisible(show);
    }

    @Override public void showScaleInfo(ScaleInfo scaleInfo) {
        // dataLoaded also turns true when scaleInfo is null, which the presenter passes after a
        // failed scale request, so a later reconnect will not reload.
        dataLoaded = true;   // 刻度加载完毕后设置dataLoaded为true
        if (scaleInfo != null) {
            // All three charts use max as their total; for max "100" and maturity_rate "65", that
            // chart shows 65 of 100. Integer.parseInt throws NumberFormatException on a
            // non-numeric string.
            foundTimeChart.setTotalScore(Integer.parseInt(scaleInfo.max));
            foundTimeChart.setCurrentScore(Integer.parseInt(scaleInfo.found_time_length));
            maturityRateChart.setTotalScore(Integer.parseInt(scaleInfo.max));
            maturityRateChart.setCurrentScore(Integer.parseInt(scaleInfo.maturity_rate));
            attentionRateChart.setTotalScore(Integer.parseInt(scaleInfo.max));
            attentionRateChart.setCurrentScore(Integer.parseInt(scaleInfo.attention_rate));
        }
    }

    @Override public void showMessage(String msg, boolean showRefresh, int duration) {
        floatingTip.showTip(msg, showRefresh, duration);
    }

    /**
     * Errors use the gray tip style, while showMessage uses the normal one.
     */
    @Override public void showErrorMessage(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    public void showOperateMenu() {
        // The popup and its views are built only once and then reused; favoriteImage and
        // favoriteText are kept as fields so that each showing can refresh them.
        if (operatePopupWindow == null) {
            View popUpView = View.inflate(context, R.layout.popupwindow_company_operate,
                    null);// 引入窗口配置文件
            // 绑定布局中的组件
            LinearLayout  llFavorite  = (LinearLayout) popUpView.findViewById(R.id.ll_favorite);
            favoriteImage = (ImageView) popUpView.findViewById(R.id.img_favorite);
            favoriteText = (TextView) popUpView.findViewById(R.id.txt_favorite);

            LinearLayout llShare      = (LinearLayout) popUpView.findViewById(R.id.ll_share);
            TextView     txtCancel    = (TextView) popUpView.findViewById(R.id.txt_cancel);

            // 添加点击事件的监听器
            llFavorite.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissOperateMenu();
                    // The menu is dismissed first, then favorite picks the request: cancel when
                    // already favorited, add otherwise; the LevelHolder event posted by the
                    // presenter on success then flips favorite.
                    if (favorite) {
                        presenter.cancelFavorite(customerId);
                    } else {
                        presenter.addFavorite(customerId);
                    }
                }
            });
            llShare.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissOperateMenu();
                    // 分享
                    context.startActivity(SelectUserActivity.newIntent(context, customerId, 1009));
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissOperateMenu();
                }
            });

            // 绑定到窗口对象中
            operatePopupWindow = new BasePopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            operatePopupWindow.setBackgroundDrawable(new ColorDrawable());
            operatePopupWindow.setTouchable(true);
        }

        // The icon and label follow the current favorite value every time the menu opens, not only
        // when it is first built.
        favoriteImage.setImageResource(favorite?R.drawable.img_companyinfo_favorite_yes:R.drawable.img_companyinfo_favorite_no);
        favoriteText.setText(favorite?"取消收藏":"收藏");

        operatePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 0.6 dims the activity behind the popup; the dismiss listener sets it back to 1.0, so
        // every way of closing the popup restores the screen.
        operatePopupWindow.setBackgroundAlpha(this, 0.6f);// 设置背景透明
        operatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {// 窗口消失时
                // 将背景透明度改回来
                operatePopupWindow.setBackgroundAlpha(CompanyInfoActivity.this, 1.0f);
            }
        });

        // 设置好参数之后再显示
        operatePopupWindow.showAtLocation(rlTitle, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing until the popup has been created, so onDestroy can call it whether or not the
     * menu was ever shown.
     */
    public void dismissOperateMenu() {
        if (operatePopupWindow != null) {
            operatePopupWindow.dismiss();
        }
    }
}
