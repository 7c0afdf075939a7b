/*
 * Tests slicers on a chart preview. One test adds a slicer through the selection screens and
 * checks it is stored and shown as a chip. The other picks values in the edit screen and checks
 * the total shrinks. The first test builds the slicer screen with a Robolectric ActivityController
 * instead of follow, so the same screen can be recreated while a choice is still unsaved.
 */
package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerActivity;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class ChartSlicerTest extends ChartTestSupport {

    /** A slicer added to the chart is saved and shown as a chip, also when the slicer screen is recreated first. */
    @Test
    public void addedSlicerIsSavedAndShown() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        preview.findViewById(R.id.rl_chart_slicer).performClick();
        // Waits until the preview has queued the slicer screen's intent, so the controller below
        // can be built from it.
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // A controller-built screen can be recreated later, which follow's screen cannot.
        ActivityController<ChartSlicerActivity> controller = Robolectric.buildActivity(ChartSlicerActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.txt_add_slicer).performClick();
        ChartSlicerSelectActivity select = follow(controller.get(), ChartSlicerSelectActivity.class);
        waitForRow(select.findViewById(R.id.recyclerView_list), "下单日期").performClick();
        // Picking the date field opens a second select screen for its format.
        ChartSlicerSelectActivity format = follow(select, ChartSlicerSelectActivity.class);
        row(format.findViewById(R.id.recyclerView_list), "年-月").performClick();
        waitUntil(() -> texts(controller.get().findViewById(R.id.recyclerView_list)).contains("下单日期"));
        // Recreating before saving checks that the unsaved slicer is kept across recreation.
        controller.recreate();
        ChartSlicerActivity slicers = controller.get();
        // The existing 产品 slicer comes first, then the added date field.
        waitUntil(() -> texts(slicers.findViewById(R.id.recyclerView_list)).equals(Arrays.asList("产品", "下单日期")));
        slicers.findViewById(R.id.txt_titlebar_right).performClick();
        // Saving stores two conditions, and the chip shows the field followed by its format in
        // brackets.
        waitUntil(() -> chart(1).getAsJsonObject("slicer").getAsJsonArray("condition").size() == 2
                && texts(preview.findViewById(R.id.recyclerView_slicer)).contains("下单日期(年-月)"));
        // The format picked as "年-月" is stored as "Y-M".
        assertEquals("Y-M", chart(1).getAsJsonObject("slicer").getAsJsonArray("condition").get(1)
                .getAsJsonObject().get("format").getAsString());
    }

    /** Values picked for a slicer filter the chart. */
    @Test
    public void pickedSlicerValuesFilterTheChart() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        row(preview.findViewById(R.id.recyclerView_slicer), "产品").performClick();
        ChartSlicerEditActivity edit = follow(preview, ChartSlicerEditActivity.class);
        waitUntil(() -> rowShowing(edit.findViewById(R.id.recyclerView_list), "数据库") != null);
        // "所有" heads the list, then the 产品 values.
        assertEquals(Arrays.asList("所有", "云服务器", "安全服务", "数据库"), texts(edit.findViewById(R.id.recyclerView_list)));
        row(edit.findViewById(R.id.recyclerView_list), "数据库").performClick();
        edit.findViewById(R.id.txt_titlebar_right).performClick();
        // With only 数据库 picked, the total falls from 9000 to 2750, and the chip shows the picked
        // value.
        waitUntil(() -> shows(preview, "总计：2750")
                && texts(preview.findViewById(R.id.recyclerView_slicer)).contains("数据库"));
    }
}
