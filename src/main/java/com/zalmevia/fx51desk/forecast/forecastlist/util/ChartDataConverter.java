/*
 * Builds one chart item per index from a result's parallel real, predicted and error string lists.
 * Each value is parsed to a double for the item's Y value, total and percent, and the matching
 * title is copied as its text. A missing or empty entry becomes -1, so -1 marks a gap in the chart
 * data.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.util;

import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;
import java.util.List;

public class ChartDataConverter {
    public static ArrayList<ChartItem> toChartData(LeaResultInfo info) {
        ArrayList<ChartItem> data = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(data)) {
            data.clear();
        }

        List<String> reals = info.real;
        List<String> predicteds = info.predicted;
        List<String> errors = info.err;
        List<String> titles = info.title;
        // The item count is the longer of real and err; predicted values and titles past that
        // count are not read. Example: 3 reals, 5 errors and 4 predicteds give 5 items, the last
        // two with Y value -1 and the fifth with total -1.
        int maxSize = Math.max(reals.size(), errors.size());
        for(int i = 0; i < maxSize; i++) {
            ChartItem item = new ChartItem();
            if(i < reals.size()) {
                String rawReal = reals.get(i);
                // An empty entry is parsed as "-1". Any other text that is not a number makes
                // Double.parseDouble throw NumberFormatException.
                if(CollectionUtils.isEmpty(rawReal)) {
                    rawReal = "-1";
                }
                item.axisYValue = Double.parseDouble(rawReal);
            } else {
                item.axisYValue = -1.0;
            }

            if(i < predicteds.size()) {
                String rawPredicted = predicteds.get(i);
                if(CollectionUtils.isEmpty(rawPredicted)) {
                    rawPredicted = "-1";
                }
                item.total = Double.parseDouble(rawPredicted);
            } else {
                item.total = -1.0;
            }

            if(i < errors.size()) {
                String rawErr = errors.get(i);
                if(CollectionUtils.isEmpty(rawErr)) {
                    rawErr = "-1";
                }
                item.percent = Double.parseDouble(rawErr);
            } else {
                item.percent = -1.0;
            }

            // Titles are optional; an index with no title leaves the item's text at its default.
            if(i < titles.size()) {
                item.text = titles.get(i);
            }
            data.add(item);
        }
        return data;
    }
}
