package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;

import org.junit.Test;

import java.util.List;

public class ChartPreviewTest extends ChartTestSupport {

    /** Job 1: the preview draws the server's numbers. */
    @Test
    public void previewShowsTheChartData() throws Exception {
        ChartPreviewActivity preview = openPreview(1);
        List<String> shown = texts(preview.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown.toString(), shown.contains("各地区销售额"));
        List<String> hint = touchChart(preview);
        System.out.println(hint);
    }
}
