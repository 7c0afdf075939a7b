/*
 * Screen where the user types a name, picks a matching user and confirms sharing the records in
 * cids with that user. Each text change goes to the presenter. Non-empty text starts a search, and
 * empty text hides the spinner and no-data layer and clears the shown list through release. The
 * presenter calls back into the view methods here to render users, ask for confirmation, show
 * loading and tips, and leave after a successful share. cids and shareSource come from the
 * launching intent or from saved state, and onDestroy passes cleanup to the presenter.
 */
package com.zalmevia.fx51desk.customershare.share.search.selectusersearch;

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
import com.zalmevia.fx51desk.customershare.share.selectuser.adapter.SelectUserAdapter;
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;

import java.util.ArrayList;

public class SelectUserSearchActivity extends BaseActivity implements SelectUserSearchContract.SelectUserSearchView {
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

    private SelectUserSearchContract.SelectUserSearchPresenter presenter;

    private String keyword = "";
    private String cids;
    private int shareSource;

    private SelectUserAdapter adapter;

    /**
     * Keys shared by newIntent, initData and onSaveInstanceState, so all three read and write the
     * same extras.
     */
    public static String cidsKey = "cids";
    public static String shareSourceKey = "shareSource";
    /**
     * Builds the launch intent; cids and shareSource are read back in initData.
     */
    public static Intent newIntent(Context context, String cids, int shareSource) {
        Intent intent = new Intent(context, SelectUserSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(cidsKey, cids);
        bundle.putInt(shareSourceKey, shareSource);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_user_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created before the bundle check, so onDestroy still has one to clean up
        // when no extras arrive.
        presenter = new SelectUserSearchPresenterImpl(context, this);

        Bundle bundle;
        // Restored state takes precedence over the launching intent's extras.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        // With no bundle the search listener is never set, so typing does nothing.
        if (bundle == null) return;
        cids = bundle.getString(cidsKey);
        // Falls back to 1100 when the key is absent.
        shareSource = bundle.getInt(shareSourceKey, 1100);

        viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
            @Override
            public void onTextChange(String keyword) {
                // Empty text only resets the display; it does not start a search.
                if (TextUtils.isEmpty(keyword)) {
                    showLoading(false, null);
                    setNoDataVisible(false);
                    presenter.release();
                } else {
                    SelectUserSearchActivity.this.keyword = keyword;
                    presenter.search(SelectUserSearchActivity.this.keyword);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the search view closes the screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(cidsKey, cids);
        outState.putInt(shareSourceKey, shareSource);

        // Writes its own keys before super so both end up in the saved state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onComplete();
        }
    }

    @Override
    public void showUsers(ArrayList<SelectUserInfo> users) {
        // The adapter is built once around the first list passed in, and later calls only notify
        // it. This works because the presenter always passes the same filteredUsers instance and
        // changes it in place.
        if (adapter == null) {
            adapter = new SelectUserAdapter(context, users);
            adapter.setItemClickListener(new SelectUserAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int pos, boolean moreCheck) {
                    // moreCheck is ignored; pos indexes the presenter's filtered list.
                    presenter.onItemClick(pos);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            lvSearch.setLayoutManager(layoutManager);
            lvSearch.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShareConfirm(String message, final SelectUserInfo user) {
        // The title and the presenter's message form one question. Only the positive button
        // shares, using the cids and shareSource from the intent.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要发送给")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.share(cids, user, shareSource);
            }
        });

        // The dialog cannot be dismissed by back or an outside touch, so the user must choose a
        // button.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void setNoDataVisible(boolean show) {
        // INVISIBLE rather than GONE keeps the layer's space in the layout.
        rlNoData.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading(boolean flag, String message) {
        // A null or empty message shows blank loading text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
        loadingLayout.setLoadingVisible(flag);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.setText(tip)
                .setShowRefresh(showRefresh)
                .setDuration(duration)
                .withGrayStyle()
                .show();
    }

    /**
     * The presenter calls this after a successful share.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }
}
