/*
 * Shows one block of a customer as a scrollable grid table and offers contact actions for its
 * cells. initData reads customerId and blockInfo from saved state or from the intent, then either
 * calls loadTables or waits for an EventBus kind event. loadTables cancels the previous call
 * before requesting the tables, and fillTable flattens the response into tableItems, one item per
 * cell with header cells first. showPhonePopup, callPhone, sendEmail and showBusinessScope are
 * public and are not called from inside this class. The two popups are created on first use,
 * reused on later calls and dismissed in onDestroy.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.adapter.PhoneNumberAdapter;
import com.zalmevia.fx51desk.companyinfo.adapter.TableInfoAdapter;
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.TableItemInfo;
import com.zalmevia.fx51desk.companyinfo.bean.TablesInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TableInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.scrollTable)
    ScrollTable scrollTable;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private String customerId;
    private BlockInfo blockInfo;
    /**
     * Flat list of cells in row-major order with the header cells first; the adapter holds this
     * same instance, so it is cleared and refilled in place.
     */
    private ArrayList<TableItemInfo> tableItems;
    private TableInfoAdapter tableAdapter;
    /**
     * Created on the first showPhonePopup call and reused afterwards; phoneAdapter keeps the list
     * that was passed on that first call.
     */
    private BasePopupWindow phonePopup;
    private PhoneNumberAdapter phoneAdapter;
    private CompanyInfoApi api;
    private RequestCall requestCall;
    /**
     * Created on the first callPhone call and reused for later permission requests.
     */
    private RxPermissions permissions;

    private BasePopupWindow businessPopup;//经营范围
    /**
     * Views inside businessPopup, looked up once when it is built and then reused to set the text
     * on every show.
     */
    private FxTextView titleText;
    private FxTextView contentText;

    /**
     * The extras keys must match the ones initData reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String customerId, BlockInfo blockInfo) {
        Intent intent = new Intent(context, TableInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putParcelable("blockInfo", blockInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_table_info, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The isRegistered check prevents a second register, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state takes precedence over the intent extras, so a recreated activity reads what
        // onSaveInstanceState wrote.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            blockInfo = bundle.getParcelable("blockInfo");
            customerId = bundle.getString("customerId");
            rlTitle.setTitle(blockInfo.name);

            api = (api == null) ? new CompanyInfoApi(context) : api;

            rlTitle.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    //返回上一步
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadTables();
            } else {
                // Kept false so that a later kind 1000 event starts the first load.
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
        EventBus.getDefault().unregister(this);

        // The pending call is cancelled through api before the api reference is dropped.
        if (api != null) {
            api.cancelRequest(requestCall);
            api = null;
        }

        if (tableItems != null) {
            tableItems.clear();
            tableItems = null;
        }

        // Both popups are dismissed so that neither stays attached after the activity is gone.
        if(phonePopup!=null){
            phonePopup.dismiss();
            phonePopup = null;
        }

        if(businessPopup!=null){
            businessPopup.dismiss();
            businessPopup = null;
        }

        tableAdapter = null;
        phoneAdapter = null;
        super.onDestroy();
    }

    /**
     * Kind 1000 reloads only while dataLoaded is false, which means no fill has happened yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kinds other than 1000 and 1001 are ignored; kind 1000 switches the tip to its
        // has-network state and loads only while dataLoaded is false.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded){
                    loadTables();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void showLoading(boolean show) {
        loadingLayout.setLoadingVisible(show);
    }

    /**
     * The previous requestCall is passed to cancelRequest before a new call replaces it.
     * dataLoaded is set only in fillTable, so an error keeps it false and a later kind 1000 event
     * tries again. The error path shows errorMsg in a gray tip with false and 1000.
     */
    private void loadTables() {
        showLoading(true);

        api.cancelRequest(requestCall);
        requestCall = api.loadTablesInfo(customerId, blockInfo.id, new CompanyInfoApi.TablesInfoCallback() {
            @Override
            public void onSuccess(TablesInfo tablesInfo) {
                showLoading(false);
                fillTable(tablesInfo);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Cells are produced row by row for a grid whose span equals the number of titles. For titles
     * [Name, Phone] and data [[a, 1], [b, 2]], the list holds Name and Phone, then a and 1
     * (plain), then b and 2 (colored): six items in a two-column grid. A null response or an empty
     * title list leaves tableItems cleared.
     */
    private void fillTable(TablesInfo tablesInfo) {
        dataLoaded = true;
        if(tableItems==null){
            tableItems = new ArrayList<>();
        }else{
            tableItems.clear();
        }

        if (tablesInfo != null && tablesInfo.title != null && !tablesInfo.title.isEmpty()) {
            final List<TablesInfo.TitleBean> title = tablesInfo.title;
            List<List<String>> dataBody = tablesInfo.data;

            for (int i = 0; i < title.size(); i++) {//添加表头
                TablesInfo.TitleBean item = title.get(i);

                TableItemInfo itemInfo = new TableItemInfo();
                itemInfo.value = item.name;
                itemInfo.key = item.name;
                // Header cells carry the title name as both value and key and are always colored.
                itemInfo.isColor = true;
                itemInfo.isHeader = true;

                tableItems.add(itemInfo);
            }

            // data must be non-null whenever title is non-empty, and each row may have at most as
            // many cells as there are titles, because cell j takes its key and type from title j.
            // Odd row indexes are colored.
            for (int i = 0; i < dataBody.size(); i++) {//添加表体
                List<String> list = dataBody.get(i);
                boolean isColor = ((i % 2) != 0);

                for (int j = 0; j < list.size(); j++) {
                    TableItemInfo itemInfo = new TableItemInfo();
                    itemInfo.value = list.get(j);
                    itemInfo.key = title.get(j).name;
                    itemInfo.type = title.get(j).type;
                    itemInfo.isColor = isColor;

                    tableItems.add(itemInfo);
                }
            }

            // The span count is fixed from title.size() when the adapter is first created; later
            // fills keep that layout manager and only notify the adapter.
            if (tableAdapter == null) {
                tableAdapter = new TableInfoAdapter(context, tableItems);

                FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, title.size());
                mLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);
                scrollTable.getRecyclerView().setLayoutManager(mLayoutManager);
                scrollTable.setAdapterWithLoadMore(tableAdapter, false);
            } else {
                tableAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The popup, its ListView and phoneAdapter are built only on the first call, from that call's
     * list; later calls reuse them and only notify phoneAdapter. The window behind is dimmed to
     * 0.5 before showing and restored to 1 on dismiss, and the dismiss listener is set again on
     * every call. The popup is shown centered, with rlTitle supplying the window.
     */
    public void showPhonePopup(ArrayList<String> list){
        if (phonePopup == null) {
            View view = View.inflate(context, R.layout.popupwindow_callphone, null);
            ListView listView = view.findViewById(R.id.lv_phone_number);
            phoneAdapter = new PhoneNumberAdapter(context,list);
            listView.setAdapter(phoneAdapter);

            phonePopup = new BasePopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            phonePopup.setBackgroundDrawable(new ColorDrawable());
            phonePopup.setTouchable(true);
        }
        if (phoneAdapter != null) {
            phoneAdapter.notifyDataSetChanged();
        }

        phonePopup.setBackgroundAlpha(this, 0.5f);//设置半透明
        phonePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phonePopup.setBackgroundAlpha(TableInfoActivity.this, 1f);
            }
        });
        phonePopup.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
    }

    //调用打电话功能
    public void callPhone(final String phone){
        // The phone popup is closed first, so it does not stay open behind the permission prompt
        // or the dialer.
        if(phonePopup!=null&& phonePopup.isShowing()){
            phonePopup.dismiss();
        }

        if(permissions==null){
            permissions = new RxPermissions(this);
        }
        // CALL_PHONE is requested on every call. When granted, ACTION_DIAL opens the dialer with
        // the number filled in but does not place the call. When refused, a non-cancelable dialog
        // appears whose positive button calls AppUtils.startApplicationDetails and whose negative
        // button only closes it.
        permissions.request(new String[]{Manifest.permission.CALL_PHONE}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }else{
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage("请在设置-应用-51DESK-权限管理中开启电话权限，否则无法正常使用51DESK。")
                            .setTitle("权限申请")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    com.vinpin.commonutils.AppUtils.startApplicationDetails(context);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    //发送邮件
    public void sendEmail(String email){
        // ACTION_SENDTO with a mailto URI is answered only by apps that handle that scheme; if
        // none is installed, startActivity throws ActivityNotFoundException. The address is
        // appended exactly as given.
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + email));
        context.startActivity(data);
    }

    //显示经营范围
    public void showBusinessScope(String title,String content){
        showBusinessScopePopup(title,content);
    }

    /**
     * On the first call the popup is built, the title and content views are stored in fields, and
     * the complete button is wired to dismiss it. Every call sets both texts, dims the window to
     * 0.5 until dismiss, and shows the popup full width at the bottom.
     */
    private void showBusinessScopePopup(String title, String content) {
        if (businessPopup == null) {
            View view = View.inflate(context, R.layout.popupwindow_businesscope, null);
            titleText = view.findViewById(R.id.txt_title);
            contentText = view.findViewById(R.id.txt_content);
            FxTextView txtComplete = view.findViewById(R.id.txt_complete);
            txtComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessPopup.dismiss();
                }
            });

            businessPopup = new BasePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            businessPopup.setBackgroundDrawable(new ColorDrawable());
            businessPopup.setTouchable(true);
        }

        titleText.setText(title);
        contentText.setText(content);

        businessPopup.setBackgroundAlpha(this, 0.5f);//设置半透明
        businessPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                businessPopup.setBackgroundAlpha(TableInfoActivity.this, 1f);
            }
        });
        businessPopup.showAtLocation(rlTitle, Gravity.BOTTOM, 0, 0);
    }
}
