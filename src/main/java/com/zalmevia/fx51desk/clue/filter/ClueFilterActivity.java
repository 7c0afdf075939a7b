/*
 * Screen for choosing clue filters in three collapsible groups: status, import and industry. The
 * selected id strings come from the newIntent extras or from saved state and are passed to
 * ClueFilterPresenter.loadFilter. The presenter then calls back through the ClueFilterView methods
 * to fill the lists and the header summaries. Row taps go to the presenter's toggle methods by
 * position, and reset and confirm go to the presenter as well. EventBus network events (1000
 * connected, 1001 disconnected) repeat the load until showIndustryList sets dataLoaded. The
 * presenter is created in initData and must exist before any click or event arrives.
 */
package com.zalmevia.fx51desk.clue.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.recyclerview.FullyLinearLayoutManager;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.intelligent.filter.adapter.IndustryAdapter;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueFilterActivity extends BaseActivity implements ClueFilterContract.ClueFilterView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scv_status)
    SelectCellView scvStatus;
    @BindView(R.id.recyclerView_status)
    RecyclerView recyclerViewStatus;
    @BindView(R.id.scv_import)
    SelectCellView scvImport;
    @BindView(R.id.recyclerView_import)
    RecyclerView recyclerViewImport;
    @BindView(R.id.scv_industry)
    SelectCellView scvIndustry;
    @BindView(R.id.recyclerView_industry)
    RecyclerView recyclerViewIndustry;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private ClueFilterContract.Presenter presenter;

    private CommonAdapter<ClueStatusInfo> statusAdapter;
    private CommonAdapter<ImportInfo> importAdapter;
    private IndustryAdapter industryAdapter;
    /**
     * These id strings are only assigned in initData and are passed unchanged to loadFilter and
     * onSaveInstanceState.
     */
    private String statusIds, importIds, industryIds;

    /**
     * Builds the launch Intent. The three keys must match the ones initData reads and
     * onSaveInstanceState writes, or the ids are lost on launch or on recreation.
     */
    public static Intent newIntent(Context context, String industryIds, String statusIds, String importIds) {
        Intent intent = new Intent(context, ClueFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("industry_ids", industryIds);
        bundle.putString("status_ids", statusIds);
        bundle.putString("import_ids", importIds);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * One handler serves all five bound clicks. Each header toggles its list by checking the
     * list's current visibility: a GONE list expands and a VISIBLE one collapses.
     */
    @OnClick({R.id.scv_status, R.id.scv_import, R.id.scv_industry, R.id.txt_reset, R.id.txt_sure})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.scv_status:// 展开/收起 状态列表
                setStatusExpanded(recyclerViewStatus.getVisibility() != View.VISIBLE);
                break;
            case R.id.scv_import:// 展开/收起 导入列表
                setImportExpanded(recyclerViewImport.getVisibility() != View.VISIBLE);
                break;
            case R.id.scv_industry:// 展开/收起 行业列表
                setIndustryExpanded(recyclerViewIndustry.getVisibility() != View.VISIBLE);
                break;
            case R.id.txt_reset:// 重置
                presenter.reset();
                break;
            case R.id.txt_sure:// 确定
                presenter.confirm();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_filter, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard avoids the error EventBus raises when the same subscriber is registered twice.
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

        // The presenter is created before the ids are read, so that loadFilter below and any later
        // click or event have a target.
        presenter = new ClueFilterPresenter(context, this);
        // Saved state wins over the launch extras. If both are null, nothing is loaded and the
        // refresh listener below is never set.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            industryIds = savedInstanceState.getString("industry_ids");
            statusIds = savedInstanceState.getString("status_ids");
            importIds = savedInstanceState.getString("import_ids");
            // The refresh button only shows the connecting state. The actual reload comes from the
            // connected event (1000).
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            if (NetworkUtils.isConnected()) {
                presenter.loadFilter(industryIds, statusIds, importIds);
            } else {
                // Clearing dataLoaded marks the filters as not loaded, so the "connected" event
                // (1000) will run loadFilter once the network returns.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The ids are written back so that initData can read them from savedInstanceState after
        // recreation.
        outState.putString("industry_ids", industryIds);
        outState.putString("status_ids", statusIds);
        outState.putString("import_ids", importIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops network events from calling into this finished screen and its
        // presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        statusAdapter = null;
        industryAdapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Event kinds other than 1000 and 1001 are ignored.
        switch (event.kind) {
            case 1000:// 网络已连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    presenter.loadFilter(industryIds, statusIds, importIds);
                }
                break;
            case 1001:// 网络已断开
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showStatusList(ArrayList<ClueStatusInfo> statusList) {
        // The adapter is built on the first call and keeps the list it was given. Later calls only
        // notify, so the presenter must change that same ArrayList; a different list passed later
        // is not shown.
        if (statusAdapter == null) {
            statusAdapter = new CommonAdapter<ClueStatusInfo>(context, R.layout.item_filter_listview, statusList) {
                @Override
                protected void convert(ViewHolder holder, ClueStatusInfo item, int position) {
                    holder.setText(R.id.txt_industry_name, item.name);
                    holder.setChecked(R.id.ck_filter_group, item.checked);
                }
            };
            statusAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Only the row position is passed on. The presenter holds the list and decides
                    // what the tap changes.
                    presenter.toggleStatus(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerViewStatus.setLayoutManager(new FullyLinearLayoutManager(context));
            recyclerViewStatus.setItemAnimator(new DefaultItemAnimator());
            recyclerViewStatus.setAdapter(statusAdapter);
        } else {
            statusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showImportList(ArrayList<ImportInfo> importList) {
        // Same rule as the status list: only the first list passed in is ever bound.
        if (importAdapter == null) {
            importAdapter = new CommonAdapter<ImportInfo>(context, R.layout.item_filter_listview, importList) {
                @Override
                protected void convert(ViewHolder holder, ImportInfo item, int position) {
                    // An entry with status -1 is the catch-all row and shows the fixed label 所有
                    // instead of its status text.
                    if (item.status == -1) {
                        holder.setText(R.id.txt_industry_name, "所有");
                    } else {
                        holder.setText(R.id.txt_industry_name, item.getStatusText());
                    }
                    holder.setChecked(R.id.ck_filter_group, item.checked);
                }
            };
            importAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    presenter.toggleImport(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerViewImport.setLayoutManager(new FullyLinearLayoutManager(context));
            recyclerViewImport.setItemAnimator(new DefaultItemAnimator());
            recyclerViewImport.setAdapter(importAdapter);
        } else {
            importAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showIndustryList(ArrayList<IndustryInfo> industryList) {
        // Setting dataLoaded here marks a completed load, so a later reconnect event does not load
        // the filters a second time.
        dataLoaded = true;
        // Built once like the other adapters, and later calls only refresh the list bound on the
        // first call.
        if (industryAdapter == null) {
            industryAdapter = new IndustryAdapter(context, industryList);
            industryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    presenter.toggleIndustry(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerViewIndustry.setLayoutManager(new FullyLinearLayoutManager(context));
            recyclerViewIndustry.setItemAnimator(new DefaultItemAnimator());
            recyclerViewIndustry.setAdapter(industryAdapter);
        } else {
            industryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showStatusText(String text) {
        // Summaries go into the header cells, so they stay visible while the lists are collapsed.
        scvStatus.setContent(text);
    }

    @Override
    public void showImportText(String text) {
        scvImport.setContent(text);
    }

    @Override
    public void showIndustryText(String text) {
        scvIndustry.setContent(text);
    }

    /**
     * The visibility and the arrow icon change together. onViewClick reads the visibility back as
     * the expanded state, so the arrow must always be set through these methods.
     */
    public void setStatusExpanded(boolean expanded) {
        recyclerViewStatus.setVisibility(expanded ? View.VISIBLE : View.GONE);
        scvStatus.getImageView().setImageResource(expanded ? R.drawable.img_next_up : R.drawable.img_next);
    }

    public void setImportExpanded(boolean expanded) {
        recyclerViewImport.setVisibility(expanded ? View.VISIBLE : View.GONE);
        scvImport.getImageView().setImageResource(expanded ? R.drawable.img_next_up : R.drawable.img_next);
    }

    public void setIndustryExpanded(boolean expanded) {
        recyclerViewIndustry.setVisibility(expanded ? View.VISIBLE : View.GONE);
        scvIndustry.getImageView().setImageResource(expanded ? R.drawable.img_next_up : R.drawable.img_next);
    }

    @Override
    public void showLoadingState(boolean visible, String text) {
        loadingLayout.setLoadingVisible(visible);
        // A null text becomes an empty string before it reaches the loading layout.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void showTip(String text, boolean showRefresh, int duration) {
        // Tips use the same floating view that shows the network state.
        floatingTip.showGrayTip(text, showRefresh, duration);
    }

    @Override
    public void goBack() {
        // Goes through onBackPressed, which only calls finish; no result is set here.
        onBackPressed();
    }
}
