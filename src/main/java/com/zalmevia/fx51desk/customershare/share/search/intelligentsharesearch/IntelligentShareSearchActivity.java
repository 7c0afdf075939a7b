/*
 * Searches company records as the user types, showing them in a paged list, and shares a chosen
 * company to the target given by otherId. Typing sends a search in SILENT_MODE, and reaching the
 * list's end sends one in LOAD_MORE_MODE with the same keyword, filter and clueRecommend flag. The
 * presenter answers through the View methods here, including enabling load-more and ending it. A
 * row tap goes through the presenter to a confirmation dialog whose positive button starts the
 * share. otherId and clueRecommend travel in the launch intent and the saved-state bundle, and
 * EventBus events update the floating network tip.
 */
package com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.clue.ClueCustomerAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntelligentShareSearchActivity extends BaseActivity implements IntelligentShareSearchContract.View {

    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.lv_search)
    ZRecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Share target, passed as the second argument of shareToCustomer.
     */
    private String otherId;
    /**
     * Passed to every search as the presenter's industryId argument.
     */
    private String filter = "";
    /**
     * Current search text, set on every change including to empty; used by load-more requests and
     * given to the adapter.
     */
    private String keyword = "";
    /**
     * Sent with every search; read with Bundle.getBoolean, so it is false when the key is absent.
     */
    private boolean clueRecommend; //是否是线索推荐

    /**
     * Bundle keys used by newIntent, initData and onSaveInstanceState; all three must agree for
     * the values to survive recreation.
     */
    private static String otherIdKey = "other_id";
    private static String clueRecommendKey = "isClueRecommend";
    /**
     * Built on the first results and dropped in onDestroy.
     */
    private ClueCustomerAdapter adapter;
    private IntelligentShareSearchContract.Presenter presenter;

    /**
     * Packs otherId and clueRecommend into the extras that initData reads when there is no saved
     * state.
     */
    public static Intent newIntent(Context context, String otherId, boolean clueRecommend) {
        Intent intent = new Intent(context, IntelligentShareSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(otherIdKey, otherId);
        bundle.putBoolean(clueRecommendKey, clueRecommend);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_intelligent_share_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Skips registration when this instance is already subscribed, since EventBus throws on a
        // duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = new IntelligentShareSearchPresenter(context, this);

        // Saved state comes first, then the intent: after recreation the bundle from
        // onSaveInstanceState carries both values, and on first launch the newIntent extras do.
        // Without either bundle no listeners are installed.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            otherId = extras.getString(otherIdKey);
            clueRecommend = extras.getBoolean(clueRecommendKey);

            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String str) {
                    // Updated before the empty check, so load-more requests and the adapter also
                    // see cleared text.
                    keyword = str;
                    if (TextUtils.isEmpty(str)) {
                        // Empty text asks the presenter to clear and shows the no-data panel;
                        // other text starts a SILENT_MODE search with the current flag, filter and
                        // keyword.
                        presenter.clearResults();
                        setNoDataVisible(true);
                    } else {
                        presenter.search(AppConstants.SILENT_MODE, clueRecommend, filter, keyword);
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
            // A refresh tap only switches the tip to its connecting state.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            // Being offline at start shows the no-network tip; later changes come through
            // onEventMainThread.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both launch values are saved so initData can restore them from savedInstanceState.
        outState.putString(otherIdKey, otherId);
        outState.putBoolean(clueRecommendKey, clueRecommend);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes, lets the presenter tear down through onComplete, then drops the adapter
        // reference.
        EventBus.getDefault().unregister(this);
        if (presenter != null) { presenter.onComplete(); }
        adapter = null;

        super.onDestroy();
    }

    /**
     * Runs on the main thread. Kind 1000 calls dismiss(false) and shows the has-network state,
     * 1001 shows the no-network tip, and other kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder kind) {
        switch (kind.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSearchResults(ArrayList<CombineCompanyInfo> companies) {
        // The first results build the adapter and set up the list; later calls only update the
        // keyword and notify, so the adapter goes on showing the list object it was first given.
        if (adapter == null) {
            adapter = new ClueCustomerAdapter(context, companies);
            adapter.setInfoEnabled(false);
            adapter.setKeyword(keyword);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Taps made during a refresh or a load-more are dropped and never reach the
                    // presenter.
                    if (!recyclerView.isRefreshing()
                            && !recyclerView.isLoadingMore()) {
                        presenter.selectItem(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // 包装适配器
            recyclerView.wrapAdapter(adapter, true);
            // Pull-to-refresh does nothing here; reaching the end asks for more in LOAD_MORE_MODE
            // with the same clueRecommend, filter and keyword as the typed search.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    presenter.search(AppConstants.LOAD_MORE_MODE, clueRecommend, filter, keyword);
                }
            });
        } else {
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean loading, String text) {
        // Null or empty text becomes "", so showLoading(false, null) hides the overlay with blank
        // text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Lets the presenter turn paging on or off for the list.
        recyclerView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // INVISIBLE keeps the panel's layout space while hidden.
        rlNoData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void stopLoadMore() {
        // Called by the presenter to end the list's current load-more state.
        recyclerView.resetLoadState();
    }

    @Override
    public void showShareConfirm(final CombineCompanyInfo info) {
        // The keyboard is hidden before the dialog opens. The positive button dismisses the dialog
        // and then shares info.id, as a string, to otherId; the negative button only dismisses.
        viewSearch.hideKeyboard();

        final NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要分享")
                .setMessage("\"" + info.name + "\" 吗？")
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

                        presenter.shareToCustomer(String.valueOf(info.id), otherId);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void showTip(String tip, boolean refreshEnabled, int delay) {
        // Shows presenter text in the gray floating tip with the given refresh flag and delay.
        floatingTip.showGrayTip(tip, refreshEnabled, delay);
    }

    @Override
    public void close() {
        // The presenter calls this to leave the screen; it finishes the activity through
        // onBackPressed.
        onBackPressed();
    }
}
