/*
 * Shows the role list from the server and lets the user pick one role for a caller that passes in
 * the current role and a source number. The role and source come from the intent or from the saved
 * state. loadRoles fetches the list and checks the row whose id matches the current role.
 * showRoles builds the adapter on the first load and on later loads only refreshes it. Tapping an
 * unchecked row posts a RoleParams event carrying that role and the source, then closes the
 * screen. If there is no network at start, the error layout is shown and dataLoaded stays false,
 * so a later network-restored event loads the list.
 */
package com.zalmevia.fx51desk.clue.clueimport.role;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.list.bean.RoleInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择角色
 */
public class ClueRoleActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private ClueApiClient roleApi;
    private ArrayList<RoleInfo> roles;
    /**
     * The role the caller passed in, which may be null; when it is null, no row is checked.
     */
    private RoleInfo selectedRole;
    private CommonAdapter adapter;
    /**
     * Sent back unchanged in RoleParams so that the caller can recognise its own pick;
     * ClueImportActivity passes 100.
     */
    private int source;

    private RequestCall roleCall;

    public static Intent newIntent(Context context, RoleInfo roleInfo, int source) {
        Intent intent = new Intent(context, ClueRoleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roleInfo", roleInfo);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_role, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            selectedRole = bundle.getParcelable("roleInfo");
            source = bundle.getInt("source");
            roleApi = roleApi == null ? new ClueApiClient(context) : roleApi;
            // The same list instance is given to the adapter, and loadRoles refills it in place.
            // Because of this, notifyDataSetChanged is enough to show the new rows.
            roles = roles == null ? new ArrayList<RoleInfo>() : roles;
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            if (NetworkUtils.isConnected()) {
                loadRoles();
            } else {
                // Leaving the flag false lets the network-restored event below start the load.
                dataLoaded = false;
                setErrorVisible(true);
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("roleInfo", selectedRole);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (roleApi != null) {
            roleApi.cancelRequest(roleCall);
            roleApi = null;
        }
        if (roles != null) {
            roles.clear();
            roles = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only when no list has been shown yet. Once showRoles has run,
                // reconnecting does not fetch again.
                if (!dataLoaded) {
                    loadRoles();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    public void showLoading(boolean isLoading, String loadingText) {
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
        loadingLayout.setLoadingVisible(isLoading);
    }

    public void setErrorVisible(boolean isError) {
        // INVISIBLE keeps the error layout's space in the layout, whereas GONE would not.
        errorLayout.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEmptyVisible(boolean isEmpty) {
        txtNoContent.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadRoles() {
        // Any earlier request is cancelled, so only the latest callback fills the list.
        roleApi.cancelRequest(roleCall);
        showLoading(true, "正在加载中…");
        roleCall = roleApi.fetchRoles(new ClueApiClient.RoleListCallback() {
            @Override
            public void onSuccess(ArrayList<RoleInfo> list) {
                showLoading(false, null);
                setErrorVisible(false);
                // The list is cleared before it is refilled, so repeated loads do not duplicate
                // rows.
                if (CollectionUtils.isNotEmpty(roles)) {
                    roles.clear();
                }
                for (RoleInfo info : list) {
                    // For example, with a current role id of 3 and fetched ids 1, 3 and 5, only
                    // the row with id 3 is checked. With no current role, no row is checked.
                    info.checked = selectedRole != null && selectedRole.id == info.id;
                    roles.add(info);
                }
                // An empty result shows the no-content text but still goes through showRoles, so
                // the adapter is created and dataLoaded is set.
                setEmptyVisible(CollectionUtils.isEmpty(roles));
                showRoles(roles);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                // dataLoaded stays as it was on failure, so before the first success a
                // network-restored event retries the load.
                setErrorVisible(true);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    private void showRoles(final ArrayList<RoleInfo> list) {
        // Setting this flag stops later network-restored events from reloading the list.
        dataLoaded = true;
        if (adapter == null) {
            adapter = new CommonAdapter<RoleInfo>(context, R.layout.item_report_select_listview, list) {

                @Override
                protected void convert(ViewHolder holder, RoleInfo roleInfo, int position) {
                    holder.setText(R.id.txt_name, roleInfo.name);
                    holder.setVisible(R.id.img_red_gou, roleInfo.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // The bounds check covers a tap that arrives after the list was cleared or has
                    // shrunk.
                    if (roles != null && roles.size() > position) {
                        RoleInfo info = roles.get(position);
                        // Tapping the role that is already checked neither posts an event nor
                        // closes the screen.
                        if (!info.checked) {
                            EventBus.getDefault().post(new ParamBeans.RoleParams(info, source));
                            onBackPressed();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
