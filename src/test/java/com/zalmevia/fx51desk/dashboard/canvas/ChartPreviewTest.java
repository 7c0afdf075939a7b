/*
 * Tests what the chart preview draws and what opens from it. Charts are opened by stored id or
 * from a home-tab row. touchChart first draws the chart so its bars have places, then picks a
 * point; the detail and guide screens act on that point. Some tests rewrite the stored chart's
 * plot_type before opening, so the preview loads that type.
 */
package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.vinpin.adapter.RecyclerAdapter;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.clueinfofilter.DisplayFieldActivity;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.dashboard.canvas.preview.CanvasPlotTypeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewDetailActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewDetailGuideActivity;
import com.evvarex.baselibrary.view.chart.LineChart;
import com.evvarex.baselibrary.view.chart.bean.BarData;
import com.evvarex.baselibrary.view.chart.bean.GroupBarData;
import com.evvarex.baselibrary.view.viewgroup.ChartViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartPreviewTest extends ChartTestSupport {

    /** A chart row of the home tab opens the preview, which draws the server's numbers; touching a bar shows its hint. */
    @Test
    public void previewShowsTheChartData() throws Exception {
        ChartPreviewActivity preview = openPreviewFromHome("各地区销售额");
        List<String> shown = shown(preview);
        // The preview shows the chart name, its total, and the slicer chip's field and value.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("各地区销售额", "总计：9000", "产品", "所有")));
        List<String> hint = touchChart(preview);
        // The hint holds the category as "field：value" and the amount with a leading space.
        assertTrue(hint.toString(), hint.contains("地区：华东") && hint.contains(" 3850"));
    }

    /** Each chart type (bars, columns, line, ring, stacked bars and columns) is drawn and answers a touch. */
    @Test
    public void everyChartTypeIsDrawnAndAnswersATouch() throws Exception {
        // Type 4 is left out of the loop; each listed type reopens chart 2 drawn as that type.
        for (int type : new int[]{1, 2, 3, 5, 6, 7}) {
            // The stored chart is changed first, so the next preview loads the new type.
            chart(2).addProperty("plot_type", type);
            ChartPreviewActivity preview = openPreview(2);
            assertEquals(type, ((ChartViewGroup) preview.findViewById(R.id.chartViewGroup)).getChartPlotType());
            List<String> hint = touchChart(preview);
            // Every type must give a hint naming a 产品 value, the chart's group field.
            assertTrue(type + " " + hint, hint.stream().anyMatch(t -> t.startsWith("产品：")));
        }
    }

    /** A table chart shows its rows in the scrolling table. */
    @Test
    public void tableChartShowsItsRows() throws Exception {
        ChartPreviewActivity preview = openPreview(4);
        List<String> table = texts(preview.findViewById(R.id.scrollTable));
        // The first eight cells are the four-column header followed by the first data row.
        assertTrue(table.toString(), table.subList(0, 8).equals(java.util.Arrays.asList("地区", "产品", "金额", "下单日期", "华东", "云服务器", "1200", "2024-01-15")));
    }

    /** A new chart type is saved and the chart is drawn as that type. */
    @Test
    public void changedTypeIsSavedAndDrawn() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        preview.findViewById(R.id.rl_chart_type).performClick();
        CanvasPlotTypeActivity types = follow(preview, CanvasPlotTypeActivity.class);
        // Picking 折线图 stores type 3, and the chart view is swapped for a LineChart.
        row(types.findViewById(R.id.recyclerView_chart_type), "折线图").performClick();
        waitUntil(() -> chart(1).get("plot_type").getAsInt() == 3
                && ((ChartViewGroup) preview.findViewById(R.id.chartViewGroup)).getChart() instanceof LineChart);
        waitForText(preview, "编辑成功");

        // A group with fewer points than the first, or none, and touched, is passed over when drawn.
        LineChart line = (LineChart) ((ChartViewGroup) preview.findViewById(R.id.chartViewGroup)).getChart();
        // full has two points, shorter one, and empty none but is marked touched; the test passes
        // as long as drawing these does not throw.
        GroupBarData full = new GroupBarData(), shorter = new GroupBarData(), empty = new GroupBarData();
        full.bars = new ArrayList<>(Arrays.asList(new BarData(), new BarData()));
        shorter.bars = new ArrayList<>(Arrays.asList(new BarData()));
        empty.isTouched = true;
        line.setBarData(Arrays.asList(full, shorter, empty));
        line.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    /** The rows behind a touched bar. */
    @Test
    public void rowsBehindATouchedBar() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        touchChart(preview);
        preview.findViewById(R.id.ll_canvas_operate_detail).performClick();
        ChartPreviewDetailActivity detail = follow(preview, ChartPreviewDetailActivity.class);
        // 30 cells are six columns over five rows: a header plus the touched bar's four rows.
        waitUntil(() -> texts(detail.findViewById(R.id.scrollTable)).size() == 6 * 5);
        List<String> shown = shown(detail);
        assertTrue(shown.toString(), shown.contains("华东") && shown.contains("李销售") && shown.contains("2024-03-05"));
        // The filter line names the touched bar's field and value.
        assertTrue(shown.toString(), shown.contains("过滤器    地区等于华东"));

        detail.findViewById(R.id.txt_titlebar_right).performClick();
        DisplayFieldActivity fields = follow(detail, DisplayFieldActivity.class);
        RecyclerView list = fields.findViewById(R.id.recyclerView_display_field);
        waitUntil(() -> texts(list).containsAll(Arrays.asList("地区", "产品", "销售员", "金额", "数量", "下单日期")));
        // Tapping 产品 unchecks it, which drops that column from the table.
        rowShowing(list, "产品").performClick();
        // Drag 下单日期 above 地区, as the list's drag handler moves it.
        new ItemMoveCallback((RecyclerAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(5), list.findViewHolderForAdapterPosition(0));
        fields.findViewById(R.id.txt_titlebar_right).performClick();
        // Five columns over five rows once 产品 is hidden.
        waitUntil(() -> fields.isFinishing() && texts(detail.findViewById(R.id.scrollTable)).size() == 5 * 5);
        // The header follows the new order, with the dragged field first and 产品 gone.
        assertEquals(Arrays.asList("下单日期", "地区", "销售员", "金额", "数量"),
                texts(detail.findViewById(R.id.scrollTable)).subList(0, 5));
    }

    /** A point with several series goes through the guide to the rows of the chosen series. */
    @Test
    public void rowsBehindAPointOfSeveralSeries() throws Exception {
        ChartPreviewActivity preview = openPreview(3);
        touchChart(preview);
        preview.findViewById(R.id.ll_canvas_operate_detail).performClick();
        // A point of chart 3 holds several series, so the detail button opens the guide before any
        // rows.
        ChartPreviewDetailGuideActivity guide = follow(preview, ChartPreviewDetailGuideActivity.class);
        row(guide.findViewById(R.id.recyclerView_list), "华北").performClick();
        ChartPreviewDetailActivity detail = follow(guide, ChartPreviewDetailActivity.class);
        // Six columns by two rows: the header plus the one row of 华北 behind that point.
        waitUntil(() -> texts(detail.findViewById(R.id.scrollTable)).size() == 6 * 2);
        assertTrue(texts(detail.findViewById(R.id.scrollTable)).contains("2024-01-08"));
    }
}
