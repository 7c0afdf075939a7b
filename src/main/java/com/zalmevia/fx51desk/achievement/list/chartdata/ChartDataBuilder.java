/*
 * Converts an entry's parallel lists of real values, predictions, errors and titles into one
 * ChartItem per index. The list bean and the detail bean both route through the same private
 * builder.
 */
package com.zalmevia.fx51desk.achievement.list.chartdata;

import com.zalmevia.fx51desk.achievement.details.bean.AchievementDetailInfo;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;
import java.util.List;

public class ChartDataBuilder {


    public static ArrayList<ChartItem> buildChartData(AchivevmentInfo info) {
        return buildSeries(info.real, info.predicted, info.err, info.title);
    }

    public static ArrayList<ChartItem> buildChartData(AchievementDetailInfo info) {
        return buildSeries(info.real, info.predicted, info.err, info.title);
    }

    // Missing or empty values become -1
    private static ArrayList<ChartItem> buildSeries(List<String> real, List<Double> predicted, List<String> err, List<String> title) {
        ArrayList<ChartItem> chartList = new ArrayList<ChartItem>();

        if (CollectionUtils.isNotEmpty(chartList)) {
            chartList.clear();
        }

        // If real, err or title is null or empty, the result is an empty list. The predicted list
        // alone may be null.
        if (CollectionUtils.isNotEmpty(real) && CollectionUtils.isNotEmpty(err) && CollectionUtils.isNotEmpty(title)){
            // Only real and err set the length. With real of 3, err of 5 and title of 2, five
            // items result: items 3 and 4 get axisYValue -1, and items 2 to 4 get no text.
            int max = Math.max(real.size(),err.size());

            for (int i = 0; i< max; i++) {
                ChartItem item = new ChartItem();
                if (i < real.size()) {
                    // Double.valueOf throws NumberFormatException on a non-numeric string, which
                    // stops the whole build.
                    item.axisYValue = Double.valueOf(CollectionUtils.isEmpty(real.get(i)) ? "-1" : real.get(i));
                } else {
                    item.axisYValue = -1.0;
                }
                if (predicted != null && i<predicted.size()){
                    item.total = (CollectionUtils.isEmpty(predicted.get(i))?-1:predicted.get(i));
                } else {
                    item.total = -1.0;
                }

                if (i<err.size()){
                    item.percent = Double.valueOf(CollectionUtils.isEmpty(err.get(i)) ? "-1" : err.get(i));
                } else {
                    item.percent = -1.0;
                }
                if (i<title.size()){
                    // When titles run short, text stays at ChartItem's own default.
                    item.text = title.get(i);
                }

                chartList.add(item);

            }


        }

        return chartList;
    }


}
