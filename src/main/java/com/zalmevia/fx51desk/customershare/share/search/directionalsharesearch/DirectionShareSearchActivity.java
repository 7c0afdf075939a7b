/*
 * Screen for searching companies by keyword and sharing a chosen one with the party whose id
 * arrives in the launch intent. Text typed into the search view goes to the presenter, which calls
 * back through the View2 methods here to show loading, results, an empty state, a confirmation
 * dialog or a tip, and to close the page. A network-state event from EventBus switches the
 * floating tip. The presenter is created in initData and released through onComplete in onDestroy.
 */
package com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.directional.recommenlist.adapter.DirectionalAdapter;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectionShareSearchActivity extends BaseActivity implements DirectionShareSearchContract.View2 {
    /**
     * Bundle key for both the launch intent extra and the saved instance state, so initData can
     * read otherId the same way from either source.
     */
    private static String EXTRA_OTHER_ID = "other_id";     // 对方id
    /**
     * Id of the other party, passed unchanged as the second argument of every share request.
     */
    private String otherId;
    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.lv_search)
    RecyclerView lvSearch;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Every search sends this fixed industry id, and nothing in this class changes it.
     */
    private String industryId = "0";
    /**
     * Latest non-empty search text, handed to the adapter each time results are shown.
     */
    private String keyword = "";
    /**
     * Created on the first showCompanies call and reused afterwards; onDestroy drops it.
     */
    private DirectionalAdapter adapter;
    private DirectionShareSearchContract.Presenter presenter;

    /**
     * Builds the launch intent; initData reads otherId back from these extras.
     */
    public static Intent newIntent(Context context, String otherId) {
        Intent intent = new Intent(context, DirectionShareSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OTHER_ID, otherId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_direction_share_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new DirectionShareSearchPresenter(context, this);
        // On a fresh launch there is no saved state, so the intent extras are read instead; after
        // recreation the bundle from onSaveInstanceState carries otherId.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // If neither bundle exists, no listeners are attached and the search view triggers
        // nothing.
        if (savedInstanceState != null) {
            otherId = savedInstanceState.getString(EXTRA_OTHER_ID);
            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String text) {
                    // Clearing the text hides the spinner, drops old results and shows the empty
                    // state, e.g. typing "a" and then deleting it ends on the no-data view.
                    if (TextUtils.isEmpty(text)) {
                        showLoading(false, null);
                        presenter.clearResults();
                        setNoDataVisible(true);
                    } else {
                        // Each non-empty change starts a new search; the presenter cancels the
                        // previous request first, so only the newest text's results arrive.
                        keyword = text;
                        presenter.search(industryId, keyword);
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View button) {
                    floatingTip.showConnecting();
                }
            });
            // Only the state at start-up is checked here; later changes arrive through
            // onEventMainThread.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so initData can recover otherId when the activity is recreated.
        outState.putString(EXTRA_OTHER_ID, otherId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The cancel button and closePage both route here, so every exit ends the screen with
        // finish.
        finish();
    }

    /**
     * 页面被销毁的回调
     */
    @Override
    protected void onDestroy() {
        // 注销eventBus
        EventBus.getDefault().unregister(this);
        // Cancels the presenter's requests and drops its list; its models are null afterwards, so
        // nothing may call the presenter past this point.
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * 网络状态发生变化的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kinds other than the two handled ones are ignored.
        int type = event.kind;
        switch (type) {
            case 1000:
                //有网络
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                //无网络
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showCompanies(ArrayList<DirectionalCompanyInfo> companies) {
        // The presenter always passes its own companies list, which it refills in place, so after
        // the first call only a refresh notification is sent.
        if (adapter == null) {
            adapter = new DirectionalAdapter(context, companies);
            adapter.setKeyword(keyword);
            adapter.setOnItemClickListener(new DirectionalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean hasRead) {
                    // Only the position is forwarded; the presenter looks the company up in its
                    // list and answers with showShareConfirm.
                    presenter.onItemClick(position);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(DirectionShareSearchActivity.this.context);
            lvSearch.setLayoutManager(layoutManager);
            lvSearch.setAdapter(adapter);
        } else {
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean isLoading, String text) {
        // Null or empty text becomes an empty label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(isLoading);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // INVISIBLE keeps the empty-state view's layout space instead of removing it.
        rlNoData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The dialog cannot be closed by back or an outside touch, so only Cancel or Confirm closes
     * it; Confirm sends the company's numeric id as a string together with otherId.
     */
    @Override
    public void showShareConfirm(final DirectionalCompanyInfo companyInfo) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要分享")
                .setMessage("\"" + companyInfo.name + "\" 吗？")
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
                        presenter.share(String.valueOf(companyInfo.id), otherId);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Called by the presenter after a share finishes, whether it succeeded or failed.
     */
    @Override
    public void closePage() {
        onBackPressed();
    }

    @Override
    public void showTip(String text, boolean showRefresh, int duration) {
        // duration is passed on unchanged; the presenter uses 1000 for search errors.
        floatingTip.showGrayTip(text, showRefresh, duration);
    }

}
