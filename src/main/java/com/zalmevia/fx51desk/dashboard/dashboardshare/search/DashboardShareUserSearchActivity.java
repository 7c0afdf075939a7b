/*
 * Screen for finding a user by name and sending them a dashboard, acting as the view side of
 * SearchContract. Each typed change forwards a keyword to DashboardShareUserSearchPresenter, which
 * answers through showUsers, setEmptyVisible and setLoadingState. Tapping a row goes to
 * presenter.selectUser, which asks for showConfirmDialog; confirming calls presenter.share, whose
 * success ends in goBack. The dashboard id and source arrive in the launch intent and are saved
 * across recreation so share can send them.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.search;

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
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.adapter.DashboardShareAdapter;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;

import java.util.ArrayList;

public class DashboardShareUserSearchActivity extends BaseActivity implements SearchContract.SearchView {

    public static String ARG_ID = "id";
    public static String ARG_SOURCE = "source";

    private DashboardShareAdapter adapter;
    private SearchContract.SearchPresenter presenter;

    private String dashboardId;
    private String keyword = "";
    private int source;

    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.lv_search)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    public static Intent newIntent(Context context, String dashboardId, int source) {
        Intent intent = new Intent(context, DashboardShareUserSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, dashboardId);
        bundle.putInt(ARG_SOURCE, source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_share_user_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new DashboardShareUserSearchPresenter(context, this);
        // A fresh launch has no saved state, so the extras built by newIntent serve as the same
        // bundle of ARG_ID and ARG_SOURCE.
        if(savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if(savedInstanceState != null) {
            dashboardId = savedInstanceState.getString(ARG_ID);
            // When ARG_SOURCE is absent the source falls back to 1100; it is only passed on to
            // share.
            source = savedInstanceState.getInt(ARG_SOURCE, 1100);

            // The search listener is attached only when an argument bundle exists, so without
            // extras typing triggers nothing.
            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String text) {
                    // Clearing the box hides the spinner and empty view and empties the shown list
                    // instead of searching for an empty keyword.
                    if(TextUtils.isEmpty(text)) {
                        setLoadingState(false, null);
                        setEmptyVisible(false);
                        presenter.clearResults();
                    } else {
                        keyword = text;
                        // Every nonempty change starts a search, so each keystroke reaches the
                        // presenter.
                        presenter.search(dashboardId, keyword);
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving both arguments lets initData restore them from savedInstanceState after
        // recreation instead of from the intent.
        outState.putString(ARG_ID, dashboardId);
        outState.putInt(ARG_SOURCE, source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hands pending calls and the result list back to the presenter for release, and drops the
        // adapter that shows that list.
        if(presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void showUsers(ArrayList<ShareUserInfo> users) {
        // The adapter is built once around the first list; later calls only refresh it, which
        // works because the presenter always passes its same searchResults instance and changes it
        // in place.
        if(adapter == null) {
            adapter = new DashboardShareAdapter(context, users);
            adapter.setListener(new DashboardShareAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(int position, boolean checked) {
                    // position indexes the presenter's searchResults, the same list the adapter
                    // shows, so the checked row maps straight to a user.
                    presenter.selectUser(position);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showConfirmDialog(String text, final String userId) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要发送给").setMessage(text)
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
                        // Sharing starts only after confirmation, carrying the source read in
                        // initData.
                        presenter.share(dashboardId, userId, source);
                    }
                });
        // Back and outside touches do not close the dialog, so only the two buttons can.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        NormalDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the empty view's layout space.
        rlNoData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingState(boolean loading, String tip) {
        // A null or empty tip becomes an empty loading text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(tip) ? "" : tip);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.setText(tip).setShowRefresh(showRefresh).setDuration(duration).withGrayStyle().show();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }
}
