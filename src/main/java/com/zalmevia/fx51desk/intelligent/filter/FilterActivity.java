/*
 * Shows a screen where the user picks one or more industries from a list and then confirms the
 * choice. The starting selection arrives as a comma-separated id string under the "industry_ids"
 * extra. It survives recreation through onSaveInstanceState and is handed to FilterPresenterImpl,
 * which loads the list and calls back through the View2 methods to show it, toggle loading and
 * error states and set the industry name. Taps on the industry row, reset and confirm go to
 * onClick, which either expands or collapses the list here or delegates to the presenter. Network
 * changes arrive as EventBus events and can start a reload.
 */
package com.zalmevia.fx51desk.intelligent.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.intelligent.filter.adapter.IndustryAdapter;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterActivity extends BaseActivity implements FilterContract.View2 {

    /**
     * Builds the launch intent; the regions argument is stored under the same "industry_ids" key
     * that initData and onSaveInstanceState read, so it is the starting id string the presenter
     * splits on commas, e.g. "3,7".
     */
    public static Intent newIntent(Context context, String regions) {
        Intent intent = new Intent(context, FilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("industry_ids", regions);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.rl_title)
    TitleBar titleBar;
    @BindView(R.id.img_expand)
    ImageView imgExpand;
    @BindView(R.id.txt_industry_name)
    FxTextView txtIndustryName;
    @BindView(R.id.rl_industry)
    RelativeLayout rlIndustry;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private FilterContract.Presenter presenter;
    private IndustryAdapter adapter;
    private String industryIds;
    /**
     * Whether the industry list is currently shown; it starts false, so the first tap on the
     * industry row reveals the list.
     */
    private boolean expanded = false;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_filter, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registration comes before the bundle check, so the unregister in onDestroy has a
        // matching register even when initData returns early below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A saved state takes precedence over the launch extras, so a recreated activity keeps the
        // ids written by onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        // With neither bundle the presenter is never created and stays null, which is why
        // onDestroy checks it before use.
        if (bundle == null) return;

        industryIds = bundle.getString("industry_ids");

        presenter = new FilterPresenterImpl(context, this, industryIds);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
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
            public void onRefresh(View view) {
                // The refresh tap only changes what the tip shows; no load is started from here.
                floatingTip.showConnecting();
            }
        });

        // dataLoaded false marks that no list has been shown yet; the network-restored event checks
        // it to retry the load.
        if (NetworkUtils.isConnected()) {
            presenter.loadIndustries(AppConstants.SILENT_MODE);
        } else {
            dataLoaded = false;
            showError(true);
            floatingTip.showNoNetwork();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving industryIds here lets initData restore the same starting selection after the
        // activity is recreated.
        outState.putString("industry_ids", industryIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any request still held by the presenter and drops its lists; this must come
        // after the presenter's last use.
        if (presenter != null) presenter.onComplete();
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder holder) {
        switch (holder.kind) {
            // network is available again
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only if nothing was shown yet, since showIndustries sets dataLoaded to
                // true.
                if (!dataLoaded) presenter.loadIndustries(AppConstants.SILENT_MODE);
                break;
            // network is lost
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showIndustries(ArrayList<IndustryInfo> infos) {
        dataLoaded = true;
        // The adapter is built once with the first list, and later calls ignore the argument and
        // only notify it. The display still updates because the presenter passes its same list
        // object every time and changes the checked flags in place.
        if (adapter == null) {
            adapter = new IndustryAdapter(context, infos);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Item clicks go to the presenter, which updates the checked flags and the
                    // selection and then calls showIndustries again.
                    presenter.toggleItem(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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

    @Override
    public void setFilterVisible(boolean show) {
        // Showing only touches rows that are not yet visible; hiding uses INVISIBLE, so both rows
        // keep their layout space.
        if (show) {
            if (rlIndustry.getVisibility() != View.VISIBLE) {
                rlIndustry.setVisibility(View.VISIBLE);
            }

            if (rlOperation.getVisibility() != View.VISIBLE) {
                rlOperation.setVisibility(View.VISIBLE);
            }
        } else {
            rlIndustry.setVisibility(View.INVISIBLE);
            rlOperation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showIndustryName(String industryName) {
        // Null or empty names are shown as an empty label.
        txtIndustryName.setText(TextUtils.isEmpty(industryName) ? "" : industryName);
    }

    @OnClick({R.id.rl_industry, R.id.txt_reset, R.id.txt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_industry:
                toggleIndustryList();
                break;
            case R.id.txt_reset:
                presenter.reset();
                break;
            case R.id.txt_sure:
                presenter.confirm();
                break;
        }
    }

    public void updateExpandIcon(boolean expanded){
        // True shows img_expand_more and false shows img_expand; toggleIndustryList calls this
        // after flipping its flag.
        imgExpand.setImageResource(expanded?R.drawable.img_expand_more:R.drawable.img_expand);
    }

    @Override
    public void showLoading(boolean show) {
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showError(boolean show) {
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(message, showRefresh, duration);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    private void toggleIndustryList() {
        // Collapsing starts the exit animation before hiding the list, while expanding makes the
        // list visible before the enter animation runs. clearAnimation drops any animation left
        // over from an earlier tap.
        if (expanded) {
            recyclerView.clearAnimation();
            recyclerView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_exits));
            recyclerView.setVisibility(View.INVISIBLE);
            expanded = false;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.clearAnimation();
            recyclerView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_enter));
            expanded = true;
        }
        updateExpandIcon(expanded);
    }
}
