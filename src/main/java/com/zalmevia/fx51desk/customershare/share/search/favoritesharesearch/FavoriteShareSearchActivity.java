/*
 * Searches favorites records through the presenter as the user types and shares a chosen record to
 * the target given by otherId. Text changes go to the presenter, which runs the query and calls
 * back into the View methods here to switch the loading overlay, the no-data panel and the result
 * list. Tapping a row asks the presenter for that item, which comes back as a confirmation dialog
 * whose positive button starts the share request. otherId arrives in the launch intent and is kept
 * across recreation in the saved-state bundle, while EventBus events update the floating network
 * tip.
 */
package com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch;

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
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.favorites.list.adapter.FavoriteAdapter;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteShareSearchActivity extends BaseActivity implements FavoriteShareSearchContract.View {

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
     * Target identifier, passed as the second argument of shareToCustomer; read in initData and
     * written back in onSaveInstanceState.
     */
    private String otherId;
    /**
     * Bundle key used by newIntent, initData and onSaveInstanceState; all three must use this same
     * key for otherId to survive recreation.
     */
    private static String otherIdKey = "other_id";
    /**
     * Last non-empty text from the search box, handed to the adapter for new and refreshed
     * results; clearing the box does not reset it.
     */
    private String searchKeyword = "";

    /**
     * Built by the first showSearchResults call and reused afterwards.
     */
    private FavoriteAdapter adapter;
    private FavoriteShareSearchContract.Presenter presenter;

    /**
     * Stores otherId under otherIdKey in the extras; initData reads these extras when there is no
     * saved state.
     */
    public static Intent newIntent(Context context, String otherId) {
        Intent intent = new Intent(context, FavoriteShareSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(otherIdKey, otherId);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_favorite_share_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if a subscriber registers twice, so registration is skipped when this
        // instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Created before the search listener is installed, because every listener callback below
        // calls into it.
        presenter = new FavoriteShareSearchPresenter(context, this);

        // Saved state wins over the intent: after recreation the bundle written by
        // onSaveInstanceState supplies otherId, while on first launch savedInstanceState is null
        // and the newIntent extras are used.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        // Listeners and the initial network check are installed only when one of the two bundles
        // exists; newIntent always supplies extras.
        if (extras != null) {
            otherId = extras.getString(otherIdKey);

            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String str) {
                    // Empty text hides any spinner, lets clearResults cancel pending calls and
                    // empty the list, then shows the no-data panel here because clearResults never
                    // changes it.
                    if (TextUtils.isEmpty(str)) {
                        showLoading(false, null);
                        presenter.clearResults();
                        setNoDataVisible(true);
                    } else {
                        // Stored before searching so showSearchResults gives the adapter the same
                        // text when the response arrives.
                        searchKeyword = str;
                        presenter.search(searchKeyword);
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
            // A refresh tap only switches the tip to its connecting state; no request is sent from
            // here.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            // Being offline at start shows the no-network tip at once; later changes arrive
            // through onEventMainThread.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps otherId across recreation; initData reads it back from savedInstanceState before
        // looking at the intent.
        outState.putString(otherIdKey, otherId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; close() and the search view's cancel both route here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes first, then onComplete cancels the presenter's search and share calls and
        // drops its results list.
        EventBus.getDefault().unregister(this);
        if (presenter != null) { presenter.onComplete(); }

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the tip view is updated directly. Kind 1000 calls
     * dismiss(false) and then shows the has-network state, 1001 shows the no-network tip, and any
     * other kind is ignored.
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
    public void showSearchResults(ArrayList<FavoriteInfo> results) {
        // The presenter always passes its single results list, refilled in place by search and
        // clearResults, so the adapter is built once around it and later calls only update the
        // keyword and notify.
        if (adapter == null) {
            adapter = new FavoriteAdapter(context, results);
            adapter.setKeyword(searchKeyword);
            adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean selected) {
                    // The position is checked by the presenter against its own list; positions
                    // past its end are ignored there.
                    presenter.selectItem(position);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            lvSearch.setLayoutManager(layoutManager);
            lvSearch.setAdapter(adapter);
        } else {
            adapter.setKeyword(searchKeyword);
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
    public void setNoDataVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the panel's layout space while hidden.
        rlNoData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showShareConfirm(final FavoriteInfo info) {
        // Shows the item's cust_name in quotes; the positive button dismisses the dialog and then
        // shares cust_id, converted with String.valueOf, to otherId, after which the presenter
        // closes this screen on both success and failure.
        final NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要分享")
                .setMessage("\"" + info.cust_name + "\" 吗？")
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

                        presenter.shareToCustomer(String.valueOf(info.cust_id), otherId);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void close() {
        // Called by the presenter once a share request finishes, whether it succeeded or failed.
        onBackPressed();
    }

    @Override
    public void showTip(String tip, boolean refreshEnabled, int delay) {
        // Shows presenter text, such as a search error with refresh off and a delay of 1000, in
        // the gray floating tip.
        floatingTip.showGrayTip(tip, refreshEnabled, delay);
    }
}
