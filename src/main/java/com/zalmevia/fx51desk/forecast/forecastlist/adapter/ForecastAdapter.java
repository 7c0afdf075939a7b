/*
 * Shows forecast results as expandable rows in a RecyclerView. Each row renders its data either as
 * a chart or as a list, toggled per item. The row bodies expand like an accordion, where opening
 * one row closes the rest. The toggle and expand state live on the result objects themselves, so
 * they survive scrolling and rebinding, and the adapter works on the list reference it was given.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.chart.ChartListView;
import com.zalmevia.fx51desk.common.customview.chart.CombineLineChartView;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.forecast.ForecastActivity;
import com.zalmevia.fx51desk.forecast.detail.ForecastDetailActivity;
import com.zalmevia.fx51desk.forecast.forecastlist.util.ChartDataConverter;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;

public class ForecastAdapter extends ItemClickAdapter {

    private Context context;
    private ArrayList<LeaResultInfo> items;
    /**
     * When true, and no group is set, each row shows an entry to the detail screen.
     */
    private boolean infoEnabled;
    private String group;

    public void setInfoEnabled(boolean infoEnabled) {
        this.infoEnabled = infoEnabled;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ForecastAdapter(Context context, ArrayList<LeaResultInfo> items, boolean ifSKD, String groupName) {
        this.context = context;
        this.items = items;
        this.infoEnabled = ifSKD;
        this.group = groupName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forecast_listview,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        final LeaResultInfo item = items.get(position);
        // Chart data is rebuilt from the item on every bind and fed to both the list view and the
        // chart view.
        ArrayList<ChartItem> list = ChartDataConverter.toChartData(item);

        viewHolder.txtName.setText(item.name);
        // INVISIBLE rather than GONE keeps the header the same size whether or not the entry
        // shows.
        viewHolder.rlInfomation.setVisibility(infoEnabled && TextUtils.isEmpty(group) ? View.VISIBLE : View.INVISIBLE);
        viewHolder.combineLineChartView.setVisibility(item.showChart ? View.VISIBLE : View.INVISIBLE);
        viewHolder.llChartlist.setVisibility(item.showChart ? View.INVISIBLE : View.VISIBLE);
        viewHolder.imgViewSwtich.setImageResource(item.showChart ? R.drawable.img_views_switching_list : R.drawable.img_views_switching_chart);
        viewHolder.llContent.setVisibility(item.showContent ? View.VISIBLE : View.GONE);
        viewHolder.rlTitleContent.setBackgroundResource(item.showContent ? R.color.white_F9F9F9 : R.color.white);

        viewHolder.llChartlist.setChartListData(list);
        // The chart is cleared before the new axis and series data arrive, so a recycled holder
        // shows nothing of its previous row.
        viewHolder.combineLineChartView.clearData();
        viewHolder.combineLineChartView.setAxisData(item.axis_value, item.axis_err, item.title);
        viewHolder.combineLineChartView.setCombineChartViewData(list);

        viewHolder.imgViewSwtich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag on the item and updating the views in place avoids a rebind,
                // and the flag persists for later binds.
                item.showChart = !item.showChart;
                viewHolder.imgViewSwtich.setImageResource(item.showChart ? R.drawable.img_views_switching_list : R.drawable.img_views_switching_chart);
                viewHolder.combineLineChartView.setVisibility(item.showChart ? View.VISIBLE : View.INVISIBLE);
                viewHolder.llChartlist.setVisibility(item.showChart ? View.INVISIBLE : View.VISIBLE);
            }
        });

        viewHolder.rlTitleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = item.showContent;

                // Every row is collapsed, then the tapped one is toggled. Example with row A open:
                // tapping B opens only B, and tapping B again closes it, reopens the first row and
                // scrolls to the top. Tapping the first row while it is open leaves it open, since
                // it is reopened right after.
                if (CollectionUtils.isNotEmpty(items)){
                    for (int i = 0;i<items.size();i++){
                        LeaResultInfo info = items.get(i);
                        info.showContent = false;
                    }
                    item.showContent = !isShow;
                    if (isShow){
                        items.get(0).showContent = true;
                        notifyDataSetChanged();
                        // Scrolling is delegated to whichever of the two host screens owns this
                        // adapter; other contexts do not scroll.
                        if (context instanceof ForecastActivity){
                            ForecastActivity activity = (ForecastActivity) context;
                            activity.scrollToPosition(0);
                        }else if (context instanceof ForecastDetailActivity){
                            ForecastDetailActivity activity = (ForecastDetailActivity) context;
                            activity.scrollToPosition(0);
                        }

                    }else{
                        notifyDataSetChanged();
                    }
                }

            }
        });

        viewHolder.rlInfomation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this result's name.
                context.startActivity(ForecastDetailActivity.newIntent(context,item.name));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_title_content)
        RelativeLayout rlTitleContent;
        @BindView(R.id.rl_infomation)
        RelativeLayout rlInfomation;
        @BindView(R.id.txt_name)
        FxTextView txtName;
        @BindView(R.id.ll_chartlist)
        ChartListView llChartlist;
        @BindView(R.id.combineChartView)
        CombineLineChartView combineLineChartView;
        @BindView(R.id.img_view_swtich)
        ImageView imgViewSwtich;
        @BindView(R.id.ll_content)
        LinearLayout llContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
