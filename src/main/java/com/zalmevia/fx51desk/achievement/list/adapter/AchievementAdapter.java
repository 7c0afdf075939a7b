/*
 * Binds a list of AchivevmentInfo entries to RecyclerView rows, each showing a name and one
 * converted series either as a chart or as a list. The showChart and showContent flags live on the
 * info objects in the caller's list, so toggles survive recycling and rebinding. Toggling the view
 * updates only the clicked row directly. Clicking a title rewrites showContent on every entry and
 * redraws all rows with notifyDataSetChanged. Clicking the info area opens the detail screen for
 * that entry.
 */
package com.zalmevia.fx51desk.achievement.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.AchievementActivity;
import com.zalmevia.fx51desk.achievement.details.AchievementDetailActivity;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.achievement.list.chartdata.ChartDataBuilder;
import com.zalmevia.fx51desk.common.customview.chart.ChartListView;
import com.zalmevia.fx51desk.common.customview.chart.CombineLineChartView;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.commonutils.CollectionUtils;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;

public class AchievementAdapter extends ItemClickAdapter{

    private Context context;
    /**
     * Kept by reference, and the click handlers change flags on its elements. When it is null,
     * getItemCount reports zero rows.
     */
    private ArrayList<AchivevmentInfo> infos;

    public AchievementAdapter(Context context, ArrayList<AchivevmentInfo> infos) {
        this.context = context;
        this.infos = infos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forecast_listview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final AchivevmentInfo info = infos.get(position);
        //数据转换
        ArrayList<ChartItem> list = ChartDataBuilder.buildChartData(info);

        //设置预测值标题
        viewHolder.txtName.setText(info.name);

        //图表和列表显示
        viewHolder.combineLineChartView.setVisibility(info.showChart?View.VISIBLE:View.INVISIBLE);
        // INVISIBLE rather than GONE keeps both the chart and the list in the layout, so switching
        // between them does not change the row's height.
        viewHolder.llChartlist.setVisibility(info.showChart?View.INVISIBLE:View.VISIBLE);

        //图表和列表切换
        viewHolder.imgViewSwtich.setImageResource(info.showChart?R.drawable.img_views_switching_list:R.drawable.img_views_switching_chart);

        //预测值内容
        viewHolder.llContent.setVisibility(info.showContent?View.VISIBLE:View.GONE);
        // An expanded row gets the off-white title background and a collapsed one gets plain
        // white, so the open entry stands out.
        viewHolder.rlTitleContent.setBackgroundResource(info.showContent?R.color.white_F9F9F9:R.color.white);

        //预测值列表
        viewHolder.llChartlist.setChartListData(list);

        //预测值图表
        viewHolder.combineLineChartView.clearData();
        viewHolder.combineLineChartView.setAxisData(info.axis_value, info.axis_err, info.title);
        viewHolder.combineLineChartView.setCombineChartViewData(list);


        //图表和列表切换
        viewHolder.imgViewSwtich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the data rather than on the holder, so a recycled row
                // rebinds in the same mode. The views are then updated in place with the same
                // rules as onBindViewHolder, without notifying the adapter.
                info.showChart = !info.showChart;
                viewHolder.imgViewSwtich.setImageResource(info.showChart ? R.drawable.img_views_switching_list : R.drawable.img_views_switching_chart);
                viewHolder.combineLineChartView.setVisibility(info.showChart ? View.VISIBLE : View.INVISIBLE);
                viewHolder.llChartlist.setVisibility(info.showChart ? View.INVISIBLE : View.VISIBLE);

            }
        });

        //展开和闭合内容
        viewHolder.rlTitleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取预测值的打开和关闭状态
                boolean showContent = info.showContent;

                if (CollectionUtils.isNotEmpty(infos)){

                    for (AchivevmentInfo temp : infos){
                        temp.showContent = false;
                    }

                    info.showContent = !showContent;

                    if (showContent){
                        infos.get(0).showContent = true;
                        notifyDataSetChanged();
                        // Scrolling only happens when the adapter was built with an
                        // AchievementActivity as its context. Any other context just redraws.
                        if (context instanceof AchievementActivity){
                            //滚动指定位置
                            ((AchievementActivity)context).scrollToPosition2(0);
                        }
                    }else {
                        notifyDataSetChanged();
                    }

                }

            }
        });

        // 详细信息
        viewHolder.rlInfomation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(AchievementDetailActivity.newIntent(context,info));
            }
        });

    }

    @Override
    public int getItemCount() {
        return infos != null ? infos.size() : 0;
    }

    /**
     * The fields are filled when ButterKnife.bind runs in the constructor and must not be read
     * before that.
     */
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
