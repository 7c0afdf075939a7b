/*
 * Tests when a chart's preview offers or withholds operations. It covers a changed group saved
 * through the edit screen, a chart id the server no longer has, and a chart opened as shared. The
 * last two build the preview's intent from the stored chart with Gson, the final createIntent flag
 * marking the chart as shared.
 */
package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigGroupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.edit.ChartConfigEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;

import org.junit.Test;

public class ChartRulesTest extends ChartTestSupport {

    /** A changed group is saved (the chart has no drill-down to reset), the chart reloads and the loading overlay ends. */
    @Test
    public void changedGroupReloadsAndEndsTheOverlay() throws Exception {
        ChartPreviewActivity preview = openPreview(3);
        // Chart 3 has no drill-down, so its drill indicator holds no text.
        assertTrue(texts(preview.findViewById(R.id.groupChartIndicator)).isEmpty());
        preview.findViewById(R.id.rl_chart_edit).performClick();
        ChartConfigEditActivity edit = follow(preview, ChartConfigEditActivity.class);
        // Tapping the current group opens the group picker, where 产品 replaces 地区.
        row(edit.findViewById(R.id.recyclerView_group), "地区").performClick();
        ChartConfigGroupActivity groups = follow(edit, ChartConfigGroupActivity.class);
        waitForRow(groups.findViewById(R.id.recyclerView_group), "产品").performClick();
        waitUntil(() -> texts(edit.findViewById(R.id.recyclerView_group)).contains("产品"));
        edit.findViewById(R.id.txt_titlebar_right).performClick();
        // Passes once the stored body names the new column, the loading overlay is gone and the
        // success text shows.
        waitUntil(() -> chart(3).get("strbody").toString().contains("product")
                && preview.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE
                && shows(preview, "编辑成功"));
    }

    /** A chart the server no longer has: the error shows and no operation is offered. */
    @Test
    public void missingChartShowsTheErrorAndNoOperations() throws Exception {
        logIn();
        ChartListInfo info = new Gson().fromJson(chart(1), ChartListInfo.class);
        // Id 99 is not stored, so loading the chart fails while the rest of info stays valid.
        info.id = 99;
        ChartPreviewActivity preview = launch(ChartPreviewActivity.class, ChartPreviewActivity.createIntent(app, info, false));
        waitForText(preview, "图表不存在");
        // Edit is off, and the no-content view shows instead of a chart.
        assertFalse(preview.findViewById(R.id.rl_chart_edit).isEnabled());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.txt_no_content).getVisibility());
    }

    /** A chart shared with the user can be looked at but not changed. */
    @Test
    public void sharedChartOffersNoOperations() throws Exception {
        logIn();
        ChartListInfo info = new Gson().fromJson(chart(1), ChartListInfo.class);
        // The true flag opens the chart as shared: it still loads and shows its total.
        ChartPreviewActivity preview = launch(ChartPreviewActivity.class, ChartPreviewActivity.createIntent(app, info, true));
        waitForText(preview, "总计：9000");
        // All four operations (type, edit, drill, slicer) are off.
        for (int id : new int[]{R.id.rl_chart_type, R.id.rl_chart_edit, R.id.rl_chart_drill, R.id.rl_chart_slicer}) {
            assertFalse(preview.findViewById(id).isEnabled());
        }
    }
}
