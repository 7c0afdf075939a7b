/*
 * Tests drill-down of a chart, from two entry points on the preview. One is the setup screen,
 * which saves the fields that later drill levels group by. The other is the drill operation, which
 * opens the next level for the point picked with touchChart. Each level screen is started by the
 * one before it and picked up with follow, and each stored chart is read back through chart(id).
 */
package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown.CanvasDrillLayerActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown.CanvasDrillLayerGuideActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupFieldActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;

import org.junit.Test;

import java.util.List;

public class ChartDrillTest extends ChartTestSupport {

    /**
     * A chart with no saved drill (a seeded one, a new one, one whose groups were edited) drills from its
     * first group; a field added in the setup is saved after it, and a point then drills down by that field.
     */
    @Test
    public void chartWithNoSavedDrillDrillsFromItsFirstGroup() throws Exception {
        // Chart 5 has no saved drill, so setup offers its first group, 销售员, as the first field.
        ChartPreviewActivity preview = openPreview(5);
        preview.findViewById(R.id.rl_chart_drill).performClick();
        CanvasDrillSetupActivity setup = follow(preview, CanvasDrillSetupActivity.class);
        assertEquals("销售员", text(setup.findViewById(R.id.txt_first_field)));
        setup.findViewById(R.id.txt_add_field).performClick();
        CanvasDrillSetupFieldActivity fields = follow(setup, CanvasDrillSetupFieldActivity.class);
        // Picking a date field opens a second field screen of the same class, where the period is
        // chosen.
        waitForRow(fields.findViewById(R.id.recyclerView_list), "下单日期").performClick();
        CanvasDrillSetupFieldActivity periods = follow(fields, CanvasDrillSetupFieldActivity.class);
        row(periods.findViewById(R.id.recyclerView_list), "月").performClick();
        // The choice returns to setup and is listed there after the first field.
        waitUntil(() -> texts(setup.findViewById(R.id.recyclerView_list)).contains("下单日期"));
        setup.findViewById(R.id.txt_titlebar_right).performClick();
        // Saving is done only when both hold: two stored conditions and a closed setup screen.
        waitUntil(() -> chart(5).getAsJsonObject("drill").getAsJsonArray("drill_condition").size() == 2 && setup.isFinishing());
        com.google.gson.JsonArray saved = chart(5).getAsJsonObject("drill").getAsJsonArray("drill_condition");
        // The first condition is the group's own column; the added date follows with the chosen
        // period.
        assertEquals("owner", saved.get(0).getAsJsonObject().get("col_name").getAsString());
        assertEquals("month", saved.get(1).getAsJsonObject().get("format").getAsString());
        // A fresh preview is opened so the saved drill is read back from the stored chart.
        ChartPreviewActivity reopened = openPreview(5);
        assertTrue(touchChart(reopened).contains("销售员：王管理"));
        reopened.findViewById(R.id.ll_canvas_operate_drill).performClick();
        CanvasDrillLayerActivity level1 = follow(reopened, CanvasDrillLayerActivity.class);
        // The path names the touched point's value for the first field, then the next field to
        // group by.
        waitForText(level1, "下钻路径    销售员(王管理) > 下单日期");
    }

    /** Drilling a bar opens the next level, grouped by the next field within that bar, and so on. */
    @Test
    public void drillsDownLevelByLevel() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        touchChart(preview);
        preview.findViewById(R.id.ll_canvas_operate_drill).performClick();
        CanvasDrillLayerActivity level1 = follow(preview, CanvasDrillLayerActivity.class);
        // Level 1 covers only the touched bar, so its total is 华东's 3850, not the chart's full
        // total.
        waitForText(level1, "总计：3850");
        assertTrue(shows(level1, "下钻路径    地区(华东) > 产品"));
        List<String> hint = touchChart(level1);
        assertTrue(hint.toString(), hint.contains("产品：云服务器"));
        level1.findViewById(R.id.ll_canvas_operate_drill).performClick();
        CanvasDrillLayerActivity level2 = follow(level1, CanvasDrillLayerActivity.class);
        // Level 2 narrows again to 云服务器 within 华东 and groups by 销售员.
        waitForText(level2, "总计：2700");
        assertTrue(shows(level2, "下钻路径    地区(华东) > 产品(云服务器) > 销售员"));
    }

    /** A stack of categories (no legend) is drilled through the guide, which asks for the category. */
    @Test
    public void drillsAStackOfCategoriesThroughTheGuide() throws Exception {
        // The stored chart is switched to type 6 before the preview opens, so the preview loads it
        // as a stack.
        chart(1).addProperty("plot_type", 6);
        ChartPreviewActivity preview = openPreview(1);
        touchChart(preview);
        preview.findViewById(R.id.ll_canvas_operate_drill).performClick();
        CanvasDrillLayerGuideActivity guide = follow(preview, CanvasDrillLayerGuideActivity.class);
        // A stacked point holds several categories, so the guide lists them all to choose the one
        // to drill.
        assertEquals(java.util.Arrays.asList("华东", "华北", "华南", "西南"), texts(guide.findViewById(R.id.recyclerView_list)));
        row(guide.findViewById(R.id.recyclerView_list), "华北").performClick();
        CanvasDrillLayerActivity level1 = follow(guide, CanvasDrillLayerActivity.class);
        // The level's total is that of the chosen category, 华北.
        waitForText(level1, "总计：1900");
    }
}
