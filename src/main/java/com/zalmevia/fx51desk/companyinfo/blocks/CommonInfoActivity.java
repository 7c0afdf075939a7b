/*
 * Shows the detail rows of one company block in a list. newIntent packs a customer id and a
 * BlockInfo into the extras. initData reads them back, or reads them from saved state after
 * recreation, sets the title, and requests the rows through CompanyInfoApi when a network is
 * present. The success callback stores the rows and passes them to showItems, which builds the
 * RecyclerView adapter once and sizes the key column from the longest key_cn. Connectivity events
 * from EventBus retry the load while dataLoaded is false, and a bottom popup shows a title and
 * content pair.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.adapter.CommonInfoAdapter;
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ItemInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonInfoActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.lv_common_info)
    RecyclerView lvCommonInfo;

    private BlockInfo blockInfo;
    private String customerId;
    private CompanyInfoApi presenter;
    private ArrayList<ItemInfo> itemList;
    private CommonInfoAdapter adapter;
    private RequestCall requestCall;
    private BasePopupWindow popupWindow;
    private FxTextView titleText, contentText;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * onSaveInstanceState writes the same two keys, customerId and blockInfo, and initData reads
     * them. All three places must spell them the same way.
     */
    public static Intent newIntent(Context context, String customerId, BlockInfo blockInfo) {
        Intent intent = new Intent(context, CommonInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putParcelable("blockInfo", blockInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_common_info, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //判断是初始化还是恢复
        Bundle bundle = getIntent().getExtras();
        // Saved state takes priority over the launch extras. After the activity is recreated, the
        // values come from onSaveInstanceState and not from the original Intent.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            blockInfo = bundle.getParcelable("blockInfo");
            customerId = bundle.getString("customerId");

            // blockInfo is dereferenced without a check, so callers must supply one through
            // newIntent.
            rlTitle.setTitle(blockInfo.name);
            // 初始化
            presenter = presenter == null ? new CompanyInfoApi(context) : presenter;

            rlTitle.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            // 请求基本信息
            if (NetworkUtils.isConnected()) {
                loadItems(customerId, blockInfo.id);
            } else {
                // Leaving dataLoaded false lets the event handler load the data once a
                // connectivity event arrives.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("customerId", customerId);
        outState.putParcelable("blockInfo", blockInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops connectivity events from calling loadItems while the fields
        // below are being cleared.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (requestCall != null) {
            requestCall.cancel();
        }
        if (itemList != null) {
            itemList.clear();
            itemList = null;
        }
        blockInfo = null;
        presenter = null;
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            // Case 1000 shows the network state again and reloads only while dataLoaded is false.
            // So a reconnect after showItems has run fetches nothing. Kinds other than 1000 and
            // 1001 are ignored.
            case 1000:
                // 有网络 隐藏网络错误文字
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                //无网到有网时要请求数据
                if (!dataLoaded)
                    loadItems(customerId, blockInfo.id);
                break;
            case 1001:
                // 无网络 显示网络错误文字
                floatingTip.showNoNetwork();
                break;
        }
    }


    public void setLoading(boolean loading) {
        loadingLayout.setLoadingVisible(loading);
    }

    // 加载基本信息
    private void loadItems(String customerId, String modelType) {
        // The loading indicator turns on before the request starts, and both callbacks turn it off
        // before doing anything else.
        setLoading(true);
        // The returned call is kept in requestCall so onDestroy can cancel it. Each new load
        // replaces the handle from the previous one.
        requestCall = presenter.loadItemList(customerId, modelType, new CompanyInfoApi.ItemListCallback() {
            @Override
            public void onSuccess(ArrayList<ItemInfo> itemList) {
                CommonInfoActivity.this.itemList = itemList;
                setLoading(false);
                //展示数据
                showItems(itemList);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                setLoading(false);
                // Errors only show a gray tip with errorInfo.errorMsg. dataLoaded is not changed
                // on this path.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    private void showItems(ArrayList<ItemInfo> items) {
        // This is set before the adapter work, so a later connectivity event skips reloading.
        dataLoaded = true;
        if (adapter == null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            lvCommonInfo.setLayoutManager(layoutManager);
            lvCommonInfo.setItemAnimator(new DefaultItemAnimator());
            adapter = new CommonInfoAdapter(context, items);
            // The key width is set only after the adapter exists, because updateKeyWidth writes
            // the width into the adapter.
            updateKeyWidth(items);
            lvCommonInfo.setAdapter(adapter);
        } else {
            updateKeyWidth(items);
            adapter.notifyDataSetChanged();
        }
    }

    // 按最长的 key_cn 计算 key 列宽度
    private void updateKeyWidth(ArrayList<ItemInfo> items) {
        // Keeps whichever key_cn scores higher under StringUtils.length. On a tie the earlier entry wins.
        String keyCn = "";
        // If the item list is empty, the loop never runs and the starting value is what gets
        // measured.
        for (ItemInfo itemInfo : items) {
            keyCn = com.vinpin.commonutils.StringUtils.length(itemInfo.key_cn) > com.vinpin.commonutils.StringUtils.length(keyCn) ? itemInfo.key_cn : keyCn;
        }
        // The text size is converted from 14sp to pixels first, so the measured width is in
        // pixels. For example, at a scale of 2.0, 14sp gives text of about 28px.
        Paint paint = new Paint();
        paint.setTextSize(SizeUtils.sp2px(14.0F));
        float keyWidth = paint.measureText(keyCn);
        adapter.setKeyWidth(keyWidth);
    }


    // 经营范围弹窗
    public void showBusinessScope(String title, String content) {
        showPopup(title, content);
    }

    private void showPopup(String title, String content) {
        // The popup view and its two text views are built once and kept. Later calls only replace
        // the text.
        if (popupWindow == null) {
            View view = View.inflate(context, R.layout.popupwindow_businesscope, null);
            titleText = (FxTextView) view.findViewById(R.id.txt_title);
            contentText = (FxTextView) view.findViewById(R.id.txt_content);
            FxTextView txtComplete = (FxTextView) view.findViewById(R.id.txt_complete);
            txtComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The done button only dismisses the popup. The dismiss listener set below
                    // restores the background alpha.
                    popupWindow.dismiss();
                }
            });
            popupWindow = new BasePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());//点击外面弹出框消失
            popupWindow.setTouchable(true);
        }

        titleText.setText(title);
        contentText.setText(content);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Alpha 0.5 is applied while the popup is open, and the dismiss listener sets it back to
        // 1.0 whichever way the popup is closed.
        popupWindow.setBackgroundAlpha(this, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.setBackgroundAlpha(CommonInfoActivity.this, 1.0f);
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge. The title bar
        // serves only as the anchor view for showAtLocation.
        popupWindow.showAtLocation(rlTitle, Gravity.BOTTOM, 0, 0);
    }
}
