/*
 * Shows the sub-blocks of one block as a tappable list and opens the detail screen for the tapped
 * entry. initData takes the customer id and block from saved state, or on first start from the
 * launch intent. It copies the block's subs into the blocks list and builds the list after a 500
 * ms timer. The adapter holds that same list object, so clearing it in onDestroy empties what the
 * adapter and its click handler see. The customer id is passed on unchanged to each detail screen.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 功  能：列出板块的子项，点击进入子项详情
 */
public class TabsInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    ZRecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private BlockInfo blockInfo;
    private String customerId;
    private ArrayList<BlockInfo> blocks;

    private CommonAdapter adapter;

    /**
     * Stores the two values under the same keys that onSaveInstanceState writes, so initData reads
     * a restored state and a fresh intent the same way.
     */
    public static Intent newIntent(Context context, @NonNull String customerId, @NonNull BlockInfo blockInfo) {
        Intent intent = new Intent(context, TabsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putParcelable("blockInfo", blockInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_tabs_info, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Saved state takes priority over the intent; both carry the same two keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            blockInfo = savedInstanceState.getParcelable("blockInfo");
            customerId = savedInstanceState.getString("customerId");

            // blockInfo is read without a null check, so whichever bundle is used must hold it.
            titleBar.setTitle(blockInfo.name);
            // Keeps an existing list so the adapter's reference stays valid; a block with null or
            // empty subs leaves the list empty and the screen shows no rows.
            blocks = blocks == null ? new ArrayList<BlockInfo>() : blocks;
            if (CollectionUtils.isNotEmpty(blockInfo.subs)) {
                blocks.addAll(blockInfo.subs);
            }

            // The list is built after a 500 ms delay on the main thread; bindToLifecycle ties the
            // timer to the activity so it stops when the matching lifecycle event arrives.
            Observable.timer(500L, TimeUnit.MILLISECONDS).compose(TabsInfoActivity.this.<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long o) throws Exception {
                    setupList(blocks);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys as newIntent; blocks itself is not saved and is rebuilt from blockInfo.subs on
        // restore.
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
        // Clears the list shared with the adapter and the click handler, so a late click finds it
        // empty and returns early.
        if (blocks != null) {
            blocks.clear();
            blocks = null;
        }

        adapter = null;
        super.onDestroy();
    }

    /**
     * Builds the adapter on the first call only; later calls just refresh it, which works because
     * the adapter keeps the same list object and sees its changes.
     */
    private void setupList(final ArrayList<BlockInfo> list) {

        if (adapter == null) {
            adapter = new CommonAdapter<BlockInfo>(context, R.layout.item_company_detail_tabs_listview, list) {
                @Override
                protected void convert(ViewHolder holder, BlockInfo entity, int index) {
                    holder.setText(R.id.txt_name, entity.name);
                }
            };

            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

                    // Guards against a position past the end, for example after onDestroy has
                    // emptied the list.
                    if (list == null || list.size() <= position) {
                        return;
                    }

                    BlockInfo info = list.get(position);
                    startActivity(TabsInfoDetailActivity.newIntent(context, customerId, info));
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
