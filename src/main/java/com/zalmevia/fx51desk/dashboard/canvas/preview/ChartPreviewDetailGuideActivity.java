/*
 * Shows the touch-hint entries passed in with a chart preview bean as a single-choice list, and
 * opens the detail preview filtered by whichever entry is tapped. createIntent packs the bean and
 * the list into extras. initData reads them back from saved state, or from those extras on first
 * launch, copies the list into touchInfoList and hands it to setupAdapter. onSaveInstanceState
 * writes the same two keys, so a recreated screen rebuilds the same list. A tap moves the tick,
 * replaces the bean's filter values and query body, then starts ChartPreviewDetailActivity with
 * the updated bean.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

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
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.QueryJsonBuilder;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

/**
 * 类描述：选择不同的图表显示
 */

public class ChartPreviewDetailGuideActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;

    /**
     * Built once in setupAdapter; later calls only refresh it.
     */
    private CommonAdapter<CanvasTouchItemInfo> guideAdapter;
    /**
     * The list as received, kept unchanged so it can be written back in onSaveInstanceState;
     * touchInfoList is the working copy whose checked flags taps change.
     */
    private ArrayList<CanvasTouchItemInfo> touchHintInfos;
    private ArrayList<CanvasTouchItemInfo> touchInfoList;
    /**
     * Mutated in place on every tap before being passed to the next screen.
     */
    private ChartPreviewDetailBean detailBean;

    /**
     * The bundle keys here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, @NonNull ChartPreviewDetailBean detailBean, ArrayList<CanvasTouchItemInfo> touchInfos) {
        Intent intent = new Intent(context, ChartPreviewDetailGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ChartPreviewDetailBean", detailBean);
        bundle.putParcelableArrayList("touchHintInfos", touchInfos);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_preview_detail_guide, null);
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
        // Saved state takes precedence; the intent extras are used only when there is no saved
        // state.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            detailBean = savedInstanceState.getParcelable("ChartPreviewDetailBean");
            touchHintInfos = savedInstanceState.getParcelableArrayList("touchHintInfos");
            // The existing list instance is reused and emptied rather than replaced, because the
            // adapter keeps the instance it was first built with and would not see a new one.
            touchInfoList = touchInfoList == null ? new ArrayList<>() : touchInfoList;
            if (!touchInfoList.isEmpty()) {
                touchInfoList.clear();
            }
            // A null or empty hint list still sets up the adapter, just over an empty list.
            if (CollectionUtils.isNotEmpty(touchHintInfos)) touchInfoList.addAll(touchHintInfos);
            setupAdapter(touchInfoList);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("ChartPreviewDetailBean", detailBean);
        outState.putParcelableArrayList("touchHintInfos", touchHintInfos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first call creates the adapter over list and wires the RecyclerView; later calls only
     * call notifyDataSetChanged, which works only because list is the same instance each time.
     */
    private void setupAdapter(ArrayList<CanvasTouchItemInfo> list) {
        if (guideAdapter == null) {
            guideAdapter = new CommonAdapter<CanvasTouchItemInfo>(context, R.layout.item_report_select_listview, list) {
                @Override
                protected void convert(ViewHolder viewHolder, CanvasTouchItemInfo itemInfo, int position) {
                    // Each row shows the entry name, with the tick visible only when the entry is
                    // checked.
                    viewHolder.setText(R.id.txt_name, itemInfo.name);
                    viewHolder.setVisible(R.id.img_red_gou, itemInfo.checked);
                }
            };
            guideAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // Ignores positions that no longer exist in the list.
                    if (list != null && list.size() > position) {
                        CanvasTouchItemInfo itemInfo = list.get(position);
                        // For an unchecked entry, the first checked entry is unchecked and then
                        // this one is checked, refreshing only those two rows; e.g. with A checked
                        // and B not, tapping B refreshes row 0 and row 1. Tapping an already
                        // checked entry skips this but still opens the preview.
                        if (!itemInfo.checked) {
                            for (int i = 0; i < list.size(); i++) {
                                CanvasTouchItemInfo info = list.get(i);
                                if (info.checked) {
                                    info.checked = false;
                                    guideAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                            itemInfo.checked = true;
                            guideAdapter.notifyItemChanged(position);
                        }
                        // The filter list is created when missing and otherwise cleared, so values
                        // from an earlier tap do not pile up with this entry's values.
                        if (detailBean.filterValue == null)
                            detailBean.filterValue = new ArrayList<>();
                        else detailBean.filterValue.clear();
                        detailBean.filterValue.addAll(itemInfo.filter_value);
                        // The query body is rebuilt from the new filter values before the bean
                        // goes into the intent, so the preview uses the selected filter.
                        detailBean.bodyJson = QueryJsonBuilder.addFilterValue(detailBean.bodyJson, detailBean.filterValue);
                        startActivity(ChartPreviewDetailActivity.createIntent(context, detailBean));
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // Long presses are not consumed.
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(guideAdapter);
        } else {
            guideAdapter.notifyDataSetChanged();
        }
    }
}
